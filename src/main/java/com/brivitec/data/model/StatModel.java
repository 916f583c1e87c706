package com.brivitec.data.model;

/**
 * Plain holder pairing a type code from the listed set with its count.
 */
public class StatModel {

 	public int mType; // mAll, mPLK, mPPG, mBMI, mMC;
	public int mCount;

}

package com.app.soapp.activitys;

/**
 * Counts readings by band, relative to the normal value.
 */
public class OxyResult
{
    public int minCount = 0;  //小于正常值
    public int commCount = 0;  //正常值
    public int highCount = 0; //高于正常值
    public int high1Count = 0; //高于正常值
    public int high2Count = 0; //高于正常值
    public int high3Count = 0; //高于正常值
}

/*
 * Holds one statistics-table row as five display strings, columns 0 to 4.
 */
package com.app.soapp.activitys;

public class StatTableModel {
	
	public String Value0;
	public String Value1;
	public String Value2;
	public String Value3;
	public String Value4;
}

/*
 * Checked exception handed out as one shared instance through getInstance.
 */
package com.tf.spreadsheet.doc.func;

public class RegionEmptyException extends Exception
{

	private static final RegionEmptyException instance = new RegionEmptyException();
	
	public static RegionEmptyException getInstance()
	{
		return instance;
	}
}

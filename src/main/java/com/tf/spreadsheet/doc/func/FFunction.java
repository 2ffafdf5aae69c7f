/*
 * Abstract function base that adds a public argument count, starting at zero.
 */
package com.tf.spreadsheet.doc.func;

public abstract class FFunction extends BaseFunction 
{
	public byte argCount = (byte) 0;

	public FFunction() 
	{
		super();
	}
}

/*
 * Checked exception whose only constructor takes a message.
 */
package com.tf.cvcalc.doc.exception;

public class NonSortableException
	extends Exception 
{
	public NonSortableException(String msg)
	{
		super(msg);
	}
}

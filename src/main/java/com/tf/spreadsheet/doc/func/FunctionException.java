/*
 * Unchecked exception that carries a spreadsheet error code; the constructor replaces the default
 * of 6.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.ExtRangeMarker;

public class FunctionException extends RuntimeException implements ExtRangeMarker
{
	public byte m_error = 6;
	
	public FunctionException(byte error) 
	{
		super();
		m_error = error;
	}
}

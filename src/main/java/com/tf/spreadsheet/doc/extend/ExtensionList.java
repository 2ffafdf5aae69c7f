/*
 * Reports whether an extension is supported and exposes its data untyped.
 */
package com.tf.spreadsheet.doc.extend;

public interface ExtensionList 
{
	public boolean isSupported();
	
	public Object getExtensionData();
}

/*
 * Holds connector locking, start and end connections of one shared type, and an extension list,
 * all null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTNonVisualConnectorProperties extends DrawingMLObject {

	public DrawingMLCTConnectorLocking cxnSpLocks = null;
	public DrawingMLCTConnection stCxn = null;
	public DrawingMLCTConnection endCxn = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;

}

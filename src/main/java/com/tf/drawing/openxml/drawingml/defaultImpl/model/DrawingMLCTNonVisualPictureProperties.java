/*
 * Holds picture locking, an extension list and a nullable preferRelativeResize flag.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTNonVisualPictureProperties extends DrawingMLObject {

	public DrawingMLCTPictureLocking picLocks = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public Boolean preferRelativeResize = null;

}

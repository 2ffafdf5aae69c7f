/*
 * Carries an extension list and two Boolean locking flags; a null Boolean lets callers tell an
 * unset flag from false.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPictureLocking extends DrawingMLObject {
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public Boolean noCrop = null;
	public Boolean noChangeAspect = null;
}

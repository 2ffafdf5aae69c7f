/*
 * Wraps a single extension-list group node that starts null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTOfficeArtExtensionList extends DrawingMLObject {

	public DrawingMLEGOfficeArtExtensionList _EG_OfficeArtExtensionList = null;

}

/*
 * Carries only an optional extension list, null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_ConnectorLocking
 */
public class DrawingMLCTConnectorLocking extends DrawingMLObject {

    public DrawingMLCTOfficeArtExtensionList extLst = null;
}

/*
 * Backdrop data: an anchor point, normal and up vectors, and an extension list, each null until
 * set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_Backdrop
 */
public class DrawingMLCTBackdrop extends DrawingMLObject {

    public DrawingMLCTPoint3D anchor = null;
    public DrawingMLCTVector3D norm = null;
    public DrawingMLCTVector3D up = null;
    public DrawingMLCTOfficeArtExtensionList extLst = null;
}

/*
 * Holds custom colors in an untyped list that starts empty rather than null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_CustomColorList
 */
public class DrawingMLCTCustomColorList extends DrawingMLObject {
    public ArrayList custClrs = new ArrayList();
}

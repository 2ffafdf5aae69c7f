package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_AdjustHandleList
 */
public class DrawingMLCTAdjustHandleList extends DrawingMLObject {
    /**
     * Adjust handles of the shape.
     */
    public ArrayList _CT_AdjustHandleListChoices = new ArrayList();
}

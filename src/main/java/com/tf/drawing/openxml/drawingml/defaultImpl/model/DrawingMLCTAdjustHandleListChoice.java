package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_AdjustHandleList Choice of
 * <ul>
 * <li><code>a:ext</code>
 * <li><code>EG_AdjustHandle</code>
 * </ul>
 * 
 * <p>
 * These attributes hold the list of adjustable handles that are specified with the shape.
 * </p>
 */
public class DrawingMLCTAdjustHandleListChoice extends DrawingMLObject {
    /**
     * Holds either an a:ext entry or an EG_AdjustHandle entry with no common type. Callers must
     * test the runtime class before casting. A null here means nothing was stored.
     */
    public java.lang.Object object = null;
}

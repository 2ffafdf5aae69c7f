package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * a:CT_Connection
 */

public class DrawingMLCTConnection extends DrawingMLObject {
    /**
     * This attribute specifies a unique string ID for an Connection shape in
     * connector
     */
    public DrawingMLSTDrawingElementId id = null;
    /**
     * This attribute specifies the index of a connection site on the shape. The
     * u16 shall be an unsigned 16-bit integer that specifies the index, where
     * 0 specifies the first connection site.
     */
    public Integer idx = null; // u16
}

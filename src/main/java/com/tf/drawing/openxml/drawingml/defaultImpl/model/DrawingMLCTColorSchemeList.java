/*
 * Holds extra color schemes in an untyped list that starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/** a:CT_ColorSchemeList */

public class DrawingMLCTColorSchemeList extends DrawingMLObject {
    public ArrayList extraClrSchemes = new ArrayList();
}

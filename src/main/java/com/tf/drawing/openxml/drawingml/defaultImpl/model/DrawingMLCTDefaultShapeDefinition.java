/*
 * Bundles default shape, text body, list style and shape style properties with an extension list;
 * every field starts null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTDefaultShapeDefinition extends DrawingMLObject {
    public DrawingMLCTShapeProperties spPr = null;
    public DrawingMLCTTextBodyProperties bodyPr = null;
    public DrawingMLCTTextListStyle lstStyle = null;
    public DrawingMLCTShapeStyle style = null;
    public DrawingMLCTOfficeArtExtensionList extLst = null;
}

package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_ColorChangeEffect
 */
public class DrawingMLCTColorChangeEffect extends DrawingMLObject {
    
    /**
     * a:clrFrom
     * 
     * This element contains the color which shall be replaced with the color specified by 
     * the sibling element clrTo. A full color specification (EG_ColorChoice) shall be used.
     */
    public DrawingMLCTColor clrFrom = null;
    
    /**
     * a:clrTo
     * 
     * This element contains the color which shall replace the color specified by the sibling element clrFrom. 
     * A full color specification (EG_ColorChoice) shall be used.
     */
    public DrawingMLCTColor clrTo = null;
    
    /**
     * a:useA
     * 
     * true: Color above is used to change both RGB channels and alpha channel.<br>
     * false: Color above is used to change only RGB channels. The alpha channel is not changed. (default). 
     */
    public Boolean useA = null; // boolean default=false
}

/*
 * Builds a line-break model object from its XML element. start creates an empty
 * DrawingMLCTTextLineBreak, getNewHandler hands out a character-properties handler for the first
 * rPr child, and notifyElementEnd stores that child's object in the break's rPr field. start has
 * to run before notifyElementEnd, because notifyElementEnd casts the object that start created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class LineBreakHandler extends DrawingMLTagHandler {

    /**
     * Set when the first rPr child is given a handler, so any later rPr element gets null from
     * getNewHandler instead of a second handler.
     */
    private boolean rPrDone = false;
    
    public LineBreakHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }
   
    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        object = new DrawingMLCTTextLineBreak();
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String qname) {
        TextCharacterPropertiesHandler newHandler = null;
        
        if(qname.equals("rPr")) {
            if(!rPrDone) {
                newHandler = new TextCharacterPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                rPrDone = true;
            }
        }
        
        return newHandler;
    }
    
    @Override
    public final void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
        if(qname.equals("rPr")) {
            ((DrawingMLCTTextLineBreak)object).rPr = (DrawingMLCTTextCharacterProperties)childHandler.getObject();
        }
    }
    
} // END LINE BREAK HANDLER

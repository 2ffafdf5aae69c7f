/*
 * Builds a text field. start copies the id and type attributes into a new DrawingMLCTTextField as
 * plain strings, getNewHandler hands out handlers for the rPr, pPr and t children, and
 * notifyElementEnd stores each result in the matching member. Each of the three children is
 * accepted once, and a repeat gets null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.StringValueHandler;

import org.xml.sax.Attributes;

public final class TextFieldHandler extends DrawingMLTagHandler {
    
    private boolean rPrDone = false;
    private boolean pPrDone = false;
    private boolean textDone = false;
    
    public TextFieldHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }
    
    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        object = new DrawingMLCTTextField();
        String val = atts.getValue("id");
        // An absent attribute leaves its field at its default. The same local variable is reused
        // for both lookups.
        if(val != null) {
            ((DrawingMLCTTextField)object).id = val;
        }
        val = atts.getValue("type");
        if(val != null) {
            ((DrawingMLCTTextField)object).type = val;
        }
        
    } // START

    @Override
    public final DrawingMLTagHandler getNewHandler(String qname) {
        DrawingMLTagHandler newHandler = null;
        
        if(qname.equals("rPr")) {
            if(!rPrDone) {
                newHandler = new TextCharacterPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                rPrDone = true;
            }
        } else if(qname.equals("pPr")) {
            if(!pPrDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                pPrDone = true;
            }
        } else if(qname.equals("t")) {
            if(!textDone) {
                // The text content is collected by a StringValueHandler, which is built without
                // the import context. Its object is cast to String when t ends.
                newHandler = new StringValueHandler();
                newHandler.setParent(this);
                
                textDone = true;
            }
        }
        
        return newHandler;
        
    } // GET NEW HANDLER
    
    @Override
    public final void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
        // The casts match the handler types created in getNewHandler: character properties for
        // rPr, paragraph properties for pPr and a String for t. Other names are ignored.
        if(qname.equals("rPr")) {
            ((DrawingMLCTTextField)object).rPr = (DrawingMLCTTextCharacterProperties)childHandler.getObject();
        } else if(qname.equals("pPr")) {
            ((DrawingMLCTTextField)object).pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("t")) {
            ((DrawingMLCTTextField)object).t = (String)childHandler.getObject();
        }
    }
    
} // end of TextFieldHandler

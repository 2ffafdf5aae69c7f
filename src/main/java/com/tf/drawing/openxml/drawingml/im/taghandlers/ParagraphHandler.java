/*
 * Builds one text paragraph. start creates a DrawingMLCTTextParagraph, getNewHandler routes pPr,
 * text runs and endParaRPr to child handlers, and notifyElementEnd collects their results.
 * Paragraph properties and end-of-paragraph properties are taken once each. Runs can repeat and
 * are appended to the paragraph's run list in the order their handlers finish.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class ParagraphHandler extends DrawingMLTagHandler {

    private boolean pPrDone     = false;
    private boolean endParaRPrDone    = false;
    
    public ParagraphHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }
    
    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        object = new DrawingMLCTTextParagraph();
        
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String qname) {
        DrawingMLTagHandler newHandler = null;
        
        // A repeated pPr fails the flag test and is tried as a text run below instead.
        if(qname.equals("pPr") && !pPrDone) {
            newHandler = new ParagraphPropertiesHandler(getContext());
            newHandler.setParent(this);
            
            pPrDone = true;
        } else {
            // TEXT RUN
            TextRunHandler textRunHandler = new TextRunHandler(getContext());
            // A new TextRunHandler is created for every child and asked for a handler for qname.
            // When it returns one, that handler is what this method returns. The wrapper is then
            // parented to this and started under the name _EG_TextRun, which is the name
            // notifyElementEnd matches to append the run.
            newHandler = textRunHandler.getHandler(qname);
            if(newHandler != null) {
                textRunHandler.setParent(this);
                textRunHandler.start("_EG_TextRun", null);
            } else if(qname.equals("endParaRPr")) {
                // endParaRPr is checked only after the run lookup returns null, so a name that
                // TextRunHandler claims never reaches this branch.
                if(!endParaRPrDone) {
                    newHandler = new TextCharacterPropertiesHandler(getContext());
                    newHandler.setParent(this);
                    
                    endParaRPrDone = true;
                }
            }
        }
        
        return newHandler;
    }
    
    @Override
    public final void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
        if(qname.equals("pPr")) {
            ((DrawingMLCTTextParagraph)object).pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("_EG_TextRun")) {
            DrawingMLCTTextParagraph textPara = (DrawingMLCTTextParagraph)object;
            DrawingMLEGTextRun textRun = (DrawingMLEGTextRun)childHandler.getObject();
            
            textPara._EG_TextRuns.add(textRun);
        } else if(qname.equals("endParaRPr")) {
            ((DrawingMLCTTextParagraph)object).endParaRPr = (DrawingMLCTTextCharacterProperties)childHandler.getObject();
        }
    }
    
} // END PARAGRAPH HANDLER

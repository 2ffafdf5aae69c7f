/*
 * Reads a regular text run: start creates an empty DrawingMLCTRegularTextRun, getNewHandler hands
 * the first rPr child to a TextCharacterPropertiesHandler and the first t child to a
 * StringValueHandler, and notifyElementEnd stores their results as the run's properties model and
 * its text string.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.StringValueHandler;

import org.xml.sax.Attributes;

public final class RegularTextRunHandler extends DrawingMLTagHandler {
    
    /**
     * Each flag lets only the first element of its name through; a repeated rPr or t, or any other
     * child name, gets a null handler and is not read.
     */
    private boolean rPrSeen = false;
    private boolean textSeen = false;
    
    public RegularTextRunHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);

        this.object = new DrawingMLCTRegularTextRun();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler result = null;
        
        if (localName.equals("rPr")) {
            if (rPrSeen == false) {
                DrawingMLImportContext context = this.getContext();
                TextCharacterPropertiesHandler handler = new TextCharacterPropertiesHandler(context);
                result = handler;

                handler.setParent(this);

                rPrSeen = true;
            }
        } else if (localName.equals("t")) {
            if (textSeen == false) {
                this.getContext();
                // StringValueHandler is built without the import context, unlike the properties
                // handler.
                StringValueHandler handler = new StringValueHandler();
                result = handler;

                handler.setParent(this);

                textSeen = true;
            }
        }

        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        if (localName.equals("rPr")) {
            ((DrawingMLCTRegularTextRun)object).rPr = (DrawingMLCTTextCharacterProperties)childHandler.getObject();
        }
        // The cast to String relies on the child for t being the StringValueHandler made above.
        if (localName.equals("t")) {
            ((DrawingMLCTRegularTextRun)object).t = (String)childHandler.getObject();
        }
    }
}

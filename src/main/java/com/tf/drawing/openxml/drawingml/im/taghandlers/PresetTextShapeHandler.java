/*
 * Reads a preset text shape element: start copies the prst attribute into a new
 * DrawingMLCTPresetTextShape model, getNewHandler passes the first avLst child to a
 * GeomGuideListHandler, and notifyElementEnd stores that child's guide list model on avLst. Unlike
 * the preset geometry handler it has no picture-mode branch, so its result is always the model
 * object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class PresetTextShapeHandler extends DrawingMLTagHandler {
    
    /**
     * Guards against a second avLst, which gets a null handler and is not read; other child names
     * also get null.
     */
    private boolean avLstSeen = false;
    
    public PresetTextShapeHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);

        object = new DrawingMLCTPresetTextShape();
        
        String prst = atts.getValue("prst");
        if (prst != null) {
            ((DrawingMLCTPresetTextShape)object).prst = prst;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler result = null;
        if (localName.equals("avLst") && !avLstSeen) {
            GeomGuideListHandler geomGuideListHandler = new GeomGuideListHandler(this.getContext());
            result = geomGuideListHandler;

            geomGuideListHandler.setParent(this);

            avLstSeen = true;
        }

        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        if (localName.equals("avLst")) {
            ((DrawingMLCTPresetTextShape)object).avLst = (DrawingMLCTGeomGuideList)childHandler.getObject();
        }
    }
}

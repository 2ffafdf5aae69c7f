/*
 * Builds a color mapping model from twelve attributes (bg1, tx1, bg2, tx2, accent1 to accent6,
 * hlink and folHlink). Each is copied as the raw string with no parsing or validation. At most one
 * extLst child is taken, and notifyElementEnd stores its model on the mapping.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class ColorMappingHandler extends DrawingMLTagHandler {
    
    /**
     * Set by the first extLst, so a repeated extLst gets no handler.
     */
    private boolean extLstAdded = false;
    
    public ColorMappingHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTColorMapping();
        
        // Each attribute is assigned only when present, so a missing one keeps whatever default
        // the model sets; an empty value is still copied because only null is skipped.
        String value = attrs.getValue("bg1");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).bg1 = value;
        }

        value = attrs.getValue("tx1");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).tx1 = value;
        }

        value = attrs.getValue("bg2");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).bg2 = value;
        }

        value = attrs.getValue("tx2");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).tx2 = value;
        }

        // The accent values are read independently, so one missing accent does not stop the others
        // from being read.
        value = attrs.getValue("accent1");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).accent1 = value;
        }

        value = attrs.getValue("accent2");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).accent2 = value;
        }

        value = attrs.getValue("accent3");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).accent3 = value;
        }

        value = attrs.getValue("accent4");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).accent4 = value;
        }

        value = attrs.getValue("accent5");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).accent5 = value;
        }

        value = attrs.getValue("accent6");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).accent6 = value;
        }

        value = attrs.getValue("hlink");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).hlink = value;
        }

        value = attrs.getValue("folHlink");

        if (value != null) {
            ((DrawingMLCTColorMapping) object).folHlink = value;
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler handler = null;
        
        // Any other child name, or a second extLst, returns null.
        if (uri.equals("extLst") && !extLstAdded) {
            handler = new OfficeArtExtensionListHandler(getContext());
            handler.setParent(this);
            extLstAdded = true;
        }
        
        return handler;
    }

    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler handler) {
        // The cast relies on the extLst child having come from the OfficeArtExtensionListHandler
        // built in getNewHandler.
        if (uri.equals("extLst")) {
            ((DrawingMLCTColorMapping) object).extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }
}

/*
 * Reads a line end element's type, w and len attributes as raw strings into a
 * DrawingMLCTLineEndProperties. Three getters translate those strings into integer codes for the
 * picture line format. The getters read the object built by start, so they are usable only after
 * start has run. LinePropertiesHandler calls them when a headEnd or tailEnd element finishes.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Line End Properties.
 */
public final class LineEndPropertiesHandler extends DrawingMLTagHandler {
    public LineEndPropertiesHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTLineEndProperties();
        
        if (atts.getValue("type") != null) {
        	((DrawingMLCTLineEndProperties)object).type = atts.getValue("type");
        }
        if (atts.getValue("w") != null) {
        	((DrawingMLCTLineEndProperties)object).w = atts.getValue("w");
        }
        if (atts.getValue("len") != null) {
        	((DrawingMLCTLineEndProperties)object).len = atts.getValue("len");
        }
    }

    /**
     * Maps the type text to a code: arrow 5, diamond 3, none 0, oval 4, stealth 2, triangle 1. A
     * missing or unrecognised value returns null rather than a default.
     */
    public final Integer getEndTypeValue() {
        Integer ret = null;

        String type = ((DrawingMLCTLineEndProperties)object).type;
        
        if ("arrow".equals(type)) {
            ret = 5;
        } else if ("diamond".equals(type)) {
            ret = 3;
        } else if ("none".equals(type)) {
            ret = 0;
        } else if ("oval".equals(type)) {
            ret = 4;
        } else if ("stealth".equals(type)) {
            ret = 2;
        } else if ("triangle".equals(type)) {
            ret = 1;
        }

        return ret;
    }

    /**
     * Maps w as lg 2, med 1, sm 0; anything else, including an absent attribute, returns null.
     */
    public final Integer getEndWidthValue() {
        Integer ret = null;

        String type = ((DrawingMLCTLineEndProperties)object).w;
        
        if ("lg".equals(type)) {
            ret = 2;
        } else if ("med".equals(type)) {
            ret = 1;
        } else if ("sm".equals(type)) {
            ret = 0;
        }

        return ret;
    }

    /**
     * Applies the same lg/med/sm to 2/1/0 mapping as the width getter, but to len.
     */
    public final Integer getEndLengthValue() {
        Integer ret = null;

        String type = ((DrawingMLCTLineEndProperties)object).len;
        
        if ("lg".equals(type)) {
            ret = 2;
        } else if ("med".equals(type)) {
            ret = 1;
        } else if ("sm".equals(type)) {
            ret = 0;
        }

        return ret;
    }
}

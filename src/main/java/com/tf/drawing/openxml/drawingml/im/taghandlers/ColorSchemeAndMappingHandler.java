/*
 * Builds a container holding one color scheme and one color mapping. getNewHandler gives clrScheme
 * to a ColorSchemeHandler and clrMap to a ColorMappingHandler, and notifyElementEnd copies each
 * finished child model into the matching field. start reads no attributes itself beyond passing
 * them to the base class.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class ColorSchemeAndMappingHandler extends DrawingMLTagHandler {
    
    /**
     * Each flag lets its child be accepted once; a repeated clrScheme or clrMap gets a null
     * handler.
     */
    private boolean clrSchemeAdded = false;
    private boolean clrMapAdded = false;
    
    public ColorSchemeAndMappingHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTColorSchemeAndMapping();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler handler = null;

        if (uri.equals("clrScheme")) {
            if (!clrSchemeAdded) {
                handler = new ColorSchemeHandler(getContext());
                handler.setParent(this);
                clrSchemeAdded = true;
            }
        } else if (uri.equals("clrMap")) {
            if (!clrMapAdded) {
                handler = new ColorMappingHandler(getContext());
                handler.setParent(this);
                clrMapAdded = true;
            }
        }

        return handler;
    }

    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler handler) {
        // Other names are ignored; the casts match the handler types chosen in getNewHandler for
        // each name.
        if (uri.equals("clrScheme")) {
            ((DrawingMLCTColorSchemeAndMapping) object).clrScheme = (DrawingMLCTColorScheme) handler.getObject();
        } else if (uri.equals("clrMap")) {
            ((DrawingMLCTColorSchemeAndMapping) object).clrMap = (DrawingMLCTColorMapping) handler.getObject();
        }
    }
}

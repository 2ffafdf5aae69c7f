/*
 * Parses a fill-mode element that holds a tile or a stretch child and accepts only the first of
 * them. Outside picture import, notifyElementEnd stores the child's model object in the
 * DrawingMLEGFillModeProperties created in start. In picture import it instead feeds the child's
 * result into a FillFormatContext created in start, and the wrapper gets no child object. Both
 * start and notifyElementEnd test the context type, so that type must not change between the two
 * calls.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class FillModeHandler extends NamedElementHandler {
    // for PICTURE
    FillFormatContext fillFormat = null;
    
    // the handler flag that let only one child be added
    private boolean childAdded = false;

    public FillModeHandler(DrawingMLImportContext c) {
        super(c);
    }

    @Override
    public final void start(String ln, Attributes a) {
        super.start(ln, a);
        object = new DrawingMLEGFillModeProperties();
        // fillFormat is created only for picture import and stays null otherwise; that works only
        // because notifyElementEnd reads it under the same type test.
        if (getContext().type == Type.PICTURE) {
            fillFormat = new FillFormatContext();
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String ln) {
        // the handler flag that let only one child be added
        if (!childAdded) {
            // An unrecognized name leaves childAdded false, so a tile or stretch child after it
            // can still be accepted; after the first of the two, both names get null.
            if (ln.equals("tile")) {
                TileInfoHandler h = new TileInfoHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("stretch")) {
                StretchInfoHandler h = new StretchInfoHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            }
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String ln, DrawingMLTagHandler hn) {
        
        if (getContext().type == Type.PICTURE) {
            if (ln.equals("tile")) {
                // fill type code used for tiled fills
                fillFormat.fillType = 2;
                DrawingMLCTTileInfoProperties ctTileInfoProperties = (DrawingMLCTTileInfoProperties)hn.getObject();
                fillFormat.setTileInfo(ctTileInfoProperties);
            } else if (ln.equals("stretch")) {
                // Unlike tile, stretch does not touch fillType and only records the stretch
                // settings in the fill format.
                DrawingMLCTStretchInfoProperties ctStretchInfo = (DrawingMLCTStretchInfoProperties)hn.getObject();
                fillFormat.setStretchInfo(ctStretchInfo);
            }
        } else {
            // In other import types the child's model object is stored directly, and a child of
            // any other name leaves o.object unset.
            if (ln.equals("tile")) {
                DrawingMLEGFillModeProperties o = (DrawingMLEGFillModeProperties)object;
                o.object = (DrawingMLCTTileInfoProperties)hn.getObject();
            } else if (ln.equals("stretch")) {
                DrawingMLEGFillModeProperties o = (DrawingMLEGFillModeProperties)object;
                o.object = (DrawingMLCTStretchInfoProperties)hn.getObject();
            }
        }
        
        super.notifyElementEnd(ln, hn);
    }
}

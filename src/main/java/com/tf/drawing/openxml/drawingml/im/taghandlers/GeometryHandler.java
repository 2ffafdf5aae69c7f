/*
 * Parses a geometry group that holds a preset or a custom geometry and accepts only the first of
 * the two. In picture import, notifyElementEnd keeps the child's PictureShapeContext, plus its
 * guides for a preset, in package-visible fields. Otherwise it stores the child's model object in
 * the DrawingMLEGGeometry created in start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * This is the handler for geometry
 */
public final class GeometryHandler extends NamedElementHandler {
    // for PICTURE
    PictureShapeContext geometryContext = null;
    /**
     * Set only from a preset geometry, so after a custom geometry it stays null.
     */
    Collection guides = null;

    // the handler flag that let only one child be added
    private boolean childAdded = false;

    public GeometryHandler(DrawingMLImportContext c) {
        super(c);
    }

    @Override
    public final void start(String ln, Attributes a) {
        super.start(ln, a);
        // Unlike the fill handlers, start builds no picture context; geometryContext is filled
        // only when a child ends.
        object = new DrawingMLEGGeometry();
    }

    // the handler flag that let only one child be added
    @Override
    public final DrawingMLTagHandler getNewHandler(String ln) {
        if (!childAdded) {
            if (ln.equals("prstGeom")) {
                PresetGeometryHandler h = new PresetGeometryHandler(getContext());
                h.setParent(this);

                // let one child be added
                childAdded = true;
                return h;
            } else if (ln.equals("custGeom")) {
                CustomGeometry2DHandler h = new CustomGeometry2DHandler(getContext());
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
            if (ln.equals("prstGeom")) {
                PresetGeometryHandler h = (PresetGeometryHandler)hn;
                geometryContext = h.presetGeometryContext;
                // The preset handler's context and guides are taken as they are, not merged or
                // copied here.
                guides = h.guides;
            } else if (ln.equals("custGeom")) {
                CustomGeometry2DHandler h = (CustomGeometry2DHandler)hn;
                // A custom geometry's picture context is built by the child handler on request,
                // while a preset's is read from a field the child handler already filled.
                geometryContext = h.buildPictureContext();
            }
        } else {
            if (ln.equals("prstGeom")) {
                DrawingMLEGGeometry o = (DrawingMLEGGeometry)object;
                o.object = (DrawingMLCTPresetGeometry2D)hn.getObject();
            } else if (ln.equals("custGeom")) {
                DrawingMLEGGeometry o = (DrawingMLEGGeometry)object;
                o.object = (DrawingMLCTCustomGeometry2D)hn.getObject();
            }
        }
        
        super.notifyElementEnd(ln, hn);
    }
}

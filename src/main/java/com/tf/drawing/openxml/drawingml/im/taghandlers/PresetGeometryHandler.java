/*
 * Reads a preset geometry element into a DrawingMLCTPresetGeometry2D model and hands its first
 * avLst child to a GeomGuideListHandler. Which result is kept depends on the import context type.
 * In picture mode, start builds a PictureShapeContext with a shape type looked up from prst, and
 * the guides arrive as the child handler's pictureGuides collection. In other modes, the child's
 * guide list model is stored on the model's avLst.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetGeometry2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetGeometryUtils;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;

import java.util.Collection;

import org.xml.sax.Attributes;

public final class PresetGeometryHandler extends DrawingMLTagHandler {
    
    PictureShapeContext presetGeometryContext = null;
    
    Collection guides = null;
    
    /**
     * Set once the first avLst child is handed out, so any later avLst element gets no handler and
     * is not read.
     */
    private boolean avLstSeen = false;
    
    public PresetGeometryHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);
        
        object = new DrawingMLCTPresetGeometry2D();
        
        String prst = atts.getValue("prst");
        if (prst != null) {
            ((DrawingMLCTPresetGeometry2D)object).prst = prst;
        }
        
        DrawingMLImportContext context = this.getContext();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            this.presetGeometryContext = new PictureShapeContext();
            
            if (((DrawingMLCTPresetGeometry2D)object).prst != null) {
                // A missing prst gives shape type 0 rather than calling the lookup.
                presetGeometryContext.shapeType = PresetGeometryUtils.getPresetType(((DrawingMLCTPresetGeometry2D)object).prst);
            } else {
                presetGeometryContext.shapeType = 0;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler result = null;
        // Any child other than avLst, and any avLst after the first, returns null and is left
        // unread by this handler.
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
        DrawingMLImportContext context = this.getContext();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (localName.equals("avLst")) {
                // The cast holds because getNewHandler creates only GeomGuideListHandler children,
                // and only for avLst.
                this.guides = ((GeomGuideListHandler)childHandler).pictureGuides;
            }
        } else {
            if (localName.equals("avLst")) {
                ((DrawingMLCTPresetGeometry2D)object).avLst = (DrawingMLCTGeomGuideList) childHandler.getObject();
            }
        }
    }
}

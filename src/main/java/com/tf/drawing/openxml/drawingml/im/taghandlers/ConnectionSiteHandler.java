/*
 * Parses a connection site into a new DrawingMLCTConnectionSite, reading its ang attribute and at
 * most one pos child through AdjPoint2DHandler. For picture import, the list handler calls
 * toPictureConnectionPoint and getPictureAngle after the site ends. These convert the stored
 * coordinate and angle into AdjustValue form.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PointPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import org.xml.sax.Attributes;

/**
 * 
 * @see CT_ConnectionSite
 */
public final class ConnectionSiteHandler extends DrawingMLTagHandler {

    /**
     * Guards the single pos child: a second pos returns no handler and is consumed without effect.
     */
    private boolean posSeen = false;

    public ConnectionSiteHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTConnectionSite();

        String attNameVal = attrs.getValue("ang");
        // Without ang the field keeps its default, and that default is what getPictureAngle then
        // converts.
        if (attNameVal != null)
            ((DrawingMLCTConnectionSite) object).ang = DrawingMLSTAdjAngle.parse(attNameVal);
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler;
        if (name.equals("pos")) {
            if (!posSeen) {
                handler = new AdjPoint2DHandler(getContext());
                handler.setParent(this);
                posSeen = true;
            } else {
                handler = null;
            }
        } else {
            handler = null;
        }

        return handler;
    }

    @Override
    public final void notifyElementEnd(String elemName, DrawingMLTagHandler child) {
        // pos is stored only when its element closes, so the conversion methods give a result only
        // after that point.
        if (elemName.equals("pos")) {
            ((DrawingMLCTConnectionSite) object).pos = (DrawingMLCTAdjPoint2D) child.getObject();
        }
    }

    /**
     * Return connection point for picture.
     * Note: It assumes that the pos element has already been read.
     * If not, a null pointer exception might be raised.
     * @return point 
     */
    public final PointPair toPictureConnectionPoint() {
        // x and y are converted separately by AdjustValue.fromCoordinate and then paired.
        return new PointPair(AdjustValue.fromCoordinate(((DrawingMLCTConnectionSite) object).pos.x), AdjustValue
                .fromCoordinate(((DrawingMLCTConnectionSite) object).pos.y));
    }

    public final AdjustValue getPictureAngle() {
        return AdjustValue.fromAngle(((DrawingMLCTConnectionSite) object).ang);
    }
}

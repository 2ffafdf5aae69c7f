/*
 * Imports a backdrop element in three steps. start creates the backdrop model, and getNewHandler
 * hands each known child (anchor, norm, up, extLst) to its own handler. notifyElementEnd then
 * copies each finished child object into the matching backdrop field. The four flags link these
 * callbacks, because each child name gets a handler only the first time it appears.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class BackdropTagHandler extends DrawingMLTagHandler {
    /**
     * Each flag is set once its child's handler is issued and is never cleared, so a repeated
     * child element yields a null handler.
     */
    private boolean anchorSet = false;
    private boolean normSet = false;
    private boolean upSet = false;
    private boolean extLstSet = false;

    public BackdropTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLCTBackdrop();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;
        // Unknown names and repeats both fall through to a null return; norm and up use the same
        // vector handler type and differ only in which field they fill later.
        if (localName.equals("anchor")) {
            if (!anchorSet) {
                handler = new Point3DHandler(getContext());
                handler.setParent(this);
                anchorSet = true;
            }
        } else if (localName.equals("norm")) {
            if (!normSet) {
                handler = new Vector3DHandler(getContext());
                handler.setParent(this);
                normSet = true;
            }
        } else if (localName.equals("up")) {
            if (!upSet) {
                handler = new Vector3DHandler(getContext());
                handler.setParent(this);
                upSet = true;
            }
        } else if (localName.equals("extLst")) {
            if (!extLstSet) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                extLstSet = true;
            }
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
        // Each cast matches the handler type issued for that name in getNewHandler. For example,
        // anchor came from a Point3DHandler, so its object is stored as a 3D point. Any other name
        // changes nothing.
        if (localName.equals("anchor")) {
            ((DrawingMLCTBackdrop) object).anchor = (DrawingMLCTPoint3D) handler.getObject();
        } else if (localName.equals("norm")) {
            ((DrawingMLCTBackdrop) object).norm = (DrawingMLCTVector3D) handler.getObject();
        } else if (localName.equals("up")) {
            ((DrawingMLCTBackdrop) object).up = (DrawingMLCTVector3D) handler.getObject();
        } else if (localName.equals("extLst")) {
            ((DrawingMLCTBackdrop) object).extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }
}

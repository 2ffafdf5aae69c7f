/*
 * Builds a DrawingMLCTScene3D and fills its camera, lightRig, backdrop and extLst fields from
 * child elements. getNewHandler creates and parents a dedicated handler for each of these four
 * child names, at most once each, and returns null for a repeated or unknown name. When a child
 * ends, notifyElementEnd stores that child's model object in the field of the same name. end
 * finishes any open child first, then reports this handler to its parent and detaches from it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class Scene3DTagHandler extends DrawingMLTagHandler {

    /**
     * Each flag is set when a handler for that child is handed out and is never reset. A second
     * element with the same name in this instance therefore gets no handler and is not parsed.
     */
    private boolean hasCamera = false;
    private boolean hasLightRig = false;
    private boolean hasBackdrop = false;
    private boolean hasExtLst = false;

    /** Creates a new instance of Scene3DTagHandler */
    public Scene3DTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String localName, Attributes atts) {

        super.start(localName, atts);

        object = new DrawingMLCTScene3D();
    }

    public final void end(String localName) {
    
        // The open child is ended first, with a null name, so it is finished before this handler
        // reports itself to its parent.
        if (child != null) child.end(null);
        if (parent != null) parent.notifyElementEnd(localName, this);
        // Clearing parent after notifying means a second end call finds parent null and does not
        // notify the parent again.
        if (parent != null) parent = null;
    }

    public final DrawingMLTagHandler getNewHandler(String localName) {

        DrawingMLTagHandler handler = null;

        if (localName.equals("camera") && !hasCamera) {
            handler = new CameraHandler(getContext());
            handler.setParent(this);
            hasCamera = true;
        } else if (localName.equals("lightRig") && !hasLightRig) {
            handler = new LightRigHandler(getContext());
            handler.setParent(this);
            hasLightRig = true;
        } else if (localName.equals("backdrop") && !hasBackdrop) {
            handler = new BackdropTagHandler(getContext());
            handler.setParent(this);
            hasBackdrop = true;
        } else if (localName.equals("extLst") && !hasExtLst) {
            handler = new OfficeArtExtensionListHandler(getContext());
            handler.setParent(this);
            hasExtLst = true;
        }

        return handler;
    }

    public final void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {

        // Dispatch is by the ending element's name. Each cast relies on getNewHandler having
        // created the matching handler type for that name. Any other name changes nothing.
        if (localName.equals("camera")) {
            ((DrawingMLCTScene3D) this.object).camera = (DrawingMLCTCamera) childHandler.getObject();
        } else if (localName.equals("lightRig")) {
            ((DrawingMLCTScene3D) this.object).lightRig = (DrawingMLCTLightRig) childHandler.getObject();
        } else if (localName.equals("backdrop")) {
            ((DrawingMLCTScene3D) this.object).backdrop = (DrawingMLCTBackdrop) childHandler.getObject();
        } else if (localName.equals("extLst")) {
            ((DrawingMLCTScene3D) this.object).extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }
}

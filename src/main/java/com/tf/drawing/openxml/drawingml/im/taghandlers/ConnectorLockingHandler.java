/*
 * Builds a DrawingMLCTConnectorLocking model while parsing a connector-locking element. start
 * creates the model object, getNewHandler hands the extLst child to an
 * OfficeArtExtensionListHandler, and notifyElementEnd stores that child's result in the model's
 * extLst field. Both later callbacks cast the object that start creates, so start must run first.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_ConnectorLocking
 */
public final class ConnectorLockingHandler extends DrawingMLTagHandler {
    /** extLstHandled */
    private boolean extLstHandled = false;

    /**
     * constructor
     *
     * @param context
     */
    public ConnectorLockingHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTConnectorLocking();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;

        if (name.equals("extLst")) {
            // Only the first extLst gets a handler; for any later one this method returns null.
            if (extLstHandled == false) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                extLstHandled = true;
            }
        }

        return handler;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        if (name.equals("extLst")) {
            ((DrawingMLCTConnectorLocking) object).extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }
}

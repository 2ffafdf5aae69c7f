/*
 * Reads picture locking flags from an element's attributes into a model object and attaches its
 * optional extension list child. start creates the object and converts noCrop and noChangeAspect
 * through stringToBoolean. getNewHandler gives the first extLst to an extension list handler with
 * this handler as parent, and notifyElementEnd stores that child's object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for the picture locking properties in DrawingML.
 * </p>
 */
public final class PictureLockingHandler extends DrawingMLTagHandler {

    /** Flag whether handler of the tag "extLst" has been used or not. */
    private boolean extLstHandled = false;

    public PictureLockingHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPictureLocking();

        // Each attribute is converted only when present, so an absent one leaves the model
        // default. The same local is reused for the second lookup.
        String value = attrs.getValue("noCrop");
        if (value != null) {
            ((DrawingMLCTPictureLocking) object).noCrop = stringToBoolean(value);
        }

        value = attrs.getValue("noChangeAspect");
        if (value != null) {
            ((DrawingMLCTPictureLocking) object).noChangeAspect = stringToBoolean(value);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        // extLst
        if (name.equals("extLst")) {
            // Only the first extLst gets a handler, and later ones receive null.
            if (extLstHandled == false) {
                handler = new OfficeArtExtensionListHandler(getContext());
                handler.setParent(this);
                extLstHandled = true;
            }
        }
        return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        if (name.equals("extLst")) {
            ((DrawingMLCTPictureLocking) object).extLst = (DrawingMLCTOfficeArtExtensionList) childHandler
                    .getObject();
        }
    }
}

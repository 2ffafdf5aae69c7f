/*
 * Builds a DrawingMLCTHyperlink from a hyperlink element. start creates the model and copies its
 * attributes, getNewHandler hands out handlers for the sound and extension-list children, and
 * notifyElementEnd stores each finished child's object on the model. The two flags persist for the
 * handler's lifetime, so only the first snd and the first extLst child get a handler, and repeats
 * get null. start must run before notifyElementEnd, because that method casts the object that
 * start created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.TextValue;

import org.xml.sax.Attributes;

/**
 * Hyperlink.
 */
public final class HyperlinkHandler extends DrawingMLTagHandler {
    /**
     * Set once the first snd child handler has been issued and never reset, so a second snd inside
     * the same hyperlink is refused.
     */
    private boolean sndAdded = false;
    private boolean extLstAdded = false;

    public HyperlinkHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTHyperlink();
        
        // Every attribute is optional, and a missing one leaves the model field at its default.
        // r:id is wrapped in a TextValue, while the other text attributes are stored as plain
        // strings.
        String value = atts.getValue("r:id");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).rid = TextValue.create(value);
        }
        value = atts.getValue("invalidUrl");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).invalidUrl = value;
        }
        value = atts.getValue("action");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).action = value;
        }
        value = atts.getValue("tgtFrame");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).tgtFrame = value;
        }
        value = atts.getValue("tooltip");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).tooltip = value;
        }
        // The three flag attributes are converted through the inherited stringToBoolean rather
        // than kept as text.
        value = atts.getValue("history");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).history = stringToBoolean(value);
        }
        value = atts.getValue("highlightClick");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).highlightClick = stringToBoolean(value);
        }
        value = atts.getValue("endSnd");
        if (value != null) {
        	((DrawingMLCTHyperlink)object).endSnd = stringToBoolean(value);
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler ret = null;

        if (tagName.equals("snd")) {
            if (!sndAdded) {
                ret = new EmbeddedWavAudioFileHandler(getContext());
                ret.setParent(this);
                sndAdded = true;
            }
        } else if (tagName.equals("extLst")) {
            if (!extLstAdded) {
                ret = new OfficeArtExtensionListHandler(getContext());
                ret.setParent(this);
                extLstAdded = true;
            }
        }

        return ret;
    }

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler lastHandler) {
        // The cast assumes lastHandler is the handler this class returned for that tag, so its
        // object already has the matching model type.
        if (tagName.equals("snd")) {
        	((DrawingMLCTHyperlink)object).snd = (DrawingMLCTEmbeddedWAVAudioFile)lastHandler.getObject();
        } else if (tagName.equals("extLst")) {
        	((DrawingMLCTHyperlink)object).extLst = (DrawingMLCTOfficeArtExtensionList)lastHandler.getObject();
        }
    }
}

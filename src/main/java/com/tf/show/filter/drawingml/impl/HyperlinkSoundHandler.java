/*
 * Reads an embedded sound's r:embed, name and builtIn attributes into a new audio model and
 * attaches it to the hyperlink held in the shared properties. When no hyperlink is open, the
 * parsed sound is discarded.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NameValue;

import org.xml.sax.Attributes;

final class HyperlinkSoundHandler extends BaseDrawingMLHandler {

    public HyperlinkSoundHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(java.lang.String localName, Attributes attributes) {
        DrawingMLCTEmbeddedWAVAudioFile wav = new DrawingMLCTEmbeddedWAVAudioFile();

        if (attributes.getValue("r:embed") != null) {
            // The relationship id is only wrapped as a NameValue; it is not resolved here.
            wav.rembed = NameValue.create(attributes.getValue("r:embed")); // string
        }
        if (attributes.getValue("name") != null) {
            wav.name = attributes.getValue("name"); // string
        }
        if (attributes.getValue("builtIn") != null) {
            // builtIn is true only for "1" or "true"; any other text gives false.
            wav.builtIn = parseBoolean(attributes.getValue("builtIn"));
        }

        DrawingMLCTHyperlink hyperlink = getContext().hyperlink;
        if (hyperlink != null) {
            hyperlink.snd = wav;
        }
    }
}

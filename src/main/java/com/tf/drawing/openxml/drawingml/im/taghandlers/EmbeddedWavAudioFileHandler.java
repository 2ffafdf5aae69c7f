/*
 * Copies the r:embed, name and builtIn attributes of an embedded-WAV element into a new
 * DrawingMLCTEmbeddedWAVAudioFile; an absent attribute leaves its field untouched.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NameValue;

import org.xml.sax.Attributes;

public final class EmbeddedWavAudioFileHandler extends DrawingMLTagHandler {
	public EmbeddedWavAudioFileHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTEmbeddedWAVAudioFile();
		
		// The attribute is looked up by the literal prefixed name r:embed, so a match depends on
		// the document using that prefix.
		if(attrs.getValue("r:embed") != null){
			((DrawingMLCTEmbeddedWAVAudioFile)object).rembed = NameValue.create(attrs.getValue("r:embed"));
		}
		if(attrs.getValue("name") != null){
			((DrawingMLCTEmbeddedWAVAudioFile)object).name = attrs.getValue("name");
		}
		// The builtIn text is converted to a boolean by the inherited stringToBoolean.
		if(attrs.getValue("builtIn") != null){
			((DrawingMLCTEmbeddedWAVAudioFile)object).builtIn = stringToBoolean(attrs.getValue("builtIn"));
		}
	}
}

/*
 * Hyperlink data: an optional sound, an extension list, rid held as a TextValue, several string
 * attributes and three nullable flags.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.TextValue;

public class DrawingMLCTHyperlink extends DrawingMLObject {

	public DrawingMLCTEmbeddedWAVAudioFile snd = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public TextValue rid = null;
	public String invalidUrl = null;
	public String action = null;
	public String tgtFrame = null;
	public String tooltip = null;
	/**
	 * Null here stays distinct from false.
	 */
	public Boolean history = null;
	public Boolean highlightClick = null;
	public Boolean endSnd = null;

}

/*
 * Holds one font collection: latin, ea and cs fonts, an extension list, and supplemental fonts
 * kept in a map keyed by script.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.HashMap;
import java.util.Iterator;

public class DrawingMLCTFontCollection extends DrawingMLObject {
	public DrawingMLCTTextFont latin = null;
	public DrawingMLCTTextFont ea = null;
	public DrawingMLCTTextFont cs = null;
	public HashMap fonts = new HashMap();
	public DrawingMLCTOfficeArtExtensionList extLst = null;

	public final Iterator fontIterator() {
		return fonts.values().iterator();
	}

	public final void addFont(DrawingMLCTSupplementalFont font) {
		// A font with the same script replaces the earlier one, and a null font throws.
		fonts.put(font.script, font);
	}
}

package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * <p class='korean'>
 * [EG_OfficeArtExtensionList]
 * </p>
 * Defines the extension list with its associated extensions.
 */
public class DrawingMLEGOfficeArtExtensionList extends DrawingMLObject {
	/**
	 * Raw list of the extensions in document order. It starts empty rather than null, so callers
	 * can iterate it without a null check.
	 */
	public ArrayList exts = new ArrayList();

    /**
     * Appends without checking for duplicates or null, so the same extension added twice appears
     * twice.
     */
    public final void addExtension(DrawingMLCTOfficeArtExtension ext) {
        exts.add(ext);
    }
}

/*
 * Switches the bullet-font flag off in the context's default attributes when its element starts,
 * leaving any stored font index in place.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class ResetFontFlagHandler extends BaseDrawingMLHandler {

    public ResetFontFlagHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        TextPropertyUtil.setBulletFontOn(this.getContext().defaultAttributes, false);
    }
}

/*
 * Switches the bullet-size flag off in the context's default attributes when its element starts,
 * without touching any stored size.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class ResetBulletFlagHandler extends BaseDrawingMLHandler {

    public ResetBulletFlagHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        TextPropertyUtil.setBulletSizeOn(this.getContext().defaultAttributes, false);
    }
}

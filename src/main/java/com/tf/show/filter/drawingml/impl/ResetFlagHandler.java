/*
 * Switches the bullet flag off in the context's default attributes when its element starts; other
 * bullet settings are left as they are.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class ResetFlagHandler extends BaseDrawingMLHandler {

    public ResetFlagHandler(final DrawingMLContentHandler owner) {
    	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        TextPropertyUtil.setBulletOn(this.getContext().defaultAttributes, false);
    }
}

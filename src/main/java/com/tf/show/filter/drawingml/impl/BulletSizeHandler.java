/*
 * On a bullet-size element with a val attribute, switches the default attributes' bullet-size flag
 * on and stores the parsed size.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class BulletSizeHandler extends BaseDrawingMLHandler {

    public BulletSizeHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
	String val = attributes.getValue("val");

	if (val != null) {
	    SimpleAttributeSet defaultAttrs = this.getContext().defaultAttributes;
	    TextPropertyUtil.setBulletSizeOn(defaultAttrs, true);
	    DrawingMLSTTextBulletSizePercent percent = DrawingMLSTTextBulletSizePercent.parse(val);
	    // Integer division by 1000 drops the remainder. A parsed value of 75000 gives 75, and
	    // 75999 also gives 75.
	    TextPropertyUtil.setBulletSize(defaultAttrs, percent.value.value.intValue() / 1000);
	}
    }
}

/*
 * Finalises text styles when the element closes. For defaultTextStyle it copies selected
 * properties from the document's text range (7, 0) into new character and paragraph attribute sets
 * and installs them as document defaults. For otherStyle it links nine levels of three master text
 * ranges (3, 5 and 4) to the same level of range 6 as their resolve parent. Other element names do
 * nothing.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.RowFormatCache;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextPropertyUtil;

final class TextStylesHandler extends BaseDrawingMLHandler {

	public TextStylesHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}


	@Override
	public final void endElement(String qName) {
		if (qName.equals("defaultTextStyle")) {
			ShowDoc doc = owner.filterContext.pptxHandler.doc;
			// The range must be a RowFormatCache; any other type throws ClassCastException.
			RowFormatCache textChangeListener = (RowFormatCache) doc.getTextRange(7, 0);
			SimpleAttributeSet charAttrs = AttributeSetCache.create();
			boolean bold = TextPropertyUtil.isBold(textChangeListener);
			// Bold is always written, even when false. Italic and shadow are written only when
			// true, so they stay unset otherwise.
			TextPropertyUtil.setBold(charAttrs, bold);

			boolean italics = TextPropertyUtil.isItalic(textChangeListener);
			if (italics) {
				TextPropertyUtil.setItalic(charAttrs, italics);
			}

			boolean shadow = TextPropertyUtil.getShadow(textChangeListener);
			if (shadow) {
				TextPropertyUtil.setShadow(charAttrs, shadow);
			}

			// Font size, tab set and alignment are copied only when their attribute is present on
			// the range, so missing ones stay unset in the defaults.
			if (textChangeListener.hasAttribute(1)) {
				float size = TextPropertyUtil.getFontSize(textChangeListener);
				TextPropertyUtil.setFontSize(charAttrs, size);
			}

			if (textChangeListener.hasAttribute(38)) {
				TabSet ts = TextPropertyUtil.getTabSet(textChangeListener);
				TextPropertyUtil.setTabSet(charAttrs, ts);
			}

			SimpleAttributeSet paraAttrs = AttributeSetCache.create();
			if (textChangeListener.hasAttribute(70)) {
				int align = TextPropertyUtil.getAlignment(textChangeListener);
				TextPropertyUtil.setAlignment(paraAttrs, align);
			}

			doc.defaultCharAttrs = charAttrs;
			doc.defaultParagraphAttrs = paraAttrs;
		} else if (qName.equals("otherStyle")) {
			final int LEVEL = 9;
			// The current slide must be a Master; otherwise the cast throws.
			Master master = (Master) owner.filterContext.currentSlide;

			for (int i = 0; i < LEVEL; i++) {
				TextChangeListener titleStyle = master.getTextRange(3, i);
				// Only level 0 is created when missing. Other missing levels are skipped and get
				// no parent.
				if (i == 0 && titleStyle == null) {
					titleStyle = getOrCreateStyle(master, 3, 0, null);
				}

				TextChangeListener otherStyle = master.getTextRange(6, i);
				// The link is made only when both styles exist, so a missing level in range 6
				// leaves that level unlinked.
				if (titleStyle != null && otherStyle != null) {
					titleStyle.setResolveParent(otherStyle);
				}
			}

			for (int i = 0; i < LEVEL; i++) {
				TextChangeListener outlineStyle = master.getTextRange(5, i);
				if (i == 0 && outlineStyle == null) {
					outlineStyle = getOrCreateStyle(master, 5, 0, null);
				}

				TextChangeListener otherStyle = master.getTextRange(6, i);
				if (outlineStyle != null && otherStyle != null) {
					outlineStyle.setResolveParent(otherStyle);
				}
			}

			for (int i = 0; i < LEVEL; i++) {
				TextChangeListener bodyStyle = master.getTextRange(4, i);
				if (i == 0 && bodyStyle == null) {
					bodyStyle = getOrCreateStyle(master, 4, 0, null);
				}

				TextChangeListener otherStyle = master.getTextRange(6, i);
				if (bodyStyle != null && otherStyle != null) {
					bodyStyle.setResolveParent(otherStyle);
				}
			}
		}
	}
	
}

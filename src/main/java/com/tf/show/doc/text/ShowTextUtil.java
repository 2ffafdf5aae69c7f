/*
 * Static helpers for slide text: they read and edit the text in a shape's styled text document,
 * copy and merge text styles between documents and attribute nodes, and work out what text fields
 * display. getTextDocument is the entry point most other helpers use, returning the document held
 * by a shape's ShowClientTextbox. Most edits catch any Throwable and log it as a warning instead
 * of propagating it. updateSlideFields ties the pieces together: for each shape on a slide it
 * finds field paragraphs, asks getFieldText for their current text, and replaces them through
 * removeText and insertTextWithAttributes.
 */
package com.tf.show.doc.text;

import com.tf.base.TFLog;
import com.tf.common.dlg.LanguageItem;
import com.tf.common.i18n.LocaleIds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.util.ShapePlaceholders;

import java.awt.Color;
import java.util.Collection;
import java.util.Locale;

public final class ShowTextUtil {

    /**
     * Returns null when the shape has no client textbox or the textbox is not a ShowClientTextbox,
     * so callers must check the result before using it.
     */
    public static  DefaultStyledDocument getTextDocument(IShape shape) {
        DefaultStyledDocument doc = null;
        com.tf.drawing.ValueCopyable copyable = shape.getClientTextbox();
        if(copyable != null && copyable instanceof ShowClientTextbox){
        	ShowClientTextbox showClientTextbox = (ShowClientTextbox) copyable;
        	doc = showClientTextbox.textDoc;
        }
        return doc;
    }

    public static String getTextRange (TextDocumentModel doc, int offset, int length) {
    	// If the range runs more than one character past the end of the text,
    	// just return " ".
    	String text = null;
		// With a text length of 10, offset 8 and length 3 pass (11 < 11 is false) and may reach
		// one past the end, while offset 8 and length 4 give " ".
		if (doc.getLength() + 1 < offset + length) {
    		text = " ";
    	} else {
	        // If getText throws, the warning is logged and null is returned.
	        try {
				text = doc.getText (offset, length);
			} catch (Throwable e) {
				TFLog.warn (TFLog.Category.SHOW, e.getMessage(), e);
			}
    	}
    	return text;
    }

    public static void insertText (TextDocumentModel doc, int offset,
			String string) {
    	insertTextWithAttributes (doc, offset, string, null);
	}

    /**
     * @param doc The document.
     * @param offset The offset.
     * @param text The text to be inserted at the offset.
     * @param attr The text attribute for the text.
     */
    public static void insertTextWithAttributes (TextDocumentModel doc,
    		int offset, String text, TextNode attr) {
		// Failures are logged, not thrown, so callers cannot tell whether the insert happened.
		try {
			doc.insertText (offset, text, attr);
		} catch (Throwable e) {
			TFLog.warn (TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

    /**
     * @param doc The document.
     * @param offset The offset.
     * @param text The text to be inserted at the offset.
     * @param attr The text attribute for the text.
     */
    public static void insertTextWithAttributes (DefaultStyledDocument doc,
    		int offset, String text, TextNode attr) {
		try {
			doc.insertString (offset, text, attr);
		} catch (Throwable e) {
			TFLog.warn (TFLog.Category.SHOW, e.getMessage(), e);
		}
    }

    /**
     * @return the offset, moved back by one if the range ran past the end of the text.
     */
    public static int removeText (TextDocumentModel doc, int offset, int length) {
    	// A null document, a negative offset or a zero length removes nothing and returns the
    	// offset unchanged.
    	if (offset < 0 || doc == null || length == 0) {
    		return offset;
    	}

    	// adjust the range if it runs past the end of the text.
    	if (offset + length > doc.getLength()) {
    		// Shifting the start back keeps the length, and the length is cut only at offset 0.
    		// With a text length of 5, offset 3 and length 3 become offset 2, removing 2 to 4;
    		// offset 0 and length 6 become length 5.
    		if (offset > 0) {
    			offset--;
    		} else {
    			length--;
    		}
    	}

    	// A negative length skips the removal.
    	if (length < 0) {
    		return offset;
    	}

    	try {
			doc.remove (offset, length);
		} catch (Throwable e) {
			TFLog.warn (TFLog.Category.SHOW, e.getMessage(), e);
		}
		// The returned offset reflects any shift made above.
		return offset;
    }

    /**
     * Same adjustment as the TextDocumentModel variant, but a zero length is not checked here and
     * is passed on to delete.
     */
    public static int removeText (DefaultStyledDocument doc, int offset, int length) {
    	if (offset < 0 || doc == null) {
    		return offset;
    	}

    	// adjust the range if it runs past the end of the text.
        if (offset + length > doc.getLength()) {
    		if (offset > 0) {
    			offset--;
    		} else {
    			length--;
    		}
    	}

		try {
			doc.delete (offset, length);
		} catch (Throwable e) {
			TFLog.warn (TFLog.Category.SHOW, e.getMessage(), e);
		}
		return offset;
	}

    /**
     * Walks the outline levels for the alignment derived from type: one level when the mapped
     * alignment is 1, otherwise nine (0 to 8).
     */
    public static void mergeStyles (ShowDocument dest, ShowDocument src, ShowDocument defaultDocument, int type) {
		int alignment = TextUtils2.mapAlignment(type);
		int level = (alignment == 1) ? 1 : 9;
		for (int i = 0; i < level; i++) {
			RowFormatCache sourceStyle = (RowFormatCache) src.getTextRange (alignment, i);
			// A level missing in src falls back to the default document's style for the same
			// alignment and level.
			if (sourceStyle == null && defaultDocument != null) {
				sourceStyle = (RowFormatCache) defaultDocument.getTextRange (alignment, i);
			}
			RowFormatCache destStyle = (RowFormatCache) dest.getTextRange (alignment, i);

			// A missing destination level takes the source style object directly, while an
			// existing one merges the source into itself.
			if (destStyle == null) {
				dest.setTextRange(alignment, i, sourceStyle);
			} else {
				destStyle.merge (sourceStyle);
			}
		}
    }

    public static void applyStyles(IShape shape, ShowDocument dest, ShowDocument src, boolean isDefaultDocument) {
        DefaultStyledDocument doc = getTextDocument(shape);
        if (doc != null) {
	        // The placeholder type chooses which alignment's styles the document applies; shapes
	        // without a ShowClientTextbox are skipped.
	        int textBoxType = ShapePlaceholders.getPlaceholderType(shape);
	        doc.applyStyles(TextUtils2.mapAlignment(textBoxType), dest, src, isDefaultDocument);
        }
    }

    public static void copyAttributes (MutableTextNode to, TextNode from) {
    	// Follows a chain of nodes: each pass copies the properties of from that to lacks, and a
    	// RowFormatCache child becomes the next node instead of being copied. Because properties
    	// already set are skipped, values nearer the start of the chain win.
    	while (true) {
    		int[] offsets = from.getOffsets();
    		// A node with no properties ends the walk.
    		if (offsets==null) {
    			return;
    		}

    		TextNode nextFrom = null;
    		for (int i=0, size = offsets.length; i<size; i++) {
    			int propertyId = offsets[i];
    			if (to.containsOffset(propertyId)) {
    				continue;
    			}

    			Object child = from.getChildAt(propertyId);
    			if (child instanceof RowFormatCache) {
    				nextFrom = (TextNode) child;
    				continue;
    			}
    			to.setProperty (propertyId, child);
    		}
    		// If several RowFormatCache children exist, only the last one found is followed.
    		if (nextFrom==null) {
    			break;
    		}
    		from = nextFrom;
    	}
    }

    public static void copyAttributes (DefaultStyledDocument doc, MutableTextNode to,
    		TextNode from, boolean isParagraph) {
    	while (true) {
    		int[] offsets = from.getOffsets();
    		if (offsets==null) {
    			return;
    		}

    		TextNode nextFrom = null;
    		for (int i=0, size = offsets.length; i<size; i++) {
    			int propertyId = offsets[i];
    			// Only paragraph properties are copied when isParagraph is true, and only
    			// character properties otherwise.
    			boolean target = (isParagraph && TextPropertyUtil.isParagraphAttribute (propertyId))
    				|| (!isParagraph && TextPropertyUtil.isCharacterAttribute (propertyId));
    			if (to.containsOffset(propertyId) || !target) {
    				continue;
    			}

    			Object child = from.getChildAt(propertyId);
    			if (child instanceof RowFormatCache) {
    				nextFrom = (TextNode) child;
    				continue;
    			}

    			// Each setProperty gets its own beginUpdate/endUpdate pair when a document is
    			// given.
    			if (doc != null)
    				doc.beginUpdate();

    			to.setProperty (propertyId, child);

    			if (doc != null)
    				doc.endUpdate();
    		}
    		if (nextFrom==null) {
    			break;
    		}
    		from = nextFrom;
    	}
    }

    /**
     * Returns a language ID or -1. Starting at this slide and climbing through doc.getParentOf, it
     * takes the first placeholder shape of kind 3 and looks for a date field paragraph (type 4087
     * or 4088).
     */
    private static int findDateFieldOffset (Slide slideDoc) {
		Slide parent = slideDoc;
		while (true) {
	        ShapeContainer container = ShapePlaceholders.findSlideShapes(parent, 3);
	        if (container.size() > 0) {
		        DefaultStyledDocument doc = ((ShowClientTextbox) container.getShapeByOrder(0).getClientTextbox()).textDoc;
		        for (int i = 0, size = doc.getLength(); i < size; i++) {
		        	AbstractDocument.AbstractElement paragraph = doc.getParagraphElement(i);
		        	FieldData textNode = TextPropertyUtil.getFieldData(paragraph);
		        	if (textNode != null && (textNode.type == 4088 ||
								 textNode.type == 4087)) {
		        		int langID = TextPropertyUtil.getLanguageID(paragraph);
		        		// A date field with no language stops the search on this slide and moves
		        		// to the parent instead of checking later paragraphs.
		        		if (langID != -1) {
		        			return langID;
		        		}
		        		break;
		        	}
		        }
	        }
	        // If the top of the parent chain is reached without a language, -1 makes
	        // getLocaleForLanguage return no locale.
	        if (parent.doc.getParentOf(parent) == null) {
	        	return -1;
	        }
	        parent = parent.doc.getParentOf(parent);
		}
    }

    /**
     * Returns null when the textbox's top-level shape is not on a Slide. Otherwise any field type
     * not handled below, or one that yields null, displays " ******* ".
     */
    public static String getFieldText (DefaultStyledDocument doc, TextNode attr) {
    	String str = null;
    	IShape textbox = doc.shape;
    	DrawingContext ctx = ShapeUtil.getTopLevelShape(textbox).getContainer();
    	if (ctx instanceof Slide) {
	    	Slide slideDoc = (Slide) ctx;
	    	FieldData fieldData = TextPropertyUtil.getFieldData (attr);

	    	switch (fieldData.type) {
	    		case 4056: // slide number
					// Masters and layouts show the marker "<#>" instead of a number.
					boolean isMasterOrLayout = slideDoc.isMaster() || slideDoc.isLayout();
					if (isMasterOrLayout) {
						str = "<#>";
					} else {
						// The number is the slide's document index plus the first slide number
						// from page setup: index 2 with first number 1 shows "3".
						int docIndex = slideDoc.getDocIndex();
						int slideIndex = 0;
						if (slideDoc.doc instanceof ShowDoc) {
							ShowDoc _showDoc = slideDoc.doc;
							slideIndex = _showDoc.getPageSetup()._nFirstSlideNumber;
						}
						str = String.valueOf(docIndex + slideIndex);
					}
	    			break;
	    		case 4087: // date fields
	    		case 4088:
		    		// A dateType of -1 is treated as format 0.
		    		int dateType = fieldData.dateType == -1 ? 0: fieldData.dateType;
					Locale locale = getLocaleForLanguage(TextPropertyUtil.getLanguageID(attr));
					// Locale fallback order: the field's own language; then, for placeholder kind
					// 3, the language of a date field found up the slide chain; then the
					// document's default language and its alternate language; and finally
					// Locale.US.
					if (locale == null) { // Invalid or not set
						if (ShapePlaceholders.getPlaceholderType(textbox) == 3) {
							locale = getLocaleForLanguage(findDateFieldOffset(slideDoc));
						}
						if (locale == null && slideDoc.doc != null) {
							MutableTextNode textProperties = slideDoc.doc.getDefaultCharAttrs();
							locale = getLocaleForLanguage(TextPropertyUtil.getLanguageID(textProperties));
							if (locale == null) {
								locale = getLocaleForLanguage(TextPropertyUtil.getAltLanguageID(textProperties));
							}
						}
						if (locale == null) {
							locale = Locale.US;
						}
					}
		    		str = com.tf.common.dlg.DateFormatter.format(locale, dateType);
		    		break;
	    		case 4090:
					str = null;
	    			break;
	    		case 4117:
		    		String data = fieldData.data;
		    		// Keeps the text up to the first NUL character and drops every apostrophe, so
		    		// "'abc'" followed by NUL and more text yields "abc".
		    		data = data.substring(0, data.indexOf(0));
		    		StringBuffer sb = new StringBuffer();
		    		for (int i = 0, size = data.length(); i < size; i++) {
		    			char ch = data.charAt(i);
		    			if (ch != 0x27) {
		    				sb.append(ch);
		    			}
		    		}
		    		str = sb.toString();
	    			break;
	    	}

	    	if (str == null) {
	    		str = " ******* ";
	    	}
    	}

		return str;
    }

    /**
     * Normalizes the language ID and returns its locale only if DateFormatter lists that language;
     * -1 or an unlisted ID gives null so the caller can fall back.
     */
    private static Locale getLocaleForLanguage(int langId) {
		if (langId != -1) {
			Collection<LanguageItem> languages = com.tf.common.dlg.DateFormatter.getLanguages();
			for (LanguageItem li : languages) {
				if (li.value == com.tf.common.dlg.DateFormatter.normalizeLcid(langId)) {
		    		return LocaleIds.getLocale(com.tf.common.dlg.DateFormatter.normalizeLcid(langId));
				}
			}
		}

		return null;
    }


    /**
     * Returns 2 for a numbered bullet, 1 for an image bullet and 0 otherwise, including for a null
     * node; the numbered check wins when both are set.
     */
    public static int getFieldKind (TextNode attr) {
    	int type = 0;
    	if (attr != null) {
    		if (TextPropertyUtil.isBulletNumberOn(attr)) {
    			type = 2;
    		} else {
    			boolean isImageBullet = TextPropertyUtil.isBulletImageOn(attr);
    			if (isImageBullet) {
    				type = 1;
    			}
    		}
    	}
    	return type;
    }

    /**
     * Update the field paragraphs to real one
     * @param curSlide The current slide.
     * */
    public static void updateSlideFields (Slide curSlide) {
    	ShapeContainer sc = curSlide.getShapeContainer();
    	// shapes
    	for (int i=0, size=sc.size(); i<size; i++) {
    		IShape shape = sc.getShapeByOrder(i);
	        DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);

			if (doc != null) {
	            int paraStart = 0;
	            // The length is read again on each pass because replacing a field changes it.
	            while (paraStart < doc.getLength()) {
	            	TextElement curNode = doc.getParagraphElement(paraStart);
					TextNode attr = (TextNode) curNode;
					if (TextPropertyUtil.getFieldData(attr) != null) {
						// Field paragraphs are replaced whole: the old text (not the paragraph mark) is removed, the
						// computed field text is inserted, and the paragraph's own attributes are
						// reapplied so the field stays recognisable on the next pass.
						int paraEnd = curNode.getEndOffset() - 1;
						// For a field paragraph starting at 10 whose mark is at 15, five
						// characters are removed and the field text, say "3", is placed at 10; the
						// next pass then starts at 12.
						String fieldText = ShowTextUtil.getFieldText(doc, attr);
						ShowTextUtil.removeText(doc, paraStart, paraEnd - paraStart);
						ShowTextUtil.insertTextWithAttributes(doc, paraStart, fieldText, null);
						doc.setCharacterAttributes(paraStart, fieldText.length(), attr, false);
						// Continue after the inserted text and the paragraph mark that ends it.
						paraStart += fieldText.length() + 1;
					} else {
						// Non-field paragraphs are skipped whole by jumping to the next
						// paragraph's start.
						paraStart = curNode.getEndOffset();
					}
	            }

	            // refresh runs once per shape, after all of its fields are replaced.
	            doc.refresh();
			}
        }
    }

	/**
	 * Chooses an MSOColor in steps and resolves it against the textbox at the end.
	 */
	public static Color getFieldColor(TextNode attr, IShape textbox) {
		MSOColor msColor= null;
		if(com.tf.show.util.ShapePlaceholders.hasPlaceholder(textbox)) {
			FillFormat fillFormat = null;
			fillFormat = TextPropertyUtil.getTextFillFormat(attr);
			// set when the fill type decides the color, even if that color is null
			boolean colorFromFill = false;
			if(fillFormat != null) {
				int type = fillFormat.getIntProperty(FillFormat.FILL_INT_1);
				// Fill types 0 and 1 use the fill's first color, 2 and 3 use black, and 10 uses
				// the first gradient stop; any other type falls through to the shape's font color
				// or black.
				switch(type) {
					case 0:
					case 1:
						msColor = fillFormat.getColor1();
						colorFromFill = true;
						break;
					case 2:
					case 3:
						msColor = MSOColor.black;
						colorFromFill = true;
						break;
					case 10:
						msColor = ((GradientColorElement) fillFormat.getGradient().colorList.get(0)).color;
						colorFromFill = true;
						break;
				}
			}
			if (!colorFromFill) {
				if(textbox instanceof ShowAutoShape)
					msColor = ((ShowAutoShape)textbox).getFontColor();
				if(msColor == null)
					msColor = MSOColor.black;
			}
		} else {
			// Outside placeholders, the shape's font color is used only when the node has no
			// property 38 of its own.
			if(attr != null && !attr.containsOffset(38) && textbox instanceof ShowAutoShape) {
				msColor = ((ShowAutoShape)textbox).getFontColor();
			}
		}
		// A color still unset comes from the node's text fill, with the same type mapping except
		// that the default case uses the first color.
		if(msColor == null) {
			FillFormat fillFormat = TextPropertyUtil.getTextFillFormat(attr);
			int type = fillFormat.getIntProperty(FillFormat.FILL_INT_1);
			switch(type) {
				case 2:
				case 3:
					msColor = MSOColor.black;
					break;
				case 10:
					msColor = ((GradientColorElement) fillFormat.getGradient().colorList.get(0)).color;
					break;
				default:
					msColor = fillFormat.getColor1();
			}
		}
		// resolveColor turns the chosen MSOColor into a Color in the textbox's context.
		return msColor.resolveColor(textbox);
	}
}

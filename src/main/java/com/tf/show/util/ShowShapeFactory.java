/*
 * Builds placeholder auto shapes for slides and masters, and fills their text documents with
 * prompt text or text copied from another shape. createPlaceholderCopy reads the placeholder
 * properties of a source shape and hands them to createPlaceholder. For content types it then
 * copies the source text, the first field it finds and, on layout slides, a remapped placeholder
 * type. createMasterPlaceholder builds a master shape whose per-level text styles are taken from,
 * or chained to, the master's own styles. getPromptText supplies the localized prompt strings by
 * resource id.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.common.CommonStrings;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.TextUtils2;

public final class ShowShapeFactory {

	public static ShowAutoShape createPlaceholderCopy(Slide slide, IShape srcShape) {
		int clientType = ShapePlaceholders.getPlaceholderType(srcShape);
		int clientSize = ShapePlaceholders.getPlaceholderSize(srcShape);
		int clientIdx = ShapePlaceholders.getPlaceholderIdx(srcShape);
		int clientOrient = ShapePlaceholders.getPlaceholderOrient(srcShape);
		// The text type comes from the placeholder type and size, using the same mapping that
		// createMasterPlaceholder uses.
		int txType = ShapePlaceholders.mapToLayoutType(clientType, clientSize);
		PlaceholderProperty newPhProp = new PlaceholderProperty(clientType, clientSize, clientIdx, clientOrient);
		ShowAutoShape tgtShape = createPlaceholder(slide, newPhProp, txType);

		boolean isContentType = ShapePlaceholders.isContentType(clientType);
		if (isContentType) {
			DefaultStyledDocument tgtTxDoc = ShowTextUtil.getTextDocument(tgtShape);
			DefaultStyledDocument srcTxDoc = ShowTextUtil.getTextDocument(srcShape);
			// Inserts the whole source range, from 0 to the source length, at the start of the
			// target, with its attributes kept.
			ShowTextUtil.insertTextWithAttributes(tgtTxDoc, 0, ShowTextUtil.getTextRange(srcTxDoc, 0, srcTxDoc.getLength()), null);

			// copy the first field found in the source text
			for (int i = 0; i < srcTxDoc.getLength(); i++) {
				TextElement element = srcTxDoc.getElement(i);
				FieldData fdata = TextPropertyUtil.getFieldData(element.getContent());
				if (fdata != null) {
					// The attribute set comes from a shared cache and must be released after use,
					// as is done two lines below; the new FieldData carries only the source's type
					// and dateType.
					SimpleAttributeSet fieldAttrSet = AttributeSetCache.acquire();
					TextPropertyUtil.setFieldData(fieldAttrSet, new FieldData(fdata.type, fdata.dateType));
					int offset = element.getStartOffset();
					// The length runs from the element's start to the end of the character element
					// holding that offset, so the field attribute covers exactly that run.
					int length = srcTxDoc.getCharacterElement(offset).getEndOffset() - offset;
					tgtTxDoc.setCharacterAttributes(i, length, fieldAttrSet, false);
					AttributeSetCache.release(fieldAttrSet);
					// Stops after the first element that carries field data, so at most one field
					// is copied.
					break;
				}
			}

			// On layout slides the copy's type is changed from 3 to 10, from 4 to 12 and from 5 to
			// 11; any other type keeps the value read from the source.
			if (slide.isLayout()) {
				switch (clientType) {
					case 3 :
						ShapePlaceholders.setPlaceholderType(tgtShape, 10);
						break;
					case 4 :
						ShapePlaceholders.setPlaceholderType(tgtShape, 12);
						break;
					case 5 :
						ShapePlaceholders.setPlaceholderType(tgtShape, 11);
						break;
				}
			}
		}

		return tgtShape;
	}

	public static ShowAutoShape createPlaceholder(Slide slide, PlaceholderProperty phProp, int txType) {

		ShowAutoShape shape = new ShowAutoShape();
		shape.setContainer(slide);
		shape.setClientData(new ShowClientData(phProp));

		// A text box is built only for layout slides or special placeholder types; otherwise the
		// shape gets client data alone.
		if (slide.isLayout() || ShapePlaceholders.isSpecialType(phProp.type)) {
			// init clientTextbox.
			int type = ShapePlaceholders.getPlaceholderType(shape);

			DefaultStyledDocument doc = new DefaultStyledDocument();
			doc.txType = txType;
			// Layout placeholders keep an empty document; other placeholders receive prompt text
			// chosen by their type.
			boolean isLayoutPlaceholder = ShapePlaceholders.isLayoutPlaceholder(shape);
			if (!isLayoutPlaceholder) {
				switch (type) {
					case 1 :
					case 7 :
					case 8 : {
						int offset = 0;
						String text = getPromptText(type, 0);
						ShowTextUtil.insertText(doc, offset, text);
					} break;
					case 2 :
					case 9 : {
						// one prompt paragraph per outline level
						int offset = 0;
						// Five prompts are inserted for levels 0 to 4, and all but the last end in
						// a newline so that each one forms its own paragraph. After each insert,
						// offset moves to the document's end, so setLevel acts on the paragraph
						// just added.
						for (int i = 0; i < 5; ++i) {
							String text = getPromptText(type, i);
							if (i != 4) {
								text += "\n";
							}
							ShowTextUtil.insertText(doc, offset, text);
							doc.getParagraphElement(offset).setLevel(i);
							offset = doc.getLength();
						}
					} break;
				}
			}

			// The document is linked to the shape before it is wrapped in the text box that the
			// shape receives.
			doc.setShape(shape);
			ShowClientTextbox textbox = new ShowClientTextbox(doc);
			shape.setClientTextbox(textbox);
		}
		return shape;
	}

	public static ShowAutoShape createMasterPlaceholder(Master master, int clientType, int clientSize) {
		ShowAutoShape shape = new ShowAutoShape();

		DefaultStyledDocument doc = new DefaultStyledDocument();
		int txType = ShapePlaceholders.mapToLayoutType(clientType, clientSize);
		doc.txType = txType;
		ShowClientTextbox textbox = new ShowClientTextbox(doc);
		shape.setClientTextbox(textbox);

		ShowClientData data = new ShowClientData();
		data.phProp = new PlaceholderProperty(clientType, clientSize, -3);
		shape.setClientData(data);
		shape.setContainer(master);

		// The new shape inherits from a master shape of the same placeholder type if one exists;
		// otherwise it has no resolve parent.
		IShape resolveShape = ShapePlaceholders.findMasterShape(master, clientType);
		if (resolveShape != null) {
			shape.setResolveParent(resolveShape);
		}

		// One level is wired when mapAlignment returns 1; for any other result, levels 0 to 8 are
		// wired.
		int endLvl = 1;
		int majorTxType = TextUtils2.mapAlignment(clientType);
		if (majorTxType != 1) {
			endLvl = 9;
		}
		for (int lvl = 0; lvl < endLvl; lvl++) {
			TextChangeListener textChListener = master.getTextRange(majorTxType, lvl);
			TextChangeListener docChListener = doc.getTextRange(majorTxType, lvl);
			// A level with no style of its own uses the master's listener directly; a level that
			// has one keeps it and takes the master's listener as its resolve parent.
			if (docChListener == null) {
				doc.setLevelStyle(majorTxType, lvl, textChListener);
			} else {
				docChListener.setResolveParent(textChListener);
			}
		}
		return shape;
	}

	/**
	 * Maps a placeholder type, and for types 2 and 9 an outline level from 0 to 4, to a resource
	 * id. It returns null for any other type or level.
	 */
	private static String getPromptText(int clientType, int clientIdx) {
		String resid = null;
		switch (clientType) {
			case 1 :
			case 7 : {
				resid = "IDS_TEMPLATE_CLICKTOEDITMASTERTITLE";
			} break;

			case 8 : {
				resid = "IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE";
			} break;

			case 2 :
			case 9 : {
				switch (clientIdx) {
					case 0 :
						resid = "IDS_TEMPLATE_CLICKTOEDITMASTERTEXT";
						break;
					case 1 :
						resid = "IDS_TEMPLATE_SECONDLEVEL";
						break;
					case 2 :
						resid = "IDS_TEMPLATE_THIRDLEVEL";
						break;
					case 3 :
						resid = "IDS_TEMPLATE_FORTHLEVEL";
						break;
					case 4 :
						resid = "IDS_TEMPLATE_FIFTHLEVEL";
						break;
				}
			} break;
		}

		return resid != null ? CommonStrings.getString(resid) : null;
	}
}

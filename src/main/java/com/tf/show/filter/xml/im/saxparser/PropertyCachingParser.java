/*
 * Caches the results of pPr, rPr, endParaRPr and tcPr elements, keyed by a hash of their raw text,
 * so that repeated ones skip parsing. A start tag for one of these finds the element's end in
 * input and hashes the text. On a hit, a copy of the cached properties goes to the handler's
 * context and parsing jumps past the element. On a miss, the tag and key go into the pending slot,
 * and endElement stores a copy of what the normal parse built when the matching end tag arrives.
 */
package com.tf.show.filter.xml.im.saxparser;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.drawingml.impl.ShapeProperties;
import com.tf.show.filter.xml.importer.PresentationXmlHandler;
import com.tf.show.filter.xml.importer.TableShapeHandler;

import java.util.HashMap;

import org.xml.sax.SAXException;

public final class PropertyCachingParser extends XmlStreamParser {

	protected HashMap setCache = new HashMap();
	protected HashMap tableCellCache = new HashMap();
	/**
	 * Single pending slot holding the tag whose result is cached at its end tag; it is cleared
	 * once stored, and null means nothing is pending.
	 */
	protected String pendingTag = null;
	protected int pendingKey;

	public PropertyCachingParser(PresentationXmlHandler handler) {
		super(handler);
	}

	@Override
	protected final boolean startElement() throws SAXException {
		if (tagName.equals("pPr") || tagName.equals("rPr")
				|| tagName.equals("endParaRPr") || tagName.equals("tcPr")) {
			// Locate the end of this element: the current position for an
			// empty element, otherwise just past its closing tag.
			int end;
			// State 9 means the tag was self-closing and startElement runs after '>', so position
			// already sits just past the element.
			if (state == 9) {
				end = position;
			} else {
				end = 0;

				// Looks for the first '</' (whitespace allowed after '<') whose local name after
				// ':' equals the opening tag's, comparing against input from this.prefixEnd. On a
				// match, end becomes the index of the name's end plus one, which is just past '>'
				// when it follows directly.
				for (int i = position; i < input.length; i++) {
					if (input[i] == '/') {
						boolean matched;
						char ch = input[i - 1];
						if (ch == '<') {
							matched = true;
						} else if (isWhitespace(ch)) {
							int j = i - 2;
							while (j > 0 && isWhitespace(input[j])) {
								j--;
							}
							if (input[j] == '<') {
								matched = true;
							} else {
								matched = false;
							}
						} else {
							matched = false;
						}

						if (matched) {
							int prefixEnd = i + 1;
							while (prefixEnd < input.length
									&& input[prefixEnd] != ':') {
								prefixEnd++;
							}
							if (prefixEnd >= input.length) {
								break;
							}

							int localNameStart = prefixEnd + 1;

							int j = 0;
							while (j < tagName.length()
									&& localNameStart + j < input.length
									&& this.prefixEnd + j < input.length
									&& input[this.prefixEnd + j] == input[localNameStart
											+ j]) {
								j++;
							}

							if (j == tagName.length()) {
								end = localNameStart + tagName.length() + 1;
								break;
							}
						}
					}
				}
			}

			if (end != 0 && end != prefixEnd && end <= input.length) {
				// The raw text of the element is hashed and used as the cache key.
				int h = 0;
				// Hashes input from just after the opening tag's prefix colon up to end, letting
				// int overflow wrap; for example, the text "ab" gives 101*97+98 = 9895.
				for (int i = 0, len = end - prefixEnd; i < len; i++) {
					h = 101 * h + input[prefixEnd + i];
				}
				if (tagName.equals("tcPr")) {
					TableCellProperties cellProps = (TableCellProperties) tableCellCache
							.get(h);
					if (cellProps != null) {
						TableShapeHandler tableShapeHandler = handler.context.tableHandler;
						tableShapeHandler
								.pushElement((TableCellProperties) cellProps
										.clone());
						tableShapeHandler.endElement(tagName);
						// Moving position to end skips the element's content here and in the
						// attribute branch below, and returning false stops state 9 from calling
						// endElement again.
						position = end;
						length = 0;
						state = 0;
						return false;
					} else {
						pendingTag = tagName;
						pendingKey = h;
					}
				} else {
					SimpleAttributeSet attrSet = (SimpleAttributeSet) setCache
							.get(h);
					if (attrSet != null) {
						ShapeProperties shapeProperties = handler.context.drawingImporter;
						if (tagName.equals("pPr")) {
							shapeProperties.defaultAttributes = AttributeSetCache
									.copy(attrSet);
						} else {
							if (tagName.equals("rPr")) {
								// An rPr is taken from the cache only when no run attributes are
								// set yet and the top of the part stack is not "fld". Otherwise it
								// parses normally, and since no pending slot is set in that case,
								// nothing is cached.
								if (shapeProperties.runAttributes != null
										|| handler.context.pptxHandler.partStack
												.peek().equals("fld")) {
									return super.startElement();
								}
							}

							shapeProperties.runAttributes = AttributeSetCache
									.copy(attrSet);
							
							if(tagName.equals("endParaRPr")){
								handler.drawingShapeHandler.end(null, tagName);
							}
						}
						position = end;
						length = 0;
						state = 0;
						return false;
					} else {
						pendingTag = tagName;
						pendingKey = h;
					}
				}
			}
		}

		return super.startElement();
	}

	@Override
	protected final boolean endElement() {
		// Stores only when the closing tag's local name equals the pending one; nested elements
		// with other names leave the slot untouched.
		if (pendingTag != null && pendingTag.equals(tagName)) {
			ShapeProperties shapeProperties = handler.context.drawingImporter;
			if (pendingTag.equals("tcPr")) {
				TableCellProperties tableCellProperties = (TableCellProperties) handler.context.tableHandler
						.currentElement();
				tableCellCache.put(pendingKey, (TableCellProperties) tableCellProperties.clone());
			} else if (tagName.equals("pPr")) {
				SimpleAttributeSet attrSet = shapeProperties.defaultAttributes;
				if (attrSet != null) {
					// Paragraph attributes with a bullet image are not cached, and neither are run
					// attributes whose text fill FILL_INT_0 property is above zero.
					if (!TextPropertyUtil.isBulletImageOn(attrSet)) {
						attrSet = AttributeSetCache
								.copy(attrSet);
						setCache.put(pendingKey, attrSet);
					}
				}
			} else {
				SimpleAttributeSet attrSet = shapeProperties.runAttributes;
				if (attrSet != null) {
					if (TextPropertyUtil.getTextFillFormat(attrSet).getIntProperty(FillFormat.FILL_INT_0) <= 0) { 
						attrSet = AttributeSetCache
						.copy(attrSet);
						setCache.put(pendingKey, attrSet);
					}
				}
			}
			pendingTag = null;
		}

		return super.endElement();
	}
}

/*
 * Reads a table fragment with SAX into an existing ShowTableShape whose rows and cells are already
 * built. Attributes of tblPr set the table's option flags, and the text of tableStyleId becomes
 * the style id. The tr and tc elements advance row and column counters that locate the cell when
 * its tcPr closes. The last fill element seen sets fillType, which the end of tcPr copies to that
 * cell's fill context. A gradFill is also parsed through a GradientFillHandler on handlerStack,
 * and its FillFormat is applied to the table shape.
 */
package com.tf.show.filter.xml.rt;

import com.tf.common.openxml.SAXParserPool;
import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.filter.TableTagHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RTTableTagHandler extends DefaultHandler implements TableTagHandler {
	private ShowTableShape tableShape;
	private InputStream inputStream;

	/** the flag whether the table style name is reading or not. */
	private boolean readingStyleId = false;

	/** the index of row. */
	private int rowIndex = -1;

	/** the index of column. */
	private int columnIndex = -1;

	/** the stack of handlers. */
	private Stack handlerStack = new Stack();

	/** list of border elements. */
	private ArrayList borderElements;

	/**
	 * The kind of the most recent fill element; it is read and set back to null each time a tcPr
	 * closes, so each cell starts with no kind.
	 */
	private TableFillContext.FillType fillType;

	/**
	 * @param tableShape
	 * @param inputStream
	 */
	public RTTableTagHandler(ShowTableShape tableShape, InputStream inputStream) {
		this.tableShape = tableShape;
		this.inputStream = inputStream;

		borderElements = new ArrayList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void parse() throws IOException, SAXException {
		final SAXParser parser;
		try {
			parser = SAXParserPool.acquire();
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new SAXException(e);
		}
		parser.parse(inputStream, this);
		SAXParserPool.release(parser);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startDocument() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void endDocument() {
	}

	/**
	 * {@inheritDoc} for "table properties", "table grid", "table style property", "table row and cells property".
	 */
	@Override
	public void startElement(final String uri, final String localName, final String rawName, final Attributes attributes) {
		DrawingMLTagHandler handler = null;

		if (localName.equals("tblPr")) {
			TableProperties tableProperties = tableShape.getTableProperties();
			for (int i = 0; i < attributes.getLength(); i++) {
				// Only a value of exactly "1" counts, so firstRow="1" sets the first-row flag,
				// while firstRow="true" or "0" changes nothing; no flag is ever cleared here.
				if (attributes.getValue(i).equals("1")) {
					String tagName = attributes.getLocalName(i);
					if (tagName.equals("firstRow")) {
						tableProperties.setFirstRow(true);
					} else if (tagName.equals("firstCol")) {
						tableProperties.setFirstColumn(true);
					} else if (tagName.equals("lastRow")) {
						tableProperties.setLastRow(true);
					} else if (tagName.equals("lastCol")) {
						tableProperties.setLastColumn(true);
					} else if (tagName.equals("bandRow")) {
						tableProperties.setBandedRows(true);
					} else if (tagName.equals("bandCol")) {
						tableProperties.setBandedColumns(true);
					}
				}
			}
			return;
		} else if (localName.equals("tableStyleId")) {
			readingStyleId = true;
			// reads the characters.
			return;
		} else if (localName.equals("tr")) {
			// Counters start at -1, so the first tr gives row 0, and resetting the column lets
			// that row's first tc give column 0.
			rowIndex += 1;
			columnIndex = -1;
			return; // skip.
		} else if (localName.equals("tc")) {
			columnIndex += 1;
			return; // skip.
		} else if (localName.equals("tcPr")) {
			return; // skip.
		} else if (localName.equals("blipFill")) {
			// Fill elements only record their kind, except gradFill, which also builds a root
			// handler; that handler is pushed even when another handler is already open.
			fillType = TableFillContext.FillType.PictureFill;
		} else if (localName.equals("gradFill")) {
			fillType = TableFillContext.FillType.GradientFill;
			DrawingMLImportContext ctx = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null);
			handler = new GradientFillHandler(ctx);
		} else if (localName.equals("noFill")) {
			fillType = TableFillContext.FillType.NoFill;
		} else if (localName.equals("pattFill")) {
			fillType = TableFillContext.FillType.PatternFill;
		} else if (localName.equals("solidFill")) {
			fillType = TableFillContext.FillType.SolidFill;
		} else {
			// Border elements are recorded by name and get no handler; any other name is resolved
			// through the top handler, or ignored when none is open.
			boolean skip = false;
			if (localName.equals("lnR")) {
				skip = true;
			} else if (localName.equals("lnB")) {
				skip = true;
			} else if (localName.equals("lnL")) {
				skip = true;
			} else if (localName.equals("lnT")) {
				skip = true;
			} else if (localName.equals("lnBlToTr")) {
				skip = true;
			} else if (localName.equals("lnTlToBr")) {
				skip = true;
			}

			if (skip) {
				borderElements.add(localName); // collected
				return;
			} else if (handlerStack.size() > 0 && handlerStack.lastElement() != null) {
				DrawingMLTagHandler topTagHandler = (DrawingMLTagHandler) handlerStack.lastElement();
				handler = topTagHandler.getHandler(localName);
			}
		}

		// starts the tag.
		if (handler != null) {
			handler.start(localName, attributes);
			handlerStack.push(handler);
		}
	}

	/**
	 * copy the values to the object.
	 * {@inheritDoc}
	 */
	@Override
	public void endElement(final String uri, final String localName, final String rawName) {
		// Only gradFill starts a handler chain, so a depth above one means an element nested in a
		// gradient is closing.
		if (handlerStack.size() > 1) {
			// sub-element that has sub-element(s) in it.
			DrawingMLTagHandler topTagHandler = (DrawingMLTagHandler) handlerStack.lastElement();
			topTagHandler.end(localName);
			handlerStack.pop();
		} else if (localName.equals("tblPr")) {
			// nothing to do.
		} else if (localName.equals("tableStyleId")) {
			readingStyleId = false;
		} else if (localName.equals("tr") || localName.equals("tc")) {
			// reached end of row or column.
		} else if (localName.equals("tcPr")) {
			// end of row-column configuration.
			TableRow row = (TableRow) tableShape.getTableRowList().get(rowIndex);
			// The counters select the current cell; for example, rowIndex 1 and columnIndex 2
			// select the third cell of the second row.
			TableCell cell = (TableCell) row.getTableCellList().get(columnIndex);

			// set the fill format context for a cell
			TableFillContext fillContext = cell.getTableCellProperties().getFillContext();
			// Only NoFill and GradientFill are copied to the cell; picture, pattern and solid
			// fills leave the cell's fill kind untouched.
			if (fillType == TableFillContext.FillType.NoFill) {
				fillContext.fillType = TableFillContext.FillType.NoFill;
			} else if (fillType == TableFillContext.FillType.GradientFill) {
				fillContext.fillType = TableFillContext.FillType.GradientFill;
			}
			fillType = null;
		} else if (localName.equals("gradFill")) {
			// The handler is ended, converted and popped only when its object is a gradient fill
			// model. The resulting FillFormat goes to the whole table shape after its old fill is
			// cleared, while the cell itself only gets the GradientFill kind.
			if (((DrawingMLTagHandler) handlerStack.lastElement()).getObject() instanceof DrawingMLCTGradientFillProperties) {
				// sets the fill format.
				tableShape.setFillFormat(null);
				((DrawingMLTagHandler) handlerStack.lastElement()).end(localName);

				FillFormat fillFormat = ((GradientFillHandler) handlerStack.lastElement()).fillContext.toFillFormat();
				tableShape.setFillFormat(fillFormat);

				handlerStack.pop();
			}
		}
	}

	/**
	 * reads characters. inserts a name of table style to table style property.
	 */
	@Override
	public void characters(final char[] ch, final int start, final int length) {
		if (readingStyleId) {
			String externalId = new String(ch, start, length);
			// One leading and one trailing brace are stripped, so "{ABC}" is stored as "ABC" and
			// text without braces is stored as is; each call replaces the stored id with that
			// call's text alone.
			if (externalId.startsWith("{")) {
				externalId = externalId.substring(1);
			}
			if (externalId.endsWith("}")) {
				externalId = externalId.substring(0, externalId.length() - 1);
			}

			tableShape.getTableProperties().setTableStyleId(externalId);
		}
	}
}

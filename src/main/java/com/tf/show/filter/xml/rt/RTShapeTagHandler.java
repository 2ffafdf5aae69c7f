/*
 * Reads a shape-properties fragment with SAX and applies it to a shape, which must be a
 * ShowAutoShape. A top-level spPr or style element starts a DrawingML root handler, and nested
 * elements take their handlers from the one on top of handlerStack. The root's parsed context is
 * applied to the shape when the root closes. A top-level ph element is handled on the spot: its
 * attributes become placeholder client data, and no handler is pushed for it.
 */
package com.tf.show.filter.xml.rt;

import com.tf.common.openxml.SAXParserPool;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapeStyleTagHandler;
import com.tf.drawing.util.ShapeTypes;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.filter.TableTagHandler;
import com.tf.show.filter.xml.importer.PlaceholderParser;
import com.tf.show.util.ShapePlaceholders;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The shape style property handler.
 */
public class RTShapeTagHandler extends DefaultHandler implements TableTagHandler {

	private IShape shape;
	private InputStream inputStream;

	public RTShapeTagHandler(IShape shape, InputStream inputStream) {
		this.shape = shape;
		this.inputStream = inputStream;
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

	/** the current tag handler. */
	private DrawingMLTagHandler currentHandler = null;

	/** the stack of handlers. */
	private Stack handlerStack = new Stack();

	/**
	 * {@inheritDoc} and creates and handles inherent information.
	 */
	@Override
	public void startElement(final String uri, final String localName, String name, final Attributes attributes) {
		// Roots and ph are recognised only while no handler is open, so a ph nested inside spPr or
		// style goes to that open handler instead.
		if (handlerStack.size() == 0) {
			if (localName.equals("spPr")) {
				currentHandler = new ShapePropertiesTagHandler(new DrawingMLImportContext(
						DrawingMLImportContext.Type.PICTURE, null));
			} else if (localName.equals("style")) {
				currentHandler = new ShapeStyleTagHandler(new DrawingMLImportContext(
						DrawingMLImportContext.Type.PICTURE, null));
			}
			// Show specific tag handlers.
			else if (localName.equals("ph")) {
				String phType = attributes.getValue("type");
				String sizeStr = attributes.getValue("sz");
				String idStr = attributes.getValue("idx");
				String orient = attributes.getValue("orient");

				int type = PlaceholderParser.placeholderTypeToInt(phType);
				int size = PlaceholderParser.placeholderSizeToInt(sizeStr);
				boolean vert = orient != null && orient.equals("vert");

				// With no idx attribute the index stays 0; an idx that parses replaces the -3 set
				// just before the parse.
				int id = 0;
				if (idStr != null) {
					id = -3;
					try {
						id = Integer.valueOf(idStr).intValue();
					} catch (Throwable e) {
						// keeps -3 for an unparsable index.
					}
				}

				// placeholder types 3, 4 and 5 get fixed indices.
				if (id != -3) {
					// The override applies whether idx was absent or parsed. For example, type 4
					// with idx "7" or with no idx ends as 12, while type 4 with idx "x" keeps -3.
					switch (type) {
						case 3: {
								id = 10;
								break;
							}
						case 4: {
								id = 12;
								break;
							}
						case 5: {
								id = 11;
								break;
							}
						default:
							break;
					}
				}
				// The orientation value is 1 for orient="vert" and 0 otherwise; the new client
				// data replaces whatever client data the shape held.
				PlaceholderProperty specific = new PlaceholderProperty(type, size, id, vert ? 1 : 0);
				ShowClientData data = new ShowClientData(specific);
				this.shape.setClientData(data);
			}
		}

		// starts the tag.
		if (currentHandler != null) {
			// Nested elements use the handler that the top handler returns for their name; only
			// root handlers are built directly in this method.
			if (handlerStack.size() > 0 && handlerStack.lastElement() != null) {
				DrawingMLTagHandler topTagHandler = (DrawingMLTagHandler) handlerStack.lastElement();
				currentHandler = topTagHandler.getHandler(localName);
			}
			currentHandler.start(localName, attributes);
			handlerStack.push(currentHandler);
		}
	}

	/**
	 * copy the values to the object. {@inheritDoc}
	 */
	@Override
	public void endElement(final String uri, final String localName, final String qname) {
		if (handlerStack.size() != 0) {
			// A nested element closing ends and drops its handler; the shape changes only when the
			// root closes.
			if (handlerStack.size() > 1) {
				DrawingMLTagHandler topTagHandler = (DrawingMLTagHandler) handlerStack.lastElement();
				topTagHandler.end(localName);
				handlerStack.pop();
			} else {
				if (localName.equals("spPr")) {
					((DrawingMLTagHandler) handlerStack.lastElement()).end(localName);
					PictureShapeContext shapePropertyContext = ((ShapePropertiesTagHandler) handlerStack
							.lastElement()).pictureContext;

					// A shape object already defined on the shape under OBJECT_PROP_5 takes
					// precedence, so the parsed one is dropped before applyTo runs.
					if (shapePropertyContext.shapeObject != null && this.shape.isDefined(IShape.OBJECT_PROP_5)) {
						shapePropertyContext.shapeObject = null;
					}

					// a custom shape type already defined on the shape is kept.
					if (shapePropertyContext.shapeType != null
							&& ShapeTypes.isCustomType(shapePropertyContext.shapeType)) {
						// When INT_PROP_8 is already defined, the parsed custom type and its
						// adjust values are nulled before the context is applied.
						if (this.shape.isDefined(IShape.INT_PROP_8)) {
							shapePropertyContext.shapeType = null;
							shapePropertyContext.adjustValues = null;
						}
					} else {
						// A missing or non-custom parsed type removes OBJECT_PROP_4 from the shape
						// before the context is applied.
						this.shape.remove(IShape.OBJECT_PROP_4);
					}

					ShowAutoShape autoShape = (ShowAutoShape) this.shape;
					shapePropertyContext.applyTo(autoShape);

					LineFormatContext lineFormatContext = shapePropertyContext.lineFormat;
					if (lineFormatContext != null) {
						// For a parsed line with no color, a shape with a placeholder has its
						// visible property removed, and any other shape is set not visible.
						if (lineFormatContext.color == null) {
							LineFormat lineFormat = this.shape.getLineFormat();
							if (ShapePlaceholders.hasPlaceholder(autoShape))
								lineFormat.removeBooleanProperty(LineFormat.visible);
							else
								lineFormat.setVisible(false);
							// The line format is cleared and the edited one is then set back, the
							// same clear-then-set order this package uses for fills.
							this.shape.setLineFormat(null);
							this.shape.setLineFormat(lineFormat);
						}
					}

					handlerStack.pop();
				} else if (localName.equals("style")) {
					((DrawingMLTagHandler) handlerStack.lastElement()).end(localName);

					// style reference
					Map styleRefs = ((ShapeStyleTagHandler) handlerStack.lastElement()).styleRefs;
					// Each parsed style reference except fontRef is copied onto the shape; fontRef
					// entries are skipped.
					Set keys = styleRefs.keySet();

					for (Iterator i = keys.iterator(); i.hasNext(); ) {
						StyleType styleType = (StyleType) i.next();
						if (styleType != StyleType.fontRef) {
							StyleRef styleRef = (StyleRef) styleRefs.get(styleType);
							((ShowAutoShape) shape).addStyleRef(styleType, styleRef);
						}
					}

					handlerStack.pop();
				}

				// Reset so that the next top-level spPr or style builds a fresh root handler.
				currentHandler = null;
			}
		}
	}
}

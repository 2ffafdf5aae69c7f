/*
 * Reads a slide background fragment with SAX and applies it to a shape, which must be a
 * ShowAutoShape. A top-level bgRef, solidFill, gradFill or blipFill element picks a DrawingML root
 * handler. Each nested element gets its handler from the one on top of handlerStack, so the stack
 * follows the open element path. When the root closes, its parsed result becomes a style
 * reference, a fill format or a blip format on the shape, and the state resets for the next
 * top-level element.
 */
package com.tf.show.filter.xml.rt;

import com.tf.common.openxml.SAXParserPool;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ImageIndexResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StyleMatrixReferenceHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.filter.TableTagHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RTBackgroundTagHandler extends DefaultHandler implements TableTagHandler {
	private IShape shape;
	private InputStream inputStream;
	/**
	 * Only passed to the import context of a blipFill root; the other roots get a null context
	 * value.
	 */
	private ImageIndexResolver pictureContext;

	public RTBackgroundTagHandler() {
	}

	public RTBackgroundTagHandler(IShape shape, InputStream inputStream, ImageIndexResolver pictureContext) {
		this.shape = shape;
		this.inputStream = inputStream;
		this.pictureContext = pictureContext;
	}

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
	 * Holds the root handler chosen by a matching name, then the child handler last pushed; it is
	 * set back to null when the root closes.
	 */
	private DrawingMLTagHandler currentHandler = null;
	/**
	 * Holds DrawingMLTagHandler objects with the root at the bottom; endElement uses the size to
	 * tell whether a child or the root is closing.
	 */
	private Stack handlerStack = new Stack();

	@Override
	public void startElement(final String uri, final String localName, String name, final Attributes attributes) {
		DrawingMLImportContext ctx;

		// Roots are chosen only while nothing is open, so an unrecognised top-level element is
		// skipped, though a descendant with one of the four names still starts a root.
		if (handlerStack.size() == 0) {
			if (localName.equals("bgRef")) {
				currentHandler = new StyleMatrixReferenceHandler(new DrawingMLImportContext(
						DrawingMLImportContext.Type.ELEMENT_HOLDER, null));
			} else if (localName.equals("solidFill")) {
				currentHandler = new SolidColorFillHandler(new DrawingMLImportContext(
						DrawingMLImportContext.Type.PICTURE, null));
			} else if (localName.equals("gradFill")) {
				currentHandler = new GradientFillHandler(new DrawingMLImportContext(
						DrawingMLImportContext.Type.PICTURE, null));
			} else if (localName.equals("blipFill")) {
				ctx = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, pictureContext);
				currentHandler = new BlipFillPropertiesHandler(ctx);
			}
		}

		// starts the tag.
		if (currentHandler != null) {
			if (handlerStack.size() > 0 && handlerStack.lastElement() != null) {
				DrawingMLTagHandler topTagHandler = (DrawingMLTagHandler) handlerStack.lastElement();
				currentHandler = topTagHandler.getHandler(localName);
			}
			currentHandler.start(localName, attributes);
			handlerStack.push(currentHandler);
		}
	}

	@Override
	public void endElement(final String uri, final String localName, final String qname) {
		if (handlerStack.size() != 0) {
			// A child closing only ends and drops its own handler; the shape is changed only when
			// the root closes.
			if (handlerStack.size() > 1) {
				DrawingMLTagHandler topTagHandler = (DrawingMLTagHandler) handlerStack.lastElement();
				topTagHandler.end(localName);
				handlerStack.pop();
			} else {
				if (localName.equals("bgRef")) {
					// The object is read before end is called and treated as a style matrix
					// reference: its idx value becomes refIdx, and its color choice gives color
					// and alpha.
					Object obj = ((DrawingMLTagHandler) handlerStack.lastElement()).getObject();
					((DrawingMLTagHandler) handlerStack.lastElement()).end(localName);

					DrawingMLCTStyleMatrixReference styleRef = (DrawingMLCTStyleMatrixReference) obj;
					// The reference is stored under StyleType.bgRef, and the shape's fill format
					// is then cleared.
					StyleRef theStyleRef = new StyleRef();
					theStyleRef.refIdx = styleRef.idx.value;
					ColorContext colorCtx = ThemeFactory.toColorContext(styleRef._EG_ColorChoice);
					theStyleRef.color = colorCtx.toColor();
					theStyleRef.alpha = colorCtx.getAlpha();

					((ShowAutoShape) shape).addStyleRef(StyleType.bgRef, theStyleRef);
					((ShowAutoShape) shape).setFillFormat(null);
					handlerStack.pop();
				} else if (localName.equals("solidFill")) {
					((DrawingMLTagHandler) handlerStack.lastElement()).end(localName);

					SolidColorFillHandler solidColorFillHandler = (SolidColorFillHandler) handlerStack.lastElement();
					ColorContext colorContext = solidColorFillHandler.pictureContext;

					DrawingMLMSOColor color = colorContext.toColor();
					int transparency = colorContext.getAlpha();

					((ShowAutoShape) shape).setFillFormat(null);

					// The old fill is cleared first, and then a fresh FillFormat holding only
					// color1 and the alpha fraction is set.
					FillFormat fillFormat = new FillFormat();
					fillFormat.setColor1(color);
					// Alpha is scaled to a fraction: 255 gives 1.0 and 128 about 0.502.
					fillFormat.setFillDouble0(transparency / 255d);
					shape.setFillFormat(fillFormat);
					handlerStack.pop();
				} else if (localName.equals("gradFill")) {
					((DrawingMLTagHandler) handlerStack.lastElement()).end(localName);

					((ShowAutoShape) shape).setFillFormat(null);

					// The gradient context builds the whole FillFormat, which is set after the old
					// fill is cleared.
					FillFormat fillFormat = ((GradientFillHandler) handlerStack.lastElement()).fillContext.toFillFormat();
					shape.setFillFormat(fillFormat);
					handlerStack.pop();
				} else if (localName.equals("blipFill")) {
					DrawingMLTagHandler handler = (DrawingMLTagHandler) handlerStack.lastElement();
					handler.end(localName);

					FillFormat fillFormat = ((BlipFillPropertiesHandler) handlerStack.lastElement()).fillFormatContext.toFillFormat();

					// The built fill replaces the current one only when FILL_INT_0 is positive;
					// otherwise the shape keeps its fill.
					if (fillFormat.getIntProperty(FillFormat.FILL_INT_0) > 0) {
						((ShowAutoShape) shape).setFillFormat(null);
						shape.setFillFormat(fillFormat);
					}

					BlipFormat blipFormat = ((BlipFillPropertiesHandler) handlerStack.lastElement()).blipFormatContext.toBlipFormat();

					// intKeyPrimary is dropped before the emptiness check, so a blip holding only
					// that key leaves the shape's blip format unchanged.
					blipFormat.remove(BlipFormat.intKeyPrimary);

					if (!blipFormat.isEmpty()) {
						shape.setBlipFormat(blipFormat);
					}
					handlerStack.pop();
				}

				// Reset even when no branch matched, so the next top-level element must choose a
				// new root.
				currentHandler = null;
			}
		}
	}
}

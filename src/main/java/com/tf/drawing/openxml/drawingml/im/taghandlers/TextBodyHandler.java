/*
 * Builds a text-body model as the parser walks a text body element: start creates the empty body,
 * getNewHandler gives each known child element a new handler parented to this one, and
 * notifyElementEnd stores that child's finished object in the body. Body properties and list style
 * are taken once each. Any number of paragraphs are appended to the list in document order.
 * notifyElementEnd relies on start having created the body first.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class TextBodyHandler extends DrawingMLTagHandler {
	/**
	 * Set when the first bodyPr handler is handed out, so a later bodyPr is refused.
	 */
	private boolean bodyPrParsed = false;
	private boolean lstStyleParsed = false;

	public TextBodyHandler(DrawingMLImportContext context) {
		super(context);
	}

	public final void start(String uri, Attributes atts) {
		super.start(uri, atts);
		object = new DrawingMLCTTextBody();
	}

	/**
	 * A repeated bodyPr or lstStyle skips its inner branch and reaches the final return null, the
	 * same result as an unknown name.
	 */
	public final DrawingMLTagHandler getNewHandler(String uri) {
		if (uri.equals("bodyPr")) { //$NON-NLS-1$
			if (!bodyPrParsed) {
				TextBodyPropertiesHandler sub = new TextBodyPropertiesHandler(getContext());
				sub.setParent(this);
				bodyPrParsed = true;
				return sub;
			}
		} else if (uri.equals("lstStyle")) { //$NON-NLS-1$
			if (!lstStyleParsed) {
				ListStyleHandler sub = new ListStyleHandler(getContext());
				sub.setParent(this);
				lstStyleParsed = true;
				return sub;
			}
		} else if (uri.equals("p")) { //$NON-NLS-1$
			ParagraphHandler sub = new ParagraphHandler(getContext());
			sub.setParent(this);
			return sub;
		} else {
			return null;
		}
		return null;
	}

	public final void notifyElementEnd(String uri, DrawingMLTagHandler subHandler) {
		if (uri.equals("bodyPr")) { //$NON-NLS-1$
			((DrawingMLCTTextBody) object).bodyPr = (DrawingMLCTTextBodyProperties) subHandler.getObject();
		} else if (uri.equals("lstStyle")) { //$NON-NLS-1$
			((DrawingMLCTTextBody) object).lstStyle = (DrawingMLCTTextListStyle) subHandler.getObject();
		} else if (uri.equals("p")) { //$NON-NLS-1$
			((DrawingMLCTTextBody) object).ps.add((DrawingMLCTTextParagraph) subHandler.getObject());
		}
	}
}

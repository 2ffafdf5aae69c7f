/*
 * Reads path gradient shading. start turns the path attribute into an integer code on a
 * DrawingMLCTPathShadeProperties, and the first fillToRect child is parsed by a
 * RelativeRectHandler. In a PICTURE context the code is also copied into a FillFormatContext. The
 * rectangle, converted by DrawingMLFillUtil.toRatioBounds, goes there instead of onto the model's
 * fillToRect. start must run first because it creates that context.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

import org.xml.sax.Attributes;

public final class PathShadePropertiesHandler extends DrawingMLTagHandler {
	FillFormatContext fillFormat = null;

	public PathShadePropertiesHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPathShadeProperties();

		String value;
		value = atts.getValue("path");
		if (value != null) {
			// circle = 1, rect = 2, shape = 0, anything else = -1
			int value2 = -1;
			// Matching is exact and case sensitive: for example, Circle fails all three tests and
			// is stored as -1.
			if (value.equals("circle")) {
				value2 = 1;
			} else if (value.equals("rect")) {
				value2 = 2;
			} else if (value.equals("shape")) {
				value2 = 0;
			}

			((DrawingMLCTPathShadeProperties) object).path = value2;
		}

		Type contextType = getContext().type;
		// When path is absent, gradientPath receives whatever value the model field already held.
		if (contextType == DrawingMLImportContext.Type.PICTURE) {
			fillFormat = new FillFormatContext();
			int path = ((DrawingMLCTPathShadeProperties) object).path;
			fillFormat.gradientPath = path;
		}
	}

    /**
     * Only the first fillToRect gets a handler; later ones and any other name return null.
     */
    private boolean fillToRectAdded = false;
	@Override
	public final DrawingMLTagHandler getNewHandler(String localName) {
		if (localName.equals("fillToRect")) {
			if (!fillToRectAdded) {
				RelativeRectHandler handler = new RelativeRectHandler(getContext());
				handler.setParent(this);

				fillToRectAdded = true;
				return handler;
			}
		}

		return null;
	}

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		Type contextType = getContext().type;
		if (contextType == DrawingMLImportContext.Type.PICTURE) {
			if (localName.equals("fillToRect")) {
				DrawingMLCTRelativeRect fillToRect = (DrawingMLCTRelativeRect) handler.getObject();
				fillFormat.gradientFillToRect = DrawingMLFillUtil.toRatioBounds(fillToRect);
			}
		} else {
			if (localName.equals("fillToRect")) {
				((DrawingMLCTPathShadeProperties) object).fillToRect = (DrawingMLCTRelativeRect) handler.getObject();
			}
		}
	}
}

/*
 * Reads an outer shadow effect element. start parses its attributes into a
 * DrawingMLCTOuterShadowEffect. When the import context is of PICTURE type, it also copies them
 * into a ShadowFormatContext, turning angles into degrees and percentages into fractions. The
 * first color child is routed through a ColorChoiceTagHandler group. When that child ends,
 * notifyElementEnd either writes color and alpha into the shadow format (PICTURE) or stores the
 * parsed color choice on the model. start must run before notifyElementEnd, because only start
 * creates shadowFormat.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class OuterShadowEffectHandler extends DrawingMLTagHandler {
	/**
	 * Created only in start and only for PICTURE contexts; it stays null otherwise, so it may be
	 * read only on the PICTURE branch.
	 */
	ShadowFormatContext shadowFormat = null;

	public OuterShadowEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTOuterShadowEffect();

		int attLength = atts.getLength();
		// Attributes are matched by local name alone, so a namespace prefix is ignored and names
		// not listed below are skipped; a missing attribute leaves its model field untouched,
		// which is why the PICTURE copy below checks each field for null.
		for (int loop = 0; loop < attLength; loop ++) {
			String localName = atts.getLocalName(loop);
			String value = atts.getValue(loop);

			DrawingMLCTOuterShadowEffect typedObject = (DrawingMLCTOuterShadowEffect) object;
			if ("blurRad".equals(localName)) {
				typedObject.blurRad = DrawingMLSTPositiveCoordinate.parse(value);
			} else if ("dist".equals(localName)) {
				typedObject.dist = DrawingMLSTPositiveCoordinate.parse(value);
			} else if ("dir".equals(localName)) {
				typedObject.dir = DrawingMLSTPositiveFixedAngle.parse(value);
			} else if ("sx".equals(localName)) {
				typedObject.sx = DrawingMLSTPercentage.parse(value);
			} else if ("sy".equals(localName)) {
				typedObject.sy = DrawingMLSTPercentage.parse(value);
			} else if ("kx".equals(localName)) {
				typedObject.kx = DrawingMLSTFixedAngle.parse(value);
			} else if ("ky".equals(localName)) {
				typedObject.ky = DrawingMLSTFixedAngle.parse(value);
			} else if ("algn".equals(localName)) {
				typedObject.algn = value;
			} else if ("rotWithShape".equals(localName)) {
				typedObject.rotWithShape = stringToBoolean(value);
			}
		}

		Type contextType = getContext().type;
		// Each field is copied only when its attribute was present, so absent attributes keep
		// whatever the new ShadowFormatContext starts with.
		if (contextType == DrawingMLImportContext.Type.PICTURE) {
			shadowFormat = new ShadowFormatContext();
			if (((DrawingMLCTOuterShadowEffect) object).blurRad != null) {
				shadowFormat.blurRadius = ((DrawingMLCTOuterShadowEffect) object).blurRad.value;
			}

			if (((DrawingMLCTOuterShadowEffect) object).dist != null) {
				shadowFormat.dist = ((DrawingMLCTOuterShadowEffect) object).dist.value;
			}

			if (((DrawingMLCTOuterShadowEffect) object).dir != null) {
				shadowFormat.dir = ((DrawingMLCTOuterShadowEffect) object).dir.value.toDegrees();
			}

			if (((DrawingMLCTOuterShadowEffect) object).sx != null) {
				shadowFormat.scaleX = ((DrawingMLCTOuterShadowEffect) object).sx.toFraction();
			}

			if (((DrawingMLCTOuterShadowEffect) object).sy != null) {
				shadowFormat.scaleY = ((DrawingMLCTOuterShadowEffect) object).sy.toFraction();
			}

			if (((DrawingMLCTOuterShadowEffect) object).kx != null) {
				shadowFormat.skewX = ((DrawingMLCTOuterShadowEffect) object).kx.value.toDegrees();
			}

			if (((DrawingMLCTOuterShadowEffect) object).ky != null) {
				shadowFormat.skewY = ((DrawingMLCTOuterShadowEffect) object).ky.value.toDegrees();
			}

			if (((DrawingMLCTOuterShadowEffect) object).algn != null) {
				shadowFormat.align = ((DrawingMLCTOuterShadowEffect) object).algn;
			}

			if (((DrawingMLCTOuterShadowEffect) object).rotWithShape != null) {
				shadowFormat.rotateWithShpe = ((DrawingMLCTOuterShadowEffect) object).rotWithShape;
			}
		}
	}

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		Type contextType = getContext().type;
		if (contextType == DrawingMLImportContext.Type.PICTURE) {
			// The name matches the synthetic one getNewHandler passes to the group's start, and
			// the cast assumes the handler is that ColorChoiceTagHandler, whose pictureContext
			// supplies the color.
			if (localName.equals("_EG_ColorChoice")) {
				ColorChoiceTagHandler handler2 = (ColorChoiceTagHandler) handler;
				shadowFormat.shadowColor = handler2.pictureContext.toColor();
				// getAlpha is divided by 255 to give a fraction: 255 gives 1.0, 128 gives about
				// 0.502, and 0 gives 0.0.
				shadowFormat.alpha = ((double) handler2.pictureContext.getAlpha()) / 255.0d;
			}
		} else {
			if (localName.equals("_EG_ColorChoice")) {
				((DrawingMLCTOuterShadowEffect) object)._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
			}
		}
	}

	/**
	 * Set once the first recognised color child is accepted, so a shadow takes at most one color
	 * and any later child gets null.
	 */
	private boolean colorAdded = false;
	@Override
	public final DrawingMLTagHandler getNewHandler(String localName) {
		if (!colorAdded) {
			// the color choice group resolves the actual child handler for this element
			ColorChoiceTagHandler handler = new ColorChoiceTagHandler(getContext());
			DrawingMLTagHandler childHandler = handler.getHandler(localName);
			// A null result means the name is not a color element, so nothing is set up and
			// colorAdded stays false, letting a later color child still be accepted.
			if (childHandler != null) {
				// The group handler, not the returned child, is parented to this handler and
				// started under the synthetic name that notifyElementEnd checks for.
				handler.setParent(this);
				handler.start("_EG_ColorChoice", null);

				colorAdded = true;
				return childHandler;
			}
		}

		return null;
	}
}

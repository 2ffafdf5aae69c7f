/*
 * Parses a fill-overlay effect either into a DrawingMLCTFillOverlayEffect model or, for a PICTURE
 * import context, into the colour of a ShadowFormatContext. start creates the model, copies blend
 * and, in picture mode, creates the shadow context. getNewHandler routes the first fill child
 * through a FillPropertiesHandler group. notifyElementEnd takes the group's result, as a colour
 * for pictures or as the model's fill for other types. EffectListHandler reads shadowContext once
 * this handler's element ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * @see {@link DrawingMLCTFillOverlayEffect}
 */
public final class FillOverlayEffectHandler extends DrawingMLTagHandler {
	/**
	 * Package-visible so that EffectListHandler can copy it; it is null unless the context type is
	 * PICTURE.
	 */
	ShadowFormatContext shadowContext = null;
	private boolean fillPropertiesCreated = false;

	public FillOverlayEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTFillOverlayEffect();
		
		String blend = attrs.getValue("blend");
		if(blend != null){
			((DrawingMLCTFillOverlayEffect)object).blend = blend;
		}
		
		if (getContext().type == Type.PICTURE) {
			shadowContext = new ShadowFormatContext();
		}
  	}
	
	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		if (getContext().type == Type.PICTURE) {
			if (qName.equals("_EG_FillProperties")) {
				FillPropertiesHandler fillPropertiesHandler = (FillPropertiesHandler) handler;
				FillFormatContext fillFormatContext = fillPropertiesHandler.fillFormat;
				MSOColor drawingMLMSOColor = null;
				// A gradient fill takes priority. The colour of its first stop becomes the shadow
				// colour, wrapped in a new DrawingMLMSOColor unless it already is one.
				if(fillFormatContext.gradClrs != null){
					MSOColor solidColor = ((GradientColorElement)fillFormatContext.gradClrs.get(0)).color;
					if (solidColor instanceof DrawingMLMSOColor){
						drawingMLMSOColor = (DrawingMLMSOColor)solidColor;
					}else {
						drawingMLMSOColor = new DrawingMLMSOColor(solidColor);
					}
					shadowContext.shadowColor = (DrawingMLMSOColor)drawingMLMSOColor;
				}else if(fillFormatContext.fillColor != null){
					shadowContext.shadowColor = fillFormatContext.fillColor;
				}
			}
		} else {
			// In picture mode this model field is never set, so each import produces only one of
			// the two results.
			if (qName.equals("_EG_FillProperties")) {
				((DrawingMLCTFillOverlayEffect) object)._EG_FillProperties = (DrawingMLEGFillProperties)handler.getObject();
			}
		}
  	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		if(!fillPropertiesCreated) {
			FillPropertiesHandler fpHandler= new FillPropertiesHandler(getContext());
			handler = fpHandler.getHandler(qName);
			if (handler!=null) {
				fpHandler.setParent(this);
				fpHandler.start("_EG_FillProperties", null);
				fillPropertiesCreated = true;
			}
		}
		return handler;
	}
}

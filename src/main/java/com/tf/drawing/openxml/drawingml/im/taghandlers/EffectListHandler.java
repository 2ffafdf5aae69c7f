/*
 * Collects the effects under an effect-list element, giving each of eight effect kinds its own
 * child handler, at most once per kind. What happens to a finished child depends on the import
 * context type, which is read in start and read again in notifyElementEnd. For a PICTURE context,
 * the child's format context is copied into pictureContext. For any other type, the child's model
 * object is stored in the matching field of the DrawingMLCTEffectList built in start. The type
 * must not change between the two calls, because the picture path needs the pictureContext that
 * start created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * @see {@link DrawingMLCTEffectList}
 */
public final class EffectListHandler extends DrawingMLTagHandler {
	/**
	 * Public result for picture imports. It is created in start only when the context type is
	 * PICTURE and is null otherwise; notifyElementEnd fills its shadow, inner shadow, glow,
	 * reflection and soft-edge slots.
	 */
	public PictureShapeContext pictureContext = null;
	
	/**
	 * There is one flag per effect kind. Once a flag is set, a repeated child of that kind gets a
	 * null handler, so only the first blur, the first glow and so on is parsed.
	 */
	private boolean blurCreated = false;
	private boolean fillOverlayCreated = false;
	private boolean glowCreated = false;
	private boolean innerShadowCreated = false;
	private boolean outerShadowCreated = false;
	private boolean presetShadowCreated = false;
	private boolean reflectionCreated = false;
	private boolean softEdgeCreated = false;
	
	public EffectListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		// The model object is created for both context types, but in the PICTURE case
		// notifyElementEnd never fills it.
		object = new DrawingMLCTEffectList();
		
		if (getContext().type == Type.PICTURE) {
			pictureContext =  new PictureShapeContext();
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		// Each branch matches one child element name to its handler class, parents that handler
		// here and sets the kind's flag; any other name returns null.
		if (qName.equals("blur")){
			if (!blurCreated) {
				handler = new BlurEffectHandler(getContext());
				handler.setParent(this);
				blurCreated = true;
			}
		}else if(qName.equals("fillOverlay")){
			if (!fillOverlayCreated) {
				handler = new FillOverlayEffectHandler(getContext());
				handler.setParent(this);
				fillOverlayCreated = true;
			}
		}else if(qName.equals("glow")){
			if (!glowCreated) {
				handler = new GlowEffectHandler(getContext());
				handler.setParent(this);
				glowCreated = true;
			}
		}else if(qName.equals("innerShdw")){
			if (!innerShadowCreated) {
				handler = new InnerShadowEffectHandler(getContext());
				handler.setParent(this);
				innerShadowCreated = true;
			}
		}else if(qName.equals("outerShdw")){
			if (!outerShadowCreated) {
				handler = new OuterShadowEffectHandler(getContext());
				handler.setParent(this);
				outerShadowCreated = true;
			}
		}else if(qName.equals("prstShdw")){
			if (!presetShadowCreated) {
				handler = new PresetShadowEffectHandler(getContext());
				handler.setParent(this);
				presetShadowCreated = true;
			}
		}else if(qName.equals("reflection")){
			if (!reflectionCreated) {
				handler = new ReflectionEffectHandler(getContext());
				handler.setParent(this);
				reflectionCreated = true;
			}
		}else if(qName.equals("softEdge")){
			if (!softEdgeCreated) {
				handler = new SoftEdgesEffectHandler(getContext());
				handler.setParent(this);
				softEdgeCreated = true;
			}
		}
		
		return handler;
	}
	
	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		// Picture imports read public context fields straight off the child handler instead of its
		// model object. Each cast relies on getNewHandler having created that handler class for
		// that name.
		if (getContext().type == Type.PICTURE) {
			// fillOverlay, outerShdw and prstShdw all write the single shadowFormat slot, so when
			// more than one is present the last to end replaces the others. For example, an
			// outerShdw followed by a prstShdw leaves the preset shadow's context in place.
			if(qName.equals("fillOverlay")){
				FillOverlayEffectHandler fillOverlayEffectHandler = ((FillOverlayEffectHandler)handler);
				pictureContext.shadowFormat = fillOverlayEffectHandler.shadowContext;
			}else if(qName.equals("innerShdw")){
				InnerShadowEffectHandler innerShadowEffectHandler = ((InnerShadowEffectHandler)handler);
				pictureContext.innerShadow = innerShadowEffectHandler.formatContext;
			}else if(qName.equals("outerShdw")){
				OuterShadowEffectHandler outerShadowEffectHandler = ((OuterShadowEffectHandler)handler);
				pictureContext.shadowFormat = outerShadowEffectHandler.shadowFormat;
			}else if(qName.equals("prstShdw")){
				PresetShadowEffectHandler presetShadowEffectHandler = ((PresetShadowEffectHandler)handler);
				pictureContext.shadowFormat = presetShadowEffectHandler.shadowFormatContext;
			}else if(qName.equals("glow")){
				GlowEffectHandler glowEffectHandler = ((GlowEffectHandler)handler);
				pictureContext.glow = glowEffectHandler.glowContext;
			}else if(qName.equals("reflection")){
				ReflectionEffectHandler reflectionEffectHandler = ((ReflectionEffectHandler)handler);
				pictureContext.reflection = reflectionEffectHandler.reflectionFormatContext;
			}else if(qName.equals("softEdge")){
				// This chain has no blur branch, so in picture mode a blur child ends without
				// changing pictureContext.
				SoftEdgesEffectHandler softEdgesEffectHandler = ((SoftEdgesEffectHandler)handler);
				pictureContext.softEdges = softEdgesEffectHandler.formatContext;
			}
		}else {
			// Non-picture path: for each name, the child's getObject result is cast to its model
			// type and copied into the field of the same kind.
			DrawingMLCTEffectList dmlObj = (DrawingMLCTEffectList)object;
			if (qName.equals("blur")){
				dmlObj.blur = (DrawingMLCTBlurEffect)handler.getObject();
			}else if(qName.equals("fillOverlay")){
				dmlObj.fillOverlay = (DrawingMLCTFillOverlayEffect)handler.getObject();
			}else if(qName.equals("glow")){
				dmlObj.glow = (DrawingMLCTGlowEffect)handler.getObject();
			}else if(qName.equals("innerShdw")){
				dmlObj.innerShdw = (DrawingMLCTInnerShadowEffect)handler.getObject();
			}else if(qName.equals("outerShdw")){
				dmlObj.outerShdw = (DrawingMLCTOuterShadowEffect)handler.getObject();
			}else if(qName.equals("prstShdw")){
				dmlObj.prstShdw = (DrawingMLCTPresetShadowEffect)handler.getObject();
			}else if(qName.equals("reflection")){
				dmlObj.reflection = (DrawingMLCTReflectionEffect)handler.getObject();
			}else if(qName.equals("softEdge")){
				dmlObj.softEdge = (DrawingMLCTSoftEdgesEffect)handler.getObject();
			}
		}
	}
}

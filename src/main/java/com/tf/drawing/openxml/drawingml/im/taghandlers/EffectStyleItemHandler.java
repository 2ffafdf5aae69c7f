/*
 * Builds a DrawingMLCTEffectStyleItem from one effect-style element, which holds an
 * effect-properties group and optional scene3d and sp3d children. Effect children are routed
 * through an EffectPropertiesHandler under the group name _EG_EffectProperties, while scene3d and
 * sp3d go to their own handlers. notifyElementEnd stores each finished object under its name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class EffectStyleItemHandler extends DrawingMLTagHandler {
	/**
	 * Each flag lets its part be created only once; later children of that part get null.
	 */
	private boolean effectPropertiesCreated = false;
	private boolean scene3dCreated = false;
	private boolean sp3dCreated = false;

	public EffectStyleItemHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTEffectStyleItem();
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		DrawingMLCTEffectStyleItem dmlObj = (DrawingMLCTEffectStyleItem)object;
		if (qName.equals("_EG_EffectProperties")){
			dmlObj._EG_EffectProperties = (DrawingMLEGEffectProperties)handler.getObject();
		}else if(qName.equals("scene3d")){
			dmlObj.scene3d = (DrawingMLCTScene3D)handler.getObject();
		}else if(qName.equals("sp3d")){
			dmlObj.sp3d = (DrawingMLCTShape3D)handler.getObject();
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		// Until a group exists, every child name is offered to a fresh EffectPropertiesHandler. If
		// getHandler does not recognise the name, that handler is dropped and the name falls
		// through to the scene3d and sp3d checks.
		if(!effectPropertiesCreated) {
			EffectPropertiesHandler epHandler = new EffectPropertiesHandler(getContext());
			handler = epHandler.getHandler(qName);
			if (handler!=null) {
				epHandler.setParent(this);
				// The group is started with no attributes, under the same name that
				// notifyElementEnd matches.
				epHandler.start("_EG_EffectProperties", null);
				effectPropertiesCreated = true;
			}
		}
		
		if (handler==null) {
			if (qName.equals("scene3d")){
				if (!scene3dCreated) {
					handler = new Scene3DTagHandler(getContext());
					handler.setParent(this);
					scene3dCreated = true;
				}
			}else if(qName.equals("sp3d")){
				if (!sp3dCreated) {
					handler = new Shape3DTagHandler(getContext());
					handler.setParent(this);
					sp3dCreated = true;
				}
			}
		}
		return handler;
	}
}

package com.tf.drawing.openxml.vml.importer;

import com.tf.drawing.BlipFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * imagedata 요소를 읽어들이는 핸들러 입니다.
 */
final class BlipDataHandler extends AttributeHandler {
	
	/** 이 핸들러를 소유한 VmlShapeParser 객체.*/
	final VmlShapeParser handler;
	
	BlipDataHandler(VmlShapeParser handler) {
		super(handler);
		this.handler = handler;
	}
	
	/**
	 * 요소 시작 처리를 위한 메서드.
	 */
	@Override
	public final void startElement(String localName, Attributes att) throws SAXException {
		if(handler.curShape != null) {
			BlipFormat blip = handler.curShape.getBlipFormat();
			if(blip == null || blip.isConstant()) {
				blip = new BlipFormat(false);
				handler.curShape.setBlipFormat(blip);
			}
			// Only a non-negative index is recorded. A format that was missing or constant is
			// replaced, so this shape gets its own copy.
			int blipPos = handler.addBlip(att);
			if(blipPos >= 0)
				blip.setPrimaryInt(blipPos);
			
			// n.b., part of it will be overridden by fillattributehandler later
			handler.fillBlipFormat(att);
		}
	}
}

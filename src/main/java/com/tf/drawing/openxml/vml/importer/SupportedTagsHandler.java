/*
 * Passes to ElementHandler the list of tag names this handler accepts. It has no element logic of
 * its own and only keeps a reference to the owning parser.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.ElementHandler;

/**
 * 현재 지원하는 태그들의 삽입이 가능하도록 지원하는 클래스 입니다.
 */
final class SupportedTagsHandler extends ElementHandler {
	
	final VmlShapeParser handler;
	
	SupportedTagsHandler(VmlShapeParser handler) {
		super(new String[] { "arc", "background", "curve", "group", "image",
				"line", "object", "oval", "pict", "polyline", "rect",
				"roundrect", "shape", "shapetype" });
		this.handler = handler;
	}

}

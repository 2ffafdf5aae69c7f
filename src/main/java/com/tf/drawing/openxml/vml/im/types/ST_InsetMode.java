/*
 * Two-value inset mode enum whose parse goes through EnumParser with custom as the fallback.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.EnumParser;

import org.xml.sax.SAXException;

public enum ST_InsetMode {
	auto, custom;

	public static ST_InsetMode parse(String s) throws SAXException {
		return (ST_InsetMode) EnumParser.parseEnum(ST_InsetMode.class, s, ST_InsetMode.custom);
	}
}

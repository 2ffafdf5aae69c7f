/*
 * Maps the short placeholder type strings, such as "ctrTitle" or "sldNum", to readable constants.
 */
package com.tf.show.filter.xml.type;

public enum 
	STPlaceholderType 
{

	TITLE("title"),
	
	BODY("body"),

	CENTERED_TITLE("ctrTitle"),
	
	SUBTITLE("subTitle"),	

	DATE_AND_TIME("dt"),

	SLIDE_NUMBER("sldNum"),
	
	FOOTER("ftr"),
	
	HEADER("hdr"),

	OBJECT("obj"),

	CHART("chart"),
	
	TABLE("tbl"),
	
	CLIP_ART("clipArt"),
	
	DIAGRAM("dgm"),
	
	MEDIA("media"),
	
	SLIDE_IMAGE("sldImg"),
	
	PICTURE("pic");

	public final String value;

	STPlaceholderType(String v) {
		value = v;
	}

	/**
	 * Compares with equals, so "Title" does not match TITLE; an unknown or null string throws
	 * IllegalArgumentException carrying that string.
	 */
	public static STPlaceholderType fromValue(String v) {
		for (STPlaceholderType c: STPlaceholderType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}

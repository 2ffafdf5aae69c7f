/*
 * Base for content-type table entries, holding the parsed ContentType each subclass passes in.
 */
package com.tf.common.openxml.types;

/**
 * ContentTypeEntry
 */
public abstract class ContentTypeEntry {
	/**
	 * content type
	 */
	public ContentType contentType = null;
	
	/**
	 * 생성자
	 */
	public ContentTypeEntry (final ContentType contentType) {
		super();
		this.contentType = contentType;
	}
}

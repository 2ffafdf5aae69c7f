package com.tf.common.openxml.types;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * Super class for all complex types
 */
public abstract class ComplexType implements Serializable {
	private static final long serialVersionUID = -801385123613902161L;
	
	/**
	 * Utility method for checking the existance of the attribute 
	 * @param uri
	 * @param name
	 * @param attrs
	 * @return
	 */
	public static boolean hasAttribute (String uri, String name, Attributes attrs) {
		boolean hasAttr = false;
		if (attrs != null) {
			if (uri == null) {
				if (attrs.getValue(name)!=null) {
					hasAttr = true;
				}
			} else {
				if (attrs.getValue(uri, name)!=null) {
					hasAttr = true;
				}
			}
		}
		return hasAttr;
	}
}

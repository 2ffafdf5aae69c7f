package com.tf.common.framework.documentloader;

import com.tf.common.util.NonNullableHashMap;

/**
 * DocumentContext에 저장할 속성을 담는 Map
 */
public final class ContextAttributes {
	/**
	 * context 저장 값을 담는 맵
	 */
	public final NonNullableHashMap attributes = new NonNullableHashMap();
	
	/**
	 * 이름에 해당하는 값을 반환한다.
	 * 
	 * @param name 이름
	 */
	public final Object getAttribute(Object name) {
		// Values are read from a map type that forbids null entries.
		return attributes.get(name);
	}
}

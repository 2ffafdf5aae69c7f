/*
 * Runtime-visible field annotation pairing a string value with a kind, which defaults to
 * ChildElement; Attribute marks value fields.
 */
package com.tf.show.doc.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementInfo {
	String value();
	FieldType type()default FieldType.ChildElement;

	enum FieldType {
		/**
		 * 자식 엘리먼트 객체타입
		 */
		ChildElement,
		/**
		 * 값필드.
		 */
		Attribute;
	}
}

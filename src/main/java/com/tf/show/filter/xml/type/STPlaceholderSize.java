/*
 * Maps the placeholder size strings "full", "half" and "quarter" to constants; fromValue needs an
 * exact, case-sensitive match and throws IllegalArgumentException otherwise.
 */
package com.tf.show.filter.xml.type;

public enum 
	STPlaceholderSize
{
	FULL("full"),

	HALF("half"),

	QUARTER("quarter");

	public final String value;

	STPlaceholderSize(String value) {
		this.value = value;
	}


	public static STPlaceholderSize fromValue(String v) {
		for (STPlaceholderSize c: STPlaceholderSize.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}

/*
 * Parses a VML numeric attribute into a double, accepting plain numbers, 65536-based fixed-point
 * values ending in f, and percentages.
 */
package com.tf.drawing.openxml.vml.im.types;

import java.io.Serializable;

import org.xml.sax.SAXException;

public class ST_Double implements Serializable {

	private static final long serialVersionUID = -1285795000945480627L;

	/**
	 * Null input throws. Double.parseDouble accepts a trailing f as a float suffix, so "32768f"
	 * gives 32768/65536 = 0.5. "50%" gives 0.5 and "0.75" stays 0.75. A NumberFormatException is
	 * rethrown as a SAXException that keeps the cause.
	 */
	public static double parse(String str) throws SAXException {
		if (str == null) {
			throw new SAXException("value not specified");
		}

		try {
			return str.endsWith("f") || str.endsWith("F") 
						? Double.parseDouble(str) / 65536. : str.endsWith("%") 
								? Double.parseDouble(str.substring(0, str.lastIndexOf('%'))) / 100. : Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			throw new SAXException(nfe.getMessage(), nfe);
		}
	}
}

/*
 * Boolean enum for VML true/false attributes, where each constant returns its own value from
 * toBoolean.
 */
package com.tf.drawing.openxml.vml.im.types;

import org.xml.sax.SAXException;

public enum ST_TrueFalse {
	True {
		@Override
		public final boolean toBoolean() {
			return true;
		}
	},
	False {
		@Override
		public final boolean toBoolean() {
			return false;
		}
	};

	public abstract boolean toBoolean();

	/**
	 * Matching is exact and case-sensitive: only "t", "true", "f" and "false" are accepted.
	 * Anything else, including null or "True", raises a SAXException naming the value.
	 */
	public static ST_TrueFalse parse(String str) throws SAXException {
		if (str != null) {
			if (str.equals("f") || str.equals("false")) {
				return ST_TrueFalse.False;
			}
			else if (str.equals("t") || str.equals("true")) {
				return ST_TrueFalse.True;
			}
		}

		throw new SAXException("invalid ST_TrueFalse value : "+str);
	}
}

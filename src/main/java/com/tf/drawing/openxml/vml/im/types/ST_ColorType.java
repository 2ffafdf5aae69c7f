/*
 * Converts a VML color string into an MSOColor, trying three forms in order: a named color, a #hex
 * value, or a scheme expression such as "fill darken(128)". Input is trimmed and lowercased first.
 * Null input, and strings matching none of the forms, return null.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.drawing.MSOColor;

import java.awt.Color;

import org.xml.sax.SAXException;

public final class ST_ColorType {

	public static MSOColor parse(String str) throws SAXException {
		str = str == null ? null : str.trim().toLowerCase();

		if (str == null) {
			return null;
		}
		else if (str.matches("(black|silver|gray|white|maroon|red|purple|fuchsia|green|lime|olive|yellow|navy|blue|teal|aqua)(\\W+.*)?")) {
			// The regex allows trailing text after a non-word character, as in "red [10]", and
			// this loop keeps only the leading word characters, "red", for the lookup.
			StringBuffer buff = new StringBuffer(str.length());
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_'))
					break;
				buff.append(str.charAt(i));
			}

			ST_ColorType$NamedColor namedColor = ST_ColorType$NamedColor.fromName(buff.toString());
			return namedColor.toColor();
		}
		else if (str.matches("#[a-fA-F0-9]{1,6}?([^a-fA-F0-9]+.*)?")) {
			// Drops the '#' and then keeps hex digits up to the first non-hex character, so
			// "#ff0000 [3]" yields "ff0000".
			str = str.substring(1);
			StringBuffer buff = new StringBuffer(str.length() - 1);
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (!((c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F') || (c >= '0' && c <= '9')))	
					break;
				buff.append(str.charAt(i));
			}

			str = expandHex(buff.toString());
			return new MSOColor(new Color(Integer.parseInt(str, 16)));
		}
		else if (str.matches("(fill|lineorfill|shadow|line)\\s+(darken|lighten|add|subtract)\\s*\\x28\\s*\\d+\\s*\\x29")) {

			// For "fill darken(128)", scheme is "fill", type is "darken" and value is "128".
			String scheme = str.split("\\s")[0];
			str = str.substring(scheme.length()).trim();
			int open = str.indexOf('(');
			int close = str.indexOf(')');
			String type = str.substring(0, open).trim();
			String value = str.substring(open + 1, close).trim();

			// scheme color kind in the high byte, operation and its value below
			int colorObjectType = 0;
			if (scheme.equalsIgnoreCase("fill"))
				colorObjectType = 240;
			else if (scheme.equalsIgnoreCase("lineOrFill"))
				colorObjectType = 241;
			else if (scheme.equalsIgnoreCase("shadow"))
				colorObjectType = 243;
			else if (scheme.equalsIgnoreCase("line"))
				colorObjectType = 242;
			else
				colorObjectType = -1;
			colorObjectType <<= 24;

			int attr = 0;
			if (type.equalsIgnoreCase("darken"))
				attr = 256;
			else if (type.equalsIgnoreCase("lighten"))
				attr = 512;
			else if (type.equalsIgnoreCase("add"))
				attr = 768;
			else if (type.equalsIgnoreCase("subtract"))
				attr = 1024;

			colorObjectType |= attr;
			// Traced for "fill darken(128)": 240<<24 is 0xF0000000, OR 256 gives 0xF0000100, and
			// OR 128<<16 gives 0xF0800100, which is passed to the int constructor.
			colorObjectType |= Integer.parseInt(value) << 16;

			return new MSOColor(colorObjectType);
		}
		return null;
	}

	/**
	 * Three or fewer digits are doubled, so "f0c" becomes "ff00cc" and "5" becomes "55". Longer
	 * strings pass unchanged, so "12345" is read as 0x12345.
	 */
	private static String expandHex(String orig) {
		String result = orig;
		if (orig.length() <= 3) {
			StringBuffer buff = new StringBuffer(6);
			for (int i = 0; i < orig.length(); i++)
				buff.append("" + orig.charAt(i) + orig.charAt(i));

			result = buff.toString();
		}
		return result;
	}
}

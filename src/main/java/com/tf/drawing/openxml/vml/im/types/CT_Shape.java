/*
 * Static helpers that each read one VML shape attribute from a SAX Attributes set and turn it into
 * a Java value, such as integers, points, sizes, colors, insets, paths, a style map or booleans.
 * The methods share no state, so callers may invoke them in any order on the same element. Most
 * return a fixed default or null when their attribute is absent. The boolean, color and opacity
 * readers hand the text to ST_TrueFalse, ST_ColorType or ST_Double and let their SAXException
 * propagate.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.SAXParserPool;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlParseUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CT_Shape extends ComplexType {

	/**
	 * Splits adj on commas into an array as long as the token list, and an empty token leaves null
	 * in its slot. Returns null when adj is absent or any token is not an integer, which is logged
	 * as a warning.
	 */
	public static Integer[] parseAdj(Attributes attributes) {
		Integer[] result = null;

		if (hasAttribute(null, "adj", attributes)) {
			try {
				String adj = attributes.getValue("adj");
				if (adj != null) {
					String[] points = VmlParseUtil.split(adj, ",");
					if (points != null) {
						result = new Integer[points.length];
						for (int i = 0; i < result.length; i++) {
							if (points[i].length() != 0) {
								result[i] = Integer.parseInt(points[i]);
							}
						}
						return result;
					}
				}
				// 'adj' attribute exists, but has no usable value.
				result = new Integer[1];
			} catch (NumberFormatException e) {
				TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
				result = null;
			}
		}

		return result;
	}

	public static Point parseCoordOrigin(Attributes attributes) {
		Point result = null;

		// coordorigin needs exactly two comma-separated parts, and any other count yields null
		// rather than a partial point.
		if (hasAttribute(null, "coordorigin", attributes)) {
			String[] points = VmlParseUtil.split(attributes.getValue("coordorigin"), ",");
			if (points != null && points.length == 2) {
				result = new Point(VmlParseUtil.parseInt(points[0]), VmlParseUtil.parseInt(points[1]));
			}
		}

		return result;
	}

	public static Dimension parseCoordSize(Attributes attributes) {
		Dimension result = null;

		// Same rule as coordorigin: exactly two parts, width first, otherwise null.
		if (hasAttribute(null, "coordsize", attributes)) {
			String[] points = VmlParseUtil.split(attributes.getValue("coordsize"), ",");
			if (points != null && points.length == 2) {
				result = new Dimension(VmlParseUtil.parseInt(points[0]), VmlParseUtil.parseInt(points[1]));
			}
		}

		return result;
	}

	/**
	 * An absent fillcolor means white, while a present but unrecognised value gives whatever
	 * ST_ColorType.parse returns, which can be null.
	 */
	public static MSOColor parseFillColor(Attributes attributes) throws SAXException {
		return hasAttribute(null, "fillcolor", attributes)
				? ST_ColorType.parse(attributes.getValue("fillcolor")) : MSOColor.white;
	}

	/**
	 * An absent filled defaults to true, and a present value must be t, f, true or false or a
	 * SAXException is thrown.
	 */
	public static boolean parseFilled(Attributes attributes) throws SAXException {
		return hasAttribute(null, "filled", attributes)
				? ST_TrueFalse.parse(attributes.getValue("filled")).toBoolean() : true;
	}

	public static Insets parseInset(Attributes attributes) {
		String _i = attributes.getValue("inset");
		
		// Insets takes top, left, bottom, right in that order, so this sets top and bottom to 72
		// and left and right to 144.
		Insets insets = new Insets(72, 144, 72, 144); // default: left/right 144, top/bottom 72
		// Spaces become commas, so "0.1in 0.05in" and "0.1in,0.05in" split alike. Only the first
		// ;-separated row is read, in the order left, top, right, bottom. Missing or empty fields
		// keep their default, and each present value is parsed with pt handed to CSS2UnitValue and
		// then rounded. The inset attribute must be present, because replaceAll is called on it
		// directly.
		String[][] _t = SAXParserPool.splitTable(_i.replaceAll(" ", ","), ",", ";");
		if (_t.length > 0 && _t[0].length > 0) {
			if (_t[0].length > 0 && _t[0][0].length() > 0) {
				insets.left = Math.round(CSS2UnitValue.parseFloat(_t[0][0], CSS2UnitValue.Unit.pt));
			}
			if (_t[0].length > 1 && _t[0][1].length() > 0) {
				insets.top = Math.round(CSS2UnitValue.parseFloat(_t[0][1], CSS2UnitValue.Unit.pt));
			}
			if (_t[0].length > 2 && _t[0][2].length() > 0) {
				insets.right = Math.round(CSS2UnitValue.parseFloat(_t[0][2], CSS2UnitValue.Unit.pt));
			}
			if (_t[0].length > 3 && _t[0][3].length() > 0) {
				insets.bottom = Math.round(CSS2UnitValue.parseFloat(_t[0][3], CSS2UnitValue.Unit.pt));
			}
		}

		return insets;
	}

	public static ST_InsetMode parseInsetMode(Attributes attributes) throws SAXException {
		// insetmode is read from the Office namespace, not the default one, and custom is the
		// fallback given to EnumParser.
		return ST_InsetMode.parse(attributes.getValue("urn:schemas-microsoft-com:office:office", "insetmode"));
	}

	/**
	 * An absent opacity means fully opaque, 1.0.
	 */
	public static double parseOpacity(Attributes attributes) throws SAXException {
		return hasAttribute(null, "opacity", attributes)
				? ST_Double.parse(attributes.getValue("opacity")) : 1.0;
	}

	public static VmlPath parsePath(Attributes attributes) {
		return hasAttribute(null, "path", attributes)
				? new VmlPath(attributes.getValue("path")) : null;
	}

	public static MSOColor parseStrokeColor(Attributes attributes) throws SAXException {
				
		return hasAttribute(null, "strokecolor", attributes) ? ST_ColorType.parse(attributes.getValue("strokecolor"))
				: MSOColor.black;
	}

	public static boolean parseStroked(Attributes attributes) throws SAXException {
		return hasAttribute(null, "stroked", attributes)
				? ST_TrueFalse.parse(attributes.getValue("stroked")).toBoolean() : true;
	}

	public static double parseStrokeWeight(Attributes attributes) {
		double strokeweight;
		
		String strokeweightStr = attributes.getValue("strokeweight");
		try {
			// emu is the unit handed to CSS2UnitValue.toPoints. A value that fails to parse is
			// logged at info level and replaced by 1.0.
			strokeweight = CSS2UnitValue.toPoints(strokeweightStr, CSS2UnitValue.Unit.emu);
		} catch (NumberFormatException e2) {
			TFLog.info(TFLog.Category.DRAWING, e2.getMessage(), e2);
			strokeweight = 1.0; // default
		}
		return strokeweight;
	}

	/**
	 * Splits style on ';' into name/value pairs. Names are lowercased and trimmed, and values are
	 * trimmed and stripped of one pair of matching quotes, so "Position:absolute;
	 * font-family:'Arial'" maps position to absolute and font-family to Arial. Entries with no
	 * colon, or with a colon first, are dropped, a repeated name keeps its last value, and a
	 * missing style gives an empty map.
	 */
	public static HashMap parseStyle(Attributes attributes) {
		HashMap result = new HashMap();
		String style = attributes.getValue("style");
		String name, value;
		if (style != null) {
			StringTokenizer st = new StringTokenizer(style, ";");
			while (st.hasMoreTokens()) {
				String str = st.nextToken();
				int colon = str.indexOf(":");
				if (colon > 0) {
					name = str.substring(0, colon).toLowerCase().trim();
					value = str.substring(colon + 1).trim();
					if ((value.startsWith("\"") && value.endsWith("\""))
							|| (value.startsWith("'") && value.endsWith("'"))) {
						value = value.substring(1, value.length() - 1);
					}
					result.put(name, value);
				}
			}
		}
		return result;
	}

	/**
	 * Only references of the form #_x0000_t followed by digits yield a number, so "#_x0000_t202"
	 * gives 202, and anything else or no type attribute gives 0.
	 */
	public static int parseType(Attributes attributes) {
		int result = 0;

		String type = attributes.getValue("type");
		if (type != null)
			if (type.matches("#_x0000_t[0-9]+"))
				result = Integer.parseInt(type.substring("#_x0000_t".length()));

		return result;
	}

	public static Point[] parsePoints(Attributes attributes) throws SAXException {
		String str = attributes.getValue("points");
		// Spaces become commas, so "0,0 100,50" becomes four tokens and two points. An odd token
		// count cannot form x,y pairs and is rejected.
		String[] points = SAXParserPool.split(str.replace(' ', ','), ",");
		if (points == null || points.length % 2 != 0) {
			throw new SAXException("invalid points : "+str);
		}

		Point[] result = new Point[points.length / 2];
		int i = 0;
		int j = 0;
		try {
			for (; i < points.length; i += 2, j++) {
				// An empty token becomes 0, and any other token is parsed with twip handed to
				// CSS2UnitValue and rounded.
				int x = points[i].equals("") ? 0 : Math.round(CSS2UnitValue.parseFloat(points[i], CSS2UnitValue.Unit.twip));
				int y = points[i + 1].equals("") ? 0 : Math.round(CSS2UnitValue.parseFloat(points[i + 1], CSS2UnitValue.Unit.twip));
				result[j] = new Point(x, y);
			}
		} catch (NumberFormatException e) {
			throw new SAXException("number format exception : "+points[i]);
		}

		return result;
	}

	public static Point[] parseWrapCoords(Attributes attributes) throws SAXException {
		String str = attributes.getValue("wrapcoords");
		// Commas become spaces and the list is split on spaces, which is the reverse of points.
		// Each coordinate must be a plain integer, with no unit handling.
		String[] points = SAXParserPool.split(str.replace(',', ' '), " ");
		if (points == null || points.length % 2 != 0) {
			throw new SAXException("invalid wrapcoords : "+str);
		}

		Point[] result = new Point[points.length / 2];
		int i = 0;
		int j = 0;
		try {
			for (; i < points.length; i += 2, j++) {
				int x = points[i].equals("") ? 0 : Integer.parseInt(points[i]);
				int y = points[i + 1].equals("") ? 0 : Integer.parseInt(points[i + 1]);
				result[j] = new Point(x, y);
			}
		} catch (NumberFormatException e) {
			throw new SAXException("number format exception : "+points[i]);
		}

		return result;
	}
}

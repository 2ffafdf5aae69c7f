package com.tf.thinkdroid.pdf.pdf;

import java.util.Hashtable;

/**
 * Metrics of one font: name, encoding, flags, ascent, descent, bounding box and glyph metrics
 * looked up by name, plus the font program parsed from inflated bytes.
 */
final class FontMetrics {
	/** The name of the font. */
	String fontName;

	/** The character encoding names. */
	String[] encoding;

	/** The font flags. */
	int flags;

	/** The maximum height above the baseline reached by glyphs in this font. */
	short ascent;

	/** The maximum depth below the baseline reached by glyphs in this font. */
	short descent;

	/** Specifies the lower left x, lower left y, upper right x and upper right y of the
	 *  font bounding box.
	 */
	short bbox[] = new short[4];

	/** The font program. */
	com.tf.thinkdroid.pdf.fofi.FontFile fontFile;

	/** The table of character metrics for all glyphs. */
	private Hashtable glyphMap;

	FontMetrics(String fontName,
			String[] encoding,
			int ascent,
			int descent,
			int x1,
			int y1,
			int x2,
			int y2,
			GlyphMetric[] glyphs, // glyph table
			int flags, com.tf.thinkdroid.pdf.fofi.FlateStringDecoder flate) {
		
		this.fontName = fontName;
		this.encoding = encoding;
		// Values are narrowed to short; every value StandardFonts passes, at most 1116 in size,
		// fits.
		this.ascent = (short) ascent;
		this.descent = (short) descent;
		bbox[0] = (short) x1;
		bbox[1] = (short) y1;
		bbox[2] = (short) x2;
		bbox[3] = (short) y2;

		glyphMap = new Hashtable(300);
		int i = 0;
		// Glyphs are keyed by name, so a duplicate name keeps the last entry in the array.
		while (i < glyphs.length) {
			glyphMap.put(glyphs[i].name, glyphs[i]);
			i++;
		}

		this.flags = flags;
		final byte bytes[] = flate.inflate();

		fontFile = com.tf.thinkdroid.pdf.fofi.FontFile.parse(bytes, bytes.length);
	}

	final GlyphMetric getGlyph(String name) {
		// Returns null for a name that is not in the glyph table.
		return (GlyphMetric) glyphMap.get(name);
	}
}

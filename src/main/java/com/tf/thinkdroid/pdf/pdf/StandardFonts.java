/*
 * Builds and caches the font metrics for fourteen standard fonts, held by one shared instance.
 * createInstance must run before instance is used, because instance starts as null. getFont builds
 * a FontMetrics for an index the first time it is asked for and returns that same object on later
 * calls. The index of each name in FONT_NAMES matches the switch case that builds that font, so
 * getName(i) names the font getFont(i) returns. FONT_ORDER holds the indices 0 to 11 in a
 * different order; for example, position 1 holds 3, which is Courier-Oblique.
 */
package com.tf.thinkdroid.pdf.pdf;

final class StandardFonts {
	/** singleton instance. */
	static StandardFonts instance = null;
	
	/**
	 * Index i here is also the case i in getFont, from 0 for Courier up to 13 for ZapfDingbats.
	 */
	static final String[] FONT_NAMES = {
		"Courier", 
		"Courier-Bold", 
		"Courier-BoldOblique", 
		"Courier-Oblique",
		"Helvetica", 
		"Helvetica-Bold", 
		"Helvetica-BoldOblique", 
		"Helvetica-Oblique",
		"Times-Roman", 
		"Times-Bold", 
		"Times-BoldItalic", 
		"Times-Italic", 
		"Symbol",
		"ZapfDingbats" 
	};

	/** A reordering of the indices of the Courier, Helvetica and Times fonts. */
	static final int FONT_ORDER[] = {
		0, 3, 1, 2, 4, 7, 5, 6, 8, 11, 9, 10
	};

	/** The 14 standard fonts. */
	private FontMetrics fonts[];

	/**
	 * Private, so instances come only from createInstance.
	 */
	private StandardFonts() {
		fonts = new FontMetrics[14];

		// A null slot means the font has not been built yet; getFont relies on this to decide when
		// to construct one.
		for (int i = 0; i < 14; i++) {
			fonts[i] = null;
		}
	}

	/**
	 * Each call replaces the shared instance, so fonts cached by the previous instance are no
	 * longer reached through it.
	 */
	static void createInstance() {
		instance = new StandardFonts();
	}

	/**
	 * Any idx outside 0 to 13 throws ArrayIndexOutOfBoundsException.
	 */
	static String getName(int idx) {
		return FONT_NAMES[idx];
	}

	/**
	 * Returns a reference to one of the 14 standard fonts, based on its index
	 * idx, creating it on first use. Note that the specified index must be an
	 * index among the 14 standard fonts, 0 <= idx <= 13.
	 * @see #getName(int)
	 */
	final FontMetrics getFont(final int idx) {
		// An idx outside 0 to 13 throws ArrayIndexOutOfBoundsException here, before the switch. A
		// non-null slot skips construction, so the FontMetrics constructor, which inflates and
		// parses a font program, runs at most once per font for each instance.
		if (fonts[idx] == null) {
			switch (idx) {
			   case 0:
				    // The arguments are, in order: the name, the encoding, the ascent (629) and
				    // the descent (-157). Next come the bounding box as lower left x and y, then
				    // upper right x and y (-23, -250, 715, 805). Then the glyph table and the
				    // flags. The last is the object whose inflate() output FontMetrics parses as
				    // the font file. FontMetrics narrows these ints to short, and every value here
				    // fits in that range.
				    fonts[idx] = new FontMetrics("Courier",
                                    FontEncodings.STANDARD,
                                    629,
                                    -157,
                                    -23, -250, 715, 805,
                                    CourierGlyphWidths.GLYPHS,
                                    3,
                                    new com.tf.thinkdroid.pdf.fofi.DefaultFilter());
					break;

				case 1:
					// All four Courier fonts share one glyph table and the same ascent and
					// descent. They differ only in bounding box, flags and font data source.
					fonts[idx] = new FontMetrics("Courier-Bold",
                                    FontEncodings.STANDARD,
                                    629,
                                    -157,
                                    -113, -250, 749, 801,
                                    CourierGlyphWidths.GLYPHS,
                                    262147,
                                    new com.tf.thinkdroid.pdf.fofi.DefaultFontEncoding());
					break;

				case 2:
					fonts[idx] = new FontMetrics("Courier-BoldOblique",
                                    FontEncodings.STANDARD,
                                    629,
                                    -157,
                                    -57, -250, 869, 801,
                                    CourierGlyphWidths.GLYPHS,
                                    262211,
                                    new com.tf.thinkdroid.pdf.fofi.DefaultFofiHandler());
					break;

				case 3:
					fonts[idx] = new FontMetrics("Courier-Oblique",
                                    FontEncodings.STANDARD,
                                    629,
                                    -157,
                                    -27, -250, 849, 805,
                                    CourierGlyphWidths.GLYPHS,
                                    67,
                                    new com.tf.thinkdroid.pdf.fofi.EmptyNameEntry());
					break;

				case 4:
					// Unlike Courier, each Helvetica font passes its own glyph table. The four
					// variants share an ascent of 718 and a descent of -207.
					fonts[idx] = new FontMetrics("Helvetica",
                                    FontEncodings.STANDARD,
                                    718,
                                    -207,
                                    -166, -225, 1000, 931,
                                    HelveticaGlyphWidths.GLYPHS,
                                    0,
                                    new com.tf.thinkdroid.pdf.fofi.DefaultFontFile());
					break;

				case 5:
					fonts[idx] = new FontMetrics("Helvetica-Bold",
                                    FontEncodings.STANDARD,
                                    718,
                                    -207,
                                    -170, -228, 1003, 962,
                                    HelveticaBoldGlyphWidths.GLYPHS,
                                    262144,
                                    new com.tf.thinkdroid.pdf.fofi.EmptyNamedCodeEntry());
					break;

				case 6:
					fonts[idx] = new FontMetrics("Helvetica-BoldOblique",
                                    FontEncodings.STANDARD,
                                    718,
                                    -207,
                                    -174, -228, 1114, 962,
                                    HelveticaBoldObliqueGlyphWidths.GLYPHS,
                                    262208,
                                    new com.tf.thinkdroid.pdf.fofi.FofiDefaultFont());
					break;

				case 7:
					fonts[idx] = new FontMetrics("Helvetica-Oblique",
                                    FontEncodings.STANDARD,
                                    718,
                                    -207,
                                    -170, -225, 1116, 931,
                                    HelveticaObliqueGlyphWidths.GLYPHS,
                                    64,
                                    new com.tf.thinkdroid.pdf.fofi.DefaultFofiFont());
					break;

				case 8:
					// The Times fonts share an ascent of 683 and a descent of -217. Each one has
					// its own glyph table.
					fonts[idx] = new FontMetrics("Times-Roman",
                                    FontEncodings.STANDARD,
                                    683,
                                    -217,
                                    -168, -218, 1000, 898,
                                    TimesRomanGlyphWidths.GLYPHS,
                                    2,
                                    new com.tf.thinkdroid.pdf.fofi.EmptyFont());
					break;

				case 9:
					fonts[idx] = new FontMetrics("Times-Bold",
                                    FontEncodings.STANDARD,
                                    683,
                                    -217,
                                    -168, -218, 1000, 935,
                                    TimesBoldGlyphWidths.GLYPHS,
                                    262146,
                                    new com.tf.thinkdroid.pdf.fofi.DefaultFofiEntry());
					break;

				case 10:
					fonts[idx] = new FontMetrics("Times-BoldItalic",
                                    FontEncodings.STANDARD,
                                    683,
                                    -217,
                                    -200, -218, 996, 921,
                                    TimesBoldItalicGlyphWidths.GLYPHS,
                                    262210,
                                    new com.tf.thinkdroid.pdf.fofi.DefaultFofiFont2());
					break;

				case 11:
					fonts[idx] = new FontMetrics("Times-Italic",
                                    FontEncodings.STANDARD,
                                    683,
                                    -217,
                                    -169, -217, 1010, 883,
                                    TimesItalicGlyphWidths.GLYPHS,
                                    66,
                                    new com.tf.thinkdroid.pdf.fofi.TimesItalicFontProgram());
					break;

				case 12:
					// Symbol and ZapfDingbats are the only fonts that pass an encoding other than
					// FontEncodings.STANDARD. Both pass flags 4.
					fonts[idx] = new FontMetrics("Symbol",
                                    FontEncodings.SYMBOL,
                                    1010,
                                    -293,
                                    -180, -293, 1090, 1010,
                                    SymbolGlyphWidths.GLYPHS,
                                    4,
                                    new com.tf.thinkdroid.pdf.fofi.UnnamedCodedEntry());
					break;

				case 13:
					fonts[idx] = new FontMetrics("ZapfDingbats",
                                    FontEncodings.ZAPF_DINGBATS,
                                    750,
                                    -143,
                                    -1, -143, 981, 820,
                                    ZapfDingbatsGlyphWidths.GLYPHS,
                                    4,
                                    new com.tf.thinkdroid.pdf.fofi.UnnamedFontEntry());

					break;

				default:
					break;
			}
		}
		// This returns either the cached object or the one just built. If the FontMetrics
		// constructor throws, the slot stays null, and the next call for that index tries to build
		// it again.
		return fonts[idx];
	}
}

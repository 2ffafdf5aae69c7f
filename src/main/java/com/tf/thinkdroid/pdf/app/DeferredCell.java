/*
 * Holds the code points of the two blocks in a fixed table that is filled once when the class
 * loads.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * The code points that comment and note fields refuse as emoticons ({@link UiUtils#isKnownCode}):
 * the Miscellaneous Symbols (U+2600..U+26FF) and Dingbats (U+2700..U+27BF) blocks, whose
 * characters keyboards offer as emoji. Characters outside the Basic Multilingual Plane are refused
 * by EmoticonInputFilter itself, as surrogates.
 */
final class DeferredCell {
	/**
	 * 0x27BF - 0x2600 + 1 gives 448 entries.
	 */
	static final int[] knownCodes = new int[0x27BF - 0x2600 + 1];

	static {
		for (int i = 0; i < knownCodes.length; i++) {
			// The table is in ascending order; entry 256 is 0x2700, the first Dingbat.
			knownCodes[i] = 0x2600 + i;
		}
	}

	private DeferredCell() {
	}
}

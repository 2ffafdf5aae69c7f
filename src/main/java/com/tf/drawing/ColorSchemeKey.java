package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * table "index" for color scheme style definitions
 */
public enum ColorSchemeKey {

    bg1,
	tx1,
	bg2,
	tx2,
	accent1,
	accent2,
	hlink,
	folHlink,
	accent3,
	accent4,
	accent5,
	accent6,
	dk1,
	lt1,
	dk2,
	lt2;
	
	/**
	 * Twelve entries, one for each key from bg1 through accent6.
	 */
	private static int[] indexTable =
		new int[] { 12, 13, 14, 15, 4, 5, 8, 9, 10, 11, 6, 7 };
	
	private static ColorSchemeKey[] keys = ColorSchemeKey.values();

	/**
	 * Returns the key at the given index, or lt1 if the index is out of range.
	 */
	public static ColorSchemeKey fromIndex(int index) {
		ColorSchemeKey csk;
		try {
			// Indexing past the array throws ArrayIndexOutOfBoundsException, which is caught
			// below. For example, 16 or -1 both fall back to lt1.
			csk = keys[index];
		} catch (Exception ex) {
			csk = ColorSchemeKey.lt1;
			TFLog.debug(TFLog.Category.DRAWING,
				"Failed to get ColorSchemeKey at " + index + ". falled back to tx1", ex);
		}
		return csk;
	}

	public static ColorSchemeKey fromName(String name) {
		// Throws IllegalArgumentException for names that are not constants of this enum.
		return ColorSchemeKey.valueOf(name);
	}

};

/*
 * The meta string is parsed once into names, and both getFamilyNames and getFamilyName read from
 * that map. Because the map is public and can be changed, later changes to it show up in both.
 */
package com.tf.thinkdroid.manager.font;

import java.util.HashMap;
import java.util.Locale;

/**
 * The names of a font, read from the font provider's meta column: "key=value" pairs separated by
 * ';'. A key "family_" + language gives the family name in that language, "lang" the languages
 * the font supports, separated by '|' (for example "family_en=Nanum Gothic;family_ko=나눔고딕;lang=ko|en").
 */
public class FontNameTable {

	private static final String FAMILY_PREFIX = "family_";

	/** Every pair of the meta column, by key. */
	public final HashMap<String, String> names = new HashMap<String, String>();

	public FontNameTable(String meta) {
		// A null meta leaves the table empty, so every lookup then gives null or an empty map.
		if (meta == null) {
			return;
		}
		for (String pair : meta.split(";")) {
			int eq = pair.indexOf('=');
			// eq > 0 drops pairs without '=' and pairs with an empty key. Keys and values are
			// trimmed, a value may contain further '=' characters, and a repeated key keeps its
			// last value.
			if (eq > 0) {
				names.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
	}

	/** The family names by language. */
	public HashMap<String, String> getFamilyNames() {
		HashMap<String, String> families = new HashMap<String, String>();
		for (String key : names.keySet()) {
			if (key.startsWith(FAMILY_PREFIX)) {
				// For "family_en=Sans;lang=en" this gives {en=Sans}; lang has no family_ prefix
				// and is skipped.
				families.put(key.substring(FAMILY_PREFIX.length()), names.get(key));
			}
		}
		return families;
	}

	/** The family name in the locale's language, or null when the font gives none. */
	public String getFamilyName(Locale locale) {
		return names.get(FAMILY_PREFIX + locale.getLanguage());
	}

	@Override
	public String toString() {
		return names.toString();
	}
}

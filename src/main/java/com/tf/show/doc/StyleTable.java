/*
 * Maps keys to StyleEntry objects; getEntry boxes kind to Integer and returns null when absent.
 */
package com.tf.show.doc;

import java.util.HashMap;

public final class StyleTable {

	public HashMap entries = new HashMap();

	public final StyleEntry getEntry(int kind) {
		StyleEntry entry = (StyleEntry) entries.get(kind);
		return entry;
	}
}

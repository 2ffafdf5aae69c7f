/*
 * Maps the three font-collection names to indices. fromName walks the constants and returns the
 * first one whose name matches exactly.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public enum DrawingMLSTFontCollectionIndex {
	major(0, "major"), minor(1, "minor"), none(-1, "none");

	private String name = null;
	public int idx = -1;

	private DrawingMLSTFontCollectionIndex(int _idx, String _name) {
		idx = _idx;
		name = _name;
	}

	/**
	 * Matching is case-sensitive. "minor" gives idx 1, while null or an unknown name such as
	 * "Major" throws IllegalArgumentException.
	 */
	public static DrawingMLSTFontCollectionIndex fromName(String _name) {
		for (DrawingMLSTFontCollectionIndex constant : DrawingMLSTFontCollectionIndex.values()) {
			if (constant.name.equals(_name)) {
				return constant;
			}
		}
		throw new IllegalArgumentException(_name);
	}
}

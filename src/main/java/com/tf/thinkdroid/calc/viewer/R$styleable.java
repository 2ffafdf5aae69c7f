/*
 * Pairs two int arrays of identifiers with int index constants that select slots in those arrays.
 * Each index is a position in its array, not an identifier itself.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$styleable {
	public static final int[] FinderView = {2130771972, 2130771973, 2130771974,
			2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
			2130771980, 2130771981};

	/**
	 * The ten FinderView_ indices cover positions 0 to 9 exactly once, in an order unrelated to
	 * declaration. For example, FinderView_nextButtonBackground = 3 selects 2130771975.
	 */
	public static final int FinderView_mainBackground = 0;

	public static final int FinderView_nextButtonBackground = 3;

	public static final int FinderView_optionButtonBackground = 4;

	public static final int FinderView_optionPopupBackground = 8;

	public static final int FinderView_optionPopupTextColor = 9;

	public static final int FinderView_prevButtonBackground = 2;

	public static final int FinderView_textViewBackground = 1;

	public static final int FinderView_textViewColor = 6;

	public static final int FinderView_textViewHintColor = 7;

	public static final int FinderView_visibleFindIcon = 5;

	public static final int[] common_colorFilteredImageView = {2130771969,
			2130772000, 2130772001};

	/**
	 * Indices 0, 1 and 2 match the array's three entries in order, so common_pressedColor selects
	 * 2130772000.
	 */
	public static final int common_colorFilteredImageView_common_colorFilterMode = 0;

	public static final int common_colorFilteredImageView_common_pressedColor = 1;

	public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
}

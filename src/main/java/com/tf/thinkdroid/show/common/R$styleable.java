/*
 * Holds attribute id arrays for three custom views, together with index constants that give each
 * attribute's slot in its array. An index must match the array position:
 * ShowSlidingDrawer_position is 1, so it refers to 2130771983, the second entry.
 */
package com.tf.thinkdroid.show.common;

public final class R$styleable
{
	public static final int[] ShowSlidingDrawer = new int[]{2130771982, 2130771983, 2130771984, 2130771985};
	public static final int ShowSlidingDrawer_animationDuration = 0;
	/**
	 * The index constants are not listed in array order: closedHandle is slot 3 and openedHandle
	 * is slot 2.
	 */
	public static final int ShowSlidingDrawer_closedHandle = 3;
	public static final int ShowSlidingDrawer_openedHandle = 2;
	public static final int ShowSlidingDrawer_position = 1;
	
	public static final int[] FinderView = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
			2130771979, 2130771980, 2130771981};
	public static final int FinderView_mainBackground = 0;
	public static final int FinderView_textViewBackground = 1;
	public static final int FinderView_prevButtonBackground = 2;
	public static final int FinderView_nextButtonBackground = 3;
	public static final int FinderView_optionButtonBackground = 4;
	public static final int FinderView_visibleFindIcon = 5;
	public static final int FinderView_textViewColor = 6;
	public static final int FinderView_textViewHintColor = 7;
	public static final int FinderView_optionPopupBackground = 8;
	public static final int FinderView_optionPopupTextColor = 9;
	
	/**
	 * The first id here is lower than the other two, and colorFilterMode maps to that slot 0.
	 */
	public static final int[] common_colorFilteredImageView = new int[]{2130771969, 2130772000, 2130772001};
	public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
	public static final int common_colorFilteredImageView_common_pressedColor = 1;
	public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
}

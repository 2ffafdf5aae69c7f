/*
 * Holds attribute arrays for custom views and, for each array, the position of every attribute
 * within it. The arrays are built in the static block. Under Android's styleable convention, the
 * index constants select entries of a TypedArray obtained with the matching array.
 */
package com.tf.thinkdroid.write.ni;

public final class R$styleable
{
    public static final int[] FinderView;
    /**
     * These are indices into FinderView, not resource IDs. For example,
     * FinderView_optionPopupBackground is 8, so it selects finderViewAttrs[8], the ninth
     * attribute.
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
    public static final int[] common_colorFilteredImageView;
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;

    static
    {
        // Fills the ten FinderView slots in order. A slot's position must match the index
        // constants above, so reordering the entries breaks every lookup.
        int[] finderViewAttrs = new int[10];
        finderViewAttrs[0] = 2130771972;
        finderViewAttrs[1] = 2130771973;
        finderViewAttrs[2] = 2130771974;
        finderViewAttrs[3] = 2130771975;
        finderViewAttrs[4] = 2130771976;
        finderViewAttrs[5] = 2130771977;
        finderViewAttrs[6] = 2130771978;
        finderViewAttrs[7] = 2130771979;
        finderViewAttrs[8] = 2130771980;
        finderViewAttrs[9] = 2130771981;
        FinderView = finderViewAttrs;
        common_colorFilteredImageView = new int[] { 2130771969, 2130772000, 2130772001 };
    }

    public R$styleable()
    {
    }
}

/*
 * Holds Android attribute tables for two custom views: each int array lists the attribute ids a
 * view reads from XML, and the constants after it give each attribute's position in that array,
 * since the platform returns styled attribute values in array order.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$styleable {
    public static final int[] FinderView = {
        2130771972, 2130771973, 2130771974, 2130771975,
        2130771976, 2130771977, 2130771978, 2130771979,
        2130771980, 2130771981
    };
    /**
     * Indexes run 0 to 9 to match the ten entries; FinderView_textViewColor is 6, picking the
     * seventh entry, 2130771978. Reordering the array without renumbering breaks every lookup.
     */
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

    public static final int[] common_colorFilteredImageView = {
        2130771969, 2130772000, 2130772001
    };
    /**
     * Same scheme with three entries: common_pressedColor at 1 reads the value for 2130772000.
     */
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
}

/*
 * Gives each style and theme resource an int ID under the prefix 0x7f09, for use wherever Android
 * takes a style ID, such as setTheme or a view's default style argument. The 82 fields cover
 * entries 0x00 to 0x51 and use each entry once. The values do not follow field order: eighteen
 * names hold the low entries 0x00 to 0x11, and the rest take 0x12 to 0x51 in field order. Code
 * should therefore refer to a style by its constant and never work out one ID from a neighbour's.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$style {
    /**
     * CalcTheme holds entry 0x0c, yet DefaultActionBar on the next line holds 0x12. The low
     * entries go to scattered names, not to names by position.
     */
    public static final int CalcTheme = 0x7f09000c;
    /**
     * Leaving out the low-numbered names, entries rise by one per field from here:
     * DefaultActionBar is 0x12, DefaultActionBar_TitleTextStyle is 0x13, and so on up to
     * managerOverflowButtonStyle at 0x51.
     */
    public static final int DefaultActionBar = 0x7f090012;
    public static final int DefaultActionBar_TitleTextStyle = 0x7f090013;
    public static final int DefaultActionBar_Translucent = 0x7f090014;
    public static final int DefaultActionMode = 0x7f090015;
    public static final int DefaultActionMode_Text = 0x7f090016;
    public static final int FadeAnimation = 0x7f090017;
    public static final int FileFilterInfoIconStyle = 0x7f090018;
    /**
     * FinderView here is a style ID, 0x7f090002, distinct from the int[] of the same name in
     * R$styleable. The two live in different classes, so the shared simple name does not clash.
     */
    public static final int FinderView = 0x7f090002;
    public static final int InstallFontDialog = 0x7f090019;
    public static final int ManagerBaseTheme = 0x7f09001a;
    public static final int ManagerBlueTheme = 0x7f09001b;
    public static final int ManagerBlueTheme_FileFilterInfoIconStyle = 0x7f09001c;
    public static final int ManagerBlueTheme_Home = 0x7f09001d;
    public static final int ManagerBlueTheme_Transparent = 0x7f09001e;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_all = 0x7f09001f;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_calc = 0x7f090020;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp = 0x7f090021;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf = 0x7f090022;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_show = 0x7f090023;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_write = 0x7f090024;
    public static final int ManagerBlueTheme_homeMenuTextStyle = 0x7f090025;
    public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small = 0x7f090026;
    public static final int ManagerDefaultTheme = 0x7f090027;
    public static final int ManagerDefaultTheme_Dialog = 0x7f090028;
    public static final int ManagerDefaultTheme_Dialog_NoActionBar = 0x7f090029;
    public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent = 0x7f09002a;
    public static final int ManagerDefaultTheme_Home = 0x7f09002b;
    public static final int ManagerDefaultTheme_Transparent = 0x7f09002c;
    public static final int ManagerTheme = 0x7f09002d;
    public static final int ManagerTheme_Dialog = 0x7f09002e;
    public static final int ManagerTheme_Dialog_NoActionBar = 0x7f09002f;
    public static final int ManagerTheme_Dialog_NoActionBar_Transparent = 0x7f090030;
    public static final int ManagerTheme_Home = 0x7f090031;
    public static final int ManagerTheme_Transparent = 0x7f090032;
    public static final int MorePopupAnimation = 0x7f090033;
    public static final int TFDefaultTheme = 0x7f090034;
    public static final int TFDefaultTheme_ActionModeButton = 0x7f090035;
    public static final int TFDefaultTheme_AlertDialog = 0x7f090036;
    public static final int TFDefaultTheme_ButtonStyle = 0x7f090037;
    public static final int TFDefaultTheme_Dialog = 0x7f090038;
    public static final int TFDefaultTheme_DropDownListView = 0x7f090039;
    /**
     * TFDefaultTheme_Editor sits between entries 0x39 and 0x3a in field order but holds 0x0d,
     * another of the low entries.
     */
    public static final int TFDefaultTheme_Editor = 0x7f09000d;
    public static final int TFDefaultTheme_ListViewStyle = 0x7f09003a;
    public static final int TFDefaultTheme_NoActionBar = 0x7f09003b;
    public static final int TFDefaultTheme_NoBackground = 0x7f09003c;
    public static final int TFDefaultTheme_NoBackground_tfp = 0x7f09003d;
    public static final int TFDefaultTheme_NoDisplay = 0x7f09003e;
    public static final int TFDefaultTheme_OverFlow = 0x7f09003f;
    /**
     * The three Overlay entries and TFDefaultTheme_Viewer hold the consecutive low entries 0x0e to
     * 0x11.
     */
    public static final int TFDefaultTheme_Overlay = 0x7f09000e;
    public static final int TFDefaultTheme_Overlay_Viewer_tfp = 0x7f09000f;
    public static final int TFDefaultTheme_Overlay_tfp = 0x7f090010;
    public static final int TFDefaultTheme_Viewer = 0x7f090011;
    public static final int TFDefaultTheme_Viewer_NoOverlay = 0x7f090040;
    public static final int TFDefaultTheme_borderlessButtonStyle = 0x7f090041;
    public static final int TFDefaultTheme_tfp = 0x7f090042;
    public static final int TextAppearance_Small_Link = 0x7f090043;
    public static final int TextAppearance_Small_Link_Bold = 0x7f090044;
    public static final int TextAppearance_Small_Link_Bold_Secondary = 0x7f090045;
    public static final int Theme_HWP = 0x7f090046;
    public static final int Theme_PDFDroidICS = 0x7f090047;
    public static final int Theme_PDFDroidICS_Viewer = 0x7f090048;
    /**
     * Theme_ProTitleBar holds entry 0x00, the lowest style ID, even though it appears near the end
     * of the list.
     */
    public static final int Theme_ProTitleBar = 0x7f090000;
    public static final int TitleBackgroundStyle = 0x7f090001;
    public static final int TitleTextStyle = 0x7f090003;
    public static final int ViewerActionBar = 0x7f090049;
    public static final int ViewerActionBar_PopupMenuTextStyle = 0x7f09004a;
    public static final int ViewerActionBar_TitleTextStyle = 0x7f09004b;
    public static final int ViewerActionBar_Translucent = 0x7f09004c;
    public static final int actionBarTitleTextStyle = 0x7f09004d;
    public static final int actionbarDropDownItemStyle = 0x7f09004e;
    /**
     * The six fileFilterMenuStyle_ entries run from 0x04 to 0x09. The
     * ManagerBlueTheme_fileFilterMenuStyle_ entries are separate styles at 0x1f to 0x24, so
     * swapping one constant for its counterpart changes which style is applied.
     */
    public static final int fileFilterMenuStyle_all = 0x7f090004;
    public static final int fileFilterMenuStyle_calc = 0x7f090005;
    public static final int fileFilterMenuStyle_hwp = 0x7f090006;
    public static final int fileFilterMenuStyle_pdf = 0x7f090007;
    public static final int fileFilterMenuStyle_show = 0x7f090008;
    public static final int fileFilterMenuStyle_write = 0x7f090009;
    public static final int homeMenuTextStyle = 0x7f09000a;
    /**
     * homeMenuTextStyle_for_layer_small takes 0x4f, far from homeMenuTextStyle at 0x0a, which
     * shows that adjacent names need not have adjacent IDs.
     */
    public static final int homeMenuTextStyle_for_layer_small = 0x7f09004f;
    public static final int managerActionBarStyle = 0x7f090050;
    public static final int managerHomeActionBarStyle = 0x7f09000b;
    /**
     * managerOverflowButtonStyle holds 0x51, which is 81 and the highest entry, so the 82 styles
     * fill 0 to 81 with none skipped.
     */
    public static final int managerOverflowButtonStyle = 0x7f090051;
}

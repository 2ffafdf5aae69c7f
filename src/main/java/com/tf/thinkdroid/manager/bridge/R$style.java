/*
 * Holds integer IDs for style and theme resources, one public static final int per name, for code
 * to pass wherever a style ID is expected, such as when applying a theme or a default style. No
 * method reads or changes them. Each value is a constant variable, so Java copies it into any
 * class that uses it at compile time, and a changed value only reaches those classes once they are
 * rebuilt.
 */
package com.tf.thinkdroid.manager.bridge;

/**
 * Declared final and holding only constants, so it is never subclassed and nothing needs an
 * instance of it.
 */
public final class R$style
{

    /**
     * Values mostly rise along with the alphabetical names, but not strictly: DefaultActionBar is
     * 2131296274 while FinderView further down is 2131296258, so no ID should be worked out from a
     * neighbour's position.
     */
    public static final int DefaultActionBar = 2131296274;
    public static final int DefaultActionBar_TitleTextStyle = 2131296275;
    public static final int DefaultActionBar_Translucent = 2131296276;
    public static final int DefaultActionMode = 2131296277;
    public static final int DefaultActionMode_Text = 2131296278;
    public static final int FadeAnimation = 2131296279;
    public static final int FileFilterInfoIconStyle = 2131296280;
    /**
     * FinderView here is a style ID and is not the R$styleable.FinderView attribute array of the
     * same name, so the two cannot stand in for each other.
     */
    public static final int FinderView = 2131296258;
    public static final int InstallFontDialog = 2131296281;
    public static final int ManagerBaseTheme = 2131296282;
    public static final int ManagerBlueTheme = 2131296283;
    /**
     * The ManagerBlueTheme_ variants have their own IDs. For example,
     * ManagerBlueTheme_FileFilterInfoIconStyle is 2131296284 while FileFilterInfoIconStyle is
     * 2131296280, so choosing one or the other selects a different resource.
     */
    public static final int ManagerBlueTheme_FileFilterInfoIconStyle = 2131296284;
    public static final int ManagerBlueTheme_Home = 2131296285;
    public static final int ManagerBlueTheme_Transparent = 2131296286;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_all = 2131296287;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_calc = 2131296288;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_hwp = 2131296289;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_pdf = 2131296290;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_show = 2131296291;
    public static final int ManagerBlueTheme_fileFilterMenuStyle_write = 2131296292;
    public static final int ManagerBlueTheme_homeMenuTextStyle = 2131296293;
    public static final int ManagerBlueTheme_homeMenuTextStyle_for_layer_small = 2131296294;
    public static final int ManagerDefaultTheme = 2131296295;
    public static final int ManagerDefaultTheme_Dialog = 2131296296;
    public static final int ManagerDefaultTheme_Dialog_NoActionBar = 2131296297;
    public static final int ManagerDefaultTheme_Dialog_NoActionBar_Transparent = 2131296298;
    public static final int ManagerDefaultTheme_Home = 2131296299;
    public static final int ManagerDefaultTheme_Transparent = 2131296300;
    public static final int MorePopupAnimation = 2131296307;
    public static final int TFDefaultTheme = 2131296308;
    public static final int TFDefaultTheme_ActionModeButton = 2131296309;
    public static final int TFDefaultTheme_AlertDialog = 2131296310;
    public static final int TFDefaultTheme_ButtonStyle = 2131296311;
    public static final int TFDefaultTheme_Dialog = 2131296312;
    public static final int TFDefaultTheme_DropDownListView = 2131296313;
    /**
     * TFDefaultTheme_Editor, TFDefaultTheme_Overlay and TFDefaultTheme_Viewer sit below the rest
     * of this group, at 2131296269, 2131296270 and 2131296273, against 2131296308 onward for the
     * others.
     */
    public static final int TFDefaultTheme_Editor = 2131296269;
    public static final int TFDefaultTheme_ListViewStyle = 2131296314;
    public static final int TFDefaultTheme_NoActionBar = 2131296315;
    public static final int TFDefaultTheme_NoBackground = 2131296316;
    public static final int TFDefaultTheme_NoDisplay = 2131296318;
    public static final int TFDefaultTheme_OverFlow = 2131296319;
    public static final int TFDefaultTheme_Overlay = 2131296270;
    public static final int TFDefaultTheme_Viewer = 2131296273;
    public static final int TFDefaultTheme_Viewer_NoOverlay = 2131296320;
    public static final int TFDefaultTheme_borderlessButtonStyle = 2131296321;
    public static final int TextAppearance_Small_Link = 2131296323;
    public static final int TextAppearance_Small_Link_Bold = 2131296324;
    public static final int TextAppearance_Small_Link_Bold_Secondary = 2131296325;
    public static final int ViewerActionBar = 2131296329;
    public static final int ViewerActionBar_PopupMenuTextStyle = 2131296330;
    public static final int ViewerActionBar_TitleTextStyle = 2131296331;
    public static final int ViewerActionBar_Translucent = 2131296332;
    public static final int actionBarTitleTextStyle = 2131296333;
    /**
     * The unprefixed fileFilterMenuStyle_ entries, 2131296260 to 2131296265, are separate from the
     * ManagerBlueTheme_ ones at 2131296287 to 2131296292.
     */
    public static final int fileFilterMenuStyle_all = 2131296260;
    public static final int fileFilterMenuStyle_calc = 2131296261;
    public static final int fileFilterMenuStyle_hwp = 2131296262;
    public static final int fileFilterMenuStyle_pdf = 2131296263;
    public static final int fileFilterMenuStyle_show = 2131296264;
    public static final int fileFilterMenuStyle_write = 2131296265;
    public static final int homeMenuTextStyle = 2131296266;
    public static final int homeMenuTextStyle_for_layer_small = 2131296335;
    public static final int managerActionBarStyle = 2131296336;
    public static final int managerHomeActionBarStyle = 2131296267;
    public static final int managerOverflowButtonStyle = 2131296337;
}

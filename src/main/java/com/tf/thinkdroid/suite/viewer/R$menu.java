/*
 * Gives each menu resource an int ID for Android's MenuInflater.inflate. The IDs use the prefix
 * 0x7f0f, and entries 0x00 to 0x12 follow field order, nineteen menus in all.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$menu {
    /**
     * calc_actionmode is entry 0x0000 of type byte 0x0f. The next field,
     * calc_extended_viewer_menu, is entry 1, and each later field is one above the one before it.
     */
    public static final int calc_actionmode = 0x7f0f0000;
    public static final int calc_extended_viewer_menu = 0x7f0f0001;
    public static final int calc_viewer_menu = 0x7f0f0002;
    public static final int menu_actionmode = 0x7f0f0003;
    public static final int menu_default = 0x7f0f0004;
    public static final int menu_extended_viewer = 0x7f0f0005;
    public static final int menu_favorite = 0x7f0f0006;
    public static final int menu_lordedor_office = 0x7f0f0007;
    public static final int menu_home = 0x7f0f0008;
    public static final int menu_local = 0x7f0f0009;
    public static final int menu_online = 0x7f0f000a;
    public static final int menu_recent = 0x7f0f000b;
    public static final int menu_scribble_pad = 0x7f0f000c;
    public static final int menu_search = 0x7f0f000d;
    public static final int show_menu_actionmode = 0x7f0f000e;
    public static final int show_menu_find = 0x7f0f000f;
    public static final int show_menu_flowview_actionmode = 0x7f0f0010;
    public static final int tfp_menu = 0x7f0f0011;
    public static final int write_viewer = 0x7f0f0012;
}

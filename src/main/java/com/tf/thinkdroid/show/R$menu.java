/*
 * Fixed int constants naming menu definitions, from 2131689484 up and so above every value in the
 * other three classes.
 */
package com.tf.thinkdroid.show;

public final class R$menu {
    public static final int menu_scribble_pad = 2131689484;
    public static final int show_menu_actionmode = 2131689486;
    public static final int show_menu_find = 2131689487;
    public static final int show_menu_flowview_actionmode = 2131689488;
}

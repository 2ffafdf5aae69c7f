/*
 * Four named int identifiers. calc_actionmode and calc_extended_viewer_menu are set in the static
 * initializer and read at run time, while the other two are compile-time constants.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$menu {
	public static final int calc_actionmode;

	public static final int calc_extended_viewer_menu;

	public static final int calc_viewer_menu = 2131689474;

	public static final int menu_scribble_pad = 2131689484;

    static {
        calc_actionmode = 2131689472;
        calc_extended_viewer_menu = 2131689473;
    }
}

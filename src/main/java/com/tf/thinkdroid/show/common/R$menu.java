/*
 * Holds menu resource identifiers. One is a constant, and the other is assigned during class
 * initialization.
 */
package com.tf.thinkdroid.show.common;

public final class R$menu {
	public static final int menu_scribble_pad = 2131689484;
	public static final int show_menu_flowview_actionmode;

	static {
		// Assigned here rather than inline, so readers fetch it at run time.
		show_menu_flowview_actionmode = 2131689488;
	}
}

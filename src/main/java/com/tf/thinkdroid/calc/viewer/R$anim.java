/*
 * Lists the ids of four animation resources as int constants, which Android resolves against the
 * app's packaged resource table.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$anim {
	public static final int fade_in = 2130968580;

	public static final int fade_out = 2130968581;

	public static final int popup_hide = 2130968589;

	public static final int popup_show = 2130968590;
}

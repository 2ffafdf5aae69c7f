/*
 * Names seven array resources by int id. Ids do not follow declaration order: calc_zoom_values
 * (2131165192) sits below calc_extended_zoom_values (2131165193). Code should refer to an array by
 * its name, not by position or by arithmetic on the numbers.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$array {
	public static final int calc_extended_zoom_values = 2131165193;

	public static final int calc_zoom_values = 2131165192;

	public static final int image_quality_items = 2131165188;

	public static final int image_share_types = 2131165189;

	/**
	 * send_items and send_items_without_pdf hold adjacent ids, 2131165194 and 2131165195, but they
	 * name separate arrays, and nothing here picks between them.
	 */
	public static final int send_items = 2131165194;

	public static final int send_items_without_pdf = 2131165195;

	public static final int symbol_font = 2131165190;
}

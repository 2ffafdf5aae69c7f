package com.tf.thinkdroid.calcchart.viewer;

/** Application resources for array. */
public final class R$array {

	/** 이미지 공유 시 화질. */
	public static final int image_quality_items = 2131165188;

	/** 이미지 공유 시 타입. */
	public static final int image_share_types = 2131165189;

	/**
	 * Array resource ID; the items themselves are read from the resources at runtime.
	 */
	public static final int send_items = 2131165194;

	/**
	 * A separate array resource from send_items, with its own ID.
	 */
	public static final int send_items_without_pdf = 2131165195;

	public static final int symbol_font = 2131165190;

}

package com.tf.thinkdroid.manager.viewer;

/**
 * Identifiers of array resources, not the arrays themselves. Being compile-time constants, they
 * are copied into callers, so after any change those callers must be rebuilt to stay in step.
 */
public final class R$array {

	/** The array of backkey action entries */
	public static final int back_key_entries = 2131165184;
	
	/** The array of backkey action entries for phone */
	public static final int back_key_summaries_phone = 2131165185;
	
	/** The array of backkey action entries for tablet */
	public static final int back_key_summaries_tablet = 2131165186;
	
	/** The array of download directory entries(Documents, Current) */
	public static final int download_dir_entries = 2131165187;
	
	/** The array of image quality entries */
	public static final int image_quality_items = 2131165188;
	
	/** The array of image share type entries */
	public static final int image_share_types = 2131165189;
	
	/** The array of Symbol Font Group */
	public static final int symbol_font = 2131165190;
	
	/** The array of send action entries(contain create pdf, a hwp file to pdf file) */
	public static final int send_items = 2131165194;
	
	/** The array of send action entries(not contain create pdf, a hwp file to pdf file) */
	public static final int send_items_without_pdf = 2131165195;
}

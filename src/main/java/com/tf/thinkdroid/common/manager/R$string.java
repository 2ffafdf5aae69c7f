/*
 * Re-exports three string ids from the shared common resources so that code in this package can
 * refer to them locally.
 */
package com.tf.thinkdroid.common.manager;

/** string resource id */
public final class R$string {
	public static final int font_introduce_dialog_check_message = com.tf.thinkdroid.common.R.string.font_introduce_dialog_check_message;
	public static final int font_introduce_dialog_message = com.tf.thinkdroid.common.R.string.font_introduce_dialog_message;
	public static final int internal_storage = com.tf.thinkdroid.common.R.string.internal_storage;
}

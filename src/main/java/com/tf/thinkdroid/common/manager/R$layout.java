/*
 * Re-exports the shared checkbox layout id under this package's name.
 */
package com.tf.thinkdroid.common.manager;

/** layout resource id */
public final class R$layout {
	public static final int checkbox = com.tf.thinkdroid.common.R.layout.checkbox;
}

/*
 * Re-exports the shared checkbox view id under this package's name.
 */
package com.tf.thinkdroid.common.manager;

/** id resource id */
public final class R$id {
	public static final int checkbox = com.tf.thinkdroid.common.R.id.checkbox;
}

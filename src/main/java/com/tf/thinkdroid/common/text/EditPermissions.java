/*
 * Asks whether a text component may be edited, selected or focused.
 */
package com.tf.thinkdroid.common.text;

public interface EditPermissions {
	public abstract boolean canEdit();
	public abstract boolean canSelect();
	public abstract boolean canFocus();
}

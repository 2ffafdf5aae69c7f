/*
 * Callback that is handed an ActionBarManager and returns a boolean result.
 */
package com.tf.thinkdroid.common.widget;

public interface OnPrepareOptionsMenuListener {
    public boolean onPrepareOptionsMenu(ActionBarManager menu);
}

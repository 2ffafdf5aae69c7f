/*
 * Interface with one no-argument hook that callers run to trigger an action.
 */
package com.tf.thinkdroid.show.widget;

public interface ActionCallback {

    public void onAction();
}

/*
 * Callback taking one submitted text string.
 */
package com.tf.thinkdroid.manager.dialog;

public interface TextSubmitListener {
    public void onTextSubmitted(String text);
}

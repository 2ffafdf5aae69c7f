/*
 * Callback reporting whether a text is valid, together with that text.
 */
package com.tf.thinkdroid.manager.dialog;

public interface ValidationListener {
    public void onValidated(boolean validState, String text);
}

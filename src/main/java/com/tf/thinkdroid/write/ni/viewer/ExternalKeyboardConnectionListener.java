/*
 * Callback whose two methods receive the activity when a hardware keyboard is attached or
 * detached.
 */
package com.tf.thinkdroid.write.ni.viewer;

/** Told when a hardware keyboard is attached to or detached from the device. */
public interface ExternalKeyboardConnectionListener {
    void onKeyboardAttached(AbstractWriteActivity activity);

    void onKeyboardDetached(AbstractWriteActivity activity);
}

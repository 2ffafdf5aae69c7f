/*
 * Holds one flag per kind of hardware keyboard; hasExternalKeyboard is true as soon as any one of
 * them is set.
 */
package com.tf.thinkdroid.write.ni.viewer;

/** Which kinds of hardware keyboard are attached now. */
class ExternalKeyboardState {
    boolean mUsbKeyboardAttached;
    /**
     * Starts at -1, before any USB keyboard id is stored.
     */
    int mUsbKeyboardId = -1;
    boolean mBluetoothKeyboardAttached;
    boolean mUsbKeyboardAttachedForSamsung;
    boolean mDockKeyboardAttacked;

    boolean hasExternalKeyboard() {
        return mUsbKeyboardAttached || mBluetoothKeyboardAttached || mUsbKeyboardAttachedForSamsung
                || mDockKeyboardAttacked;
    }
}

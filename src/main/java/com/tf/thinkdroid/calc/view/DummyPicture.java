/*
 * An Android Picture subclass whose isEmpty and isClipped both return false; the byte constructor
 * ignores its value.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Picture;

class DummyPicture extends Picture {

    private DummyPicture() {}

    DummyPicture(byte marker) {
        this();
    }

    boolean isEmpty() {
        return false;
    }

    boolean isClipped() {
        return false;
    }
}

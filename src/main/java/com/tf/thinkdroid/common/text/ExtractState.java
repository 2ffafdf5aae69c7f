/*
 * Plain holder for an extraction state: state code, listener, name, label, type, commit flag,
 * extras.
 */
package com.tf.thinkdroid.common.text;

import android.os.Bundle;

final class ExtractState {

    int state;

    ExtractFilter listener;

    String name;
    CharSequence label;

    int type;
    boolean committed;
    Bundle extras;

    private ExtractState() {
    }

    ExtractState(byte dummy) {
        this();
    }
}

/*
 * A single callback that carries the action id, the request id and the result intent the picker
 * returned.
 */
package com.tf.thinkdroid.common.app;

import android.content.Intent;

/**
 * Told the colour that a colour picker, started for an action, returned.
 */
public interface ColorChangeListener {

    void changeColor(int actionId, int requestId, Intent data);
}

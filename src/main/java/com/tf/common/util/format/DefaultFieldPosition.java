/*
 * Holds one shared position with id -1; the private constructor prevents instances.
 */
package com.tf.common.util.format;

/**
 * The field position handed to a formatter by a caller that wants no field's position.
 */
final class DefaultFieldPosition {

    static final ActionFrameWorkManager INSTANCE = new ActionFrameWorkManager(-1);

    private DefaultFieldPosition() {
    }
}

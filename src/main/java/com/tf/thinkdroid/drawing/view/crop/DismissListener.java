package com.tf.thinkdroid.drawing.view.crop;

/**
 * A listener interface for dismissing the crop view
 *
 */
public interface DismissListener {
}

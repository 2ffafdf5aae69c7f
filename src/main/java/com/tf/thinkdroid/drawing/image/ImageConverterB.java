package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.filter.ex.ExInstanceHolderB;

/**
 * Adds no members. DrawingInitalizer installs an instance as ExInstanceHolderB.instance.
 */
public final class ImageConverterB
        extends ExInstanceHolderB {
}

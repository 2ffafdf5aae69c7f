package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.filter.ex.ExInstanceHolderA;

/**
 * Adds no members. DrawingInitalizer installs an instance as ExInstanceHolderA.instance.
 */
public final class ImageConverterA
        extends ExInstanceHolderA {
}

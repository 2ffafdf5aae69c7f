package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.filter.ex.PrimaryExtension;

/**
 * Adds no members. DrawingInitalizer installs an instance as PrimaryExtension.instance.
 */
public final class ImageConverterA
        extends PrimaryExtension {
}

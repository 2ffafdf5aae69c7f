package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.filter.ex.SecondaryExtension;

/**
 * Adds no members. DrawingInitalizer installs an instance as SecondaryExtension.instance.
 */
public final class ImageConverterB
        extends SecondaryExtension {
}

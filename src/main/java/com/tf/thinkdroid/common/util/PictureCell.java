package com.tf.thinkdroid.common.util;

/**
 * The base size that the scale constants are taken from.
 */
public class PictureCell {

    protected static final double baseSize = 100;
}

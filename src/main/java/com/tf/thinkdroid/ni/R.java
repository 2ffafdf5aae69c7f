package com.tf.thinkdroid.ni;

/**
 * Empty placeholder for the resource class of this package.
 */
public final class R {
}

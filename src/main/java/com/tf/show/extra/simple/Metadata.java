package com.tf.show.extra.simple;

/**
 * Metadata
 */
public final class Metadata {
    /** Text content */
    String content;
}

/*
 * Unchecked, so cancellation can unwind through drawing code without throws clauses. It carries no
 * message.
 */
package com.tf.common.imageutil;

/**
 * Drawing a picture or a slide stopped because the caller cancelled it.
 */
public class DrawingRenderingCanceledException extends RuntimeException {

    public DrawingRenderingCanceledException() {
        super();
    }
}

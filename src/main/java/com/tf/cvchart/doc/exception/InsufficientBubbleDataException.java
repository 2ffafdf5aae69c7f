package com.tf.cvchart.doc.exception;

/**
 * A bubble chart whose series hold too few values to be drawn.
 */
public class InsufficientBubbleDataException extends ChartException {
}

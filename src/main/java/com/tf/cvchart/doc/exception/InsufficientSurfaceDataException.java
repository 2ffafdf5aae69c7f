package com.tf.cvchart.doc.exception;

/**
 * A chart that needs at least two series (a stock chart) but has fewer.
 */
public class InsufficientSurfaceDataException extends ChartException {
}

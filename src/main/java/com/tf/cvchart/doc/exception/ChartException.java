/*
 * Checked base exception for chart errors, with no members of its own.
 */
package com.tf.cvchart.doc.exception;

public class ChartException extends Exception {
}

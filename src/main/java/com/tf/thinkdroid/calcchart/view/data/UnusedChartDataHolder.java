/*
 * Declares an empty final class with no fields or methods.
 */
package com.tf.thinkdroid.calcchart.view.data;

public final class UnusedChartDataHolder {
}

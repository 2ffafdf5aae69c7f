/*
 * Wraps Android font metrics as a ScaleValue whose getScale returns the ascent made positive,
 * since Android reports it negative.
 */
package com.tf.thinkdroid.calcchart.view.chart;

import android.graphics.Paint;

import com.tf.cvchart.view.abs.ScaleValue;

public final class FontMetricsInfo extends ScaleValue
{
    private Paint.FontMetrics metrics;
    
    FontMetricsInfo(final Paint.FontMetrics metrics) {
        this.metrics = metrics;
    }
    
    @Override
    public final float getScale() {
        return -this.metrics.ascent;
    }
}

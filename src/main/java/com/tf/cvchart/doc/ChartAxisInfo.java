/*
 * Holds the record set for one chart axis or series entry. Only position and layoutProps always
 * exist; every other record is optional and stays null until assigned. isFormatApplied reads
 * several of these optional records together, and copyRecord gives each present record its own
 * clone in the copy.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ScaleRec;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.OptionsRec;
import com.tf.cvchart.doc.rec.PositionRecord;
import com.tf.cvchart.doc.rec.VisibilityRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.doc.rec.ChartFlagsRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;

/**
 * Axis series in chart model
 */
public final class ChartAxisInfo extends ChartNode {

    public ChartAxisInfo(ChartDocument chartdoc) {
        // Only these two records are created here, and copyRecord needs both of them.
        super(chartdoc);
        position = new PositionRecord();
        layoutProps = new VisibilityRecord();
    }

    /**
     * True only when smoothFormat is present and GeometryMath.isBitSet(smoothFormat.options, 4, 2)
     * holds. It is also false when all of these hold: there is no shapeRecord, formatRecord is at
     * its default, and borderRecord is disabled with rowSpan 0.
     */
    public final boolean isFormatApplied() {
        // The negated default check runs first. A null formatRecord or borderRecord makes that
        // check false, so the result then depends only on smoothFormat and its option bits.
        return !(shapeRecord == null && formatRecord != null && !formatRecord.isNotDefault() && borderRecord != null && !borderRecord.enabled && borderRecord.rowSpan == 0)
                && smoothFormat != null && GeometryMath.isBitSet(smoothFormat.options, (short) 4, 2);
    }

    public final void setSeriesIndex(int index) {
        // The int is narrowed to short, so values outside the short range wrap; for example 40000
        // is stored as -25536.
        position.seriesIndex = (short) index;
    }

    /**
     * position and layoutProps must be non-null. Every other record is cloned only when present.
     */
    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        ChartAxisInfo result = new ChartAxisInfo(chartdoc);
        result.position = (PositionRecord) position.clone();
        result.layoutProps = (VisibilityRecord) layoutProps.clone();
        if (formatRecord != null) {
            result.formatRecord = (FormatRecord2) formatRecord.clone();
        }
        if (borderRecord != null) {
            result.borderRecord = (BorderRecord) borderRecord.clone();
        }
        if (pointStyle != null) {
            result.pointStyle = (PointStyle) pointStyle.clone();
        }
        if (smoothFormat != null) {
            result.smoothFormat = (OptionsRec) smoothFormat.clone();
        }
        if (textFormat != null) {
            result.textFormat = (TextFormatRecord) textFormat.clone();
        }
        if (flags != null) {
            result.flags = (ChartFlagsRecord) flags.clone();
        }
        if (shapeRecord != null) {
            result.shapeRecord = (ShapeRecord) shapeRecord.clone();
        }
        if (labelFormat != null) {
            result.labelFormat = (ScaleRec) labelFormat.clone();
        }
        return result;
    }

    public PositionRecord position;
    public VisibilityRecord layoutProps;
    public com.tf.cvchart.doc.rec.FormatRecord2 formatRecord;
    public com.tf.cvchart.doc.rec.BorderRecord borderRecord;
    public PointStyle pointStyle;
    public OptionsRec smoothFormat;
    public TextFormatRecord textFormat;
    public ChartFlagsRecord flags;
    public ShapeRecord shapeRecord;
    public ScaleRec labelFormat;
}

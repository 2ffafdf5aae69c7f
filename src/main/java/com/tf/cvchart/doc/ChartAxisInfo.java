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

    /**
     * Only the page and layout records are created here; every other record stays null until set.
     */
    public ChartAxisInfo(ChartDocument chartdoc) {
        super(chartdoc);
        pageProps = new PositionRecord();
        layoutProps = new VisibilityRecord();
    }

    /**
     * True only when markerFormat is present and GeometryMath.isBitSet(markerFormat.options, 4, 2)
     * holds. It is also false when all of these hold: there is no titleFormat, areaFormat is at
     * its default, and seriesFormat is disabled with rowSpan 0.
     */
    public final boolean isFormatApplied() {
        return !(titleFormat == null && areaFormat != null && !areaFormat.isNotDefault() && seriesFormat != null && !seriesFormat.enabled && seriesFormat.rowSpan == 0)
                && markerFormat != null && GeometryMath.isBitSet(markerFormat.options, (short) 4, 2);
    }

    /**
     * Narrowed to short, so values above 32767 wrap: 40000 is stored as -25536.
     */
    public final void setStyleIndex(int index) {
        pageProps.left = (short) index;
    }

    /**
     * pageProps and layoutProps must be non-null. Every other record is cloned only when present.
     */
    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        ChartAxisInfo result = new ChartAxisInfo(chartdoc);
        result.pageProps = (PositionRecord) pageProps.clone();
        result.layoutProps = (VisibilityRecord) layoutProps.clone();
        if (areaFormat != null) {
            result.areaFormat = (FormatRecord2) areaFormat.clone();
        }
        if (seriesFormat != null) {
            result.seriesFormat = (BorderRecord) seriesFormat.clone();
        }
        if (textFormat != null && markerFormat != null) {
            result.markerFormat = (OptionsRec) markerFormat.clone();
        }
        if (axisFormat != null) {
            result.axisFormat = (TextFormatRecord) axisFormat.clone();
        }
        if (plotFormat != null) {
            result.plotFormat = (ChartFlagsRecord) plotFormat.clone();
        }
        if (titleFormat != null) {
            result.titleFormat = (ShapeRecord) titleFormat.clone();
        }
        if (labelFormat != null) {
            result.labelFormat = (ScaleRec) labelFormat.clone();
        }
        return result;
    }

    public PositionRecord pageProps;
    public VisibilityRecord layoutProps;
    public com.tf.cvchart.doc.rec.FormatRecord2 areaFormat;
    public com.tf.cvchart.doc.rec.BorderRecord seriesFormat;
    public PointStyle textFormat;
    public OptionsRec markerFormat;
    public TextFormatRecord axisFormat;
    public ChartFlagsRecord plotFormat;
    public ShapeRecord titleFormat;
    public ScaleRec labelFormat;
}

/*
 * Holds the records of one up or down bar and copies them all into a new bar for a given document.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShortValueRec2;

/**
 * An up or down bar of a line chart: its gap record, its line format, its area format and its
 * fill effect.
 */
public final class ChartDropBar extends ChartNode {
    /**
     * Its value holds the bar gap that TagUpDownBarsAction writes when its element ends.
     */
    public ShortValueRec2 record = new ShortValueRec2();
    public FormatRecord2 lineFormat = new FormatRecord2();
    public BorderRecord areaFormat = new BorderRecord();
    /**
     * Null until set; the other three fields exist from construction.
     */
    public ShapeRecord shapeRecord;

    public ChartDropBar(ChartDocument doc) {
        super(doc);
    }

    @Override
    public final Object copyRecord(ChartDocument doc) {
        ChartDropBar copy = new ChartDropBar(doc);
        copy.record = (ShortValueRec2) record.clone();
        copy.lineFormat = (FormatRecord2) lineFormat.clone();
        copy.areaFormat = (BorderRecord) areaFormat.clone();
        // A null shape record stays null in the copy rather than being created.
        if (shapeRecord != null) {
            copy.shapeRecord = (ShapeRecord) shapeRecord.clone();
        }
        return copy;
    }
}

/*
 * Groups the records of one data series: a font index record, a list of sheet id records, several
 * optional single records, and optional data label and axis group nodes. copyRecord produces a
 * deep copy in which each present record is cloned and each node is copied into the target
 * document. Absent optional parts stay null in the copy.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.SheetIdRec;
import com.tf.cvchart.doc.rec.SheetIdRec3;
import com.tf.cvchart.doc.rec.SheetIdRec4;
import com.tf.cvchart.doc.rec.SheetIdRec5;
import com.tf.cvchart.doc.rec.FontIndexRecord;
import com.tf.cvchart.doc.rec.TextPropertiesRecord;

import java.util.ArrayList;

/**
 * Records of a data series.
 */
public final class DataSeries extends ChartNode {

    public DataSeries(ChartDocument chartdoc) {
        super(chartdoc);
        // Only groupInfo is created here, and seriesList starts as an empty list from its
        // initializer.
        groupInfo = new FontIndexRecord();
    }

    @Override
    public final Object copyRecord(ChartDocument chartdoc) {
        DataSeries copy = new DataSeries(chartdoc);
        
        // groupInfo is a public field that may have been set to null, so it is checked like the
        // optional records.
        if (groupInfo != null) {
            copy.groupInfo = (FontIndexRecord) groupInfo.clone();
        }
        
        if (seriesList.size() > 0) {
            SheetIdRec tempRec;
            int count = seriesList.size();
            for (int i = 0; i < count; i++) {
                // Each element is cast to SheetIdRec before cloning, so any other element type
                // makes the copy throw ClassCastException. The copy's list receives the clones in
                // the same order.
                tempRec = (SheetIdRec) ((SheetIdRec) seriesList.get(i)).clone();
                copy.seriesList.add(tempRec);
            }
        }
        if (formatRecord != null) {
            copy.formatRecord = (SheetIdRec5) formatRecord.clone();
        }

        if (groupRecord != null) {
            copy.groupRecord = (SheetIdRec3) groupRecord.clone();
        }
        if (positionRecord != null) {
            copy.positionRecord = (TextPropertiesRecord) positionRecord.clone();
        }
        if (areaRecord != null) {
            copy.areaRecord = (SheetIdRec4) areaRecord.clone();
        }
        if (shapeRecord != null) {
            copy.shapeRecord = (com.tf.cvchart.doc.rec.BinaryDataRecord) shapeRecord.clone();
        }

        if (dataLabel != null) {
            // Nested nodes go through copyRecord with the target document, unlike plain records,
            // which are cloned.
            copy.dataLabel = (ChartDataLabel) dataLabel.copyRecord(chartdoc);
        }
        if (axisGroup != null) {
            copy.axisGroup = (ChartAxisGroup) axisGroup.copyRecord(chartdoc);
        }
        
        return copy;
    }

    public com.tf.cvchart.doc.rec.FontIndexRecord groupInfo;
    public ArrayList seriesList = new ArrayList();
    public SheetIdRec5 formatRecord;
    public SheetIdRec3 groupRecord;
    public TextPropertiesRecord positionRecord;
    public SheetIdRec4 areaRecord;
    public ChartDataLabel dataLabel;
    public ChartAxisGroup axisGroup;
    public com.tf.cvchart.doc.rec.BinaryDataRecord shapeRecord;
}

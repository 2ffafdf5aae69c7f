/*
 * Writes the val flag onto the settings record of the current axis. If the axis has no settings
 * record yet, one is created with default units before the flag is set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;auto&gt;: whether a category axis decides by itself between dates and text (AXCEXT fAutoDate).
 */
class TagAutoAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagAutoAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup axis = drawingMLChartImporter.axisInformation.currentAxisDoc;
        // No current axis means no axId under an axis element has set one, so the flag is dropped.
        if (axis == null) {
            return;
        }
        if (axis.wall == null) {
            axis.wall = new ChartSettingsRecord();
            drawingMLChartImporter.setAxcExtRecDefaultUnit(axis.wall);
        }
        // The flag is stored in the record's reverse field; isTrue decides what counts as set.
        axis.wall.reverse = XlsxReadUtil.isTrue(attrs.getValue("val"));
    }
}

/*
 * Starts a 3-D surface chart element. It selects chart group format 10 and adds a series to the
 * current chart group, with a surface chart type record whose primary flag is set, typeCode 10,
 * ready set, and a 3-D record from create3DRec as its dataRange. end advances chartOrder so the
 * next chart element gets a new number, then applies default 3-D fill styles and adjusts label
 * visibility.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStateRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;surface3DChart&gt;: a 3-D surface chart: the SURF record with the 3-D view record.
 */
class TagSurface3DChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSurface3DChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 10, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        // Every series in this element shares the current chartOrder until end increments it.
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        series.setChartType(filledSurface());
        series.typeCode = 10;
        series.ready = true;
        // create3DRec gets the same code 10 that is used for the format index and typeCode.
        series.dataRange = drawingMLChartImporter.create3DRec((byte) 10);
        series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);
    }

    /** SURF record: fFillSurface set (wireframe clears it). */
    private static ChartTypeStateRecord filledSurface() {
        ChartTypeStateRecord rec = new ChartTypeStateRecord();
        rec.primary = true;
        return rec;
    }

    /**
     * The chart order advances once per chart element; default styles and label visibility are
     * applied after the series of this chart element were read.
     */
    @Override
    public void end(String name) {
        drawingMLChartImporter.axisInformation.chartOrder++;
        // The fill styles are applied before label visibility is adjusted.
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills3D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}

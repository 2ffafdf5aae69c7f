/*
 * Sets the picture fill type on the format of the newest series, or of the current data point when
 * the element is under dPt. The point format and its scale record are created when absent.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.ScaleRec;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;pictureFormat&gt;: how a picture fills a series or point (PICF ptyp: 1 stretch, 2 stack, 3 stack and scale).
 */
class TagPictureFormatAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagPictureFormatAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        if (count == 0) {
            return;
        }
        ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
        ChartAxisInfo format;
        if ("dPt".equals(drawingMLChartImporter.getParent())) {
            format = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (format == null) {
                format = drawingMLChartImporter.makeDataPointFormat(plot);
            }
        } else {
            // Any parent other than dPt, not only ser, uses the series plot area.
            format = plot.plotArea;
        }
        // A series without a plot area gets nothing.
        if (format == null) {
            return;
        }
        if (format.labelFormat == null) {
            // The record is created only when needed, so only formats with a picture format carry
            // a scale record.
            format.labelFormat = new ScaleRec();
        }
        String val = attrs.getValue("val");
        // An unknown or missing val falls back to 1, which is stretch; for example "stackScale"
        // gives 3.
        format.labelFormat.option1 = "stack".equals(val) ? (short) 2 : "stackScale".equals(val) ? (short) 3 : (short) 1;
    }
}

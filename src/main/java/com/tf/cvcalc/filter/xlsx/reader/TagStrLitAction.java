/*
 * Marks the reference of the last plain entry for the enclosing element as given data. The parent
 * name picks which format record of the ChartPlot holds it: val or yVal uses formatFill, cat or
 * xVal uses formatLine, bubbleSize uses formatText, and tx uses defaultFormat. The chosen record
 * gets flagValue 1 and its data cleared, and for categories the category type becomes 3. Other
 * parents and an empty document change nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.FormatRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;strLit&gt;: text given in place of a reference: the link of the series for it holds no formula; categories become text.
 */
class TagStrLitAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagStrLitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        if (count == 0) {
            return;
        }
        ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
        // Despite the variable name, the parent element is what picks the record.
        String ancestor = drawingMLChartImporter.getParent();
        FormatRecord format;
        if ("val".equals(ancestor) || "yVal".equals(ancestor)) {
            format = plot.formatFill;
        } else if ("cat".equals(ancestor) || "xVal".equals(ancestor)) {
            format = plot.formatLine;
        } else if ("bubbleSize".equals(ancestor)) {
            format = plot.formatText;
        } else if ("tx".equals(ancestor)) {
            format = plot.defaultFormat;
        } else {
            return;
        }
        // the data is given in place: no reference (AI rt 1)
        format.flagValue = 1;
        // Clearing the data drops any reference held for this part of the series.
        format.setData(null);
        // This identity check is true when the cat or xVal branch chose the record, since only
        // that branch picks formatLine.
        if (format == plot.formatLine) {
            plot.info.categoryType = 3;
        }
    }
}

/*
 * Marks a link record of the newest plain entry as holding literal data. The enclosing element
 * picks the record: values, categories, bubble sizes or series text. That record then gets flag 1
 * and its data cleared.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.FormatRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;numLit&gt;: numbers given in place of a reference: the link of the series for them holds no formula.
 */
class TagNumLitAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagNumLitAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        // Without a plain entry there is no series to mark.
        if (count == 0) {
            return;
        }
        ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
        String ancestor = drawingMLChartImporter.getParent();
        FormatRecord format;
        // Y values share the value link and X values share the category link, so scatter series
        // map onto the same records.
        if ("val".equals(ancestor) || "yVal".equals(ancestor)) {
            format = plot.formatFill;
        } else if ("cat".equals(ancestor) || "xVal".equals(ancestor)) {
            format = plot.formatLine;
        } else if ("bubbleSize".equals(ancestor)) {
            format = plot.formatText;
        } else if ("tx".equals(ancestor)) {
            format = plot.defaultFormat;
        } else {
            // Any other parent leaves every link unchanged.
            return;
        }
        // the data is given in place: no reference (AI rt 1)
        format.flagValue = 1;
        format.setData(null);
    }
}

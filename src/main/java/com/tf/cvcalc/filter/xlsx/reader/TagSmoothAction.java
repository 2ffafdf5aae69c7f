/*
 * Handles only a smooth tag whose parent is ser; any other placement passes through untouched. The
 * value goes to the smoothing options record of the plot area of the last plain entry.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.OptionsRec;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;smooth&gt; tag of a series: whether its line is drawn
 * smoothed. The setting goes to the series just opened (the last plain entry), in its format's
 * smoothing record; a missing val means true, as the schema's default.
 */
class TagSmoothAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSmoothAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        if (!"ser".equals(drawingMLChartImporter.getParent())) {
            return;
        }
        String val = attrs.getValue("val");
        boolean smooth = val == null || XlsxReadUtil.isTrue(val);
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        // With no entries, or an entry without a plot area, there is nothing to store the setting
        // in.
        ChartPlot entry = count > 0 ? drawingMLChartImporter.chartDoc.getPlainEntry(count - 1) : null;
        if (entry == null || entry.plotArea == null) {
            return;
        }
        // A record is created only to switch smoothing on, so a false value never creates one.
        if (entry.plotArea.smoothFormat == null) {
            if (!smooth) {
                return;
            }
            entry.plotArea.smoothFormat = new OptionsRec();
        }
        // An existing record is updated either way, so a later false clears an earlier true.
        entry.plotArea.smoothFormat.setEnabled(smooth);
    }
}

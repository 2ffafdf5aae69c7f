/*
 * When a cat element ends, scans the category values collected in chartDataCategory and, at the
 * first String, sets the last plot's category type to 3. Categories with no String leave the type
 * as it was.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;cat&gt;: the categories of a series; text categories make the series' category type text (3).
 */
class TagCatAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagCatAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String name) {
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        if (count == 0) {
            return;
        }
        ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
        for (Iterator it = drawingMLChartImporter.chartDataCategory.values().iterator(); it.hasNext();) {
            if (it.next() instanceof String) {
                plot.info.categoryType = 3;
                // One text value is enough, so the scan stops there.
                break;
            }
        }
    }
}

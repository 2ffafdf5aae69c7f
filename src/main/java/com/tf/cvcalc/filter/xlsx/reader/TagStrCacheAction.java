/*
 * Acts when a string cache element ends under cat or xVal. The last plain entry gets category type
 * 3, and its category count is lowered to the number of non-negative numeric keys in
 * chartDataCategory. The work is done in end, by which point the cache's points are in
 * chartDataCategory.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPlot;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;strCache&gt;: the cached text of a reference; categories read from it are text (3), and their count shrinks to that of the cache.
 */
class TagStrCacheAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagStrCacheAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String name) {
        String ancestor = drawingMLChartImporter.getAncestor();
        if (!"cat".equals(ancestor) && !"xVal".equals(ancestor)) {
            return;
        }
        int count = drawingMLChartImporter.chartDoc.countPlainEntries();
        // With no entries there is no series to mark.
        if (count == 0) {
            return;
        }
        ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
        plot.info.categoryType = 3;
        short keys = 0;
        for (Iterator it = drawingMLChartImporter.chartDataCategory.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            // Keys that are not a Number, or are negative, are not counted; keys 0, 1, 2 and -1
            // count as 3.
            if (key instanceof Number && ((Number) key).intValue() >= 0) {
                keys++;
            }
        }
        // The count only shrinks: 5 categories with 3 keys become 3, 2 categories stay 2, and zero
        // keys change nothing.
        if (keys > 0 && plot.info.categoryCount > keys) {
            plot.info.categoryCount = keys;
        }
    }
}

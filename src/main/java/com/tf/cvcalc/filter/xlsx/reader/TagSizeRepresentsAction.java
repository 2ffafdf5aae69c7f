/*
 * Writes the tag's val into the second field of the ChartTypeAxisRecord of the last series in the
 * current chart group: val w gives 2, and any other value, a missing one included, gives 1.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;sizeRepresents&gt;: whether bubble sizes stand for areas (1) or widths (2) (SCATTER wBubbleSize).
 */
class TagSizeRepresentsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSizeRepresentsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        // No series in the group means there is no chart type to update.
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        // Series whose chart type is not a ChartTypeAxisRecord are left as they are.
        if (series.chartType instanceof ChartTypeAxisRecord) {
            ((ChartTypeAxisRecord) series.chartType).second = "w".equals(attrs.getValue("val")) ? (short) 2 : (short) 1;
        }
    }
}

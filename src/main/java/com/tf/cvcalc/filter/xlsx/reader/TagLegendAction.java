/*
 * When a legend element starts, creates one legend model on the first series of the first chart
 * group, keeping any legend already there.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;legend&gt; tag: the chart shows a legend. It is kept on
 * the first chart format (where the legend position tag finds it), docked at the right and laid
 * out vertically until legendPos says otherwise; its text takes the default style's font colour.
 */
class TagLegendAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLegendAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // Without a chart group or a series there is nowhere to keep the legend, so the element
        // has an effect only after a chart element has created them.
        if (drawingMLChartImporter.chartDoc.groups.isEmpty()) {
            return;
        }
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup(0);
        if (group.series == null || group.series.isEmpty()) {
            return;
        }
        ChartSeries format = group.getSeries(0);
        // A formula already set means a legend exists, so a second legend element keeps the first
        // legend and its settings.
        if (format.formula == null) {
            ChartModel legend = new ChartModel(drawingMLChartImporter.chartDoc);
            // Docked at the right (3), vertical.
            legend.plotRecord.tag = 3;
            legend.plotRecord.setMarked(true);
            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(legend.subRecord);
            format.formula = legend;
        }
    }
}

/*
 * Handles a delete element whose val is true, in one of two ways chosen by the parent element
 * name. Under legendEntry it adds a deleted legend entry to the series that the importer finds for
 * that entry. Anywhere else it hides axisInformation.currentAxisDoc by zeroing its tick settings
 * and resetting its primary axis.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLegendEntry;
import com.tf.cvchart.doc.ChartPlot;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;delete&gt;: a deleted axis shows no labels, tick marks or line; a deleted legend entry is kept as a LEGENDEXCEPTION with fDelete.
 */
class TagDeleteAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagDeleteAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // A val that isTrue rejects, including a false one, leaves everything unchanged.
        if (!XlsxReadUtil.isTrue(attrs.getValue("val"))) {
            return;
        }
        String parent = drawingMLChartImporter.getParent();
        if ("legendEntry".equals(parent)) {
            // When the importer finds no series for the legend entry, no entry is added.
            ChartPlot seriesDoc = drawingMLChartImporter.getSeriesDocForLegendEntry();
            if (seriesDoc != null) {
                ChartLegendEntry entry = new ChartLegendEntry(drawingMLChartImporter.chartDoc);
                // The index is taken from the shared axis information, so it must be set before
                // delete is reached inside the legend entry.
                entry.record.index = drawingMLChartImporter.axisInformation.currentIdx;
                entry.record.flags = 1;
                seriesDoc.addLabel(entry);
            }
            // A legend entry never falls through to the axis code below.
            return;
        }
        ChartGroup axis = drawingMLChartImporter.axisInformation.currentAxisDoc;
        // When no axis is being read, there is nothing to hide.
        if (axis == null) {
            return;
        }
        // The tick record and the primary axis are each checked for null separately, so either one
        // can be changed on its own.
        if (axis.tick != null) {
            axis.tick.labelPosition = 0;
            axis.tick.majorType = 0;
            axis.tick.minorType = 0;
        }
        if (axis.primaryAxis != null) {
            axis.primaryAxis.reset(true);
        }
    }
}

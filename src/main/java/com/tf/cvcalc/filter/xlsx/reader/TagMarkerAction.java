/*
 * Handles marker elements in two ways. Directly under a chart element, a val sets the shared
 * marker visibility; when it is false, markers are removed from that chart's series read so far.
 * Elsewhere it makes sure the owning series or data point has a marker record, created from the
 * importer's default, so that child elements can fill it in.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.TextFormatRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;marker&gt;: under a line chart, whether its series show markers; under a series or a point, the marker that symbol, size and spPr describe.
 */
class TagMarkerAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagMarkerAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        String val = attrs.getValue("val");
        String parent = drawingMLChartImporter.getParent();
        // Both val and a parent ending in "Chart" are required; a marker under lineChart without
        // val takes the getMarker path, which returns null for that owner.
        if (val != null && parent != null && parent.endsWith("Chart")) {
            boolean visible = XlsxReadUtil.isTrue(val);
            drawingMLChartImporter.axisInformation.chartMarkerVisible = visible;
            if (!visible) {
                // the series of this chart format read so far lose their markers
                for (int i = 0; i < drawingMLChartImporter.chartDoc.countPlainEntries(); i++) {
                    ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(i);
                    // areaInfo.index is compared with chartOrder, so only entries of the current
                    // chart element change, and entries without a plot area are skipped.
                    if (plot.areaInfo.index == drawingMLChartImporter.axisInformation.chartOrder && plot.plotArea != null) {
                        if (plot.plotArea.textFormat == null) {
                            // Entries without a marker record get the default one, so markerType 0
                            // applies to them too.
                            plot.plotArea.textFormat = drawingMLChartImporter.getDefaultMarkerFormatRec();
                        }
                        plot.plotArea.textFormat.markerType = 0;
                    }
                }
            }
        } else {
            // The returned record is not used here; the call only ensures it exists.
            getMarker(drawingMLChartImporter, parent);
        }
    }

    /**
     * The marker record of the series or point that owns the marker element (owner "ser" or
     * "dPt"), created with the chart's default marker where it has none; null for other owners.
     */
    static TextFormatRecord getMarker(DrawingMLChartImporter importer, String owner) {
        int count = importer.chartDoc.countPlainEntries();
        if (count == 0) {
            return null;
        }
        ChartPlot plot = importer.chartDoc.getPlainEntry(count - 1);
        ChartAxisInfo format;
        if ("ser".equals(owner)) {
            format = plot.plotArea;
        } else if ("dPt".equals(owner)) {
            // Point formats are found by the current data index set by the idx action; a missing
            // one is created through makeDataPointFormat.
            format = plot.findSeries(importer.axisInformation.currentDataIdx);
            if (format == null) {
                format = importer.makeDataPointFormat(plot);
            }
        } else {
            return null;
        }
        if (format == null) {
            return null;
        }
        if (format.textFormat == null) {
            format.textFormat = importer.getDefaultMarkerFormatRec();
        }
        return format.textFormat;
    }
}

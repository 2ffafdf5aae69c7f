/*
 * Applies a scatter style value to the last series of the current chart group and to the shared
 * line and marker flags. The line kinds set line visibility and smoothing. "line" and "smooth"
 * hide markers through the series marker record, and the marker kinds make sure a marker is shown.
 * A missing or empty val, or one that no block names, changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.TextFormatRecord;

import org.xml.sax.Attributes;

class TagScatterStyleAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagScatterStyleAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        String val = attr.getValue("val");
        if (val == null || val.length() == 0) {
            return;
        }

        // The group at currentChartGroupIndex must already hold a series, as added by a chart-type
        // handler such as TagRadarChartAction; the last one is the series being styled.
        ChartSeries chartSeries = drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).getSeries(
                drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).series.size() - 1);
        TextFormatRecord dc = chartSeries.errorBars.textFormat;

        // The blocks are not exclusive: "lineMarker" runs this block and the marker block below,
        // which gives a straight visible line with markers.
        if (val.equals("line") || val.equals("lineMarker")) {
            drawingMLChartImporter.axisInformation.chartLineVisible = true;
            drawingMLChartImporter.axisInformation.chartLineSmooth = false;
            chartSeries.errorBars.formatRecord.linePattern = 0;
        }
        
        if (val.equals("smoothMarker") || val.equals("smooth")) {
            chartSeries.errorBars.smoothFormat.setEnabled(true); 
            drawingMLChartImporter.axisInformation.chartLineVisible = true;
            drawingMLChartImporter.axisInformation.chartLineSmooth = true;
            chartSeries.errorBars.formatRecord.linePattern = 0;
        }
            
        if (val.equals("line") || val.equals("smooth")) {

            drawingMLChartImporter.axisInformation.chartMarkerVisible = false;
            // The marker record is created on demand because the series may have none, and it is
            // stored back on errorBars so that later readers see it.
            if (dc == null) {
                dc = new TextFormatRecord();
                chartSeries.errorBars.textFormat = dc;
            }
            dc.markerType = 0;
            dc.isAuto = false;
            dc.notShowBackColor = true;
            dc.notShowForeColor = true;
        }
        
        if (val.equals("marker") || val.equals("lineMarker") || val.equals("smoothMarker")) {
            drawingMLChartImporter.axisInformation.chartMarkerVisible = true;

            if (dc == null) {
                dc = new TextFormatRecord();
                chartSeries.errorBars.textFormat = dc;
            }
            // An existing non-zero marker type is kept; only an unset one becomes 1.
            if (dc.markerType == 0) {
                dc.markerType = 1;
            }
        }
  
        if (val.equals("marker")) {
            drawingMLChartImporter.axisInformation.chartLineVisible = false;
        }
    }
}

/*
 * Builds a radar-chart series when the element opens and finishes its styling when it closes.
 * start marks the current chart group with format index 9, adds a ChartSeries with a flagged line
 * chart type and the running chartOrder to the group at currentChartGroupIndex, and sets
 * chartLineVisible. end advances chartOrder and picks the default style from chartLineVisible as
 * other handlers have left it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.OptionsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;

import org.xml.sax.Attributes;

class TagRadarChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagRadarChartAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 9, null);
        
        drawingMLChartImporter.axisInformation.chartLineVisible = true;
        ChartSeries chartSeries = new ChartSeries(drawingMLChartImporter.chartDoc);
        chartSeries.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        ChartTypeLineRecord x1C = new ChartTypeLineRecord();
        x1C.setFlag1(true);
        chartSeries.setChartType(x1C);
        chartSeries.typeCode = 9;
        
        // The series gets an errorBars holder with its own OptionsRec so that
        // TagScatterStyleAction, which works on the last series of the current group, can enable
        // smoothing on it without creating the holder.
        chartSeries.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        chartSeries.errorBars.smoothFormat = new OptionsRec();
        
        drawingMLChartImporter.chartDoc.getGroup(drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(chartSeries);
    }
    
    public void end(String tag) {
        // Advanced on close so the next series built in start reads the next order number.
        drawingMLChartImporter.axisInformation.chartOrder++;
        
        // chartLineVisible was set true in start, and a handler such as TagScatterStyleAction may
        // have cleared it; in that case fill styles are applied instead of line-and-marker styles.
        if (drawingMLChartImporter.axisInformation.chartLineVisible)
            drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
        else
            drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}

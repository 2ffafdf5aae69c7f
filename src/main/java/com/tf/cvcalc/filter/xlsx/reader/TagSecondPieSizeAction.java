/*
 * Sets the second-pie size from the val attribute on the chart type of the series at chartOrder,
 * which must be a ChartTypeExtRecord for the cast to succeed.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

class TagSecondPieSizeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagSecondPieSizeAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        // 75 is kept when val is missing or not a short, because the parse failure is swallowed.
        short val = 75;
        try {
            val = Short.parseShort(attr.getValue("val"));
        } catch (NumberFormatException ex) {
        }
        
        ((ChartTypeExtRecord)drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder).chartType).offset = val;
    }
}

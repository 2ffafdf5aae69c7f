/*
 * Reads a chart style number from the val attribute and stores it on chartDoc.flags, where other
 * actions such as the chart handler use it to pick default formats.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * tag action for STYLE object.
 */
class TagChartStyleAction extends TagAction {
    
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagChartStyleAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    @Override
    public void start(String name, Attributes attr) {
        // val is parsed as a decimal integer.
        int styleVal = Integer.valueOf(attr.getValue("val"));
        
        // style values above 100 are reduced by 100
        if (styleVal > 100) {
            // A value of 102 becomes 2, while 100 or less is kept as it is.
            styleVal -= 100;
        }
        
        // The value is cast to a byte before it is stored.
        this.drawingMLChartImporter.chartDoc.flags = (byte) styleVal;
    }
    
}

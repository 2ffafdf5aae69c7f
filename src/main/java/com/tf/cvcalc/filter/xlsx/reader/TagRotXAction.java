/*
 * Reads the val attribute of an X-rotation element into the shared axisInformation as a short and
 * flags that a value was given; a missing or unparseable value is logged and leaves both fields
 * untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagRotXAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagRotXAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        try {
            drawingMLChartImporter.axisInformation.rotX = Short.parseShort(attr.getValue("val"));
            // The flag is raised only after the parse succeeds, so it is never set without a new
            // rotX.
            drawingMLChartImporter.axisInformation.isRotX = true;
        } catch (NumberFormatException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
    }
}

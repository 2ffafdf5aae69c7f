/*
 * Reads the val attribute of a Y-rotation element into axisInformation.rotY and raises isRotY; a
 * bad value is logged and both fields keep their previous contents.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagRotYAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagRotYAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        
        try {
            // Short.parseShort also throws NumberFormatException for a null attribute, so a
            // missing val lands in the catch as well.
            drawingMLChartImporter.axisInformation.rotY = Short.parseShort(attr.getValue("val"));
            drawingMLChartImporter.axisInformation.isRotY = true;
        } catch (NumberFormatException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
    }
}

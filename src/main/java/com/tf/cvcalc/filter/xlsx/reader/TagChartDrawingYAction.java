/*
 * Parses the text of a y element into the start or end Y of the anchor in the importer's shared
 * property. The enclosing from or to element picks which field is written.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

/**
 * tag action for Y object.
 */
class TagChartDrawingYAction extends StringTagAction {
    
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
    TagChartDrawingYAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }
    
    @Override
    protected void handleString(String xs) {
        try {
            // Any parent other than from or to leaves both fields unchanged.
            if (this.drawingMLChartDrawingImporter.getParent().equals("from")) {
                this.drawingMLChartDrawingImporter.property.fromY = Double.parseDouble(xs);
            } else if (this.drawingMLChartDrawingImporter.getParent().equals("to")) {
                this.drawingMLChartDrawingImporter.property.toY = Double.parseDouble(xs);
            }
        } catch (NumberFormatException nfe) {
            // Text that is not a number is logged, and the target field keeps its earlier value.
            TFLog.trace(TFLog.Category.CALC, nfe.getMessage(), nfe);
        }
    }
}

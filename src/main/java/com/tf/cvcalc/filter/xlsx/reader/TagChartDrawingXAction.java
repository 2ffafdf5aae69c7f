/*
 * Parses the text of an x element into the start or end X of the anchor held in the importer's
 * shared property. The enclosing element decides which one is set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

/**
 * tag action for X object.
 */
class TagChartDrawingXAction extends StringTagAction {
    
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
    TagChartDrawingXAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }
    
    @Override
    protected void handleString(String xs) {
        try {
            // Only from and to parents are used; an x anywhere else is ignored.
            if (this.drawingMLChartDrawingImporter.getParent().equals("from")) {
                this.drawingMLChartDrawingImporter.property.fromX = Double.parseDouble(xs);
            } else if (this.drawingMLChartDrawingImporter.getParent().equals("to")) {
                this.drawingMLChartDrawingImporter.property.toX = Double.parseDouble(xs);
            }
            
        } catch (NumberFormatException nfe) {
            // Text that is not a number is logged, and fromX or toX keeps its earlier value.
            TFLog.trace(TFLog.Category.CALC, nfe.getMessage(), nfe);
        }
    }
}

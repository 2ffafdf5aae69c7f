/*
 * Reads the cx and cy size of an absSizeAnchor into the importer's shared property, converting
 * them with the EMU unit. Each value is parsed on its own, so a bad cx still lets cy be read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import org.xml.sax.Attributes;

/**
 * tag action for \<ext\> object.
 */
class TagChartDrawingExtAction extends TagAction {
    
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
    TagChartDrawingExtAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }
    
    @Override
    public void start(String name, Attributes attr) {
        try {
            // An ext element under any other parent is ignored and leaves extX and extY unchanged.
            if (this.drawingMLChartDrawingImporter.getParent().equals("absSizeAnchor")) {
                try {
                    // The converted double is truncated to int; if the text cannot be parsed, extX
                    // becomes 0 instead of keeping an older value.
                    this.drawingMLChartDrawingImporter.property.extX = (int) CSS2UnitValue.convert(attr.getValue("cx"),
                                    CSS2UnitValue.Unit.emu);
                } catch (NumberFormatException nfe) {
                    this.drawingMLChartDrawingImporter.property.extX = 0;
                }
                try {
                    // Handled the same way as extX, so a bad cy sets extY to 0 whatever cx did.
                    this.drawingMLChartDrawingImporter.property.extY = (int) CSS2UnitValue.convert(attr.getValue("cy"),
                                    CSS2UnitValue.Unit.emu);
                } catch (NumberFormatException nfe) {
                    this.drawingMLChartDrawingImporter.property.extY = 0;
                }
                
            }
        } catch (NumberFormatException nfe) {
            // Only a NumberFormatException thrown outside the inner blocks reaches here; it is
            // logged and the element is skipped.
            TFLog.trace(TFLog.Category.CALC, nfe.getMessage(), nfe);
        }
    }
    
}

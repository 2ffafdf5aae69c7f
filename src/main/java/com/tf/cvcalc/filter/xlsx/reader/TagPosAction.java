/*
 * Reads the x and y attributes of a pos element into the shape property as EMU-converted integer
 * coordinates, but only when the parent element is absoluteAnchor.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;pos&gt; tag.<br>
 * Unit conversion for position of shape.
 * 
 */
class TagPosAction extends TagAction {

    /** Root importer */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /** Constructor */
    TagPosAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /**
     * Set shape position.
     * 
     */
    @Override
    public void start(String name, Attributes attrs) {

        // Under any other parent the element is ignored, and posX and posY keep their previous
        // values.
        if (drawingMLSpreadsheetImporter.getParent().equals("absoluteAnchor")) {
            try {
                drawingMLSpreadsheetImporter.property.posX = (int) CSS2UnitValue.convert(attrs.getValue("x"), CSS2UnitValue.Unit.emu);
            } catch (NumberFormatException e) {
                // Each coordinate falls back to 0 on its own, so a bad x does not stop y from
                // being read.
                drawingMLSpreadsheetImporter.property.posX = 0;
            }
            try {
                drawingMLSpreadsheetImporter.property.posY = (int) CSS2UnitValue.convert(attrs.getValue("y"), CSS2UnitValue.Unit.emu);
            } catch (NumberFormatException e) {
                drawingMLSpreadsheetImporter.property.posY = 0;
            }
        }
    }
}

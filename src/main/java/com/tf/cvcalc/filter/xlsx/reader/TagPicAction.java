package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule.ConnectorRule;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;pic&gt; tag.<br>
 * Initializes a picture shape and applies the collected properties to it.
 * 
 */
class TagPicAction extends TagAction {

    /** Root importer */
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /** Constructor */
    TagPicAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /**
     * Initializes a new picture shape.
     */
    @Override
    public void start(String name, Attributes attrs) {

        // Shape type 75 is used for pictures.
        drawingMLSpreadsheetImporter.initShape(75);
    }

    /**
     * Put shape information and apply property values to shape.
     * 
     */
    @Override
    public void end(String name) {
        // map id and Shape ids
        drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());

        // A connector recorded earlier with this XML id is moved to the real shape id, on side A
        // or B whichever matches.
        if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
            ConnectorRule rule = (ConnectorRule) drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
            if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
                rule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
            } else if (rule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
                rule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
            }
        }

        // Apply collected contexts to the shape.
        drawingMLSpreadsheetImporter.applyContextsToShape();
    }
}

/*
 * Builds a connector shape. start resets the importer's shape state. end maps the document id to
 * the shape id, files the connector rule in the sheet's solver container and applies the collected
 * contexts.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

class TagCxnSpAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;
	
	TagCxnSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	public void start(String tagName, Attributes attrs) {
		drawingMLSpreadsheetImporter.initShape(0);
	}

	public void end(String name) {
		// Insert into id map.
        drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());
            
        com.tf.drawing.Rule.ConnectorRule rule = drawingMLSpreadsheetImporter.property.rule;
        rule.connectorID = drawingMLSpreadsheetImporter.shape.getShapeID();
        com.tf.drawing.SolverContainer solverContainer = drawingMLSpreadsheetImporter.sheet.getSolverContainer();
        // The rule takes the container's lastRuleID as it stands before nextRuleID is called, and
        // putRule then files it.
        rule.ruleID = solverContainer.lastRuleID;
        solverContainer.nextRuleID();
        drawingMLSpreadsheetImporter.sheet.getSolverContainer().putRule(rule);
        
        // Clearing the property means a later connector cannot pick up this rule object again.
        drawingMLSpreadsheetImporter.property.rule = null;
        
		// Applies contexts to the shape.
		drawingMLSpreadsheetImporter.applyContextsToShape();
	}
}

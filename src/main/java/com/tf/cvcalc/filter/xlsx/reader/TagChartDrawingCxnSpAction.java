/*
 * Imports a connector shape from a chart drawing and registers its connector rule with the sheet's
 * solver container. Start creates the shape through the shared importer. End maps the XML id to
 * the new shape id, numbers and stores the rule, then hands the importer's contexts to the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

/**
 * tag action for CXNSP object.
 */
class TagChartDrawingCxnSpAction extends TagAction {

    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    TagChartDrawingCxnSpAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    @Override
    public void start(String name, Attributes attr) {
        this.drawingMLChartDrawingImporter.initShape(0);
    }

    @Override
    public void end(String name) {
        // Links the XML id to the id given to the created shape, so other elements can find it
        // later.
        this.drawingMLChartDrawingImporter.idMap.put(this.drawingMLChartDrawingImporter.property.id, this.drawingMLChartDrawingImporter.shape.getShapeID());
        Rule.ConnectorRule connectorRule = this.drawingMLChartDrawingImporter.property.rule;

        connectorRule.connectorID = this.drawingMLChartDrawingImporter.shape.getShapeID();
        SolverContainer sc = this.drawingMLChartDrawingImporter.sheet.getSolverContainer();
        // The rule takes the container's current lastRuleID and then the counter is advanced, so
        // the next connector gets a new id.
        connectorRule.ruleID = sc.lastRuleID;
        sc.nextRuleID();

        this.drawingMLChartDrawingImporter.sheet.getSolverContainer().putRule(connectorRule);
        // The rule is cleared from the shared property once stored, so a later connector cannot
        // reuse it.
        this.drawingMLChartDrawingImporter.property.rule = null;

        this.drawingMLChartDrawingImporter.applyContextsToShape();
        // Clearing the shape marks that no shape is open any more.
        this.drawingMLChartDrawingImporter.shape = null;
    }
}

/*
 * Turns a connector element under a group or the shape tree into a connector shape and a
 * ConnectorRule in the slide's solver container. The start tag creates the shape. The end tag
 * builds it, stores a rule under a fresh ID using the shape's ID and endpoints, notifies each rule
 * listener and clears the current shape.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.RuleChangeListener;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

final class ConnectorRuleAction extends ElementHandler {

    ConnectorRuleAction(PptxSlideHandler context) {
        super(context, new String[] {"grpSp", "spTree"});
    }

    @Override
    public final void startElement(String tag, Attributes attrs) {
        context.createShape(1);
    }

    @Override
    public final void endElement(String tag) {
        context.buildSmartArtShape();
        ShapeState state = context.currentShapeState;
        SolverContainer container = context.currentSlide.getSolverContainer();

        // The rule's two shape IDs and connection-site indexes come from the left, right, top and
        // bottom offset fields of the shape state, in that order.
        ConnectorRule rule = new ConnectorRule(0);
        rule.connectorID = state.shape.getShapeID();
        rule.shapeIDA = state.leftOffset;
        rule.connectionSiteIDA = state.rightOffset;
        rule.shapeIDB = state.topOffset;
        rule.connectionSiteIDB = state.bottomOffset;

        // The rule ID is read from lastRuleID right after nextRuleID, so the two calls must stay
        // in this order.
        container.nextRuleID();
        rule.ruleID = container.lastRuleID;
        container.rules.put(rule.ruleID, rule);
        // notify the registered listeners about the new rule
        if (container.ruleListeners != null) {
            for (int i = 0; i < container.ruleListeners.size(); i++) {
                ((RuleChangeListener) container.ruleListeners.get(i)).onRulesChanged(null, rule);
            }
        }
        // Clearing comes last so that the shape state stays readable while the rule is built.
        context.clearCurrentShape();
    }
}

/*
 * Builds group shapes from a chart drawing and keeps them on a stack so that nested groups and
 * shapes get the right parent. Start creates a group with a fresh id from the drawing container. A
 * top-level group is placed in that container's shape list, and a nested one becomes a child of
 * the enclosing group. Start pushes onto groupShape and shapeCoordinate and end pops both, so each
 * start must be matched by one end. End also maps the XML id to the group id and updates any
 * connector rule that points at it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

/**
 * tag action for GRPSP object.
 */
class TagChartDrawingGrpSpAction extends TagAction {
    
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
    TagChartDrawingGrpSpAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }
    
    @Override
    public void start(String name, Attributes attr) {
        GroupShape gShape = new GroupShape();
        
        // The id comes from the drawing container, not from the XML, so it usually differs from
        // the XML id.
        gShape.setShapeID(this.drawingMLChartDrawingImporter.drawingContainer.getNextId());
        
        // An empty stack means no group is open, so this group is top-level: it gets bounds from
        // the enclosing anchor element and is added straight to the drawing container's shapes.
        if (this.drawingMLChartDrawingImporter.groupShape.isEmpty()) {
            gShape.setContainer(this.drawingMLChartDrawingImporter.drawingContainer);
            
            this.drawingMLChartDrawingImporter.setShapeBounds(this.drawingMLChartDrawingImporter.getParent(), gShape);
            
            this.drawingMLChartDrawingImporter.drawingContainer.getShapeContainer().addShape(gShape);
        } else {
            // Inside an open group the new group is only attached as a child; its bounds are not
            // set here.
            GroupShape parentShape = this.drawingMLChartDrawingImporter.getGroupShape();
            
            gShape.setContainer(parentShape);
            parentShape.addChild(gShape);
        }
        
        // Pushed so that shapes and groups opened before the matching end see this group as their
        // parent.
        this.drawingMLChartDrawingImporter.groupShape.push(gShape);
        
        // Each group adds its own coordinate transform, which end removes, so the two stacks stay
        // the same depth.
        this.drawingMLChartDrawingImporter.shapeCoordinate.add(new TransformCoordinate());

    }
    
    @Override
    public void end(String name) {
        // The group popped here is the one pushed by the matching start.
        GroupShape gShape = (GroupShape) this.drawingMLChartDrawingImporter.groupShape.pop();
        
        // property.id is read as it stands when the group closes.
        this.drawingMLChartDrawingImporter.idMap.put(this.drawingMLChartDrawingImporter.property.id, gShape
                        .getShapeID());
        
        this.drawingMLChartDrawingImporter.shapeCoordinate.pop();
        
        /*
         * Shape가 만일 Rule에 연관된 Shape였다면 Shape의 ID는 XML상의 ID와 다르기 때문에 Rule쪽에서도 ID를 바꾸어
         * 주어야 한다.
         */
        if (this.drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(this.drawingMLChartDrawingImporter.property.id)) {
            Rule.ConnectorRule connectorRule =
                            (Rule.ConnectorRule) this.drawingMLChartDrawingImporter.ruleXmlIdMap.get(this.drawingMLChartDrawingImporter.property.id);
            // Only one end is rewritten: shapeIDA is checked first, so shapeIDB keeps the XML id
            // if both were equal.
            if (connectorRule.shapeIDA == this.drawingMLChartDrawingImporter.property.id) {
                connectorRule.shapeIDA = gShape.getShapeID();
            } else if (connectorRule.shapeIDB == this.drawingMLChartDrawingImporter.property.id) {
                connectorRule.shapeIDB = gShape.getShapeID();
            }
        }
    }
    
}

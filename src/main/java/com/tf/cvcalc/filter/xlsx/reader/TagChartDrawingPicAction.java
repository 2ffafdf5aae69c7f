/*
 * Imports a picture from a chart drawing as a shape opened with the code 75. End records the link
 * from the XML id to the new shape id, rewrites a connector rule that points at the XML id,
 * applies the collected contexts and closes the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

/**
 * tag action for PIC object.
 */
class TagChartDrawingPicAction extends TagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    TagChartDrawingPicAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    @Override
    public void start(String name, Attributes attr) {
        // The shape is created through the shared importer; end expects it still to be there.
        this.drawingMLChartDrawingImporter.initShape(75);
    }

    @Override
    public void end(String name) {
        //shape가 끝나면 해쉬맵을 만들어 준다. 자기(shape)의아이디, 자기 도형의 아이디
        this.drawingMLChartDrawingImporter.idMap.put(this.drawingMLChartDrawingImporter.property.id, this.drawingMLChartDrawingImporter.shape
                        .getShapeID());


        /*
         * Shape가 만일 Rule에 연관된 Shape였다면 Shape의 ID는 XML상의 ID와 다르기 때문에 Rule쪽에서도 ID를 바꾸어
         * 주어야 한다.
         */
        if (this.drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(this.drawingMLChartDrawingImporter.property.id)) {
            // ruleXmlIdMap holds connector rules keyed by the XML id of a shape they join; a
            // picture with no entry skips this step.
            Rule.ConnectorRule connectorRule =
                            (Rule.ConnectorRule) this.drawingMLChartDrawingImporter.ruleXmlIdMap.get(this.drawingMLChartDrawingImporter.property.id);
            // Only one end is changed, and shapeIDA is checked first, so if both ends held this
            // id, shapeIDB keeps the XML id.
            if (connectorRule.shapeIDA == this.drawingMLChartDrawingImporter.property.id) {
                connectorRule.shapeIDA = this.drawingMLChartDrawingImporter.shape.getShapeID();
            } else if (connectorRule.shapeIDB == this.drawingMLChartDrawingImporter.property.id) {
                connectorRule.shapeIDB = this.drawingMLChartDrawingImporter.shape.getShapeID();
            }
        }

        // Contexts are applied only after the ids are settled.
        this.drawingMLChartDrawingImporter.applyContextsToShape();
        // The shape is cleared so that no later element writes into a closed picture.
        this.drawingMLChartDrawingImporter.shape = null;
    }
}

/*
 * Imports a graphic frame from a chart drawing as a shape and links its XML id to the shape id.
 * Start opens a shape through the shared importer. End drops a host control shape that has no
 * data. Otherwise it records the id mapping, rewrites a connector rule that pointed at the XML id,
 * applies the collected contexts and closes the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

/**
 * tag action for GraphicFrame object.
 */
class TagChartDrawingGraphicFrameAction extends TagAction {

    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    TagChartDrawingGraphicFrameAction(DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    @Override
    public void start(String name, Attributes attr) {
        this.drawingMLChartDrawingImporter.initShape(201);
    }

    @Override
    public void end(String name) {
        // Only host control shapes are checked for data; any other kind of shape always goes on to
        // the id mapping.
        if (this.drawingMLChartDrawingImporter.shape instanceof CVHostControlShape){
            Object data = ((CVHostControlShape)this.drawingMLChartDrawingImporter.shape).getShapeData();
            if(data == null){// host control without data is removed.
                // The empty host control is taken out of the sheet's shape container, and
                // returning here means no idMap entry or rule update is made for it.
                drawingMLChartDrawingImporter.sheet.getShapeContainer().removeShape(drawingMLChartDrawingImporter.shape);
                this.drawingMLChartDrawingImporter.shape = null;
                return;
            }
        }
        this.drawingMLChartDrawingImporter.idMap.put(this.drawingMLChartDrawingImporter.property.id,
                        this.drawingMLChartDrawingImporter.shape.getShapeID());

        /*
         * Shape가 만일 Rule에 연관된 Shape였다면 Shape의 ID는 XML상의 ID와 다르기 때문에 Rule쪽에서도 ID를 바꾸어
         * 주어야 한다.
         */
        if (this.drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(this.drawingMLChartDrawingImporter.property.id)) {
            Rule.ConnectorRule connectorRule =
                            (Rule.ConnectorRule) this.drawingMLChartDrawingImporter.ruleXmlIdMap.get(this.drawingMLChartDrawingImporter.property.id);
            // Only one end is rewritten: if both ends held this XML id, shapeIDA is changed and
            // shapeIDB keeps the XML id.
            if (connectorRule.shapeIDA == this.drawingMLChartDrawingImporter.property.id) {
                connectorRule.shapeIDA = this.drawingMLChartDrawingImporter.shape.getShapeID();
            } else if (connectorRule.shapeIDB == this.drawingMLChartDrawingImporter.property.id) {
                connectorRule.shapeIDB = this.drawingMLChartDrawingImporter.shape.getShapeID();
            }
        }

        // Contexts are applied after the ids are fixed, and the shape is then cleared so a later
        // element does not write into it.
        this.drawingMLChartDrawingImporter.applyContextsToShape();
        this.drawingMLChartDrawingImporter.shape = null;
    }
}

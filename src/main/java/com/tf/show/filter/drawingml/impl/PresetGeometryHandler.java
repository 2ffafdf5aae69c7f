/*
 * At element start, sets the target shape's type from the prst preset name, giving 0 when prst is
 * absent. Ait shapes are marked with 999 and a subtype. The context coordinate space is passed on
 * to shapes of type 999, 333 or 334 and then cleared. At element end, constant guide values from
 * context.adjustValues are collected by name, converted into adjust values for the shape's type
 * and bounds, and written to the shape in order.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.FixedValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideFormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetAdjustTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetGeometryUtils;
import com.tf.show.util.ShowShapeUtil;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

final class PresetGeometryHandler extends BaseDrawingMLHandler {

    public PresetGeometryHandler(DrawingMLContentHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        IShape shape = getTargetShape();
        int preset = 0;
        if (attrs.getValue("prst") != null) {
            preset = PresetGeometryUtils.getPresetType(attrs.getValue("prst"));
        }
        // The shape type is set to the original preset before the ait remapping below, which
        // changes only the local value.
        shape.setShapeType(preset);
        
        
        if (PresetGeometryUtils.isAitShape(preset)) {
            int subkey = PresetGeometryUtils.getAitType(preset);
            if (subkey != -1) {
                shape.putAdditionalProperty(IShape.SHAPE_KEY_3, subkey);
            }
            shape.put(IShape.INT_PROP_8, 999);
            // Setting the local preset to 999 makes the coordinate space check below pass for ait
            // shapes.
            preset = 999;
        }
        
        
        if(preset == 999 || preset == 333 || preset == 334){
            shape.setCoordinateSpace(getContext().coordinateSpace);
        }
        // Cleared for every preset so the coordinate space does not carry over to another shape.
        getContext().coordinateSpace = null;
    }

    @Override
    public final void endElement(String name) {
        Collection formulaEntryCollection = getContext().adjustValues;
        if (formulaEntryCollection != null) {
            IShape targetShape = getTargetShape();
            Rectangle bounds = ShowShapeUtil.getShapeBounds(targetShape);
            // Shapes without bounds get the rectangle 0,0,1,1, so a width and height of 1 are
            // passed on.
            if (bounds == null) {
                bounds = new Rectangle(0, 0, 1, 1);
            }

            Map<String, Integer> valueMap = new HashMap<String, Integer>();
            Iterator it = formulaEntryCollection.iterator();
            while (it.hasNext()) {
                GuideFormulaEntry formulaEntry = (GuideFormulaEntry)it.next();
                // Only VAL formulas whose first argument is a FixedValue are used, with the value
                // truncated to int. A repeated guide name overwrites the earlier entry.
                if (formulaEntry.formula.type == DrawingMLFormula.Type.VAL) {
                    AdjustValue adjVal = (AdjustValue)formulaEntry.formula.arguments.iterator().next();
                    if (adjVal instanceof FixedValue) {
                        FixedValue constEsc = (FixedValue)adjVal;
                        valueMap.put(formulaEntry.name, (int)constEsc.value);
                    }
                }
            }
            Integer[] arr = PresetAdjustTable.computeGuideValues(valueMap,
            				targetShape.getShapeType(), bounds.width, bounds.height);
            // A null result sets no adjust values; array index i goes to adjust slot i.
            if (arr != null) {
                for (int i=0;i<arr.length;i++) {
                    targetShape.setAdjustValue(i, arr[i]);
                }
            }
        }
        
        // Cleared even when no adjust values were present.
        getContext().adjustValues = null;
    }
}

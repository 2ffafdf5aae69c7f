/*
 * Shape of type 201 that holds a data object in OBJECT_PROP_38 and chart data in OBJECT_PROP_39.
 * It cannot be adjusted, and its rotation defaults to off. When the data is a CalcChartDoc,
 * setting the data clears BOOL_PROP_7 to BOOL_PROP_10. Copying that data points its shapeId at the
 * copy, and attaching the shape to a Worksheet sets the document's sheet.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.Worksheet;

public class CVHostControlShape extends CVAutoShape {
	
	@Override
	public boolean getBooleanDefaultValue(IShape.Key key) {
		// Keys are compared by flag, so only BOOL_PROP_6 gets false as its default; every other
		// key keeps the inherited default.
		return (key.flag == BOOL_PROP_6.flag) ? false : super.getBooleanDefaultValue(key);
	}
    
    @Override
    public int getShapeType() {
        return 201;
    }
    
    /**
     * Uses the inherited value only when {@link #BOOL_PROP_6} is defined;
     * otherwise returns its default value, which is false for this shape.
     */
    @Override
    public boolean isRotateOK() {
        return isDefined_BooleanProperty(BOOL_PROP_6) ? super.isRotateOK() : getBooleanDefaultValue(BOOL_PROP_6);
    }
    
    @Override
    public boolean isAdjustable() {
        return false;
    }
    
    @Override
    public IShape copy() {
        Duplicable shapeData = getShapeData();
        CVHostControlShape copiedShape = (CVHostControlShape)super.copy();
        // The copy gets a cloned bounds object in place of whatever the inherited copy set.
        copiedShape.setBounds((ShapeBounds)getBounds().clone());
        if (shapeData != null) {
            // The data is cloned. For a chart document, the clone's shapeId is set to the copy's
            // id, so the clone refers to the new shape rather than this one.
            Duplicable copiedData = (Duplicable)shapeData.clone();
            if (copiedData instanceof CalcChartDoc) {
                ((CalcChartDoc)copiedData).shapeId = copiedShape.getShapeID();
            }
            copiedShape.setShapeData(copiedData);
            // INT_PROP_12 is removed again after setShapeData. Chart data is carried over only
            // when shape data exists, and it is passed by reference rather than cloned.
            copiedShape.removeIntProperty(INT_PROP_12);
            
            ChartData chartData = getChartData();
            if (chartData != null) {
                copiedShape.setChartData(chartData);
            }
        }
        return copiedShape;
    }
    
    public final Duplicable getShapeData() {
        return (Duplicable)getObjectProperty(OBJECT_PROP_38);
    }
    
    /**
     * Stores the shape data in OBJECT_PROP_38. When it is a {@link CalcChartDoc},
     * BOOL_PROP_7 to BOOL_PROP_10 are set to false.
     * 
     * @param shapeData shape data
     */
    public final void setShapeData(Duplicable shapeData) {
        setObjectProperty(OBJECT_PROP_38, shapeData);
        
        if (objectProps[OBJECT_PROP_38.index] instanceof CalcChartDoc) {
            setBooleanProperty(BOOL_PROP_7, false);            
            setBooleanProperty(BOOL_PROP_8, false);
            setBooleanProperty(BOOL_PROP_9, false);
            setBooleanProperty(BOOL_PROP_10, false);
        }
    }
    
    public final ChartData getChartData() {
        return (ChartData)getObjectProperty(OBJECT_PROP_39);
    }
    
    public final void setChartData(ChartData chartData) {
        setObjectProperty(OBJECT_PROP_39, chartData);
    }
    
    @Override
    public void setContainer(DrawingContext container) {
        super.setContainer(container);
        Duplicable shapeData = getShapeData();
        // The sheet link is set only when the data is a CalcChartDoc and the new container is a
        // Worksheet. Any other combination leaves it as it was.
        if (shapeData instanceof CalcChartDoc && container instanceof com.tf.spreadsheet.doc.Worksheet) {
            ((CalcChartDoc)shapeData).sheet = (Worksheet)container;
        }
    }
    
    public final boolean isChartShape() {
        Duplicable shapeData = getShapeData();
        
        return shapeData != null && shapeData instanceof CalcChartDoc;
    }

}

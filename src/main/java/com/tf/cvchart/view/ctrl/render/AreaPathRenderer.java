/*
 * Turns each visible row of chart data into one filled area. Every point of the row is mapped to
 * screen coordinates and chained into a closed polygon. The polygon is handed to the render
 * context as an AreaCtrl carrying that row's format. A hidden row or a row with no points produces
 * no control.
 */
package com.tf.cvchart.view.ctrl.render;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import com.tf.common.util.GeometryUtil;
import com.tf.cvchart.view.ctrl.AreaCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.ChartData;

/**
 * Area path series
 */
public final class AreaPathRenderer extends ChartRenderer {
    
    public AreaPathRenderer(RenderContext context) {
        super(context);
    }

    @Override
    public final void layoutSeries() {
        CoordinateConverter coordinateSystem = getCoordinateSystem();
        ChartData data = getChartState().seriesData;
        int rowCount = getRowCount();
        
        for(int row = 0; row < rowCount; row++) {
            if(data.isRowHidden(row)) {
                continue;
            }
            
            GeneralPath path = GeometryUtil.createPath();
            
            int size = data.getSeriesSize(row);
            
            if(size > 0) {
                for(int col = 0; col < size; col++) {
                    PlotPoint pd = getPoint(row, col);
                    Point2D point = coordinateSystem.toAwtPoint(pd);

                    // A freshly created path has no current point, so the row's first point starts
                    // the outline with moveTo and every later point extends it with lineTo.
                    if(path.getCurrentPoint() == null) {
                        path.moveTo((float)point.getX(), (float)point.getY());
                    }    else {
                        path.lineTo((float)point.getX(), (float)point.getY());
                    }
                }
                
                // Closing the path joins the last point straight back to the first, so the outline
                // is the row's points in column order and nothing more.
                path.closePath();
                
                // The format is looked up with column index -1 rather than a point index, and the
                // same row and -1 pair keys the shape.
                AreaCtrl areaPath = new AreaCtrl(getChartState().
                                                   getFormatAt(row, -1), context);
                areaPath.setShapeAt(row, -1, path);
                context.addChild(areaPath);
            }
        }
    }
}

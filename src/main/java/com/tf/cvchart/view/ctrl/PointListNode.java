/*
 * Builds one vertical error-bar span for each data point of the parent's series data. update reads
 * the plotted screen position of each point and converts the upper and lower values into screen
 * points. It then records a rectangle from the upper y down to the lower y at the point's x.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.ChartData;

/**
 * Error bar의 데이터 영역을 그릴 controller이다.
 * 
 */
public final class PointListNode extends ChartElementCtrl {
    /** 
     * Creates a new PointListNode object.
     *
     * @param mo
     * @param par
     */
    public PointListNode(ChartBaseObject mo, Bounds2 par) {
        super(mo, par);
    }

	public final void update() {
		dataItems.clear();

        ChartData data = ((ChartController2)parent).seriesData;
    	CoordinateConverter converter = ((AxisInfo) parent.parent.parent).coordinates;
        int count = data.getCount();
        RenderContext labelCtrl = ((ChartController2) this.parent).getLabels();
        for (int i = 0; i < count; i++) {
            // The coordinate always comes from series 0, unstacked, as plotted by the parent's
            // RenderContext.
            PlotPoint plotPoint = labelCtrl.getCoordinate(0, i, false);
    		Double value = data.getValue((byte) 1, 0, i);

            // A missing value is placed at 0.0 on the first axis.
            PlotPoint upPoint = converter.toPoint3D(value == null ? 0.0 : value.doubleValue(), 0.0, data.getUpperValue(i), true, false);
            PlotPoint downPoint = converter.toPoint3D(value == null ? 0.0 : value.doubleValue(), 0.0, data.getLowerValue(i), true, false);

            java.awt.geom.Point2D upAwtPoint = converter.toAwtPoint(upPoint);
            java.awt.geom.Point2D downAwtPoint = converter.toAwtPoint(downPoint);
            java.awt.geom.Point2D plotAwtPoint = converter.toAwtPoint(plotPoint);
            
			// Both x ends are the point's x, so each span has zero width.
			addRect(-1, plotAwtPoint.getX(), Math.min(upAwtPoint.getY(), upAwtPoint.getY()), plotAwtPoint.getX(), downAwtPoint.getY());
        }
    }
    
    @Override
    public final FormatRecord2 getData() {
    	// Requires the model object to be a ChartSeries.
    	return ((ChartSeries) doc).categoryKey.formatRec;
    }
}

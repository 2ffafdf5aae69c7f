/*
 * Draws a chart shape on an Android canvas, building a new ChartView for each draw. The
 * constructor picks the sheet: the container of the shape's top-level shape if that is a
 * worksheet, otherwise the sheet held by a CalcChartDoc. When the chart is not on a worksheet,
 * draw applies the requested zoom to that sheet for the duration of rendering and then restores
 * it.
 */
package com.tf.thinkdroid.calcchart.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.thinkdroid.calcchart.view.chart.ChartView;
import com.tf.thinkdroid.drawing.view.ShapeDrawer;

/**
 * A ShapeDrawer implementation for chart. 
 */
public final class ChartDrawable extends ShapeDrawer {

	private ChartDocument chart;
	private DrawingContext container;
	private Worksheet chartSheet;
	
	/**
	 * Construtor.
	 * 
	 * @param shape a chart shape
	 * @param chart a chart document
	 */
	public ChartDrawable(IShape shape, ChartDocument chart) {
		super(shape);
		
		// The top-level shape is used, so a chart inside a group still finds the group's
		// container.
		container = ShapeUtil.getTopLevelShape(shape).getContainer();
        if(container instanceof Worksheet) {
            chartSheet = (Worksheet)container;
        } else {
            if(chart instanceof CalcChartDoc) {
                chartSheet = ((CalcChartDoc)chart).sheet;
            }
        }
		this.chart = chart;
	}

	@Override
	public final void draw(Canvas canvas, Rect bounds, RectF srcRect,
			float zoom) {
		int saveCount = canvas.save();
		canvas.translate(srcRect.left, srcRect.top);

		// -1 marks that the sheet's zoom was not changed; a chart on a worksheet keeps that
		// sheet's own zoom.
		float origZoom = -1;
        if(!(container instanceof Worksheet)) {
            origZoom = chartSheet.getZoomFactor();
            chartSheet.setZoomFactor(zoom);
        }
		
        // Locking on the ChartView class makes all ChartDrawable instances render one at a time.
        synchronized(ChartView.class) {
            ChartView chartView = new ChartView(chart, container, chartSheet);
            
            // refresh
            chartView.refresh();
            
            // draw
            chartView.drawChart(canvas, 0, 0, (int)srcRect.width(), (int)srcRect.height());            
        }		

        if(!(container instanceof Worksheet)) {
            if (origZoom != -1) {
                chartSheet.setZoomFactor(origZoom);     
            }
        }
		
		// Undoes the translation and any other canvas changes made since the save.
		canvas.restoreToCount(saveCount);
	}

}

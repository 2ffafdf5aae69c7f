/*
 * Renders a spreadsheet chart onto an Android Canvas. It supplies the base chart view with a
 * canvas renderer whose paints are anti-aliased, a rotated-label text layout, and child views of
 * the same type. drawChart first records the position and size and refreshes the zoom and layout
 * state, then renders inside a saved, translated and clipped canvas state.
 */
package com.tf.thinkdroid.calcchart.view.chart;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.drawing.DrawingContext;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormatList;

import java.awt.Dimension;

public class ChartView extends com.tf.cvchart.view.abs.ChartView {

    public ChartView(ChartDocument chartdoc, DrawingContext drawingContext, Worksheet sheet) {
        super(chartdoc, drawingContext, sheet);
    }
    
    @Override
    protected final ChartRenderer createRenderer(WorkbookDocument workbookDocument, DrawingContext drawingContext) {
        CanvasChartRenderer renderer = new CanvasChartRenderer(workbookDocument, drawingContext);
        // Anti-aliasing is turned on for the fill, base and text paints before the renderer is
        // handed to the base view.
        renderer.fillPaint.setAntiAlias(true);
        renderer.painter.setEnabled(true);
        renderer.basePaint.setAntiAlias(true);
        renderer.textPaint.setAntiAlias(true);
        return renderer;
    }
    
    @Override
    public final TextLayout createTextLayout(FontFormatList fontFormatlist,
                                            ColorPalette colorPalette) {
        // The label layout measures text with this view's renderer, so the renderer must already
        // exist when this is called.
        return new RotatedLabelLayout(fontFormatlist, colorPalette, renderer);
    }
    
	@Override
	protected final com.tf.cvchart.view.abs.ChartView createChart(ChartDocument chartDocument) {
		// A nested chart shares the controller's drawing context and sheet with this view.
		return new com.tf.thinkdroid.calcchart.view.chart.ChartView(
				chartDocument,
				controller.drawing,
				controller.sheet);
	}

	/**
	 * Converts the edges to a size: Rect(10, 20, 110, 70) draws at (10, 20) with width 100 and
	 * height 50.
	 */
	public final void drawInRect(Canvas canvas, Rect rect) {
		drawChart(canvas,
				rect.left,
				rect.top,
				rect.right - rect.left,
				rect.bottom - rect.top);
	}

	public final void drawChart(Canvas canvas, int x, int y, int width,
			int height) {
		// A zero or negative size skips every state update, but the render below still runs with a
		// clip of that size.
		boolean toDraw = width > 0 && height > 0;

		if (toDraw) {
			int oldWidth = this.width;
			int oldHeight = this.height;
			// The sheet zoom is pushed to the renderer only while the view is not dirty.
			if (!dirty) {
				float zoom = controller.sheet.getZoomFactor();
				this.renderer.setScale(zoom);
			}
			// The label layout size is set only once, from the first positive size drawn.
			if (!labelLayout.hasSize()) {
				labelLayout.size = new Dimension(width, height);
			}
			this.pointCount = x;
			this.pointIndex = y;
			this.width = width;
			this.height = height;
			// The controller is resized, and the layout refreshed if the view is invalid, only
			// when the size differs from the previous draw.
			if (width != oldWidth || height != oldHeight) {
				controller.setSize(width, height);
				if (Math.abs(width - this.width) < 2 && Math.abs(height - this.height) >= 2) {
				}
		        if (!super.isValid()) {
		        	layoutManager.refresh();
		        }
			}
		}

		// The save count lets the translate and clip be undone exactly, whatever the renderer does
		// to the canvas.
		int count = canvas.save();
		canvas.translate(x, y);
		canvas.clipRect(0, 0, width, height);
		ChartRenderer renderer = this.renderer;
		// The renderer draws onto this canvas, so the model must be set before controller.render.
		renderer.setModel(canvas);
		controller.render(renderer);
		canvas.restoreToCount(count);
	}
}

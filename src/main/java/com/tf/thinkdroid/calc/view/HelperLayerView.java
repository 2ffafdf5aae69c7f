/*
 * Draws overlay lines above the sheet: solid black lines at the frozen-pane split, and dashed
 * guide lines that follow a row or column border while it is dragged. setFrozenPoint stores the
 * split. propertyChange moves the guide lines on the adjusting events and resets them to -1 when
 * adjusting ends or the active sheet changes. onDraw paints only the positions that are currently
 * set.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.calcchart.PropertyChangeHandler;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.beans.PropertyChangeEvent;

/**
 * 
 * This view is for displaying helper information like frozen information.
 *
 */
public class HelperLayerView extends View implements CalcPropertyListener {

	private Paint frozenPaint;
	private Paint adjustPaint;
	
	private int frozenRow;
	private int frozenColumn;
	
	private int adjustingColumnWidth = -1;
	private int adjustingRowHeight = -1;
	
	private BitmapCache propertyHelper = new BitmapCache();
	
	public HelperLayerView(Context context) {
		super(context);
		setDrawingCacheEnabled(false);
		
		frozenPaint = ShapePaints.createPaint();
		frozenPaint.setColor(Color.BLACK);
		frozenPaint.setStyle(Paint.Style.STROKE);
		
		adjustPaint = ShapePaints.createPaint();
		adjustPaint.setColor(SelectionHandleResources.getColorForMode(1));
		adjustPaint.setStyle(Paint.Style.STROKE);
		
		// The stroke is two density-independent pixels wide, e.g. 3 px at density 1.5, and the
		// dash pattern reuses that width, so each dash and each gap is as long as the line is
		// thick.
		float density = context.getResources().getDisplayMetrics().density;
		float strokeWidth = 2 * density;
		adjustPaint.setStrokeWidth(strokeWidth);
		adjustPaint.setPathEffect(new DashPathEffect(new float[]{strokeWidth, strokeWidth}, 0));
	}
	
	/**
	 * Each coordinate is stored one less than given, so a value of 1 becomes 0 and onDraw draws no
	 * line for it.
	 */
	public void setFrozenPoint(int frozenColumn, int frozenRow){
		this.frozenColumn = frozenColumn - 1;
		this.frozenRow = frozenRow - 1;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		// frozenColumn is a horizontal pixel position and gives a vertical line over the full
		// height; frozenRow gives a horizontal line over the full width. Zero or negative values
		// draw nothing.
		final int row = this.frozenColumn;
		final int column = this.frozenRow;
		
		if(row > 0){
			canvas.drawLine(row, 0, row, getHeight(), frozenPaint);
		}
		if(column > 0){
			canvas.drawLine(0, column, getWidth(), column, frozenPaint);
		}
		
		// -1 means no drag is in progress; unlike the frozen lines, a guide line at position 0 is
		// still drawn.
		final int adjustRow = this.adjustingColumnWidth;
		final int adjustColumn = this.adjustingRowHeight;
		if(adjustRow >= 0){
			canvas.drawLine(adjustRow, 0, adjustRow, getHeight(), adjustPaint);
		}
		if(adjustColumn >= 0){
			canvas.drawLine(0, adjustColumn, getWidth(), adjustColumn, adjustPaint);
		}
	}

	public void setEventNotifier(PropertyChangeHandler eventNotifier) {
		// pass
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		if (name == "colWidthAdjusting") {
			// The new value is the pixel position of the dragged border; the view is redrawn only
			// when that position moves.
			final int val = (Integer) event.getNewValue();
			
			if(val != adjustingColumnWidth) {
				adjustingColumnWidth = val;
				invalidate();
			}
		} else if (name == "rowHeightAdjusting") {
			final int val = (Integer) event.getNewValue();
			
			if(val != adjustingRowHeight) {
				adjustingRowHeight = val;
				invalidate();
			}
		} else if (name == "colWidthAdjusted") {
			// When adjusting finishes, the guide line is removed by setting its position back to
			// -1.
			adjustingColumnWidth = -1;
			invalidate();
		} else if (name == "rowHeightAdjusted") {
			adjustingRowHeight = -1;
			invalidate();
		} else if (name == "activeSheet") {
			// A new sheet clears both the frozen split and any guide lines until setFrozenPoint or
			// another adjusting event sets them again.
			frozenRow = -1;
			frozenColumn = -1;
			adjustingRowHeight = -1;
			adjustingColumnWidth = -1;
			
			invalidate();
		}
	}
}

/*
 * Paints a sheet page into the given canvas. It draws a white background of width by height, then
 * the print view's cells, then the shape layer on top. Both the cells and the shapes are drawn
 * with the same SheetRenderState.
 */
package com.tf.thinkdroid.calc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.thinkdroid.calc.view.CalcPrintView;
import com.tf.thinkdroid.calc.view.CalcShapeRenderer;
import com.tf.thinkdroid.calc.view.SheetRenderState;
import com.tf.thinkdroid.drawing.view.ShapePaints;

final class CalcViewerActivity$4 implements Runnable {
    final CalcViewerActivity activity;
    final Canvas canvas;
    final int width;
    final int height;
    final CalcPrintView printView;
    final SheetRenderState context;
    final CalcShapeRenderer shapeLayer;
    
    CalcViewerActivity$4(CalcViewerActivity activity, Canvas canvas, int width, int height, CalcPrintView printView, SheetRenderState context, CalcShapeRenderer shapeLayer) {
        this.activity = activity;
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.printView = printView;
        this.context = context;
        this.shapeLayer = shapeLayer;
    }
    
    @Override
    public final void run() {
        Paint paint = ShapePaints.createPaint();
        // As an ARGB int, -1 is opaque white.
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);
        int save = canvas.save();
        // The canvas state is saved and restored around the fill, so the clip limits only the
        // background and not the cells and shapes drawn afterwards.
        canvas.clipRect(0, 0, width, height);
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, paint);
        canvas.restoreToCount(save);
        printView.draw(canvas, context, false, true);
        // Shapes are drawn last so that they sit above the cell content.
        shapeLayer.drawShapes(canvas, context, false);
    }
}

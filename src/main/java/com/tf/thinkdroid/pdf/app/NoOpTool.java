/*
 * A selection tool that keeps the base class state but never finds a handle, never moves or
 * resizes, and draws neither a selection nor a border.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Canvas;
import android.graphics.Point;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

final class NoOpTool extends RectSelectionTool
{
	final PageTouchHandler controller;
	
	NoOpTool(PageTouchHandler controller, RenderView view, PdfAnnotation annotation)
	{
		super(controller, view, annotation);
		this.controller = controller;
	}

	@Override
	protected final ControlHandle findHandleAt(int x, int y)
	{
		// No handle is ever reported under a touch point.
		return null;
	}

	@Override
	protected final void moveOrResize(Point pos)
	{
	}

	@Override
	protected final void drawSelection(Canvas canvas)
	{
	}

	@Override
	protected final void drawRectBorder(Canvas canvas)
	{
	}
}

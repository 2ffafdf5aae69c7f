/*
 * A selection tool that edits an annotation as a segment between two end handles, whose bounds
 * live in cropRect. Width and height may be negative when the end lies above or left of the start.
 * A drag on the handle whose getPage() is 2 goes to the base move, and an end handle rewrites one
 * corner. Both paths finish with document.setBounds and layoutHandles. In simple mode, end drags
 * are snapped by snapRect and the selection is drawn as a translucent line.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.ArrayList;

final class ResizeTool extends RectSelectionTool
{
	final PageTouchHandler controller;
	
	ResizeTool(PageTouchHandler controller, RenderView view, PdfAnnotation annotation)
	{
		super(controller, view, annotation);
		this.controller = controller;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Controller Handle
	///////////////////////////////////////////////////////////////////////////

	@Override
	@SuppressWarnings("unchecked")
	protected final ArrayList createHandles()
	{
		ArrayList handles = new ArrayList();
		if(simpleMode)
		{
			// In simple mode there is one handle over the whole rect plus the two end handles, all
			// without bitmaps.
			handles.add(new ControlHandle(controller, view, 0, 2, cropRect, null));
			for(int i = 1; i < 3; i++)
				handles.add(new ControlHandle(controller, view, i, 1, cropRect, null));
		}
		else
		{
			XYRect hCropRect = PdfAnnotation.getOpticalRect(cropRect);
			
			Bitmap start_bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.pdf_stretch_start);
			handles.add(new ControlHandle(controller, view, 1, 1, hCropRect, start_bitmap));
			Bitmap center_bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.pdf_dot_ctr);
			handles.add(new ControlHandle(controller, view, 3, 3, hCropRect, center_bitmap));
			handles.add(new ControlHandle(controller, view, 2, 1, hCropRect, start_bitmap));
			Bitmap rotate_bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.pdf_dot_rotate);
			handles.add(new ControlHandle(controller, view, 6, 2, hCropRect, rotate_bitmap));
		}
		
		return handles;
	}
	
	@Override
	protected final void layoutHandles()
	{
		XYRect r = cropRect;
		// Anchors the handles to cropRect itself, not to the optical rect used when the bitmap
		// handles were created.
		for(ControlHandle handle : (ArrayList<ControlHandle>)handles)
		{
			handle.updateAnchor(r);
		}
	}

	@Override
	protected final void refreshRect()
	{
		// Rebuilds cropRect as a new object from the document bounds.
		cropRect = new XYRect(document.getBounds());
	}

	@Override
	void resetOwnerState()
	{
		controller.flags = 5;
	}


	///////////////////////////////////////////////////////////////////////////
	// Drawing
	///////////////////////////////////////////////////////////////////////////

	@Override
	protected final boolean isInsideRect(int x, int y, int tolerance)
	{
		// x, y is relative to the page position, and the crop rect coord.
		if(!super.isInsideRect(x, y, tolerance))
			return false;
	
		// Outside simple mode, the whole rect counts as inside. In simple mode, only a point
		// within tolerance of either end counts, or one the document's own hit test accepts.
		if(!simpleMode)
			return true;
	
		if(Math.abs(cropRect.x - x) < tolerance && Math.abs(cropRect.y - y) < tolerance)
			return true;
	
		if(Math.abs((cropRect.x+cropRect.width-1) - x) < tolerance
		&& Math.abs((cropRect.y+cropRect.height-1) - y) < tolerance)
			return true;
	
		return document.hitTest(x, y, view.getRenderState().dirty);
	}

	@Override
	protected final void moveOrResize(Point pos)
	{
		if(activeHandle.getPage() == 2)
			super.moveOrResize(pos);
		else
		{
			int corner = activeHandle.getPosition();
			if(corner == 1)
			{
				if(simpleMode)
				{
					// Keeps the inclusive bottom-right end fixed while the start follows the
					// clamped touch. For example, x 10 and width 20 give br_x 29, and pos.x 40
					// then gives x 40 and width -10.
					final int br_x = cropRect.x + cropRect.width - 1;
					final int br_y = cropRect.y + cropRect.height - 1;
					cropRect.x = Math.max(0, Math.min(pageSize.x, pos.x));
					cropRect.y = Math.max(0, Math.min(pageSize.y, pos.y));
					cropRect.width = br_x - cropRect.x + 1;
					cropRect.height = br_y - cropRect.y + 1;
					snapRect(cropRect, br_x, br_y);
				}
				else
				{
					int p, br;
					// Which edge pos.x moves depends on the sign of width. When width is positive,
					// x follows the clamped point and width changes by the same amount. Otherwise
					// only width changes, measured from the inclusive far edge and without
					// clamping.
					if(cropRect.width > 0)
					{
						p = Math.max(0, Math.min(pageSize.x, pos.x));
						cropRect.width -= p - cropRect.x;
						cropRect.x = p;
					}
					else
					{
						br = cropRect.x + cropRect.width - 1;
						cropRect.width += pos.x - br;
					}
					if(cropRect.height > 0)
					{
						p = Math.max(0, Math.min(pageSize.y, pos.y));
						cropRect.height += cropRect.y - p;
						cropRect.y = p;
					}
					else
					{
						br = cropRect.y + cropRect.height - 1;
						cropRect.height += pos.y - br;
					}
				}
			}
			else if(corner == 2)
			{
				if(simpleMode)
				{
					// The start stays fixed while width and height run inclusively to the clamped
					// touch. Passing -1 tells snapRect not to move x or y.
					cropRect.width = Math.min(pageSize.x, Math.max(0, pos.x)) - cropRect.x + 1;
					cropRect.height = Math.min(pageSize.y, Math.max(0, pos.y)) - cropRect.y + 1;
					snapRect(cropRect, -1, -1);
				}
				else
				{
					int tl;
					if(cropRect.width >= 0)
					{
						tl = cropRect.x + cropRect.width - 1;
						cropRect.width += pos.x - tl;
					}
					else
					{
						tl = Math.max(0, Math.min(pageSize.x, pos.x));
						cropRect.width -= tl - cropRect.x;
						cropRect.x = tl;
					}
					if(cropRect.height >= 0)
					{
						tl = cropRect.y + cropRect.height - 1;
						cropRect.height += pos.y - tl;
					}
					else
					{
						tl = Math.max(0, Math.min(pageSize.y, pos.y));
						cropRect.height += cropRect.y - tl;
						cropRect.y = tl;
					}
				}
			}
			document.setBounds(cropRect);
		}
		layoutHandles();
	}
	
	@Override
	protected final void drawSelection(Canvas canvas)
	{
		if(simpleMode)
		{
			int page = document.getPageIndex();
			Point p0 = view.toPagePoint(page, cropRect.x, cropRect.y);
			Point p1 = view.toPagePoint(page, cropRect.width + cropRect.x,
														cropRect.height + cropRect.y);
			Rect hideRect = new Rect(p0.x, p0.y, p1.x, p1.y);
			Paint line = new Paint();
			line.setColor(Color.BLACK);
			line.setStyle(Paint.Style.FILL);
			// The stroke is 112.5 page units, converted to view pixels by the view-to-page width
			// ratio.
			line.setStrokeWidth((float)view.getRenderState().pageLayout.viewWidth / view.getRenderState().pageLayout.pageWidth * 112.5f);
			line.setAlpha(96);
			canvas.drawLine(hideRect.left, hideRect.top, hideRect.right, hideRect.bottom, line);
		}
		else
			super.drawSelection(canvas);
	}

	@Override
	protected final void drawRectBorder(Canvas canvas)
	{
		int page = document.getPageIndex();
		Point p0 = view.toPagePoint(page, cropRect.x, cropRect.y);
		Point p1 = view.toPagePoint(page, cropRect.width + cropRect.x,
													cropRect.height + cropRect.y);
		drawHandles(canvas, new Rect(p0.x, p0.y, p1.x, p1.y), false);
	}
	
	// Snaps the rect to a square, or to a vertical/horizontal line, when it is close to one.
	private void snapRect(XYRect r, int br_x, int br_y)
	{
		// The snap distance is about 8.33 view pixels expressed in page units. With page width 600
		// and view width 1200 it comes to 4.
		final int snap = (int)((float)view.getRenderState().pageLayout.pageWidth / view.getRenderState().pageLayout.viewWidth * 2 * 4.1666665f);
		int cx = Math.abs(r.width);
		int cy = Math.abs(r.height);
		
		// A near-square shape, where |cx - cy| is under twice the snap, gets the average size with
		// each sign kept: width 30, height -35 and snap 4 give 32 and -32. The fixed end is then
		// restored by moving x and y.
		if(Math.abs(cx - cy) < snap * 2)
		{
			cx = (cx + cy) / 2;
			r.width  = r.width  < 0? -cx : cx;
			r.height = r.height < 0? -cx : cx;
			if(br_x != -1)
				r.x = br_x - r.width + 1;
			if(br_y != -1)
				r.y = br_y - r.height + 1;
		}
		else if(cx < snap)
		{
			// A thin width becomes a vertical line only while the height is non-zero, so this
			// branch never zeroes both sizes.
			if(r.height != 0) {
				r.width = 0;
				if(br_x != -1)
					r.x = br_x;
			}
		}
		else if(cy < snap)
		{
			if(r.width != 0) {
				r.height = 0;
				if(br_y != -1)
					r.y = br_y;
			}
		}
	}
}

/*
 * A selection tool for a text annotation drawn as an icon, whose outline is built once by
 * buildIconPath and reused on each draw. createHandles gives one bare handle in simple mode.
 * Otherwise it gives centre and rotate bitmap handles around the optical rect. moveOrResize only
 * translates cropRect, writes it back with setBounds and lays the handles out again.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.acroform.TextAnnotation;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.ArrayList;

final class PathTool extends RectSelectionTool
{
	final PageTouchHandler controller;
	
	private Path selectionPath;
	
	PathTool(PageTouchHandler controller, RenderView view, PdfAnnotation annotation)
	{
		super(controller, view, annotation);
		
		this.controller = controller;
		selectionPath = ((TextAnnotation)annotation).buildIconPath();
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
			handles.add(new ControlHandle(controller, view, 0, 2, cropRect, null));
		}
		else
		{
			XYRect hCropRect = PdfAnnotation.getOpticalRect(cropRect);

			Bitmap center_bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.pdf_dot_ctr);
			handles.add(new ControlHandle(controller, view, 3, 3, hCropRect, center_bitmap));
			Bitmap rotate_bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.pdf_dot_rotate);
			handles.add(new ControlHandle(controller, view, 6, 2, hCropRect, rotate_bitmap));
		}
		
		return handles;
	}
	
	@Override
	protected final void moveOrResize(Point pos)
	{
		if(activeHandle.getPage() == 2)
		{
			// Takes the top-left corner even when width or height is negative, so relX and relY
			// are the grab offset inside the rect.
			int left = cropRect.width < 0? cropRect.x + cropRect.width + 1 : cropRect.x;
			int top = cropRect.height < 0? cropRect.y + cropRect.height + 1 : cropRect.y;
			final int relX = dragStart.x - left;
			final int relY = dragStart.y - top;
			// Clamps the drag so the rect stays on the page. With x 10, width 20, a grab at 15
			// (relX 5) and page width 100, pos.x 2 gives newX 5 and x 0, while pos.x 95 gives newX
			// 85 and x 80.
			int newX = Math.min(Math.max(pos.x, relX), pageSize.x - (cropRect.width - relX));
			int newY = Math.min(Math.max(pos.y, relY), pageSize.y - (cropRect.height - relY));
			int dx = newX - dragStart.x;
			int dy = newY - dragStart.y;
			dragStart.x = newX;
			dragStart.y = newY;
			// Skips setBounds when the clamped point did not move.
			if(dx != 0 || dy != 0)
			{
				cropRect.x += dx;
				cropRect.y += dy;
				document.setBounds(cropRect);
			}
		}
		layoutHandles();
	}

	@Override
	protected final void drawSelection(Canvas canvas)
	{
		if(simpleMode)
		{
			// Transforms a copy so the stored path keeps its original coordinates between draws.
			Path iconPath = new Path(selectionPath);
			RenderState render = view.getRenderState();
			Rect rect = view.getScreenRect(view.getRenderState().currentPage, cropRect);
			final float rate = 1.8f;
			Matrix matrix = new Matrix();
			// Scales page units to view pixels and enlarges by 1.8, then rotates by
			// scrollPosition. The translation below is matched against 0, 90, 180 and 270 only,
			// and any other value gets none.
			matrix.postScale((float)render.pageLayout.viewWidth / render.pageLayout.pageWidth * rate, 
                            (float)render.pageLayout.viewHeight / render.pageLayout.pageHeight * rate);
			matrix.postRotate(render.scrollPosition);
			float translateX = rect.exactCenterX();
			float translateY = rect.exactCenterY();
			final float rectWidth = rect.width() * rate;
			final float rectHeight = rect.height() * rate;
			
			if(render.scrollPosition == 0) {
    	        matrix.postTranslate(translateX - rectWidth * 0.5f, translateY - rectHeight * 0.4444f);
            } else if(render.scrollPosition == 90) {
    	        matrix.postTranslate(rectWidth * 0.4444f + translateX, translateY - rectHeight * 0.5f);
            } else if(render.scrollPosition == 180) {
    	        matrix.postTranslate(rectWidth * 0.5f + translateX, rectHeight * 0.4444f + translateY);
            } else if(render.scrollPosition == 270) {
    	        matrix.postTranslate(translateX - rectWidth * 0.4444f, rectHeight * 0.5f + translateY);
            }
			iconPath.transform(matrix);
			// Filled black at alpha 96 of 255, so the page shows through the icon.
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setAlpha(96);
			canvas.drawPath(iconPath, paint);
		}
		else
			super.drawSelection(canvas);
	}
}

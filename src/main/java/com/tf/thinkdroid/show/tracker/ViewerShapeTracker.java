/*
 * Draws a selection frame around the target shape in the viewer, rotated to the tracked angle
 * about the frame's centre. setTarget accepts a shape only when the document exists and has a
 * slide at the current index; otherwise the earlier target is kept.
 */
package com.tf.thinkdroid.show.tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.widget.track.TrackTarget;
import com.tf.thinkdroid.common.widget.track.TransformHandles;
import com.tf.thinkdroid.show.ShowEditor;
import com.tf.thinkdroid.show.ShowViewerActivity;
import com.tf.show.doc.ShowDoc;

/**
 * shape tracker
 */
public final class ViewerShapeTracker extends TransformHandles {

	protected Context context;
	
	public ViewerShapeTracker(Context context, TrackTarget trg) {
		super(context, trg);
		this.context = context;
	}

	@Override
	public final void setTarget(Object target) {
		// A target that is not an IShape fails this cast before the document check.
		IShape shape = (IShape)target;
		ShowViewerActivity viewerActivity = (ShowViewerActivity)context;
		ShowDoc showDoc = viewerActivity.getShowState().getDocument().holder.document;
		int slideIndex = viewerActivity.getShowState().currentSlide;
		if(showDoc != null && showDoc.getSlide(slideIndex) != null) {
			super.setTarget(shape);
		}
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if((IShape)target != null) {
			RectF bounds = this.bounds;
			
			float left = bounds.left;
			float top = bounds.top;
			float right = bounds.right;
			float bottom = bounds.bottom;

			float hRad = this.handleRadius * 2;
			
			// A box smaller than twice the handle radius grows equally on both sides; a height of
			// 4 with a radius of 5 gives -6, so top and bottom each move 3 outward, for a height
			// of 10.
			float width = right - left - hRad;
			if (width < 0) {
				left += width * 0.5f;
				right -= width * 0.5f;
			}
	
			float height = bottom - top - hRad;
			if (height < 0) {
				bottom -= height * 0.5f;
				top += height * 0.5f;
			}
	
			float handleCX = (right - left) * 0.5f + left;
			float handleCY = (bottom - top) * 0.5f + top;
	
			// Save and restore limit the rotation to this frame.
			canvas.save();
	
			canvas.rotate(this.angle, handleCX, handleCY);
	
			ShowViewerActivity showActivity = (ShowViewerActivity)context;
			// viewerMode stays false when the context is null, so no editor is queried.
			boolean viewerMode = false;
			if (showActivity != null) {
				ShowEditor manager = showActivity.getModeManager();
				viewerMode = manager.getEditingText() || manager.readOnly;
			}
			if (viewerMode) {
				SelectionHandleResources.drawObjSelection(canvas, (int) left, (int) top, (int) right, (int) bottom);
			} else {
				SelectionHandleResources.drawObjSelection(canvas, (int) left, (int) top, (int) right, (int) bottom);
			}
	
			canvas.restore();
		}
	}
	
}

/*
 * Maps shapes to screen rectangles inside a vertically scrolling flow of slides, so that tracking
 * handles can be drawn around them. getBounds first scales the shape's slide-space bounds by the
 * ratio of view width to page width. It then offsets the result by the rectangle of the slide that
 * holds the shape and subtracts the flow scroller's vertical scroll. getAngle folds flips into the
 * shape's rotation, findTarget never returns a target, and no shape is reported as rotatable.
 */
package com.tf.thinkdroid.show.tracker;

import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.common.widget.track.TrackTarget;
import com.tf.thinkdroid.show.ShapeImages;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;

import java.awt.Dimension;

/**
 * Supplies the on-screen bounds and angle of shapes shown in a flow slide view.
 */
public final class FlowShapeTracker implements TrackTarget {

	protected FlowSlideView slideView;
	
	public FlowShapeTracker(FlowSlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public final Object findTarget(float x, float y) {
		return null;
	}

	@Override
	public final void applyRotation(Object target, float rotation, float angle) {
	}

	@Override
	public final float getAngle(Object target) {
		IShape shape = (IShape)target;
		float angle = (float)shape.getRotation();
		// A horizontal flip negates the angle, and a vertical flip then negates angle plus 180;
		// for example, rotation 30 with both flips gives -30 and then -(150), which is -150.
		if(shape.isFlipH()) {
			angle = -1 * angle;
		}
		if(shape.isFlipV()) {
			angle = -1 * (angle + 180);
		}
		return angle;
	}

	@Override
	public final RectF getBounds(Object target) {
		IShape shape = (IShape)target;
		RectF output = new RectF();
		ShowActivity activity = (ShowActivity)slideView.getContext();
		Dimension slideSize = activity.getShowState().getDocument().holder.getScaledPageSize(1.0F);
		// The page size is taken at scale 1, so a view 1080 wide showing a page 720 wide gives a
		// scale of 1.5.
		float scale = (float)slideView.getWidth() / slideSize.width;
		ShapeImages.getShapeBounds(shape, output, scale);
		// shift by the position of the slide holding the shape
		Slide parentSlide = ShowShapeUtil.getSlideOf(shape);
		// The slide's position in its document's slide list selects which slide rectangle in the
		// view the bounds are shifted by.
		int slideIndex = parentSlide.doc.getSlides().indexOf(parentSlide);
		Rect slideBounds = new Rect();
		slideView.getSlideBounds(slideIndex, slideBounds);
		output.left += slideBounds.left;
		output.right += slideBounds.left;
		// Only the vertical edges subtract the scroll, because only the scroller's Y offset is
		// read.
		output.top += slideBounds.top - activity.getFlowScroller().getScrollY();
		output.bottom += slideBounds.top - activity.getFlowScroller().getScrollY();
		return output;
	}

	@Override
	public final boolean isRotatable(Object target) {
		return false;
	}
}

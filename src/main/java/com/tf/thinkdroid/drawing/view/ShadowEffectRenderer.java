package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.effects.BaseEffect;

/**
 * The outerShadow class.
 *
 */
public final class ShadowEffectRenderer extends BaseEffect {

	/**
	 * The Constructor.
	 * 
	 * @param view
	 *            the AutoShape View for this shadow.
	 */
	public ShadowEffectRenderer(ShapeDrawer view) {
		// The view is kept by the base class and used to redraw the shape body as its shadow.
		super(view);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void draw(Canvas g, IShape shape,
			Rect bc, RectF bb, float s) {
		// The last argument, true, asks the drawer to render the content as a shadow, not as the
		// normal shape.
		view.drawShapeContent(g, shape, bc, bb, s, true);
	}
}

package com.tf.thinkdroid.common.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drag shadow that draws a drawable at a fixed size, half transparent.
 */
public final class FinderDragShadowBuilder extends View.DragShadowBuilder {
	private Drawable shadow;  // The drag shadow image.
    private int width;
    private int height;

    public FinderDragShadowBuilder(final View v, final Drawable shadow, final int width, final int height) {
		super(v);
		this.shadow = shadow;
		this.width = width;
        this.height = height;
	}

	// Draws the shadow image.
	@Override
	public void onDrawShadow(final Canvas canvas) {
		// Draws the Drawable in the Canvas passed in from the system.
		shadow.setBounds(0, 0, width, height);
        // Alpha 150 of 255 makes the shadow roughly 60 percent opaque; the alpha stays on the
        // drawable afterwards.
        shadow.setAlpha(150);
		shadow.draw(canvas);
	}

	// Defines the draw shadow size and touch point.
	@Override
	public void onProvideShadowMetrics(final Point shadowSize,
			final Point shadowTouchPoint) {
		// Sets the shadow size to the given width and height.
		shadowSize.set(width, height);

		// Touch point: horizontal center, bottom edge of the shadow.
		shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y);
	}
}

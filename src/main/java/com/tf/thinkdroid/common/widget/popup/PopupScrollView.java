/*
 * Scroll view that holds a ContentWrapper's content, caps its own height at maxHeight and keeps
 * the wrapper's scroll arrows in step with the scroll position. Each scroll change pushes the new
 * offset to every arrow, and each draw rechecks the arrows and then shows both or hides both. The
 * wrapper's fixed size, when set, overrides the measured size.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;

/* package */ final class PopupScrollView extends ScrollView {
	
	private final ContentWrapper wrapper;

	public boolean scrollable = false;
	

	/**
	 * Set from a dimension resource by ContentWrapper and changeable through setMaxHeight.
	 */
	int maxHeight;

	public PopupScrollView(ContentWrapper wrapper, Context context) {
		super(context);
		this.wrapper = wrapper;
	}
	
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public final void onScrollChanged(final int l, final int t,
			final int oldl, final int oldt) {
		super.onScrollChanged (l, t, oldl, oldt);
		for (int i= 0; i < wrapper.arrows.size(); i++) {
			((ScrollArrow) wrapper.arrows.get(i)).updateScrollOffset (t);
		}
	}

	protected final void dispatchDraw (final Canvas canvas) {	
		boolean arrow0IsEnabled = false;
		boolean arrow1IsEnabled = false;
		
		for (int i = 0; i < wrapper.arrows.size(); i++) {
			final ScrollArrow arrow = (ScrollArrow)wrapper.arrows.get(i);
			// The down arrow's state depends on the view and content heights as well as the
			// offset, so it is rechecked on every draw.
			arrow.updateEnabledState(arrow.scrollOffset);
			if (i == 0) {
				arrow0IsEnabled = arrow.isEnabled();
			} else {
				arrow1IsEnabled = arrow.isEnabled();
			}
		}		
		// Both arrows are hidden only when neither direction can scroll, as when the content fits
		// inside the view; otherwise both are shown, with a disabled one dimmed.
		if (!arrow0IsEnabled && !arrow1IsEnabled) {
			// With no arrows yet, setScrollView creates them so that the get(0) and get(1) calls
			// below find two entries.
			if (wrapper.arrows.size() == 0) {
				wrapper.setScrollView();
			}
			
			View arrow0 = (View)wrapper.arrows.get(0);
			View arrow1 = (View)wrapper.arrows.get(1);
			
			if (arrow0.getVisibility() != View.INVISIBLE || arrow1.getVisibility() != View.INVISIBLE) {
				arrow0.setVisibility(View.INVISIBLE);
				arrow1.setVisibility(View.INVISIBLE);
			}
		} else {
			if (wrapper.arrows.size() == 0) {
				wrapper.setScrollView();
			}
			
			View arrow0 = (View)wrapper.arrows.get(0);
			View arrow1 = (View)wrapper.arrows.get(1);
			
			if (arrow0.getVisibility() != View.VISIBLE || arrow1.getVisibility() != View.VISIBLE) {
				arrow0.setVisibility(View.VISIBLE);
				arrow1.setVisibility(View.VISIBLE);
			}
		}

		
		super.dispatchDraw(canvas);
		
	}

    protected final void onWindowVisibilityChanged (final int visibility) {
        super.onWindowVisibilityChanged (visibility);
		for (int i= 0; i < wrapper.arrows.size(); i++) {
			final ScrollArrow arrow = (ScrollArrow) wrapper.arrows.get(i);
			arrow.updateEnabledState(arrow.scrollOffset);
		}
	}

	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (height > maxHeight) {
			height = maxHeight;
		}
		setMeasuredDimension(width, height);
		// A size set through ContentWrapper.setSize replaces the clamped measurement entirely.
		if (wrapper.fixedWidth != null && wrapper.fixedHeight != null) {
			setMeasuredDimension(wrapper.fixedWidth, wrapper.fixedHeight);
		}
	}
}

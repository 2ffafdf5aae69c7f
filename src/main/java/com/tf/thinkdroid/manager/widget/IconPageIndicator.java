/*
 * Draws one round dot for each page of a ViewPager and gives the current page's dot a colour of
 * its own. setViewPager makes the indicator the pager's page change listener, so an outer listener
 * must be handed to setOnPageChangeListener here instead. Every callback is forwarded to that
 * listener after the indicator has updated itself. notifyDataSetChanged rebuilds the dots from the
 * adapter's count and must be called again whenever that count changes.
 */
package com.tf.thinkdroid.manager.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one for each page of a ViewPager, the current page's dot lit. Page changes are
 * passed on to an outer listener.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Index of the lit dot, taken from the pager in notifyDataSetChanged and updated on each page
	 * selection.
	 */
	private int selected;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Replaces any listener the pager already had.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		// With no pager or no adapter, there are no dots.
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// Eight density-independent pixels: at density 2.0 a dot is 16 px wide.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			ShapeDrawable shape = new ShapeDrawable(new OvalShape());
			shape.setIntrinsicWidth(size);
			shape.setIntrinsicHeight(size);
			dot.setImageDrawable(shape);
			// Pads each side by half a dot's size. At 16 px that is 8 px, so each dot takes 32 px
			// and neighbouring dots sit 16 px apart.
			dot.setPadding(size / 2, size / 2, size / 2, size / 2);
			addView(dot);
		}
		// Read after the rebuild, so the lit dot matches the pager even when the page count
		// changed.
		selected = pager == null ? 0 : pager.getCurrentItem();
		updateDots();
	}

	private void updateDots() {
		for (int i = 0; i < getChildCount(); i++) {
			ShapeDrawable shape = (ShapeDrawable) ((ImageView) getChildAt(i)).getDrawable();
			shape.getPaint().setColor(i == selected ? Color.rgb(0x33, 0x66, 0xcc) : Color.rgb(0xbb, 0xbb, 0xbb));
			// Changing the paint's colour does not redraw the view, so each dot is invalidated.
			getChildAt(i).invalidate();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before the dots are redrawn and before the outer listener hears of the change.
		selected = position;
		updateDots();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}

/*
 * Small working replacement for the SlidingMenu library (not served by any registry), with the
 * members its callers use: a menu view behind the activity's content, which slides aside to show
 * the menu (mode 0 from the left, 1 from the right) and back to show the content.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SlidingMenu extends FrameLayout {

	/** Told of the menu's new size. */
	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h);
	}

	/** Told when the menu has closed. */
	public interface OnClosedListener {
		void onClosed();
	}

	/** The content above the menu; item 0 shows the menu, item 1 the content. */
	public final Above mViewAbove;
	private final FrameLayout behind;
	private int mode;
	private int behindWidth;
	private int aboveOffset;
	private boolean slidingEnabled = true;
	private boolean selectorEnabled;
	private Drawable selectorDrawable;
	private View selectedView;
	private OnSizeChangedListener sizeListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewAbove = new Above(context);
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBehindWidthRes(int resId) {
		behindWidth = getResources().getDimensionPixelSize(resId);
		behind.getLayoutParams().width = behindWidth;
		((LayoutParams) behind.getLayoutParams()).gravity = mode == 1 ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT;
		behind.requestLayout();
	}

	public void setAboveOffsetRes(int resId) {
		aboveOffset = getResources().getDimensionPixelSize(resId);
		mViewAbove.applyItem();
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
	}

	public void setSelectorEnabled(boolean enabled) {
		selectorEnabled = enabled;
		updateSelector();
	}

	public void setSelectorDrawable(int resId) {
		selectorDrawable = getResources().getDrawable(resId, null);
		updateSelector();
	}

	public void setSelectedView(View view) {
		if (selectedView != null && selectedView != view) {
			selectedView.setForeground(null);
		}
		selectedView = view;
		updateSelector();
	}

	private void updateSelector() {
		if (selectedView != null) {
			selectedView.setForeground(selectorEnabled ? selectorDrawable : null);
		}
	}

	/** Puts the activity's content above the menu and this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ArrayList<View> children = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			children.add(content.getChildAt(i));
		}
		content.removeAllViews();
		for (View child : children) {
			mViewAbove.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** A view whose touches do not slide the content. */
	public void addIgnoredView(View view) {
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
		mViewAbove.applyItem();
	}

	/** Whether the content slides over the menu. */
	public boolean isSlidingEnabled() {
		return slidingEnabled;
	}

	/** Whether the menu is showing. */
	public boolean isMenuShowing() {
		return mViewAbove.currentItem == 0;
	}

	public void setAboveTouchEnabled(boolean enabled) {
		mViewAbove.touchEnabled = enabled;
	}

	/** Shows the menu. */
	public void showMenu(boolean animate) {
		mViewAbove.setCurrentItemInternal(0, animate, false, 0);
	}

	/** Shows the content. */
	public void showContent(boolean animate) {
		mViewAbove.setCurrentItemInternal(1, animate, false, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null) {
			sizeListener.onSizeChanged(w, h);
		}
	}

	public final class Above extends FrameLayout {
		int currentItem = 1;
		boolean touchEnabled = true;

		Above(Context context) {
			super(context);
		}

		public void setCurrentItemInternal(int item, boolean smooth, boolean always, int velocity) {
			int previous = currentItem;
			currentItem = item;
			applyItem();
			if (previous == 0 && item == 1 && closedListener != null) {
				closedListener.onClosed();
			}
		}

		void applyItem() {
			// With sliding off the content stays beside the menu, moved by the above offset.
			int offset = !slidingEnabled ? aboveOffset : currentItem == 0 ? behindWidth : 0;
			setTranslationX(mode == 1 ? -offset : offset);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return !touchEnabled || super.onInterceptTouchEvent(ev);
		}
	}
}

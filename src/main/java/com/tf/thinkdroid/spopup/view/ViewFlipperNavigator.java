/*
 * Shows a centered row of page-indicator buttons, one for each child of a ViewFlipper, and
 * highlights the one for the flipper's current child. The buttons are built from the flipper's
 * child count, and the first is marked selected. The popup show and dismiss callbacks highlight
 * the button matching the current view again, and setFlipper rebuilds the row for a new flipper.
 * The row is hidden unless there are at least two pages.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.spopup.PopupCallback;
import com.tf.thinkdroid.spopup.SPopupResources;

public class ViewFlipperNavigator extends LinearLayout implements PopupCallback {

	/**
	 * Indicator drawn as a filled circle centered at (radius, radius), so it fits a square
	 * 2*radius on a side; the selected flag picks the color.
	 */
	public class DrawPageButton extends View {
		private boolean selected;
		private float radius;
		private Paint paint;
		private int selectedColor, normalColor;

		public DrawPageButton(Context context) {
			super(context);
		}

		/**
		 * invalidate() schedules a redraw so onDraw paints with the new color.
		 */
		public void setNormalBackground() {
			selected = false;
			invalidate();
		}

		public void setSelectedBackground() {
			selected = true;
			invalidate();
		}

		@Override
		public void onDraw(Canvas canvas) {
			if (selected) {
				paint.setColor(selectedColor);
				canvas.drawCircle(radius, radius, radius, paint);
			} else {
				paint.setColor(normalColor);
				canvas.drawCircle(radius, radius, radius, paint);
			}
		}
	}

	/**
	 * Indicator whose look comes from swapping between two background drawables.
	 */
	public class PageButton extends Button {
		private Drawable normalBackground;
		private Drawable selectedBackground;

		public PageButton(Context context, Drawable normalBackground, Drawable selectedBackground) {
			super(context);

			this.normalBackground = normalBackground;
			this.selectedBackground = selectedBackground;
		}

		/**
		 * A null drawable leaves the current background unchanged rather than clearing it.
		 */
		public void setNormalBackground() {
			if (normalBackground != null) {
				setBackgroundDrawable(normalBackground);
			}
		}

		public void setSelectedBackground() {
			if (selectedBackground != null) {
				setBackgroundDrawable(selectedBackground);
			}
		}
	}

	private ViewFlipper flipper;

	public ViewFlipperNavigator(Context context, ViewFlipper flipper) {
		super(context);

		this.flipper = flipper;

		setGravity(Gravity.CENTER);

		addPageButtons();
		updateVisibility();
	}

	private void addPageButtons() {
		Resources resources = getContext().getResources();

		int[] resIds = SPopupResources.getPageButtonDrawableIds();
		// Index 1 of the resource array is the normal drawable and index 0 the selected one. Every
		// button is sized to the normal drawable's intrinsic width and height.
		Drawable normalBackground = resources.getDrawable(resIds[1]);
		Drawable selectedBackground = resources.getDrawable(resIds[0]);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(normalBackground.getIntrinsicWidth(),
			normalBackground.getIntrinsicHeight());

		// The margin is truncated to whole pixels and applied on all four sides.
		int margin = (int) SPopupResources.getPageButtonMargin(getContext());
		buttonParams.setMargins(margin, margin, margin, margin);

		int flipperChildCount = flipper.getChildCount();
		for (int i = 0; i < flipperChildCount; i++) {
			PageButton pageButton = new PageButton(getContext(), normalBackground, selectedBackground);
			// The id equals the page index, so flipper with 3 children yields buttons 0, 1 and 2,
			// with 0 selected.
			pageButton.setId(i);

			if (i == 0) {
				pageButton.setSelectedBackground();
			} else {
				pageButton.setNormalBackground();
			}
			addView(pageButton, buttonParams);
		}

	}

	@Override
	public final void onShow() {
		updateSelection();
	}

	@Override
	public final void onDismiss() {
		updateSelection();
	}

	public final void setFlipper(ViewFlipper flipper) {
		this.flipper = flipper;

		// The old buttons are removed first so that child i of this layout stays the button for
		// flipper child i.
		removeAllViews();
		addPageButtons();
		updateVisibility();
	}

	private void updateVisibility() {
		// With 0 or 1 pages the row is GONE; with 2 or more it is VISIBLE.
		if (flipper.getChildCount() < 2) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Relies on child i of this layout being the PageButton for flipper child i. With no pages the
	 * loop does not run, so a null current view is never compared.
	 */
	private void updateSelection() {
		int flipperChildCount = flipper.getChildCount();
		View currentView = flipper.getCurrentView();
		for (int i = 0; i < flipperChildCount; i++) {
			PageButton pageButton = (PageButton) getChildAt(i);

			if (currentView.equals(flipper.getChildAt(i))) {
				pageButton.setSelectedBackground();
			} else {
				pageButton.setNormalBackground();
			}
		}
	}
}

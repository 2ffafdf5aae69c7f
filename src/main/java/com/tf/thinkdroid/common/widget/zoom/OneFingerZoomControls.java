/*
 * A full-screen popup view that shows a vertical zoom column (zoom-in button, bar, zoom-out
 * button, optional icon) next to where the user pressed. It turns one-finger drags along that
 * column into zoom ratios sent to registered listeners. ZoomTouchListener records the press point,
 * and after a long press ShowControlsTask reads the source's ratio and opens the popup. Later move
 * and up events go to handleTouchAt, which turns drag distance into 5% steps per 10 pixels, stores
 * per-button offsets and requests layout. onLayout anchors the column at the press point and
 * shifts the dragged button; hideWithFade fades the parts, and a second later HideControlsTask
 * dismisses the popup.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.Enumeration;
import java.util.Vector;

public class OneFingerZoomControls extends ViewGroup implements
		OnClickListener {

	/**
	 * Width of the control column in pixels; half of it (40) is the vertical margin used by both
	 * drag limits and the zoom-out clamp.
	 */
	private static int barSize = 80;
	private static final int TOUCH_MARGIN_UNSCALED = 50;
	/**
	 * Scaled by screen density in each constructor, always from the unscaled value.
	 */
	private static int touchMargin = TOUCH_MARGIN_UNSCALED;

	private Vector listeners = new Vector();
	private float maxRatio, minRatio;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Pixels by which the zoom-in button is pushed up and the zoom-out button down; onLayout
	 * applies them and dismissZoomControls clears them.
	 */
	private int zoomInOffset, zoomOutOffset;
	int touchDownX, touchDownY;
	/**
	 * Offset at which each side last notified listeners; a new step fires only after the finger
	 * moves more than dragStep past it.
	 */
	private int zoomInDragY, zoomOutDragY;

	/**
	 * True when the column sits left of the press point, so the touch margin widens its right edge
	 * toward the finger; set by onLayout.
	 */
	private boolean rightSide = true;
	private int contentHeight;

	private int dragStep = 10; // 10px
	private float zoomStep = 0.05f; // 5%

	/**
	 * Base ratio read from the source when the controls are shown; each drag's steps are added to
	 * or subtracted from this, not from the previous step.
	 */
	float currentRatio = 1.0f;
	/**
	 * Last ratio passed to listeners; stays 0 until the first notification, which handleTouchAt
	 * uses to skip the final commit.
	 */
	private float committedRatio;
	private float density;

	boolean showIcon;

	ZoomSource zoomSource;

	Runnable longPressRunnable = new ShowControlsTask(this);

	private Runnable hideRunnable = new HideControlsTask(this);

	PopupWindow popup;
	Handler handler;
	final View zoomBar;
	final View zoomInButton;
	final View zoomOutButton;
	final ImageView iconView;

	public OneFingerZoomControls(Context context) {
		super(context);
		readScreenMetrics();

		touchMargin = (int) (TOUCH_MARGIN_UNSCALED * density);

		this.popup = new PopupWindow(this);
		handler = new Handler();

		this.zoomBar = new ZoomBarView(this, context);
		this.zoomInButton = new ZoomInButton(this, context);
		this.zoomOutButton = new ZoomOutButton(this, context);
		this.iconView = new ImageView(context);
		this.iconView.setClickable(true);
		this.iconView.setOnClickListener(this);
		this.iconView.setImageDrawable(loadDrawable("ic_context_menu"));

		addView(this.zoomInButton);
		addView(this.zoomOutButton);
		addView(this.zoomBar);
		addView(this.iconView);

		touchListener = new ZoomTouchListener(this, context);
	}

	/**
	 * Screen size sets the measured size and the zoom-out clamp, and density scales the touch
	 * margin; ShowControlsTask calls this again on every show.
	 */
	final void readScreenMetrics() {
		final WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		this.density = metrics.density;

		Log.i(getClass().getSimpleName(), "screenWidth : " + screenWidth);
		Log.i(getClass().getSimpleName(), "screenHeight : " + screenHeight);
		Log.i(getClass().getSimpleName(), "density : " + density);
	}

	/**
	 * Forces showIcon off, so the icon is hidden and ignored by measure, layout and the up-event
	 * hit test.
	 */
	public void setZoomSource(ZoomSource zoomSource) {
		this.zoomSource = zoomSource;
		this.showIcon = false;
		if (!showIcon) {
			iconView.setVisibility(View.GONE);
		}
		this.maxRatio = zoomSource.getMaxZoom();
		this.minRatio = zoomSource.getMinZoom();
	}

	public final void addZoomListener(ZoomListener listener) {
		listeners.add(listener);
	}

	/**
	 * Drops non-commit calls that repeat the last ratio; commits always go out. Listeners are
	 * called in the order they were added.
	 */
	private void notifyZoom(float ratio, boolean commit) {
		if (!commit && committedRatio == ratio) {
			return;
		}
		committedRatio = ratio;

		Log.i(getClass().getSimpleName(), "fireZoom ratio : " + ratio
				+ ", commit : " + commit);
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
			((ZoomListener) e.nextElement()).onZoom(ratio);
		}
	}

	// called by Touch Listener
	final boolean handleTouchAt(int x, int y, boolean commit) {

		// Maps a raw screen point to a zoom action and returns whether the touch is consumed: past
		// the zoom-in limit it zooms in, past the zoom-out limit it zooms out, elsewhere in the
		// column it does nothing, and outside the column it commits and starts hiding.
		int left, right;

		// check if zoom in
		left = zoomInButton.getLeft();
		right = zoomInButton.getRight();
		if (rightSide) {
			right += touchMargin;
		} else {
			left -= touchMargin;
		}

		// Once layout has applied the current offset, adding zoomInOffset back cancels the shift,
		// so the limit stays 40 pixels above the button's unshifted bottom.
		int limit = getZoomInLimit();

		if (x >= left && x <= right && y <= limit) {

			limit = getZoomInLimit();
			int top = getSourceTop();
			// Distance dragged up from the limit, with y clamped to 40 pixels below the anchor's
			// top. Example: limit 300, top 0, y 265 gives offset 35, so 3 steps and currentRatio +
			// 0.15.
			int offset = limit - (y <= top + Math.round(barSize / 2) ? (top + Math
					.round(barSize / 2)) : y);

			int yDiff = offset - zoomInDragY;
			// Notifies only on commit or after a move of more than dragStep since the last
			// notified offset, which limits listener calls during a drag.
			if (commit || Math.abs(yDiff) > dragStep) {

				int commitRatio = offset / dragStep;
				float nextRatio = currentRatio + (commitRatio * zoomStep);

				// At or past the maximum the button is disabled and the maximum is sent once as a
				// commit; repeated calls past it return early without notifying.
				if (nextRatio >= maxRatio) {

					if (!zoomInButton.isEnabled()) {
						return true;
					}
					zoomInButton.setEnabled(false);
					notifyZoom(maxRatio, true);

				} else {
					zoomInButton.setEnabled(true);
					zoomInDragY = offset;
					notifyZoom(nextRatio, commit);
				}
			}
			// The offset, and so the button position, advances only while the button is enabled,
			// so it stops moving at the limit.
			if (zoomInButton.isEnabled()) {
				zoomInOffset = offset;
			}
			// Dragging one side resets the other side's state, so only one button is displaced at
			// a time.
			zoomOutDragY = zoomOutOffset = 0;
			requestLayout();
			return true;
		}

		// check if zoom out
		left = zoomOutButton.getLeft();
		right = zoomOutButton.getRight();
		if (rightSide) {
			right += touchMargin;
		} else {
			left -= touchMargin;
		}

		limit = getZoomOutLimit();

		if (x >= left && x <= right && y >= limit) {

			limit = getZoomOutLimit();
			// y is clamped to 40 pixels above the screen bottom; the offset is the distance
			// dragged down past the zoom-out limit, converted to steps as above.
			int bottom = screenHeight - Math.round(barSize / 2);

			int offset = (y >= bottom ? bottom : y) - limit;

			int yDiff = offset - zoomOutDragY;
			if (commit || Math.abs(yDiff) > dragStep) {

				int commitRatio = offset / dragStep;
				float nextRatio = currentRatio - (commitRatio * zoomStep);

				if (nextRatio <= minRatio) {

					if (!zoomOutButton.isEnabled()) {
						return true;
					}
					zoomOutButton.setEnabled(false);
					notifyZoom(minRatio, true);

				} else {
					zoomOutButton.setEnabled(true);
					zoomOutDragY = offset;
					notifyZoom(nextRatio, commit);
				}
			}
			if (zoomOutButton.isEnabled()) {
				zoomOutOffset = offset;
			}
			zoomInDragY = zoomInOffset = 0;
			requestLayout();
			return true;
		}

		// check if inside the control column
		left = zoomInButton.getLeft();
		right = zoomInButton.getRight();
		if (rightSide) {
			right += touchMargin;
		} else {
			left -= touchMargin;
		}

		// Inside the column but between the limits: consume the touch without zooming.
		if (x >= left && x <= right) {

			return true;

		} else if (committedRatio != 0) {

			// Outside the column the last ratio is resent as a commit and the controls fade; if
			// nothing was notified yet (committedRatio 0) neither happens, and either way the
			// touch is not consumed.
			notifyZoom(committedRatio, true);
			hideWithFade();
		}

		return false;
	}

	private int getZoomInLimit() {
		return (zoomInButton.getBottom() + zoomInOffset)
				- Math.round(barSize / 2);
	}

	private int getZoomOutLimit() {
		return (zoomOutButton.getTop() - zoomOutOffset)
				+ Math.round(barSize / 2);
	}

	public void setIsZoomInEnabled(boolean enabled) {
		zoomInButton.setEnabled(enabled);
	}

	public void setIsZoomOutEnabled(boolean enabled) {
		zoomOutButton.setEnabled(enabled);
	}

	/**
	 * No-op unless the popup shows. Hides the buttons and bar with a 300 ms fade, then the hide
	 * task dismisses the popup after 1000 ms.
	 */
	final void hideWithFade() {

		if (this.popup == null || !this.popup.isShowing()) {
			return;
		}

		zoomInButton.setVisibility(View.GONE);
		zoomOutButton.setVisibility(View.GONE);
		zoomBar.setVisibility(View.GONE);

		AlphaAnimation anim = new AlphaAnimation(1.0f, 0);
		anim.setDuration(300);

		zoomInButton.startAnimation(anim);
		zoomOutButton.startAnimation(anim);
		zoomBar.startAnimation(anim);

		postDelayed(this.hideRunnable, 1000);
	}

	/**
	 * Clearing the offsets first makes the next show lay the buttons out unshifted.
	 */
	final void dismissZoomControls() {

		this.zoomInOffset = Integer.valueOf(0);
		this.zoomOutOffset = Integer.valueOf(0);

		if (this.popup != null) {
			this.popup.dismiss();
		}
	}

	public void onClick(View view) {
		dismissZoomControls();
	}

	/**
	 * A zero spec measures each child unspecified, so it takes its own minimum size. contentHeight
	 * is the stacked column height, or with the icon at least zoom-in plus icon height; the view
	 * always claims the whole screen.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		for (int i = 0; i < getChildCount(); i++) {

			View child = getChildAt(i);
			child.measure(0, 0);
		}

		int h = (zoomInButton.getMeasuredHeight()
				+ zoomOutButton.getMeasuredHeight() + zoomBar
				.getMeasuredHeight());
		if (showIcon) {
			h = Math.max(h, zoomInButton.getMeasuredHeight()
					+ iconView.getMeasuredHeight());
		}
		contentHeight = h;

		setMeasuredDimension(screenWidth, screenHeight);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// anchor point
		int x = touchDownX;
		int y = touchDownY;

		// Example: press at (30, 100), contentHeight 300, barSize 80: x < 80 so the column spans
		// 30..110 right of the finger, t = -50, b = 250; with source top 0 the clamp makes it
		// 0..300.
		int height = Math.round(contentHeight / 2);
		int width = 0;
		width += barSize;

		if (showIcon) {
			width += iconView.getMeasuredWidth();
		}

		l = t = r = b = 0;

		// set Location
		if (x < width) {

			// from anchor point to right side
			rightSide = false;
			l = x;
			r = x + width;

		} else {

			// from anchor point to left side
			rightSide = true;
			l = x - width;
			r = x;
		}
		t = y - height;
		b = y + height;

		int topY = getSourceTop();

		// The top clamp runs first, so if the column is taller than the space, the bottom clamp
		// wins.
		if (t < topY) {
			b = b - t;
			t = topY;
		}

		if (b > screenHeight) {
			t = t - (b - screenHeight);
			b = screenHeight;
		}

		Rect rect = new Rect(l, t, r, b);

		l = rect.left;
		t = rect.top;
		r = rect.right;
		b = rect.bottom;

		int iconLeft = l;
		// The icon goes on the side away from the finger: left of the bar when the column is left
		// of the press point, right of it otherwise.
		if (showIcon) {
			if (rightSide) {
				l += iconView.getMeasuredWidth();
			} else {
				iconLeft += barSize;
			}
		}

		int baseOffset = l;

		l = baseOffset;
		// The zoom-in button rises by its offset while the bar starts below its unshifted spot, so
		// the bar stays put and a gap opens.
		t = rect.top - zoomInOffset;
		r = baseOffset + barSize;
		b = t + zoomInButton.getMeasuredHeight();
		zoomInButton.layout(l, t, r, b);

		// ZoomBar height is variable.
		t = b + zoomInOffset;
		b = t + zoomBar.getMeasuredHeight();
		zoomBar.layout(l, t, r, b);
		int barTop = t;

		// The zoom-out button drops below the bar by its offset.
		t = b + zoomOutOffset;
		b = t + zoomOutButton.getMeasuredHeight();
		zoomOutButton.layout(l, t, r, b);

		if (showIcon) {
			l = iconLeft;
			r = l + iconView.getMeasuredWidth();
			t = barTop;
			b = t + iconView.getMeasuredHeight();
			iconView.layout(l, t, r, b);
		}
	}

	/**
	 * Screen Y of the anchor view, or 0 when there is no source or no anchor.
	 */
	private int getSourceTop() {

		int[] value = new int[2];
		if (this.zoomSource != null && this.zoomSource.getAnchorView() != null) {
			this.zoomSource.getAnchorView().getLocationOnScreen(value);
		}
		return value[1];
	}

	/**
	 * Looks up a drawable by resource name in the app's package and returns null when
	 * getIdentifier finds none (0).
	 */
	final Drawable loadDrawable(String name) {

		int resid = 0;
		Context context = getContext();
		Resources res = context.getResources();
		resid = res.getIdentifier(name, "drawable", context.getPackageName());
		return resid == 0 ? null : res.getDrawable(resid);
	}

	/**
	 * Created by the constructor but never attached by this class; it reacts only once a caller
	 * registers it on a view.
	 */
	public View.OnTouchListener touchListener;
}

/*
 * Hosts one child view and scrolls it on both axes. Touch drags move it with scrollBy, limited by
 * the child's edges, and a fast enough vertical release starts a Scroller fling. Focus changes and
 * child rectangle requests scroll the focused area into view. onInterceptTouchEvent decides when a
 * drag begins and onTouchEvent carries it out, and the two share lastX, lastY, activePointerId and
 * isDragging. Layout places the child by gravity and scrolls to offset it when it is larger than
 * the view; a focus scroll requested while layout is pending waits in pendingFocusView until
 * onLayout runs. Registered listeners hear the drag phases and fling start and end, and an
 * optional fast scroller and tiled texture are drawn with the content.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.widget.FastScroller;
import com.tf.thinkdroid.common.widget.event.ScrollEventListener;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A FrameLayout that scrolls its single child both vertically and horizontally.
 */
public class DefaultShowScroller extends FrameLayout {
	/**
	 * Drives animated scrolls and flings. smoothScrollBy and fling start it, and it is aborted
	 * when a new touch arrives during a fling or when a second smooth scroll follows quickly.
	 */
	protected Scroller scroller;
	/**
	 * Scratch rectangle shared by the key, focus, end-scroll and size-change code, so its contents
	 * are only meaningful right after a method fills it.
	 */
	private final Rect drawRect = new Rect();
	/**
	 * While true, requestChildFocus does not scroll to the newly focused view; the end-scroll and
	 * fling paths set it back to false after a focus request succeeds.
	 */
	protected boolean suppressFocusScroll;
	/**
	 * Set by requestLayout and cleared by onLayout; while true, child positions may be stale, so
	 * focus scrolling is deferred.
	 */
	private boolean layoutPending = true;
	/**
	 * Focused view whose scroll waits for the next onLayout; it is used there only if it still
	 * lies under this view, and is cleared either way.
	 */
	private View pendingFocusView = null;
	/**
	 * True while a touch gesture scrolls this view: set once a move passes the touch slop, or when
	 * a down lands during a running fling, and cleared on up or cancel.
	 */
	private boolean isDragging = false;
	/**
	 * Selects the animated smoothScrollBy over an instant scrollBy in the end-scroll and
	 * size-change paths.
	 */
	public boolean smoothScroll = true;
	/**
	 * Last touch position in view coordinates; the next drag step is measured from here.
	 */
	protected float lastX;
	protected float lastY;
	/**
	 * Pixels a pointer must move on either axis before intercept treats the gesture as a drag;
	 * read from ViewConfiguration in init.
	 */
	protected int touchSlop;
	/**
	 * Id of the pointer whose velocity is read on release; -1 means none, and intercept ignores
	 * moves while it is -1.
	 */
	private int activePointerId = -1;
	/**
	 * Obtained on the first handled touch and recycled on up or cancel, so each gesture measures
	 * its own velocity.
	 */
	protected VelocityTracker velocityTracker;
	/**
	 * When false, onLayout only places the child and skips the oversize scroll and the pending
	 * focus scroll.
	 */
	public boolean scrollAfterLayout = true;
	boolean scrollByKey = false;
	/**
	 * Receives the foreground drawable's padding in onLayout and stays empty when no foreground
	 * has been set.
	 */
	private Rect paddingRect = new Rect();
	/**
	 * Animation clock time of the last smoothScrollBy call; it decides whether the next request
	 * animates or jumps.
	 */
	private long lastScrollTime;
	// 0: idle, 1: dragging, 2: flinging
	protected int scrollState;
	/**
	 * Created in the constructor, so never null after construction. It is notified with 0 on touch
	 * down, 2 on each drag step, 1 on release and -1 on cancel.
	 */
	protected ArrayList scrollListeners = null;
	/**
	 * Stays null until the first addFlingListener call, which is why every notification loop
	 * checks for null.
	 */
	protected ArrayList flingListeners = null;
	/**
	 * When set, it gets the first look at each touch and is drawn over the content; null while
	 * disabled.
	 */
	public FastScroller fastScroller;
	/** While set, touches do not scroll this view. */
	protected boolean scrollLocked;
	/** A focus change waits for the running fling to end. */
	protected boolean focusPending;

	public DefaultShowScroller(Context context) {
		this(context, null);
	}

	public DefaultShowScroller(Context context, AttributeSet attrs) {
		// Uses the framework's web view style attribute as the default style.
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public DefaultShowScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The listener list is made before init runs, so an override of init can already use it.
		this.scrollListeners = new ArrayList(1);
		this.init();
	}

	protected void init() {
		// Scroller animations and flings are computed relative to this instance, which lives as
		// long as the view.
		this.scroller = new Scroller(this.getContext());

		// In right-to-left layouts the vertical scrollbar is moved to the left edge.
		if (LayoutDirectionUtil.isRtl(this.getContext())) {
			setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
		}

		// Being focusable lets key events reach dispatchKeyEvent, while FOCUS_AFTER_DESCENDANTS
		// lets the child take focus first; setWillNotDraw(false) makes onDraw run so the texture
		// can paint.
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		this.touchSlop = configuration.getScaledTouchSlop();
	}
	
	public void setFastScrollEnabled(boolean enable) {
		// Enabling creates a fast scroller only when none exists. Disabling stops any drag in
		// progress before dropping it, so it is not left holding a drag.
		if (enable) {
			if (this.fastScroller == null) {
				fastScroller = new FastScroller(getContext(), this, LayoutDirectionUtil.isRtl(getContext()));
			}
		}
		else {
			if (this.fastScroller != null) {
				this.fastScroller.stopDragging();
				this.fastScroller = null;
			}
		}
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		// Strength grows linearly with the distance scrolled until it reaches the edge length; for
		// example, length 20 and scrollY 5 give 0.25. With no child the edge is not drawn.
		if (getChildCount() == 0) {
			return 0.0F;
		}

		final int length = getVerticalFadingEdgeLength();
		int scrollY = getScrollY();
		if (scrollY < length) {
			return scrollY / (float) length;
		}
		return 1.0F;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		if (getChildCount() == 0) {
			return 0.0F;
		}

		final int length = getVerticalFadingEdgeLength();
		final int bottomEdge = getHeight() - getPaddingBottom();
		// Span is how far the child extends below the visible bottom; for example, child bottom
		// 1000, scrollY 500, height 480 and no padding give 20, which with length 40 yields 0.5.
		final int span = getChildAt(0).getBottom() - getScrollY() - bottomEdge;
		if (span < length) {
			return span / (float) length;
		}
		return 1.0F;
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		if (getChildCount() == 0) {
			return 0.0F;
		}
		// Same ramp as the top edge, using the horizontal scroll offset.
		final int length = getHorizontalFadingEdgeLength();
		int scrollX = getScrollX();
		if (scrollX < length) {
			return scrollX / (float) length;
		}
		return 1.0F;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		if (getChildCount() == 0) {
			return 0.0F;
		}
		final int length = getHorizontalFadingEdgeLength();
		final int rightEdge = getWidth() - getPaddingRight();
		// Same as the bottom edge, measuring how far the child extends past the visible right
		// side.
		final int span = getChildAt(0).getRight() - getScrollX() - rightEdge;
		if (span < length) {
			return span / (float) length;
		}
		return 1.0F;
	}
	
	/**
	 * @return The Scroller we use to get the content scrolled.
	 */
	public Scroller getScroller() {
		return this.scroller;
	}

	/**
	 * All four addView overloads reject a second child, so index 0 is always the content that the
	 * scroll math measures.
	 */
	@Override
	public void addView(View child) {
		if (getChildCount() > 0) {
			throw new IllegalStateException("TFScrollView can host only one direct child");
		}
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (getChildCount() > 0) {
			throw new IllegalStateException("TFScrollView can host only one direct child");
		}
		super.addView(child, index);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (getChildCount() > 0) {
			throw new IllegalStateException("TFScrollView can host only one direct child");
		}
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (getChildCount() > 0) {
			throw new IllegalStateException("TFScrollView can host only one direct child");
		}
		super.addView(child, index, params);
	}

	/**
	 * True when the child plus padding overflows the view on either axis; for example, a 800x600
	 * view with a 800x900 child is true. Touch handling gives up entirely when this is false.
	 */
	public boolean isContentLargerThanView() {
		View child = getChildAt(0);
		if (child == null) {
			return false;
		}

		int childWidth = child.getWidth();
		int childHeight = child.getHeight();

		return getWidth() < childWidth + getPaddingLeft() + getPaddingRight() || getHeight() < childHeight + getPaddingTop() + getPaddingBottom() ? true
				: false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Children get the key first.
		if (super.dispatchKeyEvent(event)) {
			return true;
		}

		// When the content fits, a focused scroller passes focus down to the next focusable; when
		// the content overflows, the key is left unhandled here.
		this.drawRect.setEmpty();
		if (!isContentLargerThanView()) {
			if (isFocused()) {
				View currentFocused = findFocus();
				// This view counts as no current focus, so the search starts from the top.
				if (currentFocused == this) {
					currentFocused = null;
				}
				View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, View.FOCUS_DOWN);

				return (nextFocused != null) && (nextFocused != this) && (nextFocused.requestFocus(View.FOCUS_DOWN));
			}
			return false;
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The order of checks matters: fast scroller first, then the input handler of the
		// ShowActivity context, then the subclass hook. The cast requires the context to be a
		// ShowActivity.
		if (fastScroller != null && fastScroller.onInterceptTouch(ev)) {
			return true;
		}

		if (((ShowActivity) getContext()).getPresentationHelper().getInputHandler().handled) {
			return false;
		}
		if (!shouldInterceptTouch()) {
			return false;
		}

		final int action = ev.getAction();
		// A move in an active drag is taken at once, without recomputing slop.
		if ((action == MotionEvent.ACTION_MOVE) && (this.isDragging)) {
			return true;
		}

		// When the content fits there is nothing to scroll, so the child always keeps the touch.
		if (!isContentLargerThanView()) {
			this.isDragging = false;
			return false;
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();

			if (hasChildren() == false) {
				this.isDragging = false;
				break;
			}

			this.lastX = x;
			this.lastY = y;
			this.activePointerId = ev.getPointerId(0);

			// A down during a running fling counts as a drag, so onTouchEvent receives the gesture
			// and can stop the fling.
			this.isDragging = !this.scroller.isFinished();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Moves are ignored until a down has recorded a pointer.
			if (this.activePointerId == -1) {
				break;
			}

			final float x = ev.getX();
			final int pixelDeltaX = (int) Math.abs(x - this.lastX);

			final float y = ev.getY();
			final int pixelDeltaY = (int) Math.abs(y - this.lastY);

			// Either axis may cross the slop; with slop 16, a move of 20 px across and 3 px down
			// starts a drag. Resetting lastX and lastY here makes the first scroll step start from
			// the crossing point, so the content does not jump by the slop.
			if ((pixelDeltaX > this.touchSlop) || (pixelDeltaY > this.touchSlop)) {
				this.isDragging = true;
				this.lastX = x;
				this.lastY = y;

			}

			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			this.isDragging = false;
			this.activePointerId = -1;

			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
		}

		return this.isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false lets the touch go back up the hierarchy when the content fits.
		if (!isContentLargerThanView()) {
			return false;
		}

		if (fastScroller != null && fastScroller.onTouch(ev)) {
			return true;
		}

		// A down that touches a screen edge is refused, so the gesture is not handled here.
		if ((ev.getAction() == MotionEvent.ACTION_DOWN) && (ev.getEdgeFlags() != 0)) {
			return false;
		}

		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(ev);

		int action = ev.getAction();
		float x;
		float y;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			x = ev.getX();
			y = ev.getY();

			// With no child the down is refused and the rest of the gesture is not delivered.
			this.isDragging = hasChildren();
			if (!this.isDragging) {
				return false;
			}

			this.scrollState = 0;

			// A down during a fling stops it, and fling listeners are told it ended at the touch
			// point.
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();

				if (this.flingListeners != null) {
					int size = this.flingListeners.size();
					for (int i = 0; i < size; i++)
						((ScrollStateListener) this.flingListeners.get(i)).onScrollEnd((int) x, (int) y);
				}
			}
			this.lastX = x;
			this.lastY = y;
			this.activePointerId = ev.getPointerId(0);

			for (Iterator iterator = this.scrollListeners.iterator(); iterator.hasNext();) {
				ScrollEventListener listener = (ScrollEventListener) iterator.next();
				listener.onScrollYChanged(0);
			}

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (this.isDragging) {
				this.scrollState = 1;

				try {
					x = ev.getX();
					y = ev.getY();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

				// A positive delta means the finger moved left or up, so the content scrolls right
				// or down.
				int deltaX = (int) (this.lastX - x);
				int deltaY = (int) (this.lastY - y);

				if ((deltaX != 0) || (deltaY != 0)) {
					this.lastX = x;
					this.lastY = y;

					if (!isDragDisabled()) {
						// Backward scrolling is blocked only once the scroll offset reaches 0.
						// Forward scrolling is capped at the child's remaining overhang: child
						// right 1200, scrollX 300, width 800 and no padding leave 100, so a delta
						// of 150 becomes 100.
						if (deltaX < 0) {
							if (getScrollX() > 0) {
							} else {
								deltaX = 0;
							}
						} else if (deltaX > 0) {
							final int rightEdge = getWidth() - getPaddingRight();
							final int availableToScroll = getChildAt(0).getRight() - getScrollX() - rightEdge;
							if (availableToScroll > 0) {
								deltaX = Math.min(availableToScroll, deltaX);
							} else {
								deltaX = 0;
							}
						} else {
							deltaX = 0;
						}

						// The same rules apply vertically, with the child's bottom and the bottom
						// padding.
						if (deltaY < 0) {
							if (getScrollY() > 0) {
							} else {
								deltaY = 0;
							}
						} else if (deltaY > 0) {
							final int bottomEdge = getHeight() - getPaddingBottom();
							final int availableToScroll = getChildAt(0).getBottom() - getScrollY() - bottomEdge;
							if (availableToScroll > 0) {
								deltaY = Math.min(availableToScroll, deltaY);
							} else {
								deltaY = 0;
							}
						} else {
							deltaY = 0;
						}

						scrollBy(deltaX, deltaY);
						for (Iterator iterator = this.scrollListeners.iterator(); iterator.hasNext();) {
							ScrollEventListener listener = (ScrollEventListener) iterator.next();
							listener.onScrollYChanged(2);
						}

					}
				}

			}

			break;
		}

		case MotionEvent.ACTION_UP: {
			if (this.isDragging) {
				VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per second. Only the vertical speed must exceed the
				// minimum fling velocity; both components are negated because the content scrolls
				// opposite to the finger.
				velocityTracker.computeCurrentVelocity(1000);

				int x2 = (int) velocityTracker.getXVelocity(this.activePointerId);
				int y2 = (int) velocityTracker.getYVelocity(this.activePointerId);
				if ((Math.abs(y2) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) && (getChildCount() > 0)) {
					fling(-x2, -y2);
				}

				this.activePointerId = -1;
				this.isDragging = false;

				// The tracker is recycled and nulled so the next gesture obtains a fresh one.
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}

				for (Iterator iterator = this.scrollListeners.iterator(); iterator.hasNext();) {
					ScrollEventListener listener = (ScrollEventListener) iterator.next();
					listener.onScrollYChanged(1);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			// Cancel ends the drag without a fling and tells listeners with -1.
			if ((this.isDragging) && (getChildCount() > 0)) {
				this.activePointerId = -1;
				this.isDragging = false;

				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}

				for (Iterator iterator = this.scrollListeners.iterator(); iterator.hasNext();) {
					ScrollEventListener listener = (ScrollEventListener) iterator.next();
					listener.onScrollYChanged(-1);
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
		}

		// Every event that reaches this point is consumed, so later events of the gesture keep
		// coming here.
		return true;
	}

	private boolean hasChildren() {
		return getChildCount() > 0;
	}

	private void handlePointerUp(MotionEvent ev) {
		// The index of the lifted pointer is decoded from the action bits. If it was the tracked
		// pointer, tracking moves to the other one (index 1 when 0 lifts, else 0), lastY is
		// reloaded from it, and the velocity tracker is dropped so the next touch obtains a new
		// one.
		int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
				>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == this.activePointerId) {
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			this.lastY = ev.getY(newPointerIndex);
			this.activePointerId = ev.getPointerId(newPointerIndex);
			if (this.velocityTracker != null) {
				this.velocityTracker.clear();
				this.velocityTracker = null;
			}
		}
	}

	protected final View chooseFocusable(boolean down, int screenTop, View focusCandidate) {
		// The candidate is kept if it overlaps a band inset by half the fading edge; for example,
		// fading edge 40, screenTop 1000 and height 600 give a band from 1020 to 1580. Otherwise a
		// focusable in that band is searched for.
		final int slop = getVerticalFadingEdgeLength() / 2;
		final int regionTop = screenTop + slop;
		final int regionBottom = screenTop + getHeight() - slop;

		if ((focusCandidate == null) || (focusCandidate.getTop() >= regionBottom)
				|| (focusCandidate.getBottom() <= regionTop)) {
			focusCandidate = findFocusableInRange(down, regionTop, regionBottom);
		}

		return focusCandidate;
	}

	private View findFocusableInRange(boolean down, int regionTop, int regionBottom) {
		// A view that does not overlap the band is skipped. Views fully inside the band win over
		// partly visible ones; among views of the same kind, moving down prefers the topmost and
		// moving up the bottommost.
		final List focusables = getFocusables(View.FOCUS_FORWARD);

		View closestSoFar = null;

		boolean fullyEnclosed = false;
		int count = focusables.size();
		for (int i = 0; i < count; i++) {
			View view = (View) focusables.get(i);
			final int viewTop = view.getTop();
			final int viewBottom = view.getBottom();
			if ((regionTop >= viewBottom) || (viewTop >= regionBottom)) {
				continue;
			}

			// Strict comparisons mean a view touching an edge of the band is not counted as
			// enclosed.
			final boolean viewEncloses = (regionTop < viewTop) && (viewBottom < regionBottom);
			if (closestSoFar == null) {
				closestSoFar = view;
				fullyEnclosed = viewEncloses;
			} else {
				final boolean viewIsCloser = down && viewTop < closestSoFar.getTop() || !down
						&& viewBottom > closestSoFar.getBottom();

				if (fullyEnclosed) {
					if ((viewEncloses) && (viewIsCloser)) {
						closestSoFar = view;
						fullyEnclosed = viewEncloses;
					}
				} else {
					if (viewEncloses) {
						closestSoFar = view;
						fullyEnclosed = viewEncloses;
					} else if (viewIsCloser) {
						closestSoFar = view;
						fullyEnclosed = viewEncloses;
					}
				}
			}
		}

		return closestSoFar;
	}

	public final boolean scrollToEndVertical(int direction) {
		int height = getHeight();

		this.drawRect.top = 0;
		this.drawRect.bottom = height;

		int count = getChildCount();
		if (count > 0) {
			// The target is the last page of the content: from the child's bottom minus the view
			// height down to that bottom.
			View view = getChildAt(count - 1);
			this.drawRect.bottom = view.getBottom();

			this.drawRect.top = (this.drawRect.bottom - height);
		}

		int top = this.drawRect.top;
		int bottom = this.drawRect.bottom;
		int screenTop = getScrollY();
		int screenBottom = screenTop + getHeight();

		// With down false the search prefers the bottommost focusable on the last page, and falls
		// back to this view.
		View newFocused = findFocusableInRange(false, top, bottom);
		if (newFocused == null) {
			newFocused = this;
		}

		boolean handled;
		// When that page is already fully on screen, nothing scrolls and false is returned.
		// Otherwise it scrolls by the bottom gap; for example, child bottom 3000, height 600 and
		// scrollY 1000 give screenBottom 1600 and dy 1400.
		if ((top >= screenTop) && (bottom <= screenBottom)) {
			handled = false;
		} else {
			int dy = bottom - screenBottom;
			if (dy != 0) {
				if (this.smoothScroll) {
					smoothScrollBy(0, dy);
				} else {
					scrollBy(0, dy);
				}
			}
			handled = true;
		}

		// Focus is requested downward; after success the focus scroll suppression is cleared.
		if ((newFocused != findFocus()) && (newFocused.requestFocus(130))) {
			this.suppressFocusScroll = false;
		}
		return handled;
	}

	public final boolean scrollToEndHorizontal(int direction) {
		int width = getWidth();

		this.drawRect.left = 0;
		this.drawRect.right = width;

		int count = getChildCount();
		if (count > 0) {
			// The same logic horizontally: the last page is from the child's right minus the view
			// width up to that right.
			View view = getChildAt(count - 1);
			this.drawRect.right = view.getRight();

			this.drawRect.left = (this.drawRect.right - width);
		}

		int left = this.drawRect.left;
		int right = this.drawRect.right;
		int screenLeft = getScrollX();
		int screenRight = screenLeft + getWidth();

		View newFocused = findFocusableInRange(false, left, right);
		if (newFocused == null) {
			newFocused = this;
		}

		boolean handled;
		if ((left >= screenLeft) && (right <= screenRight)) {
			handled = false;
		} else {
			int dx = right - screenRight;
			if (dx != 0) {
				if (this.smoothScroll) {
					smoothScrollBy(dx, 0);
				} else {
					scrollBy(dx, 0);
				}
			}
			handled = true;
		}

		// Focus is requested toward the right; after success the focus scroll suppression is
		// cleared.
		if ((newFocused != findFocus()) && (newFocused.requestFocus(66))) {
			this.suppressFocusScroll = false;
		}
		return handled;
	}

	public final void smoothScrollBy(int dx, int dy) {
		// A request more than 250 ms after the previous one animates. A quicker one cancels any
		// running animation and jumps, so rapid requests do not stack animations. The time is
		// recorded in both cases.
		long duration = AnimationUtils.currentAnimationTimeMillis() - this.lastScrollTime;
		if (duration > 250L) {
			this.scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
			invalidate();
		} else {
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			scrollBy(dx, dy);
		}

		this.lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
	}

	@Override
	protected int computeVerticalScrollRange() {
		int count = getChildCount();
		// The child's bottom sets the scrollbar range; with no child the range is the view height.
		return count == 0 ? getHeight() : getChildAt(0).getBottom();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		int count = getChildCount();
		return count == 0 ? getWidth() : getChildAt(0).getRight();
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// Both specs use mode 0, which is UNSPECIFIED, so the child takes its full size even when
		// larger than this view.
		child.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

		// The parent specs are ignored; the margins become the size hint, with mode UNSPECIFIED.
		int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, 0);
		int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, 0);

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	private void scrollToView(View currentFocused) {
		// The focused view's drawing rect is converted to this view's coordinates, then scrolled
		// by the smallest delta, without animation.
		currentFocused.getDrawingRect(this.drawRect);

		offsetDescendantRectToMyCoords(currentFocused, this.drawRect);
		int deltaY = computeScrollDeltaY(this.drawRect);
		int deltaX = computeScrollDeltaX(this.drawRect);

		if ((deltaY != 0) || (deltaX != 0))
			scrollBy(deltaX, deltaY);
	}

	private int computeScrollDeltaY(Rect rect) {
		// The visible band shrinks by the fading edge on each side where the rect does not touch
		// the content edge. It needs a child at index 0.
		final int height = getHeight();
		int screenTop = getScrollY();
		int screenBottom = screenTop + height;
		final int fadingEdge = getVerticalFadingEdgeLength();
		if (rect.top > 0) {
			screenTop += fadingEdge;
		}
		if (rect.bottom < getChildAt(0).getHeight()) {
			screenBottom -= fadingEdge;
		}

		int scrollYDelta = 0;

		// The rect extends below and starts inside, so the content scrolls down. A rect that fits
		// has its bottom aligned; a taller rect has its top aligned. For example, height 600,
		// scrollY 0, no fading and rect 500..700 give 100, capped by the content left below.
		if ((rect.bottom > screenBottom) && (rect.top > screenTop)) {
			if (rect.height() > height) {
				scrollYDelta += rect.top - screenTop;
			} else {
				scrollYDelta += rect.bottom - screenBottom;
			}

			int bottom = getChildAt(getChildCount() - 1).getBottom();

			int distanceToBottom = bottom - screenBottom;
			scrollYDelta = Math.min(scrollYDelta, distanceToBottom);
		} else if ((rect.top < screenTop) && (rect.bottom < screenBottom)) {
			if (rect.height() > height) {
				scrollYDelta -= screenBottom - rect.bottom;
			} else {
				scrollYDelta -= screenTop - rect.top;
			}

			scrollYDelta = Math.max(scrollYDelta, -getScrollY());
		}
		return scrollYDelta;
	}

	private int computeScrollDeltaX(Rect rect) {
		// The same rules as computeScrollDeltaY along the horizontal axis, capped by the content
		// to the right and by offset 0 to the left.
		final int width = getWidth();
		int screenLeft = getScrollX();
		int screenRight = screenLeft + width;

		int fadingEdge = getHorizontalFadingEdgeLength();
		if (rect.left > 0) {
			screenLeft += fadingEdge;
		}
		if (rect.right < getChildAt(0).getWidth()) {
			screenRight -= fadingEdge;
		}

		int scrollXPaddingDelta = 0;

		if ((rect.right > screenRight) && (rect.left > screenLeft)) {
			if (rect.width() > width) {
				scrollXPaddingDelta += rect.left - screenLeft;
			} else {
				scrollXPaddingDelta += rect.right - screenRight;
			}

			int right = getChildAt(getChildCount() - 1).getRight();

			int distanceToRight = right - screenRight;
			scrollXPaddingDelta = Math.min(scrollXPaddingDelta, distanceToRight);
		} else if ((rect.left < screenLeft) && (rect.right < screenRight)) {
			if (rect.width() > width) {
				scrollXPaddingDelta -= screenRight - rect.right;
			} else {
				scrollXPaddingDelta -= screenLeft - rect.left;
			}

			scrollXPaddingDelta = Math.max(scrollXPaddingDelta, -getScrollX());
		}
		return scrollXPaddingDelta;
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// Scrolling happens before super records the focus; while layout is pending, the view is
		// remembered for onLayout instead.
		if (!this.suppressFocusScroll) {
			if (!this.layoutPending)
				scrollToView(focused);
			else {
				this.pendingFocusView = focused;
			}
		}
		super.requestChildFocus(child, focused);
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		boolean result = false;

		// FocusFinder is asked with down and up instead of forward and backward.
		if (direction == View.FOCUS_FORWARD) {
			direction = View.FOCUS_DOWN;
		} else if (direction == View.FOCUS_BACKWARD) {
			direction = View.FOCUS_UP;
		}

		View nextFocus = previouslyFocusedRect == null ? FocusFinder.getInstance().findNextFocus(this, null, direction)
				: FocusFinder.getInstance().findNextFocusFromRect(this, previouslyFocusedRect, direction);

		if (nextFocus != null) {
			// For up (0x21) and down (0x82) the candidate must overlap the visible rows; for other
			// directions it must overlap the visible columns. A candidate off screen gets no
			// focus, and false is returned.
			if ((direction == 0x21) || (direction == 0x82)) {
				nextFocus.getDrawingRect(this.drawRect);
				offsetDescendantRectToMyCoords(nextFocus, this.drawRect);

				boolean isWithinBounds = (this.drawRect.bottom + 0 >= getScrollY())
						&& (this.drawRect.top + 0 <= getScrollY() + getHeight());
				if (isWithinBounds) {
					result = nextFocus.requestFocus(direction, previouslyFocusedRect);
				}

			} else {
				nextFocus.getDrawingRect(this.drawRect);
				offsetDescendantRectToMyCoords(nextFocus, this.drawRect);

				boolean isWithinBounds = (this.drawRect.right + 0 >= getScrollX())
						&& (this.drawRect.left + 0 <= getScrollX() + getWidth());
				if (isWithinBounds) {
					result = nextFocus.requestFocus(direction, previouslyFocusedRect);
				}

			}

		}

		return result;
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
		// The rect moves from the child's coordinates to this view's content coordinates before
		// the deltas are computed.
		rectangle.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());

		int scrollYDelta = computeScrollDeltaY(rectangle);
		int scrollXDelta = computeScrollDeltaX(rectangle);

		boolean scroll = (scrollYDelta != 0) || (scrollXDelta != 0);
		if (scroll) {
			// Immediate requests jump; the others go through smoothScrollBy and its 250 ms rule.
			// The return value tells whether any scroll was needed.
			if (immediate)
				scrollBy(scrollXDelta, scrollYDelta);
			else {
				smoothScrollBy(scrollXDelta, scrollYDelta);
			}
		}

		return scroll;
	}

	@Override
	public void requestLayout() {
		// The flag is set before super so that focus requests arriving before the next layout are
		// deferred.
		this.layoutPending = true;
		super.requestLayout();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int count = getChildCount();
		
		Drawable foreground = getForeground();
		if (foreground != null) {
			foreground.getPadding(this.paddingRect);
		}

		// The inner area excludes both the view padding and the foreground drawable's padding.
		int parentLeft = getPaddingLeft() + this.paddingRect.left;
		int parentRight = r - l - getPaddingRight() - this.paddingRect.right;

		int parentTop = getPaddingTop() + this.paddingRect.top;
		int parentBottom = b - t - getPaddingBottom() - this.paddingRect.bottom;

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		int scrollXPadding = 0;
		int scrollYPadding = 0;
		boolean oversized = false;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Children with visibility 8, which is GONE, are skipped.
			if (child.getVisibility() == 8)
				continue;
			int x;
			int y;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();

			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();

			int gravity = params.gravity;
			// A gravity of -1 means none was set, so the child goes to the top-left of the inner
			// area.
			if (gravity != -1) {
				int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
				switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
					case Gravity.CENTER_HORIZONTAL :
						// Centering splits the spare room; for example, parentLeft 0, parentRight
						// 800, no margins and width 600 give x 100.
						x = parentLeft
								+ (parentRight - parentLeft + params.leftMargin + params.rightMargin - measuredWidth)
								/ 2;
						break;
					case Gravity.RIGHT :
						x = parentRight - measuredWidth - params.rightMargin;
						break;
					case Gravity.LEFT :
					default :
						x = parentLeft + params.leftMargin;
				}

				switch (verticalGravity) {
					case Gravity.CENTER_VERTICAL :
						y = parentTop
								+ (parentBottom - parentTop + params.topMargin + params.bottomMargin - measuredHeight)
								/ 2;
						break;
					case Gravity.BOTTOM :
						y = parentBottom - measuredHeight - params.bottomMargin;
						break;
					case Gravity.TOP :
					default :
						y = parentTop + params.topMargin;
				}
			} else {
				y = parentTop;
				x = parentLeft;
			}

			// On an axis where the child overflows, it is laid out at 0 and the gravity offset
			// becomes a negative scroll instead. For example, y 10 gives scrollYPadding -10, so
			// the child still shows 10 px down while its coordinates start at 0.
			if ((measuredWidth > width) || (measuredHeight > height)) {
				if (measuredWidth <= width) {
					child.layout(x, 0, x + measuredWidth, measuredHeight);
					oversized = true;
					scrollYPadding = -y;
				} else if (measuredHeight <= height) {
					child.layout(0, y, measuredWidth, y + measuredHeight);
					oversized = true;
					scrollXPadding = -x;
				} else {
					scrollXPadding = -x;
					child.layout(0, 0, measuredWidth, measuredHeight);
					oversized = true;
					scrollYPadding = -y;
				}
			} else {
				child.layout(x, y, x + measuredWidth, y + measuredHeight);
			}
		}

		// The current scroll position is kept and no pending focus scroll runs.
		if (!this.scrollAfterLayout)
		{
			this.layoutPending = false;
			return;
		}

		// This replaces any previous scroll position with the layout offsets.
		if (oversized) {
			scrollTo(scrollXPadding, scrollYPadding);
		}

		this.layoutPending = false;

		// A deferred focus scroll runs only if the view is still under this scroller.
		if ((this.pendingFocusView != null) && (isDescendantOf(this.pendingFocusView, this)))
			scrollToView(this.pendingFocusView);
		this.pendingFocusView = null;

		scrollTo(getScrollX(), getScrollY());
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// After super, a focused descendant that lay within the old size around the visible area
		// is scrolled back into view.
		Log.d("TFScrollView", "[onSizeChanged] w : " + w + ", h : " + h + ", oldw : " + oldw + ", oldh : " + oldh);

		super.onSizeChanged(w, h, oldw, oldh);

		View currentFocused = findFocus();
		if (null == currentFocused) {
			return;
		}
		if (this == currentFocused) {
			return;
		}
		currentFocused.getDrawingRect(this.drawRect);

		offsetDescendantRectToMyCoords(currentFocused, this.drawRect);

		// The visible area is widened by the old width and height on each side, so a view near the
		// edges still counts.
		boolean isWithinBounds = (this.drawRect.right + oldw >= getScrollX())
				&& (this.drawRect.left - oldw <= getScrollX() + getWidth())
				&& (this.drawRect.bottom + oldh >= getScrollY())
				&& (this.drawRect.top - oldh <= getScrollY() + getHeight());

		if (isWithinBounds) {
			currentFocused.getDrawingRect(this.drawRect);

			offsetDescendantRectToMyCoords(currentFocused, this.drawRect);
			int deltaX = computeScrollDeltaX(this.drawRect);
			int deltaY = computeScrollDeltaY(this.drawRect);

			if ((deltaX != 0) || (deltaY != 0)) {
				if (this.smoothScroll) {
					smoothScrollBy(deltaX, deltaY);
				} else {
					scrollBy(deltaX, deltaY);
				}
			}
		}
	}

	private boolean isDescendantOf(View child, View parent) {
		// The parent chain is walked upward; the walk stops with false at the first parent that is
		// not a ViewGroup.
		if (child == parent) {
			return true;
		}

		ViewParent theParent = child.getParent();
		return ((theParent instanceof ViewGroup)) && (isDescendantOf((View) theParent, parent));
	}
	
	public int adjustScroll(int requestedVertical, int currentVertical, int visibleRange) {
		// Returns the requested position as is; the current position and range do not affect it.
		return requestedVertical;
	}

	/** 
	 * Flings the content with the given velocity.
	 */
	public void fling(int velocityX, int velocityY) {
		
		// The scroll limits are the child size minus the padded view area; for example, a 2000 px
		// tall child in a 600 px view with no padding allows up to 1400.
		final int horizontalViewArea = getWidth() - getPaddingRight() - getPaddingLeft();
		final int maxScrollOffsetX = getChildAt(0).getWidth() - horizontalViewArea;
		final int verticalViewArea = getHeight() - getPaddingBottom() - getPaddingTop();
		final int maxScrollOffsetY = getChildAt(0).getHeight() - verticalViewArea;
		this.scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, maxScrollOffsetX, 0, maxScrollOffsetY);
		
		final boolean movingDown = velocityY > 0;

		// Focus is chosen for where the fling will stop, using the Scroller's final Y as the top
		// of the screen.
		View newFocused = chooseFocusable(movingDown, this.scroller.getFinalY(), findFocus());
		if (newFocused == null) {
			newFocused = this;
		}

		if ((newFocused != findFocus()) && (newFocused.requestFocus(movingDown ? View.FOCUS_DOWN : View.FOCUS_UP)))
			this.suppressFocusScroll = false;
			
		// Change Scroll State
		this.scrollState = 2;
		if (this.flingListeners != null) {
			int size = this.flingListeners.size();
			for (int i = 0; i < size; i++)
				((ScrollStateListener) this.flingListeners.get(i)).onScrollStart();
		}

		invalidate();
	}
	
	/**
	 * Null until setTextureResource runs; then it fills the whole canvas under the content.
	 */
	private Paint texturePaint;
	
	@Override
	public void draw(Canvas canvas) {
		// The fast scroller is drawn after everything else, so it sits on top.
		super.draw(canvas);
		if (fastScroller != null) {
			fastScroller.draw(canvas);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// The texture is painted before super, so the content covers it.
		if (texturePaint != null) {
			canvas.drawPaint(texturePaint);
		}
		
		super.onDraw(canvas);
	}
	
	public void setTextureResource(Resources resources, int resId) {
		// The bitmap is tiled on both axes, and an existing paint is reused with the new shader.
		Bitmap stripeBitmap = BitmapFactory.decodeResource(resources, resId);
		if (texturePaint == null) {
			texturePaint = new Paint();
		}
		
		BitmapShader repeatingShader = new BitmapShader(stripeBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		texturePaint.setShader(repeatingShader);
	}
	
	public final void addScrollListener(ScrollEventListener listener) {
		// No duplicate check is made; listeners are notified in the order they were added.
		this.scrollListeners.add(listener);
	}
	
	public final void addFlingListener(ScrollStateListener listener) {
		// The list is created on the first registration.
		if (this.flingListeners == null)
			this.flingListeners = new ArrayList();
		this.flingListeners.add(listener);
	}
	
	/**
	 * Sets the scroll-by-key flag.
	 */
	public void setScrollByKey(boolean enable) {
		this.scrollByKey = enable;
	}
	
	/** Whether a touch may scroll the view now. */
	protected boolean canScroll() {
		// True unless scrollLocked is set.
		return !scrollLocked;
	}

	public boolean isFlingEnabled() {
		// Always true here.
		return true;
	}

	/**
	 * Keeps a scroll position inside the content: 0 when the content is narrower than the view,
	 * else at most the content size less the view size.
	 */
	protected int clampToBounds(int x, int width, int contentWidth) {
		// For example, x 500, width 800 and content 1000 give min(500, 200) = 200; content 700
		// gives 0.
		if (x < 0 || contentWidth < width) {
			return 0;
		}
		return Math.min(x, contentWidth - width);
	}

	/** Whether this view may take over a touch for scrolling; subclasses leave some to children. */
	protected boolean shouldInterceptTouch() {
		// Returning true keeps the intercept logic active for every touch.
		return true;
	}

	public boolean isDragDisabled() {
		// Always false, so the drag clamping in onTouchEvent always runs.
		return false;
	}
}

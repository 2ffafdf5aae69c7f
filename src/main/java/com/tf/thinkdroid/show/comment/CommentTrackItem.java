/*
 * Handles touches and drawing for a slide's comment button and opens the edit panel for it. A down
 * hit-tests with the CommentHitTester and keeps the comment found as the target. A down inside the
 * current target's bounds enters the touch state, and the following up shows the CommentEditPanel
 * at those bounds. When the target changes, notifyChanged recomputes the bounds and reopens the
 * panel for the new comment; onUpdate recomputes the bounds and moves an open panel. setEditPanel
 * must be called before touches or updates arrive, since these paths use the panel.
 */
package com.tf.thinkdroid.show.comment;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tf.show.doc.ShowComment;
import com.tf.thinkdroid.common.widget.track.TouchGestureListener;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.widget.TouchHandler;

/**
 * Track item for the comment button.
 */
public final class CommentTrackItem extends TouchGestureListener
		implements TouchHandler {

	/**
	 * Nothing is touched
	 */
	private static final int STATE_DEFAULT = 0;

	/**
	 * The comment button is touched
	 */
	private static final int STATE_TOUCH = 1;

	//
	// member variables
	//
	private final RectF bounds;
	/**
	 * A copy of bounds while a press on the button is active, empty otherwise.
	 */
	protected final RectF visibleRect;

	// current touch state
	protected int state;
	
	protected CommentHitTester hitTester;
	protected ShowActivity activity;
	protected CommentEditPanel editPanel;

	@Override
	public final void notifyChanged(Object oldTarget, Object newTarget) {
		ShowComment oldComment = (ShowComment) oldTarget;
		ShowComment newComment = (ShowComment) newTarget;

		super.notifyChanged(oldComment, newComment);

		updateBounds(newComment);

		// Hiding first matters because show() ignores calls while already shown; switching
		// comments therefore reopens the panel with the new text and position.
		editPanel.hide();
		if (newComment != null) {
			editPanel.show(bounds, newComment);
		}
	}

	public CommentTrackItem(ShowActivity activity, CommentHitTester hitTester) {
		super(activity);

		this.activity = activity;
		this.hitTester = hitTester;

		bounds = new RectF();
		visibleRect = new RectF();
	}

	public final void setEditPanel(CommentEditPanel editPanel) {
		this.editPanel = editPanel;
	}

	/**
	 * Draw called by UI.
	 */
	@Override
	public final void draw(Canvas canvas) {
		// Nothing is drawn without a target; renderer exceptions are printed, and the canvas is
		// still restored.
		ShowComment comment = (ShowComment) target;

		if (comment != null) {
			canvas.save();

			try {
				RectF rect = bounds;
				hitTester.slideView.getCommentRenderer().drawComment(canvas,
						comment, rect);

			} catch (Exception e) {
				e.printStackTrace();
			}

			canvas.restore();
		}
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		return 0;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent me) {
		// Reports whether a comment lies under the point, without changing the target.
		ShowComment comment = hitTester.findCommentAt(me.getX(), me.getY());

		return comment != null;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// play a feedback sound
		int slide = activity.getShowState().currentSlide;
		activity.getSlideView(slide).playSoundEffect(SoundEffectConstants.CLICK);

		// handle only if the VerticalMode is enabled
		if (!activity.isVerticalScrolling())
			return false;

		// Only a down inside the bounds of the comment already targeted counts as a touch; any
		// other down re-runs the hit test and stays in the default state, so onTouchUp opens
		// nothing for that touch.
		final ShowComment oldComment = (ShowComment) target;
		boolean checkRect = oldComment != null;

		boolean inner = checkRect && bounds.contains(e.getX(), e.getY());
		if (!inner) {
			setTarget(hitTester.findCommentAt(e.getX(), e.getY()));
		}

		int state = inner ?	STATE_TOUCH
						  : STATE_DEFAULT;
		
		setState(state);

		// Claims the gesture only when a comment is targeted.
		return target != null;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onTouchUp(MotionEvent me) {
		// An up in the touch state opens the panel unless it is already shown; every up then
		// returns to the default state and consumes the event.
		switch (state) {
		case STATE_TOUCH: {
			if (!editPanel.shown) {
				editPanel.show(bounds, (ShowComment) target);
			}
			}
			break;
		}

		setState(STATE_DEFAULT);

		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	private void setState(int newState) {
		// Entering the touch state snapshots bounds into visibleRect, and returning to default
		// empties it; calls with the current state are ignored.
		if (newState != this.state) {
			if (newState == STATE_DEFAULT) {
				visibleRect.setEmpty();
			} else if (newState == STATE_TOUCH) {
				visibleRect.set(bounds);
			}

			this.state = newState;
		}
	}

	private void setBounds(float left, float top, float right, float bottom) {
		// Inverted edges collapse to zero width or height, e.g. left 50 and right 30 give 50..50;
		// the item is then redrawn.
		if (left > right) {
			right = left;
		}
		if (top > bottom) {
			bottom = top;
		}

		bounds.set(left, top, right, bottom);

		invalidateSelf();
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();

		updateBounds((ShowComment) target);

		final CommentEditPanel editPanel = this.editPanel;
		final RectF bounds = this.bounds;

		if (editPanel.shown) {
			// The bounds are copied because the runnable runs later on the view's message queue,
			// when this.bounds may hold newer values; it repeats show()'s placement without
			// refilling the texts.
			final RectF copy = new RectF(bounds);

			editPanel.rootView.post(new Runnable() {

				public final void run() {
					FrameLayout screen = editPanel.getScreenLayout();

					if (screen != null) {
						RectF area = CommentEditPanel.computeBounds(editPanel.getScrollerLayout(), screen.getChildAt(0));

						if (area != null) {
							Point p = editPanel.computePosition(area, copy);

							ViewGroup.MarginLayoutParams marginParams =
									(ViewGroup.MarginLayoutParams) editPanel.rootView.getLayoutParams();
							if (marginParams != editPanel.layoutParams) {
								marginParams = editPanel.layoutParams;
							}

							int right = Math.round(CommentDimens.getContentPadding());
							marginParams.setMargins(p.x, p.y, right, 0);
							editPanel.rootView.setLayoutParams(marginParams);
						}
					}
				}
			});
		}
	}

	private void updateBounds(ShowComment comment) {
		RectF rect = null;
		// Passing null makes computeCommentRect allocate a new rect; with no target, the bounds
		// become empty at the origin.
		if (comment != null) {
			rect = CommentLayoutUtils.computeCommentRect(comment, null, hitTester.slideView.zoom);
		}

		if (rect == null) {
			setBounds(0, 0, 0, 0);
		} else {
			setBounds(rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	@Override
	public final void reset() {
		super.reset();

		// Also drops any press state, so a later up does not open the panel.
		setState(STATE_DEFAULT);
	}
}

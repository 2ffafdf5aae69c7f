/*
 * Builds and manages a floating panel that shows a comment's author, date and text above the slide
 * screen and lets the text be edited. The constructor inflates the layout once, sizes its views to
 * the fixed comment width, and measures a blank multi-line text to cap the inner scroller's
 * height. show() picks a spot beside the comment button with computePosition, fills the views and
 * adds the panel to the screen layout. hide() clears the views and removes the panel, and the
 * shown flag stops either call from repeating. onModeChanged switches the inner scroller between
 * its capped and full height, and saves or restores the screen scroller's offset around mode 2.
 */
package com.tf.thinkdroid.show.comment;

import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.DebugLog;
import com.tf.show.doc.CommentInfo2;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowCommentStyle;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditor;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.ShowContextMenuController;

/**
 * The text box for editing the content of the comment
 */
public final class CommentEditPanel implements ModeChangeListener {

	/**
	 * True between a successful show() and the next hide(); CommentTrackItem reads it to avoid
	 * showing the panel twice.
	 */
	public boolean shown;

	/**
	 * The comment currently in the panel, or null while hidden.
	 */
	ShowComment comment;

	ShowActivity activity;
	LinearLayout rootView;
	TextView authorView;
	TextView dateView;
	ShowCommentEditText contentView;
	/**
	 * Width-fixed params shared with the root view; show() and CommentTrackItem.onUpdate always
	 * write their margins into this object.
	 */
	FrameLayout.LayoutParams layoutParams;

	// Scroll state of the screen scroller
	private boolean keepScroll = true;
	/**
	 * Screen scroller offset saved on entering mode 2 and restored on leaving it, if the screen
	 * scrolled in between.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	/**
	 * Reused by computePosition for every result, so the returned Point is overwritten by the next
	 * call and must be read before then.
	 */
	private Point cachedPoint;

	/**
	 * Receives every touch on the content view; only a confirmed single tap acts, opening the
	 * context menu at the tap point.
	 */
	GestureDetector gestureDetector;

	/**
	 * initiates the comment panel
	 * @param activity
	 */
	public CommentEditPanel(ShowActivity activity) {
		this.activity = activity;

		// Inflated without a parent so the panel can be attached to and detached from the screen
		// layout later; if the root is not a ViewGroup, none of the views below are set up.
		View root = this.activity.getLayoutInflater()
							  .inflate(R.layout.show_layout_comment, null);

		if (root instanceof ViewGroup) {
			ViewGroup rootContainer = (ViewGroup) root;

			int width = Math.round(CommentDimens.getContentWidth());
			int padding = Math.round(CommentDimens.resources.getDimension(R.dimen.show_comment_content_padding));

			this.rootView = (LinearLayout) rootContainer;
			this.rootView.setBackgroundDrawable(new CommentBackgroundDrawable());

			this.layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.rootView.setLayoutParams(this.layoutParams);
			// Only bottom padding on the root; the author and date views carry their own padding
			// on all sides.
			this.rootView.setPadding(0, 0, 0, padding);

			this.authorView = (TextView) findChildById(rootContainer, R.id.show_comment_author);
			// Author and date each take half of the content width, side by side.
			this.authorView.setLayoutParams(new LinearLayout.LayoutParams(width/2, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.authorView.setPadding(padding, padding, padding, padding);

			this.dateView = (TextView) findChildById(rootContainer, R.id.show_comment_date);
			this.dateView.setLayoutParams(new LinearLayout.LayoutParams(width/2, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.dateView.setPadding(padding, padding, padding, padding);

			this.contentView = (ShowCommentEditText) findChildById(rootContainer, R.id.show_comment_content);

			if (this.activity.isRtl) {
				this.contentView.setGravity(Gravity.RIGHT);
				this.contentView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.contentView.setLayoutParams(params);
			this.contentView.setPadding(padding, 0, padding, 0);
			// Long lines wrap instead of scrolling sideways, so the text grows in height inside
			// the scroller.
			this.contentView.setHorizontallyScrolling(false);

			// Set the mode change listener
			this.contentView.setOnModeChangeListener(this);

			// installs the GestureListener to display the context menu
			this.gestureDetector = new GestureDetector(this.activity, new GestureDetector.OnGestureListener() {
				public final boolean onSingleTapUp(MotionEvent e) {
					return false;
				}

				public final void onShowPress(MotionEvent e) {
				}

				public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return false;
				}

				public final void onLongPress(MotionEvent e) {
				}

				public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return false;
				}

				public final boolean onDown(MotionEvent e) {
					return false;
				}
			});
			// With a double-tap listener set, GestureDetector waits out the double-tap timeout, so
			// onSingleTapConfirmed fires only for a lone tap; double taps are consumed with no
			// action.
			this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				public final boolean onDoubleTap(MotionEvent e) {
					return true;
				}

				public final boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}

				public final boolean onSingleTapConfirmed(MotionEvent e) {
					ShowContextMenuController controller = activity.getToolbarManager();

					int[] xy = new int[] { 0, 0 };
					CommentEditPanel.this.contentView.getLocationOnScreen(xy);

					// Converts view-local tap coordinates to screen coordinates by adding the
					// content view's on-screen origin; e.g. a view at (40, 300) and a tap at (12,
					// 20) give (52, 320).
					float x = xy[0] + e.getX();
					float y = xy[1] + e.getY();

					controller.showMenuAt(16,
							CommentEditPanel.this.contentView,
							2,
							(int) x, (int) y,
							null,
							null);
					return true;
				}
			});
			// Returning true for every event keeps the content view's own touch handling from
			// running, so all taps go through the gesture detector.
			this.contentView.setOnTouchListener(new View.OnTouchListener() {
				public final boolean onTouch(View v, MotionEvent event) {
					gestureDetector.onTouchEvent(event);
					return true;
				}
			});

			// resize the content view to show the lines as same as the maximum

			String temp = "\n\n\n\n\n\n\n\n"; // The basic line count

			// A text of eight line breaks is measured at the content width to find the tallest
			// height the content area may take; show() later replaces it with the comment text.
			this.contentView.setText(temp);


			int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			this.contentView.measure(widthSpec, heightSpec);

			int height = this.contentView.getMeasuredHeight();

			// Set the content scroller
			ShowCommentScrollView contentScroller = this.getContentScroller();
			// The measured height becomes the scroller's cap, applied by onModeChanged when
			// entering mode 2; until then the scroller fills its parent.
			contentScroller.m_nMaxHeight = height;
			contentScroller.setFixedHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			// Returning false leaves the scroller to handle its own touches normally.
			contentScroller.setOnTouchListener(new View.OnTouchListener() {

				public final boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

		}
	}

	/**
	 * Depth-first search in child order: it checks a child itself before that child's descendants,
	 * and returns the first view with the id, or null if none matches.
	 */
	private View findChildById(ViewGroup parent, int id) {
		View child = null;

		int count = parent.getChildCount();
		for (int x = 0; x < count; ++x) {
			View temp = parent.getChildAt(x);

			if (temp.getId() == id) {
				child = temp;
			} else if (temp instanceof ViewGroup) {
				View nested = findChildById((ViewGroup) temp, id);

				if (nested != null) {
					child = nested;
				}
			}

			if (child != null) {
				break;
			}
		}

		return child;
	}

	FrameLayout getScreenLayout() {
		return (FrameLayout) activity.findViewById(R.id.show_ui_screen);
	}

	FrameLayout getScrollerLayout() {
		return (FrameLayout) activity.findViewById(R.id.show_ui_screen_scroller);
	}

	private ShowCommentScrollView getContentScroller() {
		View view = findChildById(rootView, R.id.show_comment_content_scroller);
		return (ShowCommentScrollView) view;
	}

	/**
	 * Shows the panel on the given {@link RectF}
	 *
	 * @param visibleRect A bounds of the selected object
	 * @param comment A comment to display
	 */
	public final void show(RectF visibleRect, ShowComment comment) {
		// Does nothing while already shown; to switch comments, hide() must be called first, as
		// CommentTrackItem.notifyChanged does.
		if (!shown) {
			ShowEditor showEditor = activity.getModeManager();
			if (showEditor != null) {
				// Finish the currently editing text shape if presents.
				if (showEditor.getEditingText()) {
					showEditor.endEditing();

					SlideController slideController = activity.getShowState();
					if (slideController != null) {
						slideController.updateSelectedShapes(null, true);
					}
				}
			}

			FrameLayout parentScreen = getScreenLayout();
			if (parentScreen != null) {
				FrameLayout scroller = getScrollerLayout();
				// The screen layout's first child is the document view, which is measured against
				// the scroller to get the visible area.
				View root = parentScreen.getChildAt(0);
				RectF area = computeBounds(scroller, root);

				// If either layout is missing, the panel is not added and shown stays false.
				if (area != null) {
					CommentInfo2 info = comment.slide.doc.getSparseObject(comment.authorId);
					// The author id selects both the author record and the colour style, so all
					// comments by one author share colours.
					ShowCommentStyle style = ShowCommentStyle.byIndex(comment.authorId);

					CommentBackgroundDrawable background = (CommentBackgroundDrawable) rootView.getBackground();
					background.fillColor = style.borderColor;
					background.strokeColor = style.backgroundColor;

					authorView.setText(info.name);
					dateView.setText(comment.getDateString());
					contentView.setText(comment.comment);

					Point p = computePosition(area, visibleRect);

					ViewGroup.MarginLayoutParams marginParams =
							(ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
					// Whatever params the view currently holds, the panel's own layoutParams are
					// the ones updated.
					if (marginParams != layoutParams) {
						marginParams = layoutParams;
					}

					int right = Math.round(CommentDimens.getContentPadding());
					// The left and top margins place the panel at the computed point inside the
					// screen frame; the right margin keeps the content padding.
					marginParams.setMargins(p.x, p.y, right, 0);
					rootView.setLayoutParams(marginParams);

					// Detaches the panel from any earlier parent, since a view may have only one
					// parent and addView throws otherwise.
					ViewGroup parent = (ViewGroup) rootView.getParent();
					if (parent != null) {
						parent.removeView(rootView);
					}

					// In right-to-left layouts, the screen frame is forced to left-to-right so the
					// left margin still counts from the left edge.
					if (activity.isRtl) {
						parentScreen.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
					}

					parentScreen.addView(rootView);
					// State is set only once the view is attached, so an early exit above leaves
					// the panel hidden.
					shown = true;
					this.comment = comment;
				}
			}
		}
	}

	/**
	 * compute LayoutArea of the Scroller
	 * the returned RectF is the result of an intersect between the parent and the document's view
	 * @param parent the scroller that contains the document's view
	 * @param root the view that wraps document's DContentView
	 * @return the area of the intersection
	 */
	static RectF computeBounds(View parent, View root) {
		RectF area = null;

		// Takes the smaller of the two sizes and offsets it by the scroller's scroll position;
		// e.g. a document of 800x600 in a 480x700 scroller scrolled to (100, 40) gives (100,
		// 40)-(580, 640). Returns null if either view is missing.
		if (parent != null && root != null) {
			int width = root.getWidth() < parent.getWidth() ? root.getWidth() : parent.getWidth();
			int height = root.getHeight() < parent.getHeight() ? root.getHeight() : parent.getHeight();

			int x = parent.getScrollX();
			int y = parent.getScrollY();

			//not count paddings
			area = new RectF(x, y, x+width, y+height);
		}

		return area;
	}

	/**
	 * Computes the position of the currently shown CommentEditPanel
	 *
	 * @param root The bounds of the Show layout.
	 * @param visibleRect The bounds of the ViewableRect of the selected comment
	 * @return The position of the new CommentEditPanel Point(x, y)
	 */
	Point computePosition(RectF root, RectF visibleRect) {
		int width = Math.round(CommentDimens.getContentWidth());
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// The panel is measured at its fixed width with unbounded height to learn how tall it is
		// with the current text.
		rootView.measure(widthSpec, heightSpec);

		int height = rootView.getMeasuredHeight();

		if (DebugLog.isDebugEnabled()) {
			Log.d("ShowCommentUIManager", "[ViewPort] ("+root.left+", "+root.top+")-("+root.width()+", "+root.height()+")");
			Log.d("ShowCommentUIManager", "[commentBtnBounds] ("+visibleRect.left+", "+visibleRect.top+")-("+visibleRect.width()+", "+visibleRect.height()+")");
			Log.d("ShowCommentUIManager", "[UI] width: "+width+", height: "+height);
		}

		// Tries right, left, below and above the button in that order, each only if the panel plus
		// the spacing fits inside root. E.g. with a button right edge of 100, spacing of 8, width
		// of 200 and root right edge of 400, 308 ≤ 400, so left = 108.
		int baseX, baseY;
		int left;
		int top;

		// Find out an empty area to show the edit panel

		final float padding = CommentDimens.resources.getDimension(R.dimen.show_comment_space);

		// place on the right of the comment
		if (visibleRect.right + padding + width <= root.right) {
			left = Math.round(visibleRect.right + padding);

			// Aligns to the button's top if the panel fits below it, else to the button's bottom
			// if that stays inside root, else back to the top even if it overflows.
			if (visibleRect.top + height <= root.bottom) {
				top = Math.round(visibleRect.top);
			} else if (root.top <= visibleRect.bottom - height) {
				top = Math.round(visibleRect.bottom - height);
			} else {
				top = Math.round(visibleRect.top);
			}

		// place on the left of the comment
		} else if (root.left <= visibleRect.left - padding - width) {
			left = Math.round(visibleRect.left - padding - width);

			if (visibleRect.top + height <= root.bottom) {
				top = Math.round(visibleRect.top);
			} else if (root.top <= visibleRect.bottom - height) {
				top = Math.round(visibleRect.bottom - height);
			} else {
				top = Math.round(visibleRect.top);
			}

		// align to bottom
		} else if (visibleRect.bottom + padding + height <= root.bottom) {
			// Below and above pick the horizontal alignment the same way: the button's left edge,
			// else its right edge, else the left edge again.
			top = Math.round(visibleRect.bottom + padding);

			if (visibleRect.left + width <= root.right) {
				left = Math.round(visibleRect.left);
			} else if (root.left <= visibleRect.right - width) {
				left = Math.round(visibleRect.right - width);
			} else {
				left = Math.round(visibleRect.left);
			}

		// align to top
		} else if (root.top <= visibleRect.top - padding - height) {
			top = Math.round(visibleRect.top - padding - height);

			if (visibleRect.left + width <= root.right) {
				left = Math.round(visibleRect.left);
			} else if (root.left <= visibleRect.right - width) {
				left = Math.round(visibleRect.right - width);
			} else {
				left = Math.round(visibleRect.left);
			}

		// no free area: place on the right even if it overflows
		} else {
			// Falls back to the right side even when that overflows the visible area.
			top = Math.round(visibleRect.top);
			left = Math.round(visibleRect.right + padding);
		}

		baseX = left;
		baseY = top;

		if (this.cachedPoint == null) {
			this.cachedPoint = new Point();
		}

		this.cachedPoint.set(baseX, baseY);

		return this.cachedPoint;
	}

	/**
	 * Close this panel
	 */
	public final void hide() {
		// Acts only while shown and while the screen layout exists; otherwise shown stays true.
		if (shown) {
			FrameLayout parentScreen = getScreenLayout();
			if (parentScreen != null) {
				keepScroll = activity.getScrollerHelper().isContentLargerThanView();
				// The texts are cleared before removal so no stale comment remains in the views.
				authorView.setText(null);
				dateView.setText(null);
				contentView.setText(null);
				parentScreen.removeView(rootView);
				shown = false;
				this.comment = null;
			}
		}
	}

	@Override
	public final void onModeChanged(int preMode, int newMode) {
		// Ignored when the mode is unchanged, so the scroll offset is saved only on the transition
		// into mode 2.
		if (preMode != newMode) {
			ShowCommentScrollView scroller = getContentScroller();
			FrameLayout layout = getScrollerLayout();

			if (newMode == 2) {
				scroller.setFixedHeight(scroller.m_nMaxHeight);

				this.scrollX = layout.getScrollX();
				this.scrollY = layout.getScrollY();

			} else {
				scroller.setFixedHeight(ViewGroup.LayoutParams.MATCH_PARENT);

				if (contentView.m_bTextChanged) {
					contentView.getText();
				}

				// Scrolls back only if the screen scroller moved while in mode 2.
				if (this.scrollX != layout.getScrollX()
						|| this.scrollY != layout.getScrollY()) {
					layout.scrollTo(this.scrollX, this.scrollY);
				}
			}
		}
	}
}

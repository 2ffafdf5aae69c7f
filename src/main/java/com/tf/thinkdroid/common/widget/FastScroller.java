/*
 * Draws a fast-scroll thumb and its track over a host view and lets the user drag the thumb to
 * scroll that view. The host passes its scroll geometry to updateRange, which places the thumb,
 * shows it and posts a ThumbFadeTask that starts hiding it 1500 ms later. draw renders the track
 * and thumb each frame and, during a fade, narrows the thumb toward its edge. Touches arrive
 * through onInterceptTouch and onTouch, which share the dragging and multiTouch flags: a down on
 * the thumb starts a drag, moves scroll the host, and an up ends the drag and restarts the fade
 * timer.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.DebugLog;

/**
 * Fast scroll thumb and track drawn over a host view.
 */
public final class FastScroller {
	
	/**
	 * updateThumbState gives these states to the thumb and track: pressed only while dragging,
	 * empty otherwise.
	 */
	private static final int[] statePressed = {android.R.attr.state_pressed};
	private static final int[] emptyState = {};
	
	// for resource
	private static final int[] attrsDrawable = {
		android.R.attr.fastScrollThumbDrawable, 
		android.R.attr.fastScrollTrackDrawable
	};
	
	/**
	 * host view
	 */
	View view;
	
	/**
	 * Created with no looper argument, so it binds to the constructing thread's Looper, and the
	 * fade task runs on that thread.
	 */
	private Handler handler = new Handler();
	
	// status
	int thumbPosition;
	
	/**
	 * Puts the thumb on the left edge instead of the right. draw, updateRange and hitsThumb all
	 * read it.
	 */
	private boolean onLeft;
	/**
	 * When true, the scroll offsets stored by updateRange are added to drawing, invalidation and
	 * hit-test coordinates.
	 */
	private boolean hostIsViewGroup;
	
	// for drag
	public boolean dragging;
	/**
	 * Set while a second pointer is down; updateRange then keeps the thumb hidden.
	 */
	private boolean multiTouch;
	
	// range of thumb
	private int rangeStart;
	/**
	 * rangeStart and rangeEnd hold updateRange's contentSize and viewSize; onTouch scales thumb
	 * travel by their difference.
	 */
	private int rangeEnd;
	/**
	 * The offsets are longs so the thumb position product in updateRange is computed in 64 bits.
	 */
	private long offsetX;
	private long offsetY;
	/**
	 * Gates drawing and the touch handling in onInterceptTouch.
	 */
	private boolean thumbVisible;
	
	// default drawable and size
	public Drawable thumbDrawable;
	private Drawable trackDrawable;
	private boolean thumbLoaded;
	/**
	 * A drag only scrolls the host while this is true.
	 */
	private boolean trackLoaded;
	public int thumbWidth;
	public int thumbHeight;
	
	private Context context;
	/**
	 * Posted to and removed from the handler here; draw and updateRange read and reset its fading
	 * flag.
	 */
	private ThumbFadeTask fadeTask;
	
	/**
	 * onLeft is set after the private constructor runs; nothing there depends on it.
	 */
	public FastScroller(Context context, View view, boolean onLeft) {
		this(context, view);
		this.onLeft = onLeft;
	}
	
	/**
	 * Reads the theme's fast-scroll thumb and track drawables. The thumb is used at once for its
	 * intrinsic size, so the theme must supply one. The track may be absent, and draw and
	 * updateThumbState check it for null.
	 */
	private FastScroller(Context context, View view) {
		this.context = context;
		this.view = view;
		
		// check host view
		hostIsViewGroup = view instanceof ViewGroup;
		
		// get resources
		TypedArray attrs = this.context.getTheme().obtainStyledAttributes(attrsDrawable);
		thumbDrawable = attrs.getDrawable(0);
		thumbWidth = thumbDrawable.getIntrinsicWidth();
		thumbHeight = thumbDrawable.getIntrinsicHeight();
		thumbLoaded = true;
		trackDrawable = attrs.getDrawable(1);
		trackLoaded = true;
		fadeTask = new ThumbFadeTask(this);
		// dragging is still false here, so this applies the empty state.
		updateThumbState();
	}
	
	/**
	 * update thumb state(pressed or null)
	 */
	private void updateThumbState() {
		// Drawables that are not stateful are left unchanged.
		int[] state = dragging ? statePressed : emptyState;
		
		if (thumbDrawable != null && thumbDrawable.isStateful()) {
			thumbDrawable.setState(state);
		}
		
		if (trackDrawable != null && trackDrawable.isStateful()) {
			trackDrawable.setState(state);
		}
	}
	
	/**
	 * hide thumb
	 */
	void hideThumb() {
		// Hands vertical scrolling feedback back to the host's own scrollbar, which is turned off
		// while the thumb shows.
		thumbVisible = false;
		view.setVerticalScrollBarEnabled(true);
		view.invalidate();
	}
	
	/**
	 * draw scroller thumb
	 * 
	 * @param canvas
	 *            canvas to draw on.
	 */
	public void draw(Canvas canvas) {
		// Nothing is drawn or invalidated while the thumb is hidden.
		if (thumbVisible) {
			int y = thumbPosition;
			// draw track
			int width = view.getWidth();
			int x = 0;
			
			if (hostIsViewGroup) {
				x = (int) offsetX;
			}
			
			int thumbStartX = x;
			
			// Stays -1 when no fade runs. Only an exact 0 below ends the fade.
			int alpha = -1;
			ThumbFadeTask fade = fadeTask;
			
			// handling alpha
			if (!this.dragging && fade.fading) {
				alpha = fade.getAlpha();
				
				// The thumb stays at the alpha updateRange set (255) for the first half of the
				// fade, then uses double the fade alpha. For example, a fade alpha of 100 gives a
				// thumb alpha of 200.
				if (alpha < 127) {
					thumbDrawable.setAlpha(alpha * 2);
				}
				
				// During a fade the thumb narrows toward its edge with the alpha. With thumbWidth
				// 40 and alpha 128, 40*128/255 = 20 px stay visible.
				int thumbEndX;
				
				if (onLeft) {
					thumbStartX = x;
					thumbEndX = thumbWidth * alpha / 0xff + x;
				} else {
					thumbStartX = width - thumbWidth * alpha / 0xff + x;
					thumbEndX = width + x;
				}

				this.thumbDrawable.setBounds(thumbStartX, y, thumbEndX, y + thumbHeight);
			}
			
			// The track runs down the thumb's centre line and is inset top and bottom by half the
			// thumb's height. With thumbWidth 40 and a track 10 wide, trackX is the thumb's left
			// edge + 20 - 5.
			if (trackDrawable != null) {
				// track is centered with thumb
				Rect thumbBounds = thumbDrawable.getBounds();
				int trackX = thumbBounds.left;
				int trackInset = (thumbBounds.bottom - thumbBounds.top) / 2;
				int trackWidth = trackDrawable.getIntrinsicWidth();
				trackX += thumbWidth / 2 - trackWidth / 2;
				
				if (hostIsViewGroup) {
					trackDrawable.setBounds(
						trackX, 
						(int)offsetY + trackInset, 
						trackX + trackWidth, 
						(int)offsetY + view.getHeight() - trackInset);
				} else {
					trackDrawable.setBounds(
						trackX, 
						trackInset, 
						trackX + trackWidth, 
						view.getHeight() - trackInset);
				}
				
				trackDrawable.draw(canvas);
			}
			
			// draw thumb
			thumbDrawable.draw(canvas);
			
			// Any alpha except 0, including -1 when no fade runs, invalidates the thumb strip so
			// the next frame is drawn with the newer alpha.
			if (alpha == 0) {
				fade.fading = false;
				hideThumb();
			} else {
				// force to draw
				if (hostIsViewGroup) {
					view.invalidate(x + width - thumbWidth, (int)offsetY, x + width, (int)offsetY + view.getHeight());
				} else {
					view.invalidate(width - thumbWidth, 0, width, view.getHeight());
				}
			}
		}
	}
	
	/**
	 * update range of scroller.
	 * 
	 * @param contentSize
	 *            range start
	 * @param viewSize
	 *            range end
	 * @param offsetX
	 *            scroll offset x
	 * @param offsetY
	 *            scroll offset y
	 */
	public void updateRange(int contentSize, int viewSize, int offsetX, int offsetY) {
		// The call does nothing unless contentSize is no larger than viewSize.
		if (contentSize <= viewSize) {
			// Equal sizes bump viewSize by one so the divisor below is 1, not 0.
			if (viewSize - contentSize == 0) {
				viewSize++;
			}

			// A new contentSize alone, with the offsets and viewSize unchanged, does not trigger a
			// recompute.
			if (this.offsetY != offsetY || rangeEnd != viewSize || this.offsetX != offsetX) {
				rangeStart = contentSize;
				this.rangeEnd = viewSize;
				this.offsetX = offsetX;
				this.offsetY = offsetY;
				// update thumb bounds
				long position = (contentSize - thumbHeight) * this.offsetY / (viewSize - contentSize);

				// set thumb postion
				int x = 0;
				
				// The thumb top is (contentSize - thumbHeight) * offsetY / (viewSize -
				// contentSize). For example, 1000, 100, 200 and 3000 give 900*200/2000 = 90.
				// ViewGroup hosts then add offsetY.
				if (hostIsViewGroup) {
					x = offsetX;
					thumbPosition = (int) position + offsetY;
				} else {
					thumbPosition = (int) position;
				}
				
				int startX = x;
				int endX = view.getWidth();
				int pos = thumbPosition;

				// The thumb is a strip thumbWidth wide on the left edge or against the right edge,
				// shifted by x.
				if (onLeft) {
					startX = x;
					endX = x + thumbWidth;
				} else {
					startX = endX - thumbWidth + x;
					endX = endX + x;
				}

				this.thumbDrawable.setBounds(startX, pos, endX, pos + thumbHeight);
				
				// A second pointer hides the thumb and restores the host scrollbar. Otherwise the
				// thumb is shown at full alpha, which also ends any fade in progress.
				if (this.multiTouch) {
					thumbVisible = false;
					view.setVerticalScrollBarEnabled(true);
				} else {
					view.setVerticalScrollBarEnabled(false);
					trackLoaded = true;

					if (!thumbVisible || fadeTask.fading) {
						thumbVisible = true;
						
						thumbDrawable.setAlpha(255);
					}
					
					// The pending fade is dropped and reposted, so the thumb stays up until 1.5 s
					// after the last change. During a drag the repost waits for the up event.
					handler.removeCallbacks(fadeTask);
					fadeTask.fading = false;
										
					if (!dragging) {
						handler.postDelayed(fadeTask, 1500);
					}
				}
			}
		}
	}
	
	/**
	 * x is tested against the edge strip in view coordinates. For ViewGroup hosts, thumbPosition
	 * already includes offsetY, so offsetY is added to the touch y.
	 */
	private boolean hitsThumb(float x, float y) {
		boolean result = false;
		boolean inXRange = false;
		
		if (onLeft) {
			inXRange = x < thumbWidth;
		} else {
			inXRange = x > view.getWidth() - thumbWidth;
		}
		
		// thumb touch event
		if (hostIsViewGroup) {
			result = inXRange && offsetY + y >= thumbPosition && offsetY + y <= thumbPosition + thumbHeight;
		} else {
			result = inXRange && y >= thumbPosition && y <= thumbPosition + thumbHeight;
		}
		return result;
	}
	
	/**
	 * Returns true only for a single-pointer down on the visible thumb. That down starts the drag
	 * and cancels the host's own touch handling. Multi-pointer events only set or clear
	 * multiTouch.
	 */
	public boolean onInterceptTouch(MotionEvent event) {
		boolean blocking = false;

		if (event.getPointerCount() > 1) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (DebugLog.isDebugEnabled()) {
					Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
				}

				multiTouch = true;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (DebugLog.isDebugEnabled()) {
					Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
				}

				multiTouch = false;
				break;
			default:
				break;
			}
		} else if (thumbVisible && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (hitsThumb(event.getX(), event.getY())) {
				if (DebugLog.isDebugEnabled()) {
					Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
				}
				
				dragging = true;
				view.setVerticalScrollBarEnabled(false);
				updateThumbState();
				blocking = true;
				cancelScrollEvent();
			}
		} else if (thumbVisible && event.getAction() == MotionEvent.ACTION_UP) {
			// An up ends the drag and restarts the fade timer. An up with no drag clears a
			// leftover multiTouch.
			if (dragging) {
				if (DebugLog.isDebugEnabled()) {
					Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
				}

				dragging = false;
				view.setVerticalScrollBarEnabled(true);
				updateThumbState();
				Handler handler = this.handler;
				handler.removeCallbacks(fadeTask);
				handler.postDelayed(fadeTask, 1500);				
			} else if (multiTouch) {
				if (DebugLog.isDebugEnabled()) {
					Log.d("FastScroller", "[onInterceptTouchEvent] " + event);
				}

				multiTouch = false;
			}
		}

		return blocking;
	}
	
	/**
	 * stop dragging
	 */
	public void stopDragging() {
		// Only clears the flag and restores the host's scrollbar. The pressed state and the fade
		// timer stay as they are.
		dragging = false;
		view.setVerticalScrollBarEnabled(true);
	}

	/**
	 * cancel scroll event before scrolling
	 */
	private void cancelScrollEvent() {
		// A synthetic ACTION_CANCEL, with zero times and coordinates, goes straight to the host's
		// onTouchEvent and is then recycled as obtain requires.
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		view.onTouchEvent(cancel);
		cancel.recycle();
	}
	
	/**
	 * handle touch event
	 * 
	 * @param event
	 *            touch event
	 * @return if scroller handled event, return true, otherwise, false.
	 */
	public boolean onTouch(MotionEvent event) {
		boolean processed = false;
		Handler handler = this.handler;
		
		if (event.getPointerCount() > 1) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (DebugLog.isDebugEnabled()) {
					Log.d("FastScroller", "[onTouchEvent] " + event);
				}

				multiTouch = true;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (DebugLog.isDebugEnabled()) {
					Log.d("FastScroller", "[onTouchEvent] " + event);
				}

				multiTouch = false;
				break;
			default:
				break;
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (hitsThumb(event.getX(), event.getY())) {
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}

					// Unlike the intercept path, a down here does not require thumbVisible. A
					// repeat down during a drag is consumed without setting up again.
					if (dragging) {
						processed = true;
						return processed;
					}

					dragging = true;
					view.setVerticalScrollBarEnabled(false);
					updateThumbState();
					processed = true;
					cancelScrollEvent();
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (dragging) {
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}

					dragging = false;
					view.setVerticalScrollBarEnabled(true);
					updateThumbState();
					processed = true;
					
					handler.removeCallbacks(fadeTask);
					handler.postDelayed(fadeTask, 1500);					
				} else if (multiTouch) {
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}

					multiTouch = false;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (dragging) {
					if (DebugLog.isDebugEnabled()) {
						Log.d("FastScroller", "[onTouchEvent] " + event);
					}

					// The thumb top is finger y - thumbHeight + 10, clamped to 0..height -
					// thumbHeight, then scaled. With height 800, thumbHeight 100, y 450 and a
					// range of 1000..3000, the top is 360 and contentY = 360*2000/700 = 1028.
					int contentHeight = view.getHeight();
					long movePosition = (long) event.getY() - thumbHeight + 10;
					long scrollPosition = 0;

					if (movePosition < 0) {
						scrollPosition = 0;
					} else if (movePosition + thumbHeight > contentHeight) {
						scrollPosition = contentHeight - thumbHeight;
					} else {
						scrollPosition = movePosition;
					}

					if (trackLoaded) {
						long contentSize = contentHeight - thumbHeight;
						long currentPosition = 0;
						long contentY = 0;
						currentPosition = scrollPosition;
						contentY = currentPosition * (rangeEnd - rangeStart) / contentSize;
						view.scrollTo((int) offsetX, (int) contentY);
					}

					processed = true;
				}
			}
		}

		return processed;
	}
}

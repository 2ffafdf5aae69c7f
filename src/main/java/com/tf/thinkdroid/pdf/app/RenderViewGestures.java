/*
 * Turns touch gestures on the PDF render view into zooming, page turns, bounded fling scrolling,
 * link following and full-screen toggling. The callbacks share state on the view: onDown records
 * whether a fling was running or stopped, and onShowPress highlights a link or queues a delayed
 * long-press message that onScroll cancels. The two tap callbacks read those flags, and skipTap,
 * to decide whether a tap follows a link, toggles full screen or does nothing.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Point;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;

final class RenderViewGestures extends GestureDetector.SimpleOnGestureListener {
	final RenderView view;
	/**
	 * Set after onSingleTapUp follows a link, so the matching onSingleTapConfirmed does nothing.
	 */
	private boolean skipTap;

	public RenderViewGestures(RenderView view) {
		this.view = view;
	}

	public final boolean onDoubleTap(MotionEvent ev)
	{
		if (view.docState == null || view.docState.pageLayout == null) {
			return false;
		}
		if (view.docState.busy) {
			return true;
		}
		
		int zoom = view.getZoomForMode();
		int page = view.docState.pageLayout.findPageAt(new MutablePoint((int) ev.getX(), (int) ev.getY()));
		Point p = view.getEventPagePoint(page, ev);
		int fitZoom = view.getOrientationZoomLevel();
		// The zoom-in target is twice the fit zoom, capped at the largest level: fit 100 with
		// levels up to 400 gives 200.
		int zoomin = fitZoom * 2;
		int maxZoom = view.docState.zoomLevels[view.docState.zoomLevels.length - 1];
		zoomin = Math.min(zoomin, maxZoom);
		// Horizontal layout zooms out to the larger of the fit zoom and the zoom that fits the
		// current page.
		int zoomout = view.isHorizontalLayout() ? Math.max(fitZoom, view.docState.pageLayout.computeFitZoomForPage(view.docState.currentPage)) : fitZoom;
		if (zoomin == -1) {
			return true;
		}

		if (page != view.docState.currentPage)
		{
			view.gotoPage(page, null, false, true);
		}
		
		// At or beyond the target, e.g. 250 against 200, the tap zooms out instead.
		if (zoom >= zoomin)
		{
			zoomin = zoomout;
		}
		
		view.performZoom(zoomin, p, 500);
		return true;
	}

	public final boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}

	public final boolean onDown(MotionEvent e) {

		// Kept for onShowPress, which queues no long-press message when the touch interrupted a
		// fling.
		view.scrollerRunning = view.scroller.running;

		if (!view.isVerticalLayout()) {
			// Stopping a moving page sets stoppedScroll, so the following tap-up clears the flag
			// instead of toggling full screen.
			if (view.scroller.running) {
				view.scroller.stop();
				view.syncVisiblePage(false);
				view.stoppedScroll = true;
			} else {
				view.stoppedScroll = false;
			}
		}
		return true;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		view.syncVisiblePage(true);
		// Flings within 250 ms of a scroll settling are consumed without effect.
		if (System.currentTimeMillis() - view.scrollSettleTime < 250L) {
			return true;
		}

		if (view.docState == null || !view.docState.scrollable) {
			return false;
		}

		int minX=Integer.MIN_VALUE, maxX=Integer.MAX_VALUE, minY=Integer.MIN_VALUE, maxY=Integer.MAX_VALUE;
		// A fitted page turns with a curl; a leftward fling passes true.
		if (RenderView.isPageFitted(view, view.docState.currentPage)) {
			RenderView.animatePageCurl(view, velocityX < 0);
			return true;
		} else if (view.isVerticalLayout()) {
			if (view.isDocumentLoaded() && Math.abs(velocityY) > Math.abs(velocityX)) {
				view.scrollScreenful(velocityY < 0, false);
			} else if (view.isTextLayerReady() && Math.abs(velocityX) > Math.abs(velocityY)) {
				view.scrollScreenful(velocityX < 0, false);
			}
			return true;
		}
		else if (view.isHorizontalLayout())
		{
			// If the scroll position and the view offset lie on different pages, the fling just
			// settles on the scroll position's page.
			int scrollPage = view.docState.pageLayout.findPageAt(view.docState.scroll);
			int currentPage = view.docState.pageLayout.findPageAt(view.viewOffset);
			if (scrollPage != currentPage) {
				view.scrollToPage(scrollPage, true);
				return true;
			}

			XYRect pageRect = view.docState.pageLayout.getPageRect(currentPage, false);
			if (view.isTextLayerReady()) {
				int viewWidth = view.getWidth();
				// scrollXMin is zero or more once the view's right edge passes the page's right
				// edge by 5 pixels; scrollXMax is zero or less once the view's left edge is 5
				// pixels before the page's left edge.
				int scrollXMin = view.docState.scroll.x + viewWidth-pageRect.x-pageRect.width - 5;
				int scrollXMax = view.docState.scroll.x-pageRect.x + 5;
				boolean onLeftPage = (view.viewOffset.x-pageRect.x <= 0);
				boolean onRightPage = (view.viewOffset.x+viewWidth-pageRect.x-pageRect.width >= 0);

				// page flip detection
				if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) >= 500f) { //500 magic number..
					// A mostly horizontal fling with a speed of 500 or more, made at that edge,
					// flips to the adjacent page if one exists.
					if (onLeftPage && velocityX > 0 && scrollXMax <= 0 && currentPage > 1) {
						view.scrollToPage(currentPage - 1, true);
						return true;
					}
					if (onRightPage && velocityX < 0 && scrollXMin >= 0 && currentPage < view.getNumPages()) {
						view.scrollToPage(currentPage + 1, true);
						return true;
					}
				}

				// Integer.MIN_VALUE or MAX_VALUE marks an open bound. A page narrower than the
				// view is pulled to centre at five times its offset but at least 500: an offset of
				// 60 gives 500, and an offset of 150 gives 750.
				if (pageRect.width < viewWidth) {
					int centerOffset = view.docState.scroll.x - (pageRect.x - (viewWidth - pageRect.width) / 2);
					if (centerOffset < 0) {
						velocityX = Math.min(-500, centerOffset * 5);
						minX = centerOffset;
						maxX = Integer.MAX_VALUE;
					} else if (centerOffset > 0) {
						velocityX = Math.max(500, centerOffset * 5);
						minX = Integer.MIN_VALUE;
						maxX = centerOffset;
					} else {
						minX = 0;
						maxX = 0;
					}
				} else if (scrollXMin >= 0) {
					velocityX = Math.max(500, scrollXMin * 5);
					minX=Integer.MIN_VALUE;
					maxX=scrollXMin;
				} else if (scrollXMax <= 0) {
					velocityX = Math.min(-500, scrollXMax * 5);
					minX=scrollXMax;
					maxX=Integer.MAX_VALUE;
				} else {
					minX=scrollXMin;
					maxX=scrollXMax;
				}
				// Without auto-scroll, a one-sided bound becomes a snap back to the current page
				// with a zero range.
				if (!view.autoScroll) {
					if (minX==Integer.MIN_VALUE || maxX==Integer.MAX_VALUE) {
						view.scrollToPage(currentPage, false);
						minX=0;
						maxX=0;
					}
				}
			} else {
				// Without a ready text layer, the same edge, flip and bounce logic runs on the
				// vertical axis.
				int viewHeight = view.getViewHeight();
				int scrollYMin = view.docState.scroll.y + viewHeight-pageRect.y-pageRect.height - 5;
				int scrollYMax = view.docState.scroll.y-pageRect.y + 5;
				boolean onTopPage = (view.viewOffset.y-pageRect.y <= 0);
				boolean onBottomPage = (view.viewOffset.y+viewHeight-pageRect.y-pageRect.height >= 0);

				if (Math.abs(velocityY) > Math.abs(velocityX) && Math.abs(velocityY) >= 500f) { //500 magic number..
					if (onTopPage && velocityY > 0 && scrollYMax <= 0 && currentPage > 1) {
						view.scrollToPage(currentPage - 1, true);
						return true;
					}
					if (onBottomPage && velocityY < 0 && scrollYMin >= 0 && currentPage < view.getNumPages()) {
						view.scrollToPage(currentPage + 1, true);
						return true;
					}
				}

				if (pageRect.height < viewHeight) {
					int centerOffset = view.docState.scroll.y - (pageRect.y - (viewHeight - pageRect.height) / 2);
					if (centerOffset < 0) {
						velocityY = Math.min(-500, centerOffset * 5);
						minY = centerOffset;
						maxY = Integer.MAX_VALUE;
					} else if (centerOffset > 0) {
						velocityY = Math.max(500, centerOffset * 5);
						minY = Integer.MIN_VALUE;
						maxY = centerOffset;
					} else {
						minY = 0;
						maxY = 0;
					}
				} else if (scrollYMin >= 0) {
					velocityY = Math.max(500, scrollYMin * 5);
					minY=Integer.MIN_VALUE;
					maxY=scrollYMin;
				} else if (scrollYMax <= 0) {
					velocityY = Math.min(-500, scrollYMax * 5);
					minY=scrollYMax;
					maxY=Integer.MAX_VALUE;
				} else {
					minY=scrollYMin;
					maxY=scrollYMax;
				}
				if (!view.autoScroll) {
					if (minY==Integer.MIN_VALUE || maxY==Integer.MAX_VALUE) {
						view.scrollToPage(currentPage, false);
						minY=0;
						maxY=0;
					}
				}
			}
		}

		FlingScroller scroller = view.scroller;
		scroller.reset();
		scroller.scroller.fling(scroller.lastX, scroller.lastY, (int) velocityX, (int) velocityY,
				minX, maxX, minY, maxY);

		// A single finite bound becomes the fling's exact end point on that axis.
		if (minX!=Integer.MIN_VALUE && maxX==Integer.MAX_VALUE) {
			scroller.scroller.setFinalX(minX);
		} else if (minX==Integer.MIN_VALUE && maxX!=Integer.MAX_VALUE) {
			scroller.scroller.setFinalX(maxX);
		}

		if (minY!=Integer.MIN_VALUE && maxY==Integer.MAX_VALUE) {
			scroller.scroller.setFinalY(minY);
		} else if (minY==Integer.MIN_VALUE && maxY!=Integer.MAX_VALUE) {
			scroller.scroller.setFinalY(maxY);
		}

		// Posting the scroller to the view starts its animation.
		scroller.view.post(scroller);

		return true;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		RenderScreen context = (RenderScreen) view.context;
		if (context != null && context.fullScreener != null) {
			FullScreener fullScreener = context.fullScreener;
			if (fullScreener != null) {
				if (fullScreener.isTouchInCenterBand(e1)) {
					fullScreener.requestFullScreen2(true);
				}
			}
			
			if (context.searchView != null) {
				context.searchView.clearFocus();
			}
		}

		// Cancels the long-press message queued in onShowPress.
		view.delayHandler.removeMessages(0);

		if (view.docState == null || view.isVerticalLayout()) {
			return false;
		}
		// Any highlighted link is cleared once the finger moves.
		if (view.selectedIndex != -1) {
			view.selectedIndex = -1;
			view.focusLost = false;
			view.invalidate();
		}

		if (RenderView.isPageFitted(view, view.docState.currentPage)) {
			return true;
		}
		if (view.docState.scrollable) {
			view.scrollDelta((int) distanceX, (int) distanceY,
					6);
		}

		return true;
	}

	public final void onShowPress(MotionEvent e) {
		boolean repaint = false;
		// Highlights a link block under the press; focusLost lets onSingleTapUp follow it if the
		// finger lifts on the same block.
		int index = RenderView.findBlockPageAt(view, e);
		if (index != view.selectedIndex) {
			repaint = true;
			view.selectedIndex = index;
		}

		if (view.selectedIndex != -1) {
			repaint = true;
			view.focusLost = true;
		} else if (!view.scrollerRunning) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = MotionEvent.obtain(e);
			view.delayHandler.sendMessageDelayed(msg,
					ViewConfiguration.getLongPressTimeout());
		}

		if (repaint) {
			view.invalidate();
		}
	}

	public final boolean onSingleTapConfirmed(MotionEvent ev) {
		if (view.docState == null || view.docState.pageLayout == null || view.docState.pageLayout == null) {
			return false;
		}

		// Swallows the confirmation of a tap that already followed a link.
		if (skipTap) {
			skipTap = false;
			return true;
		}

		if (System.currentTimeMillis() - view.scrollSettleTime < 250L) {
			return true;
		}
		
		boolean scrollable = view.currentTool.isScrollable();
		
		// When the document is selectable and a popup or touch mode is active, the tap only
		// cancels the selection.
		if (view.docState.selectable && scrollable && (view.popupBar != null || view.touchMode != 0)) {
			view.cancelSelection(true);
			return true;
		}
		
		PdfAnnotation annot = RenderView.findAnnotationAt(view, ev);
		// A tappable annotation takes over the touch tool and shows a popup menu.
		if (annot != null && annot.isTappable()) {
			view.resetMode(false);
			view.currentTool = new PageTouchHandler(view, annot, false);
			view.currentTool.onTouch(ev);
			view.showPopupMenu();
		}
		else if (!view.currentTool.isScrollable())
		{
			view.resetMode(true);
		}
		
		return true;
	}

	public final boolean onSingleTapUp(final MotionEvent ev) {
		if (view.focusLost && view.selectedIndex != -1
				&& view.selectedIndex == RenderView.findBlockPageAt(view, ev)) {
			view.focusLost = false;
			skipTap = true;
			view.invalidate();

			view.followLinkAt(view.selectedIndex);
			return true;
		}

		PdfAnnotation annot = RenderView.findAnnotationAt(view, ev);
		boolean handled = false;
		if (annot != null && annot.isTappable()) {
			view.setPdfAutoHideEnabled(false);
			handled = true;
		} else {
			view.setPdfAutoHideEnabled(true);
		}

		// A plain tap toggles full screen unless it only stopped a fling.
		if (!view.stoppedScroll && !handled) {
			((RenderScreen) view.context).fullScreener.toggle2();
		} else {
			view.stoppedScroll = false;
		}

		return super.onSingleTapUp(ev);
	}

}

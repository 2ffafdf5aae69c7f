/*
 * Takes renderer messages on the main thread and branches on arg1 as a flag, with arg2 as its
 * argument (page number, progress value or string resource id). It shares RenderState with
 * RenderView. The flag-3 branch builds the PdfPageRenderer if there is none and sets autoRotate.
 * Until then, flags 10, 15, 9, 16, 12, 17, 18 and 19 are dropped. Page-bound flags are also
 * dropped when arg2 is not the current page. An OutOfMemoryError in any branch becomes an alert.
 * As a Resizable, it reports readiness from RenderState and turns size changes into messages.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.pdf.render.PdfPageRenderer;
import com.tf.thinkdroid.pdf.render.Resizable;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * Handles the messages posted by the page renderer: errors, progress,
 * finished pages and various other events.
 * 
 */
public final class RenderHandler extends Handler implements Resizable {

	/**
	 * Makes the page toast show only once for this handler; nothing in this class resets it.
	 */
	private boolean toastShown = false;
	/**
	 * Start time of the last throttled progress redraw; flag 7 clears it to 0 so the next flag-6
	 * message redraws at once.
	 */
	private long lastRedrawTime;

	RenderView view;
	RenderState renderState;

	public RenderHandler(RenderView view, RenderState renderState) {
		// Its messages are handled on the UI thread, also when openDocument makes it on the
		// loading thread.
		super(Looper.getMainLooper());
		this.view = view;
		this.renderState = renderState;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public final void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		// Only arg1 and arg2 are read here; msg.what is not used for dispatch.
		int msgFlag = msg.arg1;
		int msgArg = msg.arg2;

		// ignore messages about a different page than the current one
		if ((msgFlag == 10 || msgFlag == 15 || msgFlag == 7 || msgFlag == 9 ||
			 msgFlag == 17 || msgFlag == 18 || msgFlag == 12) &&
				msgArg != renderState.currentPage) {
			return;
		}

		try {
			if (msgFlag == 1) {
				// Error path: hides the progress indicator and opens an error screen with the app
				// name as its title.
				renderState.keepScreenOn = true;
				view.updateProgress(-1);
				Context ctx = view.getContext();
				// msgArg holds the resource id of the error message
				String message = view.getContext().getResources().getString(msgArg);
				String title = ctx.getString(R.string.tfp_app_name);

				IntentUtils
						.tryStartActivityForResult((Activity) view.getContext(),
								IntentUtils.createErrorIntent(title, message, null, ctx),
								4097);

				view.invalidate();
			} else if (msgFlag == 4) {
				view.getContext();
				UiUtils.showPopup(view);
			} else if (msgFlag == 20) {
				UiUtils.showAlertFromResource(view.getContext(), R.string.password_Incorrect, true, true);
			} else if (msgFlag == 5) {
				renderState.pageLayout.resetView(true);
				view.updateProgress(-1);
				UiUtils.showAlertFromResource(view.getContext(), R.string.tfp_err_loading_page, false, false);
				view.invalidate();
			} else if (msgFlag == 14) {
				renderState.pageLayout.resetView(true);
				view.updateProgress(-1);
				UiUtils.showAlertFromResource(view.getContext(), R.string.tfp_err_out_of_memory, true, false);
				view.invalidate();
			} else if (msgFlag == 2) {
				// Only an argument of 0 resets progress to 0; any other value for this flag is
				// ignored.
				if (msgArg == 0) {
					view.updateProgress(0);
				}
			} else if (msgFlag == 6) {
				view.updateProgress(msgArg);

				// Progressive redraws are skipped while the state is dirty, while a search is
				// running, or when the layout's renderState is 1.
				if (!renderState.dirty && !view.getFindManager().searching) {
					final boolean imageScanned = (renderState.pageLayout.renderState == 1) ? true
							: false;

					if (!imageScanned) {
						// redraw at most every 500 ms while loading
						long currTime = System.currentTimeMillis();

						// Example: with the stamp at 1000, a message at 1300 is skipped (300 ≤
						// 500) and one at 1600 redraws and moves the stamp to 1600; the first
						// message redraws because the stamp starts at 0.
						if (currTime - lastRedrawTime > 500) {
							lastRedrawTime = currTime;

							renderState.pageLayout.resetView(false);
							// When the document says not to draw, the viewport is drawn directly
							// instead of invalidating the view.
							if (renderState.pdfDocument.shouldDraw()) {
								view.invalidate();
							} else {
								renderState.pageLayout.drawViewport(null, renderState.scroll, null,
										true, false);
							}
						}
					}
				}
			} else if (msgFlag == 7) {
				lastRedrawTime = 0;
				if (!renderState.dirty && renderState.pdfDocument.shouldDraw()) {
					renderState.pageLayout.resetView(false);					
					view.invalidate();
				}
			} else if (msgFlag == 3) {
				if (renderState.bookMode && renderState.documentPath != null) {
					Context ctx = view.getContext();

					String documentPath = renderState.documentPath;
					RecentDocs.findByName(RecentDocs.loadRecentDocs(ctx), documentPath);
				}

				// The renderer is built only once, sized from the physical display: real size on
				// API 17 and up, display metrics below that.
				if (renderState.pageLayout == null) {
					Point pnt = new Point();
					Display display = ((Activity) view.getContext()).getWindowManager()
							.getDefaultDisplay();
					
					if (Build.VERSION.SDK_INT >= 17) {
						display.getRealSize(pnt);
					} else {
						DisplayMetrics metrics = new DisplayMetrics();			   
						display.getMetrics(metrics);

						pnt.x = metrics.widthPixels;
						pnt.y = metrics.heightPixels;

						// report a height of 1232 as 1280
						if (pnt.y == 1232) {
							pnt.y = 1280;
						}
					}
					
					int width = pnt.x;
					int height = pnt.y;

					renderState.pageLayout = new PdfPageRenderer(this, renderState.pdfDocument,
							width, height, view.getScreenDPI(), view.getScrollbarWH(),
							renderState.scrollPosition, renderState.viewMode,
							renderState.minZoomIndex, view.getBackgroundColor(),
							view.getBackgroundDrawable(), 0);
					// The renderer gets the view's own size as well, separate from the display
					// size passed to the constructor.
					renderState.pageLayout.setViewSize(view.getWidth(), view.getHeight());
				}

				// Setting autoRotate lets the later branches of this handler run.
				renderState.autoRotate = true;
				// A current page of 0 or less falls back to page 1.
				int startPage = renderState.currentPage > 0 ? renderState.currentPage : 1;
				if (renderState.pageLayout != null) {
					renderState.zoomIndex = view.getOrientationZoomLevel();
				}
				view.gotoPage(startPage, null, true, true);

				((Activity) view.getContext()).invalidateOptionsMenu();
			} else if (!renderState.autoRotate) {
				// document not ready yet: ignore the remaining messages
			} else if (msgFlag == 10) {
				renderState.doubleTapZoom = true;
				// When dirty, the view is recalculated at the default zoom and redrawn; otherwise
				// the view scrolls, resumes speech and recalculates links.
				if (renderState.dirty) {
					view.calcView(true, renderState.defaultZoom, null, 0);
					renderState.pageLayout.resetView(true);
					renderState.pageLayout.drawViewport(null, renderState.scroll,
							view.getPageMsg(), true, false);
				} else {
					view.scrollToLocation();
					view.continueTTS();
					view.calcLinks();
				}
				SearchController findMan = view.getFindManager();
				// Continues a running search whose match is on another page in its stored
				// direction: 1 searches forward, 2 backward.
				if (findMan.needsReset && findMan.matchPage == renderState.currentPage) {
					findMan.revalidate();
				} else if (findMan.searching && findMan.matchPage != renderState.currentPage) {
					String curQuery = findMan.query;
					if (curQuery != null) {
						if (findMan.direction == 1) {
							findMan.findNext(curQuery);
						} else if (findMan.direction == 2) {
							findMan.findPrevious(curQuery);
						}
					}
				}
			} else if (msgFlag == 15 || msgFlag == 9) {
				ViewUtils.setMenuItemEnabled(RenderScreen.searchMenuItem, true);

				if (!toastShown) {
					view.updatePageToast(renderState.pageLayout
							.findPageAt(renderState.scroll));
					toastShown = true;
				}

				if (msgFlag == 15) {
					renderState.readingMode = true;
				}

				if (msgFlag == 9) {
					renderState.fullScreenMode = true;
				}

				view.updateProgress(100);
				// A page with more elements than the layout has drawn (drawnItemCount) triggers a
				// redraw even when no other condition holds.
				Vector annots = renderState.pdfDocument.getPageElements(renderState.currentPage);
				int annotCount = (annots == null) ? 0 : annots.size();
				boolean redrawNecessary = view.getFindManager().searching
						|| renderState.pdfDocument.isPageLocked(renderState.currentPage)
						|| renderState.pdfDocument.isPageRendered(renderState.currentPage)
						|| renderState.fullScreenMode;

				// re-render if needed, if there are undrawn elements, or if annotations are visible
				if (redrawNecessary || annotCount > renderState.pageLayout.drawnItemCount
						|| view.areAnnotationsVisible(renderState.currentPage)) {
					// The view is reset only when SearchManager reports a page change; otherwise
					// the viewport is drawn over the existing view.
					if (SearchManager.getInstance().isPageChanged(renderState.currentPage)) {
						renderState.pageLayout.resetView(redrawNecessary);
					}
					renderState.pageLayout.drawViewport(null, renderState.scroll, view.getPageMsg(), true, false);
				}

				if (msgFlag == 15) {
					DisplayMetrics metrics = new DisplayMetrics();
					((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
					// Only flag 15 queues a page render, sized with the display's pixel metrics.
					renderState.pdfDocument.queuePageRender(renderState.currentPage, renderState.pageLayout.baseScaleX,
							renderState.pageLayout.baseScaleY, renderState.pageLayout.pageWidth,
							renderState.pageLayout.pageHeight, metrics.widthPixels, metrics.heightPixels,
							renderState.dirty, false);
				}
				// Once flag 10 has set doubleTapZoom, this scan is no longer started.
				if (!renderState.doubleTapZoom) {
					renderState.pdfDocument.startScan(3, renderState.currentPage, renderState.dirty);
				}

			} else if (msgFlag == 16) {
				if (!renderState.dirty) {
					PdfPageRenderer layout = renderState.pageLayout;
					boolean visible;
					// A page other than the layout's current one is redrawn only if it overlaps
					// the view along the scroll axis. Example: vertical scroll, view y=1000 with
					// height 800 and a page at y=1900 gives 1900 > 1800, so it is not visible.
					if (msgArg != layout.currentPage) {
						// only redraw if the page overlaps the visible area
						XYRect viewRect = new XYRect(layout.scrollOffset.x, layout.scrollOffset.y,
								layout.viewWidth, layout.viewHeight);
						XYRect pageRect = layout.getPageRect(msgArg, false);
						if (layout.isVerticalScroll()) {
							visible = !(pageRect.y > viewRect.y + viewRect.height
									|| pageRect.y + pageRect.height < viewRect.y);
						} else {
							visible = !(pageRect.x > viewRect.x + viewRect.width
									|| pageRect.x + pageRect.width < viewRect.x);
						}
					} else {
						visible = true;
					}
					if (visible) {
						renderState.pageLayout.highlightedPage = msgArg;
						renderState.pageLayout.resetView(true);
						view.postInvalidate();
					}
				}
				// Sibling views are updated even when the state is dirty and no redraw happened.
				view.updateSiblingViews(true);
			} else if (msgFlag == 12) {
				view.invalidate();
			} else if (msgFlag == 17) {
				renderState.hasOutline = true;
				view.calcLinks();
			} else if (msgFlag == 18) {
				view.invalidate();
			} else if (msgFlag == 19) {
				view.updateSiblingViews(true);
			}
		} catch (OutOfMemoryError e) {
			// Same recovery as flag 14, without resetting the layout, plus keepScreenOn.
			renderState.keepScreenOn = true;
			view.updateProgress(-1);
			UiUtils.showAlertFromResource(view.getContext(), R.string.tfp_err_out_of_memory, true, false);
			view.invalidate();
		}
	}

	/**
	 * This is a part of Resizable interface.
	 */
	@Override
	public final boolean isReady() {
		// False when there is no render state; otherwise the value of showThumbnails.
		return renderState != null ? renderState.showThumbnails : false;
	}

	/**
	 * This is a part of Resizable interface.
	 */
	@Override
	public final void setSize(int w, int h) {
		if (view != null) {
			// Packs the width into arg1 and the height into arg2 and posts them to this handler;
			// nothing is sent when there is no view.
			Message m = new Message();
			m.what = 1;
			m.arg1 = w;
			m.arg2 = h;
			sendMessage(m);
		}
	}
}

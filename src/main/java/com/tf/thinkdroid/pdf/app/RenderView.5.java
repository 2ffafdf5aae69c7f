package com.tf.thinkdroid.pdf.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.tf.thinkdroid.common.util.LocaleUtils;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PdfPageRenderer;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.text.NumberFormat;
import java.util.Locale;

public class RenderView extends SurfaceView implements
	TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
	
	// scrolling ---------------------------------------------------------------
	FlingScroller scroller = new FlingScroller(this);
	boolean pendingScroll;
	
	DocumentState docState;
	
	private boolean surfaceReady;
	
	private boolean gotoPending = false;
	
	boolean firstLayout = true;
	
	private RenderHelper renderHelper;
	
	public BottomBar bottomBar;
	
	public boolean syncVisiblePage() {
		return syncVisiblePage(true);
	}

	/**
	 * Returns false after it has jumped to the page under the scroll offset. It only checks the
	 * page when a goto follows a layout change; nothing is loaded means true.
	 */
	public boolean syncVisiblePage(boolean showToastFlag) {
		if(docState == null || docState.renderer == null) return true;
		if(gotoPending) {
			int page = docState.renderer.findPageAt(docState.scroll);
			if(page != docState.currentPage) {
				gotoPage(page, null, false, true);
				if(showToastFlag) {
					updatePageToast(page);
				}
				return false;
			}
		}
		return true;
	}
	
	public void updateLayout() {
		// Read mode forces paged layout even when continuous scrolling is preferred.
		boolean readMode = docState != null ? docState.dirty : false;
		int viewMode;
		if(PdfPrefs.getPageScrolling(context).equalsIgnoreCase("cont") && !readMode) {
			viewMode = 131073;
		} else if(PdfPrefs.getPageScrolling(context).equalsIgnoreCase("horz")) {
			viewMode = 65538;
		} else {
			viewMode = 131074;
		}
		if(docState != null && docState.renderer != null && viewMode != docState.renderer.layoutMode) {
			// Captures the visible page before relayout so the same page can be restored once the
			// page positions change.
			int page = docState.renderer.findPageAt((MutablePoint) null);
			docState.viewMode = viewMode;
			PdfPageRenderer renderer = docState.renderer;
			if(renderer.layoutMode != viewMode) {
				// The cache is cleared before relayout because page positions change with the
				// mode, and the new bounds and scroll limits depend on layoutPages having run.
				renderer.clearCache(true);
				renderer.layoutMode = viewMode;
				renderer.layoutPages();
				renderer.computeBounds();
				renderer.updateScrollLimits();
			}
			gotoPending = true;
			gotoPage(page, null, true, true);
		}
	}
	
	/**
	 * Returns true only when a scroll was started or applied. It returns false if the page is
	 * already placed, the page rect is unknown, or a fling is running.
	 */
	final boolean scrollToPage(int pageNumber, boolean scroll) {
		XYRect rect = null;
		if(docState != null && docState.renderer != null) {
			rect = docState.renderer.getPageRect(pageNumber, false);
		}
		if(rect == null || docState == null || docState.renderer == null) return false;
		// don't scroll if the page is already visible
		int deltaX = 0, deltaY = 0;
		if(docState != null && !docState.dirty && docState.renderer != null) {
			int screenWidth = getWidth();
			int screenHeight = getViewHeight();
			
			if(isTextLayerReady()) {
				int leftDelta = docState.scroll.x - rect.x + 5;
				deltaX = docState.scroll.x + screenWidth - rect.x - rect.width - 5;
				// Page narrower than the screen: the delta centers it. For example, with
				// screenWidth 1000, rect.x 2000, width 600 and scroll.x 1500, deltaX = 1500 - 1800
				// = -300, so scroll.x becomes 1800.
				if(rect.width <= screenWidth) deltaX = docState.scroll.x - (rect.x - (screenWidth - rect.width) / 2);
				else if(pageNumber < docState.currentPage) deltaX = deltaX + 0;
				else if(pageNumber > docState.currentPage) deltaX = leftDelta;
				else if(deltaX <= 0) deltaX = leftDelta >= 0 ? 0 : leftDelta;
				deltaY = 0;
			} else {
				int topDelta = docState.scroll.y - rect.y + 5;
				deltaY = docState.scroll.y + screenHeight - rect.y - rect.height - 5;
				if(rect.height <= screenHeight) deltaY = docState.scroll.y - (rect.y - (screenHeight - rect.height) / 2);
				else if(pageNumber < docState.currentPage) deltaY = deltaY + 0;
				else if(pageNumber > docState.currentPage) deltaY = topDelta;
				else if(deltaY <= 0) deltaY = topDelta < 0 ? topDelta : 0;
				deltaX = 0;
			}
		} else if(pageNumber != docState.currentPage) {
			deltaX = docState.scroll.x - rect.x + docState.renderer.horizontalMargin;
			deltaY = docState.scroll.y - rect.y + docState.renderer.verticalMargin;
		}
		if(deltaX != 0 || deltaY != 0) {
			if(scroll) {
				// if fling is running, do nothing
	    		if(scroller.running) return false;
				scroller.startFling(deltaX, deltaY, 10);
				// Marks the fling as targeting a page so clampScroll skips its full-document range
				// until the flag is cleared.
				pendingScroll = true;
			} else {
				// Deltas are subtracted from the scroll, so a positive delta moves the view toward
				// smaller coordinates.
				docState.scroll.x -= deltaX;
				docState.scroll.y -= deltaY;
				invalidate();
			}
			return true;
		}
		return false;
	}
	
	private Point2 findRange;
	
	public void setFindRange(Point2 range) {
		findRange = range;
	}
	
	private int blockerColor = 0xC000;
	
	public void setFindColor(int color) {
		blockerColor = color;
	}
	
	public boolean getReadMode() {
		return docState == null ? false : docState.dirty;
	}
	
	public void setReadMode(boolean value) {
		cancelSelection(false);
		resetMode(false);
		// Leaving read mode stores the larger of the mode zoom and the fit-width percent as the
		// zoom to return to.
		if(!value) docState.fitHeight = Math.max(getZoomForMode(), docState.renderer.computeFitWidthPercent());
		calcView(value, value ? docState.defaultZoom : docState.fitHeight, null, 0);
		invalidate();
	}
	
	public void updateSiblingViews(boolean show) {
		((RenderScreen) context).updateSiblingViews(show);
	}
	
	private boolean toastLocked = false;

	int selectedIndex = -1;

	@SuppressLint("ShowToast")
	public void updatePageToast(int currentPage) {
		if (!this.toastLocked) {
			NumberFormat nf;
			// In right-to-left locales, digits are forced to US format and the page/total order is
			// reversed.
			if (LocaleUtils.isRightToLeft(this.getContext())) {
				nf = NumberFormat.getNumberInstance(Locale.US);
			} else {
				nf = NumberFormat.getNumberInstance();
			}
			String page = nf.format(currentPage);
			String total = nf.format(getNumPages());
			String message;
			if (LocaleUtils.isRightToLeft(this.getContext()))
				message = total + "/" + page;
			else
				message = page + "/" + total;
			((RenderScreen) this.getContext()).showStatusToast(message, 1000);
		}
	}
	
	public void updateProgress(int progress) {
		if(docState != null && context != null) {
			Activity activity = (Activity) context;
			if(docState.embeddedProgress) {
				if(docState.showProgress) {
					ProgressBar bar = (ProgressBar) activity.findViewById(-1);
					// The values -1 and 100 mean finished and hide the bar; 0 means started and
					// shows only the busy indicator. The bar's max is taken as percent times 100.
					if(progress != -1 && progress != 100) {
						if(progress > 0) {
							bar.setVisibility(View.VISIBLE);
							bar.setProgress(progress * 100);
						}
					} else {
						bar.setVisibility(View.GONE);
					}
				}
				if(docState.showBusyIndicator) {
					ProgressBar bar = (ProgressBar) activity.findViewById(-1);
					if(progress == 0) bar.setVisibility(View.VISIBLE);
					else if(progress == -1 || progress == 100) bar.setVisibility(View.GONE);
				}
			} else {
				if(docState.showProgress) {
					if(progress == -1) activity.setProgressBarVisibility(false);
					else if(progress > 0) activity.setProgress(progress * 100);
				}
				if(docState.showBusyIndicator) {
					if(progress == 0) activity.setProgressBarIndeterminateVisibility(true);
					else if(progress == -1 || progress == 100) activity.setProgressBarIndeterminateVisibility(false);
				}
				// Keeps the screen awake from the start of a load until it finishes, but only with
				// window progress and not with the embedded bar.
				if(progress == 0) setKeepScreenOn(true);
				else if(progress == -1 || progress == 100) setKeepScreenOn(false);
			}
		}
	}
	
	@SuppressLint("ShowToast")
	final void showZoomToast() {
		String sysProp = System.getProperty("com.seltatec.zoomtoastpolicy", "enabled");
		if(!sysProp.equalsIgnoreCase("disabled")) {
			if(docState.dirty && !checkHasText(docState.currentPage)) return;
			int percent = docState.dirty ? docState.defaultZoom : getZoomForMode();
			// The zoom values are stored as percent times 100. For example, 15000 gives 150 and
			// then 1.5, which formats as 150%.
			percent /= 100;
			float value = (float) percent * 0.01f;
			
			NumberFormat nf;
			if (LocaleUtils.isRightToLeft(this.getContext())) {
				nf = NumberFormat.getPercentInstance(Locale.US);
			} else {
				nf = NumberFormat.getPercentInstance();
			}
			String s = nf.format(value);
			s = this.getArabicZoomString(s);
			((RenderScreen) this.getContext()).showStatusToast(s, 1000);
		}
	}
	
	protected String getArabicZoomString(String s) {
		if (LocaleUtils.isRightToLeft(getContext())) {
			// Moves the final character, the percent sign in this format, to the front for
			// right-to-left display. It assumes a non-empty string.
			return s.substring(s.length() -1) + s.substring(0, s.length() - 1);
		}
		return s;
	}
	
	Context context; Resources resources;
	
	@Override public void bringToFront() {
		ViewGroup vp = (ViewGroup) getParent();
		// Each bringChildToFront puts the child on top, so the overlays raised after this view
		// stay above it, and the last one is topmost.
		requestFocus(); vp.bringChildToFront(this);
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_gallery_port));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_gallery_land));
		View shadowView = findViewById(R.id.tfp_land_thumb_background_shadow);
		if(shadowView != null)
			vp.bringChildToFront(shadowView);
		shadowView = findViewById(R.id.tfp_port_thumb_background_shadow);
		if(shadowView != null)
			vp.bringChildToFront(shadowView);
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_left));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_right));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_up));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_down));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_annot_tools));
	}
	
	/**
	 * Pins docState.scroll to a [min,max] box that depends on layout and mode; clamp=true gives
	 * the full document range, false snaps to the current page. Uses getViewHeight() rather than
	 * getHeight() for the visible area.
	 */
	private void clampScroll(MutablePoint target, boolean clamp) {
		// The && chain only returns when all three are null; a null docState or renderer with a
		// non-null target still reaches the dereferences below.
		if(docState == null && docState.renderer == null && target == null) return;
		MutablePoint size = docState.renderer.getContentBounds();
		int screenWidth = getWidth();
		int screenHeight = getViewHeight();
		int minX = 0, minY = 0;
		// Content smaller than the screen gives 0, so minX = maxX = 0 and the scroll is pinned to
		// the origin.
		int maxX = Math.max(0, size.x - screenWidth);
		int maxY = Math.max(0, size.y - screenHeight);
		if(isVerticalLayout()) {
			MutablePoint first = docState.renderer.getScrollOrigin();
			if(clamp) {
				MutablePoint last = docState.renderer.getMaxScrollOffset();
				minX = first.x;
				minY = first.y;
				maxX = last.x;
				maxY = last.y;
			} else if(isDocumentLoaded()) {
				// stick to the last page that starts above the scroll position
				minY = first.y;
				maxY = minY;
				MutablePoint next = docState.renderer.findNextPageOffset(first);
				// Walks every page offset from the origin and keeps the last one at or before the
				// scroll, so a document with n pages takes n calls per clamp.
				while(next != null) {
					if(next.y <= docState.scroll.y) {
						minY = next.y;
						maxY = next.y;
					}
					next = docState.renderer.findNextPageOffset(next);
				}
			} else {
				// stick to the last page that starts left of the scroll position
				maxX = first.x;
				minX = maxX;
				MutablePoint next = docState.renderer.findNextPageOffset(first);
				while(next != null) {
					if(next.x <= docState.scroll.x) {
						maxX = next.x;
						minX = next.x;
					}
					next = docState.renderer.findNextPageOffset(next);
				}
			}
		} else if(isHorizontalLayout()) {
			if(!clamp) {
				XYRect rect = docState.renderer.getPageRect(docState.currentPage, false);
				if(isTextLayerReady()) {
					if(rect.width <= screenWidth) {
						minX = rect.x - (screenWidth - rect.width) / 2;
						maxX = minX;
					} else if(rect.x - 5 > docState.scroll.x) {
						minX = rect.x - 5;
						maxX = minX;
					} else if(rect.x + rect.width + 5 < docState.scroll.x + screenWidth) {
						minX = rect.x + rect.width + 5 - screenWidth;
						maxX = minX;
					} else {
						// Only minX is reset here, so maxX keeps the content-width value computed
						// above and the scroll may move freely inside the page.
						minX = 0;
					}
					// Centers a page shorter than the screen, or leaves a 5 px margin when it is
					// taller. For example, with screenHeight 800, a 600-tall page at y 1000 gives
					// minY = 900 and maxY = 900.
					minY = rect.y - Math.max((screenHeight - rect.height) / 2, 5);
					maxY = rect.y + rect.height + Math.max((screenHeight - rect.height) / 2, 5) - screenHeight;
				} else {
					minX = rect.x - Math.max((screenWidth - rect.width) / 2, 5);
					maxX = rect.x + rect.width + Math.max((screenWidth - rect.width) / 2, 5) - screenWidth;
					if(rect.height <= screenHeight) {
						minY = rect.y - (screenHeight - rect.height) / 2;
						maxY = minY;
					} else if(rect.y - 5 > docState.scroll.y) {
						minY = rect.y - 5;
						maxY = minY;
					} else if(rect.y + rect.height + 5 < docState.scroll.y + screenHeight) {
						minY = rect.y + rect.height + 5 - screenHeight;
						maxY = minY;
					} else {
						minY = 0;
					}
				}
			} else if(!pendingScroll) {
				XYRect rect = docState.renderer.getPageRect(docState.renderer.findPageAt(docState.scroll), false);
				// Pages are numbered from 1; the first and last page rects bound the scroll axis
				// and the current page bounds the cross axis.
				XYRect rect0 = docState.renderer.getPageRect(1, false);
				XYRect rectN = docState.renderer.getPageRect(getNumPages(), false);
				if(isTextLayerReady()) {
					minX = rect0.x - Math.max((screenWidth - rect0.width) / 2, 5);
					maxX = Math.max(0, rectN.x + rectN.width + Math.max((screenWidth - rectN.width) / 2, 5) - screenWidth);
					minY = rect.y - Math.max((screenHeight - rect.height) / 2, 5);
					maxY = Math.max(0, rect.y + rect.height + Math.max((screenHeight - rect.height) / 2, 5) - screenHeight);
				} else {
					minX = rect.x - Math.max((screenWidth - rect.width) / 2, 5);
					maxX = Math.max(0, rect.x + rect.width + Math.max((screenWidth - rect.width) / 2, 5) - screenWidth);
					minY = rect0.y - Math.max((screenHeight - rect0.height) / 2, 5);
					maxY = Math.max(0, rectN.y + rectN.height + Math.max((screenHeight - rectN.height) / 2, 5) - screenHeight);
				}
			}
		}
		if(target != null) {
			int prio = bottomBar.getPriority();
			if(prio > 0 && isTextLayerReady()) {
				XYRect rect = docState.renderer.getPageRect(docState.currentPage, false);
				// A page shorter than the view is centered within the full view height, which is
				// measured against getHeight() and not against the page rect.
				if(rect.height < screenHeight) {
					minY = (getHeight() - screenHeight) / 2;
					maxY = minY;
				} else {
					minY = rect.y - docState.renderer.verticalMargin;
					maxY = rect.y + rect.height + docState.renderer.verticalMargin + 4 - screenHeight;
				}
				// During a fling the range is widened to include the target, so clamping does not
				// cut the animation short.
				if(scroller.running) {
					minY = Math.min(target.y, minY);
					maxY = Math.max(target.y, maxY);
				}
			} else if(prio == 0 && isDocumentLoaded()) {
				maxY = Math.max(target.y, maxY);
			}
		}
		// X and Y are clamped independently. If minX > maxX, the min check wins because it is
		// tested first.
		if(docState.scroll.x < minX) docState.scroll.x = minX;
		else if(docState.scroll.x > maxX) docState.scroll.x = maxX;
		if(docState.scroll.y < minY) docState.scroll.y = minY;
		else if(docState.scroll.y > maxY) docState.scroll.y = maxY;
	}

	public void zoomIn() {
		// Passing -1 asks for the next zoom step; a result of -1 means there is no further step.
		int percent = findScrollTarget(-1, true);
		if(percent != -1) performZoom(percent);
	}
	
	public void zoomOut() {
		int percent = findScrollTarget(-1, false);
		if(percent != -1) performZoom(percent);
	}
}

package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scrolling view that paints PDF pages.
 */
public class RenderView extends SurfaceView implements
        TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener,
		SurfaceHolder.Callback
{
    RenderState state;
    FlingScroller scroller = new FlingScroller(this);

    private boolean gotoPending = false;
    boolean autoScroll = true;
    private int pendingAction = 0;
    int selectedIndex = -1;
    boolean pendingScroll2 = false;
    private boolean autoHideEnabled;
    private long scrollLockUntil;
    private Point2 findRange;
    private boolean dirty3;
    Context context;
    private GestureDetector gestureDetector;
    private SearchController blockerSet;
    private SurfaceHolder surfaceHolder;
    
    /**
     * Writes this document to the front of the recent-documents list in default SharedPreferences.
     * Every guard below returns silently, so nothing is saved unless state exists, bookMode and
     * autoRotate are set, a page layout and a path are present, and state.file is null.
     */
    public void saveRecent() {
        if (state == null) {
            return;
        }

        if (!state.bookMode) {
            return;
        }

        if (!state.autoRotate) {
            return;
        }

        if (state.pageLayout == null) {
            return;
        }

        if (state.password == null) {
            return;
        }

        if (state.file != null) {
            return;
        }
        RecentDocInfo info = new RecentDocInfo();
        // The recent-list entry takes its path from state.password. findByName matches on this
        // value, so it must stay the same for each document or duplicates will pile up.
        info.path = state.password;
        info.page = state.pageLayout.pageAt(state.scroll);
        info.fullScreen = state.dirty;

        if (state.dirty) {
            info.offsetX = state.defaultZoom;
        } else {
            if (state.pageLayout != null && isHorizontalLayout()
                    && isAtRotationBoundary()) {
                info.offsetX = 1;
            } else {
                info.offsetX = state.zoomIndex;
            }
        }
        info.offsetY = -1;
        XYRect r = state.pageLayout.getPageBounds(info.page, false);
        // The saved offsets are relative to the page's top-left corner, not absolute content
        // coordinates. This keeps the position valid if the layout of earlier pages changes. For
        // example, scroll (1200, 340) on a page at x=1000, y=300 stores 200 and 40.
        info.zoomIndex = state.scroll.x - r.x;
        info.rotation = state.scroll.y - r.y;
        info.viewFlags = state.scrollPosition;
        Context ctxt = this.context;
        Vector docs = RecentDocs.loadRecentDocs(ctxt);
        RecentDocInfo matchingDoc = RecentDocs.findByName(docs, info.path);
        if (matchingDoc != null) {
            // An existing entry for the same path is removed first, then the new one is put at
            // index 0. This way a reopened document moves to the top instead of appearing twice.
            docs.remove(matchingDoc);
        }
        docs.insertElementAt(info, 0);

        int maxSize = PreferenceManager.getDefaultSharedPreferences(ctxt)
                .getInt("tfp_num_recent_docs", 5);

        // Only one element is dropped per call. This is enough when the list was already within
        // the limit before the insert. It does not trim further if the preference was lowered
        // since the last save.
        if (docs.size() > maxSize) {
            docs.removeElementAt(docs.size() - 1);
        }
        // Save the list
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(ctxt).edit();
        // Keys are numbered from 1 in list order, so "tfp_recent_doc_info_1" is the most recent.
        // Keys above the current size are not cleared here.
        int i = 1;
        Enumeration enumeration = docs.elements();
        while (enumeration.hasMoreElements()) {
            RecentDocInfo doc = (RecentDocInfo) enumeration.nextElement();
            editor.putString("tfp_recent_doc_info_" + i, doc
                    .toString());
            i++;
        }
        editor.commit();
    }

    /**
     * Writes a PNG thumbnail of the current page's cached bitmap and broadcasts SAVE_THUMBNAIL. It
     * only acts when mimeType is null or empty, autoRotate is set, the sandbox policy property is
     * not "enabled", and the URI scheme is "file".
     */
    final void saveThumbnail() {

        if ((state.mimeType == null || state.mimeType.equals(""))
                && state.autoRotate) {

            if (state.pdfDocument == null) {
                return;
            }

            if (System.getProperty("com.seltatec.sandboxpolicy", "disabled")
                    .equalsIgnoreCase("enabled")
                    || !state.uri.getScheme().equalsIgnoreCase("file")) {
                return;
            }

            // When the activity was given a real local path, the thumbnail directory is keyed on
            // that file's URI instead of state.uri. This lets both ways of opening the same file
            // share one thumbnail.
            String realPath = ((RenderScreen) getContext()).getIntent()
                    .getStringExtra("local_contenturi_realpath");

            String cacheDirName = "";

            if (realPath == null) {
                cacheDirName = FileUtils.getThumbnailPath(context, state.uri)
                        + "/";
            } else {
                Uri uri = Uri.fromFile(new File(realPath));
                cacheDirName = FileUtils.getThumbnailPath(context, uri) + "/";
            }

            Log.d("TEST_LOG", "cacheDirName : " + cacheDirName);

            File cacheFile = new File(cacheDirName);
            File thumbenailFile = new File(cacheDirName + "thumbnail.png");

            Bitmap cachedBitmap = state.pdfDocument
                    .getCachedBitmap(state.currentPage);

            if (cachedBitmap == null) {
                return;
            }
            // Synchronizing on the cached bitmap and checking isRecycled inside the lock keeps
            // another holder of the same lock from recycling it while it is being scaled.
            synchronized (cachedBitmap) {
                if (cachedBitmap.isRecycled()) {
                    return;
                }

                Activity activity = ((Activity) context);

                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(
                        metrics);

                Math.round(metrics.density * 202.0F);
                Math.round(metrics.density * 202.0F);

                // Fit the page into a 480 x 522 box, keeping its aspect ratio
                int w;
                int h;
                // The side with the smaller scale factor decides the size. For example, a 1000 x
                // 1400 page gives 0.48 against about 0.373, so the height wins: w = 1000*522/1400
                // = 372 and h = 522. Integer division truncates, and a zero width or height would
                // throw.
                if (480.0F / cachedBitmap.getWidth() <= 522.0F
                        / cachedBitmap.getHeight()) {
                    w = 480;
                    h = cachedBitmap.getHeight() * 480
                            / cachedBitmap.getWidth();
                } else {
                    w = cachedBitmap.getWidth() * 522
                            / cachedBitmap.getHeight();
                    h = 522;
                }

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(cachedBitmap,
                        w, h, true);

                if (scaledBitmap != null && state.smoothZoom) {

                    Vector objs = state.pdfDocument.blockerCache
                            .getObjects(state.currentPage);
                    int num = objs.size();

                    if (num > 0) {
                        Bitmap bub;

                        // Canvas needs a mutable bitmap. An immutable scaled copy is duplicated as
                        // mutable and the original is recycled right away to free its memory
                        // before drawing.
                        if (!scaledBitmap.isMutable()) {
                            bub = scaledBitmap.copy(scaledBitmap.getConfig(),
                                    true);
                            scaledBitmap.recycle();
                        } else {
                            bub = scaledBitmap;
                        }
                        Canvas canvas = new Canvas(bub);
                        Paint p = new Paint();
                        RenderContext rc = new RenderContext(canvas, p, null);
                        XYRect clip = new XYRect(0, 0, 10000, 10000);
                        XYRect r = state.pageLayout.getPageRect(
                                state.currentPage, false);
                        Background bg = new Background();
                        // The render context is scaled from the page rect width to the thumbnail
                        // width, so the cached page objects line up with the scaled image.
                        rc.configure(bub.getWidth(), r.width, 0, 0, clip, bg);
                        for (int i = 0; i < num; i++) {
                            RenderObject obj = (RenderObject) objs.elementAt(i);
                            obj.render(rc);
                        }
                        scaledBitmap = bub;
                    }
                }
                // Write failures, including Errors such as out-of-memory, are only logged. The
                // scaled bitmap is still recycled and the broadcast is still sent.
                if (scaledBitmap != null) {
                    try {
                        cacheFile.mkdirs();
                        cacheFile.mkdir();
                        thumbenailFile.createNewFile();

                        Log.d("TEST_LOG",
                                "thumbFile : " + thumbenailFile.exists());

                        OutputStream oStream = new FileOutputStream(
                                thumbenailFile);
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                oStream);
                        oStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                    scaledBitmap.recycle();

                    // broadcast 보냄
                    final Intent intent = new Intent();
                    intent
                            .setAction("com.tf.intent.action.SAVE_THUMBNAIL");

                    // Outside debug builds, the broadcast is limited to this app's own package.
                    if (!DebugLog.isDebugEnabled()) {
                        intent.setPackage(getContext().getPackageName());
                    }
                    activity.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Scroll by a relative offset.
     */
    public boolean scrollDelta(int dx, int dy, int animation) {
        if (state == null || state.pageLayout == null) {
            return false;
        }
        hidePopupBar();

        // Animation codes 4, 5 and 7 are dropped while a fling is running. Code 7 is also dropped
        // until scrollLockUntil, which a page turn sets 500 ms ahead. This keeps one gesture from
        // turning several pages.
        if ((animation == 4 || animation == 5)
                && scroller.running) {
            // Discard keypress if we're already scrolling.
            return false;
        }

        if (animation == 7
                && (scroller.running || System.currentTimeMillis() < scrollLockUntil)) {
            // Discard while flinging or until the lock delay has passed.
            return false;
        }
        boolean changed = false;

        try {
            boolean paged = false;

            // Codes 1 to 3 are paged moves. They skip the screenful stepping below and are clamped
            // in paged mode.
            if (animation == 1
                    || animation == 2
                    || animation == 3) {
                paged = true;
            }

			// In vertical layout, a non-paged move that is not code 6 becomes a screenful step.
			// When a document is loaded, only the dominant vertical delta counts. Otherwise the
			// larger of dx and dy picks the direction.
			if (!paged
					&& animation != 6
					&& isVerticalLayout()) {

                boolean forward = false;
                boolean backward = false;
                if (isDocumentLoaded()) {
                    if (Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0) {
                        	forward = scrollScreenful(true, true);
                            backward = false;
                        } else {
                        	backward = scrollScreenful(false, true);
                            forward = false;
                        }
                    }
                } else {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0) {
                        	forward = scrollScreenful(true, true);
                            backward = false;
                        } else {
                        	backward = scrollScreenful(false, true);
                            forward = false;
                        }
                    } else if (Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0) {
                        	forward = scrollScreenful(true, true);
                            backward = false;
                        } else {
                        	backward = scrollScreenful(false, true);
                            forward = false;
                        }
                    }
                }
                // The first scrollScreenful call only checks. The real step runs only when
                // accumulateScroll does not absorb the motion. Either way the raw delta is never
                // applied, so the return is false.
                if (forward || backward) {
                	if(!accumulateScroll(animation, dx, dy)) {
                		scroller.stop();
                        scrollScreenful(forward, false);
                        scrollLockUntil = System.currentTimeMillis() + 500L;
                	}
                    return false;
                }
            }

            // The old position is saved before the delta is applied. After clamping, an unchanged
            // coordinate shows the scroll hit an edge.
            MutablePoint oldscroll = new MutablePoint(state.scroll);

            state.scroll.x += dx;
            state.scroll.y += dy;
            clampScroll(oldscroll, paged || animation == 6);

            if(isHorizontalLayout() && (animation == 4 || animation == 5 || animation == 7)) {
				int number = -1;
				// In horizontal layout, a key or fling move that hits an edge along its dominant
				// axis turns to the adjacent page. Pages run from 1 to getNumPages.
				if (oldscroll.x == state.scroll.x && Math.abs(dx) > Math.abs(dy)) {
					if (dx > 0 && state.currentPage < getNumPages()) {
						number = state.currentPage + 1;
					} else if (dx < 0 && state.currentPage > 1) {
						number = state.currentPage - 1;
					}
				}

				if (oldscroll.y == state.scroll.y && Math.abs(dy) > Math.abs(dx)) {
					if (dy > 0 && state.currentPage < getNumPages()) {
						number = state.currentPage + 1;
					} else if (dy < 0 && state.currentPage > 1) {
						number = state.currentPage - 1;
					}
				}
				if (number != -1) {
					if(!accumulateScroll(animation, dx, dy)) {
						scroller.stop();
						scrollToPage(number, true);
						scrollLockUntil = System.currentTimeMillis() + 500L;
					}
					return false;
				}
			}
            if (oldscroll.x != state.scroll.x || oldscroll.y != state.scroll.y) {

                changed = true;
                postInvalidate();
                if (!this.pendingScroll2) {
                    this.awakenScrollBars();
                }
                if (animation == 2) {
                    // The result of this pageAt call is discarded. Only the page at the new scroll
                    // position feeds the toast.
                    state.pageLayout.pageAt(oldscroll);
                    updatePageToast(state.pageLayout.pageAt(state.scroll));
                }
            }
            if (animation == 0
                    || animation == 3
                    || animation == 4
                    || animation == 5
                    || animation == 7) {
                scheduleInvalidate();

                if (animation != 0
                        && !isVerticalLayout()) {
                    this.gotoPending = true;
                    ((RenderScreen) this.getContext()).cancelToast();
                    syncVisiblePage(false);
                }
            }
        } catch (NullPointerException npe) {
            return false;
        }
        return changed;
    }

    /**
     * Scrolls one screenful forward or backward; with check set, only tells
     * whether that is possible.
     */
    public boolean scrollScreenful(boolean forward, boolean check) {
        MutablePoint dest = null;
        boolean result = false;

        if (forward) {
            dest = state.pageLayout.nextPageOffset(state.scroll);
        } else {
            dest = state.pageLayout.previousPageOffset(state.scroll);
        }

        if (dest != null) {
            if (!check) {
                // The fling distance is current minus destination, which is the same sign
                // convention scrollDelta receives from the scroller.
                scroller.startFling(state.scroll.x - dest.x, state.scroll.y
                        - dest.y, 500);
            }
            result = true;
        } else if (forward && state.currentPage < getNumPages()) {

            if (!check) {
                gotoLocation(state.currentPage + 1,
                        8, null, 0, false);
            }
            result = true;
        } else if (!forward && state.currentPage > 1) {
            if (!check) {
                gotoLocation(state.currentPage - 1,
                        5, null, 0, false);
            }
            result = true;
        }

        // A real move clears the selection. A check-only call leaves selectedIndex unchanged.
        if (!check && result) {
            selectedIndex = -1;
        }

        return result;
    }

    /**
     * Scrolls by up to (dx, dy), limited to the current page bounds with a 5-pixel margin. When no
     * room is left, it goes to the adjacent page. The overlap argument is not used.
     */
    public void scrollSmoothly(int dx, int dy, int overlap) {
        if (state == null || state.pageLayout == null) {
            return;
        }

        boolean toNextPage = false;

        int height = getViewHeight();
        int width = getWidth();

        int cur = state.pageLayout.pageAt(state.scroll);

        XYRect pageRect = state.pageLayout.getPageBounds(state.currentPage,
                false);
        MutablePoint sz = state.pageLayout.getContentSize();

        boolean reflow = this.isTextLayerReady();

        if (!reflow) {
			if (isHorizontalLayout()) {
				// Positive deltas are capped by the distance back to the origin, and negative ones
				// by the distance to the content end. A zero on both axes means the page edge has
				// been reached.
				int deltax = dx > 0 ? Math.min(dx, state.scroll.x)
						: Math.max(dx, state.scroll.x - sz.x);

				int deltay = dy > 0
						? Math.min(dy, state.scroll.y - pageRect.y - 5)
						: Math.max(dy, state.scroll.y + height - pageRect.y
								- pageRect.height - 5);
				if (deltax == 0 && deltay == 0) {
					if (dy > 0 && cur > 1) {
						scrollToPage(cur - 1, true);
					} else if (dy < 0 && cur < getNumPages()) {
						scrollToPage(cur + 1, true);
					}
				} else {
					scroller.startFling(deltax, deltay, 300);
				}
			} else {
				toNextPage = dy >= 0 ? false : true;
				scrollScreenful(toNextPage, false);
			}
		} else {
			if (isHorizontalLayout()) {
				int deltax = dx > 0 ? Math.min(dx, state.scroll.x - pageRect.x
						+ 5) : Math.max(dx, state.scroll.x + width
						- pageRect.x - pageRect.width - 5);

				int deltay = dy > 0 ? Math.min(dy, state.scroll.y) : Math.max(
						dy, state.scroll.y - sz.y);
				if (deltax == 0 && deltay == 0) {
					if (dx > 0 && cur > 1) {
						scrollToPage(cur - 1, true);
					} else if (dx < 0 && cur < getNumPages()) {
						scrollToPage(cur + 1, true);
					}
				} else {
					scroller.startFling(deltax, deltay, 300);
				}
			} else {
				toNextPage = dx >= 0 ? false : true;
				scrollScreenful(toNextPage, false);
			}
		}
    }

    /**
     * Update scroll location from the pending location request.
     */
    public void scrollToLocation() {
        // Consumes the pending location request. The kind selects how the payload is read, and the
        // request is always cleared at the end, even for unhandled kinds. Kind 0 returns early and
        // leaves the request in place.
        int type = state.pageBlocker.kind;
        int action = state.pageBlocker.flag;

        if (type == 0) {
            return;
        }

        XYRect rect = state.pageLayout.getPageBounds(state.currentPage, false);

        if (type == 1 || type == 7 || type == 4) {

            XYRect r = (XYRect) state.pageBlocker.payload;

            // When state.dirty is set, scrolling only changes the primary axis to the target text
            // block, directly on state.scroll. Otherwise the target is converted to view
            // coordinates and applied through scrollDelta, which clamps it.
            if (state.dirty) {
                Vector rects = new Vector();
                rects.add(r);
                ContentItem items = null;
                if (type == 4) {
                    TextBlocker tb = state.pdfDocument.pageStore
                            .getTextLayer(state.currentPage);
                    if (tb != null) {
                        items = tb.getBlockerInRects(rects, false, state.dirty);
                    }
                } else if (type == 1) {
                    TextBlocker tb = state.pdfDocument.pageStore
                            .getTextLayer(state.currentPage);
                    if (tb != null) {
                        items = tb.getLargestBlocker(rects, state.dirty);
                    }
                }

                if (items != null && items.items != null) {
                    Rect r2 = getScreenRect(state.currentPage,
                            (XYRect) items.items.firstElement());
                    if (isDocumentLoaded()) {
                        state.scroll.y = rect.y + r2.top;
                    } else {
                        state.scroll.x = rect.x + r2.left;
                    }
                }
            } else {
                // A 10 dp margin keeps the target from touching the screen edge.
                int padding = UiUtils.dipToPx(context, 10);
                Point flat = toPagePoint(state.currentPage, r.x, r.y);
                scrollDelta(flat.x - padding, flat.y - padding, 0);
            }
        } else if (type == 8) {
            if (isDocumentLoaded()) {
                state.scroll.y = rect.y;
            } else {
                state.scroll.x = rect.x;
            }
        } else if (type == 5) {
            if (isDocumentLoaded()) {
                // Kind 5 aligns the page's trailing edge with the view's trailing edge. This is
                // the landing used when stepping backward onto a previous page.
                state.scroll.y = rect.y + rect.height - getHeight();
            } else {
                state.scroll.x = rect.x + rect.width - getWidth();
            }
        } else if (type == 6) {
            MutablePoint p = (MutablePoint) state.pageBlocker.payload;
            state.scroll.x = rect.x + p.x;
            state.scroll.y = rect.y + p.y;
        } else if (type == 3) {
            Point2 p = (Point2) state.pageBlocker.payload;

            TextBlocker tb = state.pdfDocument.pageStore
                    .getTextLayer(state.currentPage);
            MutablePoint point;
            if (tb != null) {
                XYRect r = (XYRect) TextBlocker.buildRects(tb.getCharList(),
                        p.x, p.y, state.dirty).elementAt(0);
                point = new MutablePoint(r.x, r.y);
            } else {
                point = new MutablePoint();
            }

            if (state.dirty) {
                if (isDocumentLoaded()) {
                    state.scroll.y = rect.y + point.y;
                } else {
                    state.scroll.x = rect.x + point.x;
                }
            } else {
                Point flat = toPagePoint(state.currentPage, point.x, point.y);
                scrollDelta(flat.x, flat.y, 0);
            }

        } else if (type == 9) {

        	MutablePoint pt = (MutablePoint)state.pageBlocker.payload;
			MutablePoint point = state.pdfDocument.toContentViewPoint(
					pt.x, pt.y, state.currentPage);

            if (state.dirty) {

                TextBlocker tb = state.pdfDocument.pageStore
                        .getTextLayer(state.currentPage);
                MutablePoint p = null;
                if (tb != null) {

                    Vector chars = tb.getCharList();
                    Point2 index = tb.findNearestIndex(point.x, point.y);

					if (index != null) {

						Vector rects = TextBlocker.buildRects(chars, index.x, index.y, true);
                        XYRect r = (XYRect) rects.elementAt(0);
                        p = new MutablePoint(r.x, r.y);
                    } else {
                        p = new MutablePoint(0, 0);
                    }
                } else {
                    p = new MutablePoint();
                }

                if (isDocumentLoaded()) {
                    state.scroll.y = rect.y + p.y;
                    // Flag 1 centers the target in the view instead of placing it at the top-left.
                    if (action == 1) {
                        state.scroll.x -= getWidth()/2;
                        state.scroll.y -= getHeight()/2;
                    }
                } else {
                    state.scroll.x = rect.x + p.x;
                }
            } else {
                Point flat = toPagePoint(state.currentPage, point.x, point.y);
                if (action == 1) {
                    flat.x -= getWidth()/2;
                    flat.y -= getHeight()/2;
                }
                scrollDelta(flat.x, flat.y, 0);
            }

        } else if (type == 2) {

            // The payload has the form "n:text". It selects the n-th match, counting from 0, of
            // text in the page. The search is literal and case-insensitive, so regex characters in
            // text have no special meaning. A payload without ':' throws.
            String marker = (String) state.pageBlocker.payload;

            int i = marker.indexOf(':');
            int index = Integer.parseInt(marker.substring(0, i));
            String expr = marker.substring(i + 1);

            String contents = state.pdfDocument
                    .getPageTextOf(state.currentPage);
            this.pendingAction = state.currentPage;
            state.pdfDocument.pageStore.lastPage = this.pendingAction;

            if (contents != null) {
                int count = 0;
                Pattern pat = Pattern.compile(expr,
                        Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
                Matcher m = pat.matcher(contents);
                while (m.find()) {
                    if (count == index) {

                        // The range end is inclusive, which is why m.end() minus 1 is used.
                        this.findRange = new Point2(m.start(), m.end() - 1);
                        this.ensureVisible(state.pdfDocument.getBlockAt(
                                this.findRange, false, state.dirty,
                                state.currentPage, true), false);
                        break;
                    }
                    count++;
                }
            }
        }
        this.gotoPending = true;

        state.pageBlocker.clear();
        // Clamping with no previous position pulls any direct writes to state.scroll above back
        // into valid content.
        this.clampScroll(null, false);
    }
}

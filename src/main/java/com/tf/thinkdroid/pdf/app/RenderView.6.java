package com.tf.thinkdroid.pdf.app;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PdfPageRenderer;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    Context context;
    RenderState docState;
    private SearchController blockerSet;
    private boolean gotoPending = false;
    private int blockerColor = 0xc000;
    int touchMode = 0;
    private boolean dirty2;
    private boolean dirty3;
    Bitmap backBuffer, curlFrontBitmap;
    Region clipRegion;
    RectF animRect;
    boolean focusLost;
    boolean animating;
    Point animPoint = new Point();
    Point animStartPoint = new Point();
    private com.tf.thinkdroid.pdf.blocker.SelectionRect blocker;
    com.tf.thinkdroid.pdf.blocker.Point2 dragSelection;
    private com.tf.thinkdroid.pdf.blocker.Point2 findRange;
    BlockCache layoutHelper = new BlockCache(this);
    private SurfaceHolder surfaceHolder;
    Thread drawThread;
    ScrollAnimator scroller = new ScrollAnimator(this);
    private int pendingAction = 0;
    int busyCount = 0;
    boolean pendingScroll2 = false;
    Resources resources;
    public BottomBar bottomBar;
    private GestureDetector gestureDetector;

    int selectedIndex = -1;
    private Point cursorPoint = new Point();
    private Bitmap rightHandleBitmap;
    private Bitmap cachedBitmap;
    private long longPressStartMs = -1L;

    @Override
    protected void onDraw(Canvas g) {
        int viewW = getWidth();
        int viewH = getHeight();
        if ((viewW <= 0) || (viewH <= 0)) {
            return;
        }
        // Without a laid-out document, the view is painted white. A pending night-mode flag is
        // cleared and either re-dispatched or triggers a reload, and that path returns before any
        // page drawing.
        if ((this.docState == null) || (!this.docState.autoRotate) || (this.docState.pageLayout == null)) {
            Paint bgPaint = new Paint();
            bgPaint.setColor(-1);
            Rect fullRect = new Rect(0, 0, viewW, viewH);
            g.drawRect(fullRect, bgPaint);
            if (this.docState != null) {
                if (this.docState.nightMode) {
                    this.docState.nightMode = false;
                    if (this.docState.autoRotate) {
                        this.docState.displaySettings.dispatch(3, 0);
                    } else {
                        loadDoc(this.docState.password, this.docState.mimeType);
                    }
                } else {
                    if (this.docState.keepScreenOn) {
                        PdfPageRenderer.drawCenteredText(g, fullRect, resources.getString(R.string.tfp_msg_err_loading_file));
                    }
                }
            }
            if (!pendingScroll2) {
                onDrawScrollBars(g);
            }
            return;
        }

        boolean nightMode = ((PdfPrefs.isShowComments(this.context)) && (!this.docState.dirty));
        // Toggling annotation display marks the whole view dirty so every page repaints with or
        // without comments.
        if (this.docState.pageLayout.drawAnnotations != nightMode) {
            this.docState.pageLayout.dirtyRegions.addElement(new XYRect(0, 0, this.docState.pageLayout.viewWidth, this.docState.pageLayout.viewHeight));
            this.docState.pageLayout.drawAnnotations = nightMode;
        }
        boolean orientationChanged;
        if ((this.docState.pageLayout.orientation == 0) || (this.docState.pageLayout.orientation == resources.getConfiguration().orientation)) {
            orientationChanged = false;
        } else {
            orientationChanged = true;
        }
        this.docState.pageLayout.orientation = resources.getConfiguration().orientation;
        boolean scrollChanged = ((viewW != this.docState.pageLayout.viewWidth) || (viewH != this.docState.pageLayout.viewHeight));
        boolean layoutChanged = (this.docState.scrollPosition != this.docState.pageLayout.rotation);
        // On a rotation, size or orientation change, the layout is redone and scroll is
        // recomputed. The offset inside the current page is captured first because getPageRect
        // changes after relayout.
        if ((orientationChanged) || (scrollChanged) || (layoutChanged)) {
            boolean dirtyRefresh = isAtRotationBoundary();
            XYRect pageRect = this.docState.pageLayout.getPageRect(this.docState.currentPage, false);
            int dx = this.docState.scroll.x - pageRect.x;
            int dy = this.docState.scroll.y - pageRect.y;
            MutablePoint oldOffset = new MutablePoint(dx, dy);
            if (layoutChanged) {
                PdfPageRenderer layout = this.docState.pageLayout;
                int rotation = this.docState.scrollPosition;
                // The cache is invalidated before the rotation is applied so that no tiles
                // rendered at the old rotation are reused.
                if (layout.rotation != rotation) {
                    layout.invalidateCache(true);
                    layout.rotation = rotation;
                    layout.relayout();
                    layout.computeBounds();
                    layout.updateScrollRange();
                }
            }
            this.docState.pageLayout.setViewSize(viewW, viewH);
            this.docState.pageLayout.setBackground(getBackgroundDrawable());
            int renderZoom;
            if (this.docState.dirty) {
                renderZoom = this.docState.defaultZoom;
            } else if (dirtyRefresh) {
                if (isHorizontalLayout()) {
                    renderZoom = this.docState.pageLayout.computeFitHeightZoomForPage(this.docState.currentPage);
                } else {
                    renderZoom = this.docState.pageLayout.computeFitPageWidthPercent();
                }
            } else {
                // Any zoomIndex of 1000 or less falls back to 1 here. Only larger values are
                // passed through as they are.
                if (this.docState.zoomIndex <= 1000) {
                    renderZoom = 1;
                } else {
                    renderZoom = (this.docState.zoomIndex != 0) ? this.docState.zoomIndex : 1;
                }
            }
            calcView(this.docState.dirty, renderZoom, null, 0);
            // If the view no longer shows the current page after relayout, that page is centred in
            // the viewport.
            if (this.docState.pageLayout.findPageAt(null) != this.docState.currentPage) {
                XYRect currentRect = this.docState.pageLayout.getPageRect(this.docState.currentPage, false);
                this.docState.scroll.x = currentRect.x + currentRect.width / 2 - getWidth() / 2;
                this.docState.scroll.y = currentRect.y + currentRect.height / 2 - getViewHeight() / 2;
            } else if ((this.docState.dirty) && (scrollChanged)) {
                XYRect newPageRect = this.docState.pageLayout.getPageRect(this.docState.currentPage, false);
                if (isTextLayerReady()) {
                    // Keeps the reader at the same relative spot across the resize. The product is
                    // widened to long so width times offset cannot overflow int. Example: old
                    // width 1000 with offset 250, new width 1200 gives 1200*250/1000 = 300 plus
                    // the new page x. A zero old page width would throw ArithmeticException here.
                    this.docState.scroll.x = ((int) ((long) newPageRect.width * oldOffset.x / pageRect.width)) + newPageRect.x;
                    this.docState.scroll.y = 0;
                } else {
                    this.docState.scroll.x = 0;
                    // Same proportional carry-over along y. Example: old height 2000 with offset
                    // 500, new height 1000 gives 250 plus the new page y. A zero old page height
                    // would throw.
                    this.docState.scroll.y = ((int) ((long) newPageRect.height * oldOffset.y / pageRect.height)) + newPageRect.y;
                }
            }
            clampScroll(null, false);
        }
        boolean shouldRefreshContent;
        // Page content is only refreshed when nothing is busy and the current page can be shown,
        // or the document is not yet ready.
        if ((!this.dirty3) && (this.busyCount == 0) && ((this.docState.dirty) || (this.docState.readingMode) || (this.docState.pdfDocument.isPageLoaded(this.docState.currentPage)) || (!this.docState.pdfDocument.isReady()))) {
            shouldRefreshContent = true;
        } else {
            shouldRefreshContent = false;
        }
        boolean refreshHighlights;
        if (this.animating) {
            refreshHighlights = this.docState.dirty;
        } else {
            refreshHighlights = shouldRefreshContent;
        }
        boolean isScrolling;
        if ((this.scroller.running) && (inContinuousViewMode())) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
        this.docState.pageLayout.drawViewport(g, this.docState.scroll, getPageMsg(), refreshHighlights, isScrolling);
        RenderScreen rs = (RenderScreen) this.context;
        if ((rs != null) && (rs.pdfScrollView != null) && (((isScrolling) && (this.pendingScroll2)) || (this.docState.dirty))
                && (PdfPrefs.getPageScrolling(this.context).equalsIgnoreCase("cont"))) {
            rs.pdfScrollView.invalidate();
        }

        // In mode 4 the bottom bar is painted beneath the pages. Otherwise it is painted on top.
        if (nightMode) {
            if (this.bottomBar.getMode() == 4) {
                this.bottomBar.draw(g);
                this.docState.pageLayout.drawPages(g);
            } else {
                this.docState.pageLayout.drawPages(g);
                this.bottomBar.draw(g);
            }
        } else {
            this.bottomBar.draw(g);
        }
        this.bottomBar.drawOverlay(g);
        if (this.blockerSet.searching) {
            int matchIndex = this.blockerSet.matchIndex;
            int count = this.blockerSet.getMatchCount();
            for (int i = 0; i < count; i++) {
                com.tf.thinkdroid.pdf.blocker.Block item = this.blockerSet.getMatch(i);
                drawPage(g, item, blockerColor, (i == matchIndex));
            }
        } else {
            if (this.findRange != null) {
                if (this.docState != null) {
                    com.tf.thinkdroid.pdf.blocker.Block range = this.docState.pdfDocument.getBlock(this.findRange, false, this.docState.dirty,
                            this.pendingAction, true);
                    if (range != null) {
                        drawPage(g, range, blockerColor, true);
                    }
                }
            }
        }
        int selIdx = this.selectedIndex;
        boolean focusLp = this.focusLost;
        if ((this.layoutHelper.hasBlocks()) && (selIdx != -1)) {
            drawPage(g, this.layoutHelper.getBlock(selIdx), 15169825,
                    focusLp);
        }
        if (!ActivityUtil.isRestricted(this.context) || (Build.VERSION.SDK_INT >= 21)) {
            if (this.blocker != null) {
                Paint ps = new Paint();
                ps.setColor(-5714447);
                ps.setStyle(Paint.Style.FILL);
                ps.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                XYRect sel;
                if (this.docState.dirty) {
                    sel = new XYRect(this.blocker.startX, this.blocker.startY, this.blocker.endX - this.blocker.startX, this.blocker.endY - this.blocker.startY);
                } else {
                    sel = new XYRect(this.blocker.left, this.blocker.top, this.blocker.right - this.blocker.left, this.blocker.bottom - this.blocker.top);
                }
                Rect scr = getScreenRect(this.docState.currentPage, sel);
                g.drawRect(scr, ps);
            } else if (this.dragSelection != null) {
                com.tf.thinkdroid.pdf.blocker.Block sel = this.docState.pdfDocument.getBlock(this.dragSelection, false, this.docState.dirty,
                        this.docState.currentPage);
                if ((sel != null) && (sel.kind == 1)) {
                    Region region = new Region();
                    Enumeration<?> en = sel.items.elements();
                    while (en.hasMoreElements()) {
                        XYRect rc = (XYRect) en.nextElement();
                        // Each line rectangle is extended 10 units downward so that adjacent lines
                        // merge into a single region without gaps.
                        Rect r = new Rect(rc.x, rc.y, rc.x + rc.width, rc.y + rc.height + 10);
                        region.union(r);
                    }

                    TypedValue typedValue = new TypedValue();
                    this.getContext().getTheme().resolveAttribute(android.R.attr.textColorHighlight, typedValue, true);
                    @SuppressWarnings("deprecation")
                    int drawable = resources.getColor(typedValue.resourceId);
                    Paint p1 = new Paint();
                    p1.setColor(drawable);
                    p1.setStyle(Paint.Style.FILL);
                    p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                    Path path = region.getBoundaryPath();
                    path.transform(getPageMatrix(this.docState.currentPage));
                    // This overrides the theme highlight colour just set, so the fill always uses
                    // this fixed translucent colour.
                    p1.setColor(Color.parseColor("#6633b5e5"));
                    g.drawPath(path, p1);
                    this.clipRegion = region;
                    p1.setStyle(Paint.Style.STROKE);
                    p1.setXfermode(null);
                    g.drawPath(path, p1);
                    // selection handles, drawn at the end nearer to the cursor or as two round knobs
                    if ((this.docState.visible) && (this.touchMode != 7)) {
                        if (this.cachedBitmap != null) {
                            Paint p = new Paint();
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(-13719041);
                            p.setStrokeWidth(UiUtils.dipToPx(this.context, 1));
                            // Splits the handle bitmap width in a 74:94 ratio, rounded up.
                            // Example: 94 px gives 74 left and 20 right.
                            int leftHandlerWidth = (this.cachedBitmap.getWidth() * 74 + 73) / 94;
                            int rightHandlerWidth = this.cachedBitmap.getWidth() - leftHandlerWidth;

                            XYRect selectStartRect = (XYRect) sel.items.firstElement();
                            XYRect selectEndRect = (XYRect) sel.items.lastElement();
                            double d1 = Math.sqrt(Math.pow(cursorPoint.x - selectStartRect.x, 2) + Math.pow(cursorPoint.y - (selectStartRect.y + selectStartRect.height), 2));
                            double d2 = Math.sqrt(Math.pow(cursorPoint.x - (selectEndRect.x + selectEndRect.width), 2) + Math.pow(cursorPoint.y - (selectEndRect.y + selectEndRect.height), 2));
                            // The handle is drawn at whichever selection end lies nearer the
                            // cursor, measured from the bottom-left of the first rectangle and the
                            // bottom-right of the last.
                            if (d1 <= d2) {
                                Point start = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y);
                                Point end = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y + selectStartRect.height);
                                g.drawLine(start.x, start.y, end.x, end.y, p);
                                g.drawBitmap(this.cachedBitmap, end.x - leftHandlerWidth, end.y, p);
                            } else {
                                Point start = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width, selectEndRect.y);
                                Point end = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width, selectEndRect.y + selectEndRect.height);
                                g.drawLine(start.x, start.y, end.x, end.y, p);
                                g.drawBitmap(this.rightHandleBitmap, end.x - rightHandlerWidth, end.y, p);
                            }
                        } else {
                            // Knob radius is a 24th of the screen DPI. Example: 480 dpi gives 20
                            // px.
                            int handleSize = (int) this.getScreenDPI() / 24;
                            Paint p = new Paint();
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(0xffff9900);
                            XYRect selectStartRect = (XYRect) sel.items.firstElement();
                            Point ptCenter;
                            // A nonzero flag in extraList selects a horizontal caret bar,
                            // otherwise a vertical one. This is ignored when docState.dirty is
                            // set.
                            if ((!this.docState.dirty) && ((Integer) sel.extraList.firstElement()).intValue() != 0) {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectStartRect.x + selectStartRect.width - 1, selectStartRect.y);
                                g.drawRect(ptStart.x, ptStart.y - 1.5f, ptEnd.x, ptStart.y + 1.5f, p);
                                ptCenter = new Point(ptEnd.x + handleSize, ptEnd.y);
                            } else {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y + selectStartRect.height - 1);
                                g.drawRect(ptStart.x - 1.5f, ptStart.y, ptStart.x + 1.5f, ptEnd.y, p);
                                ptCenter = new Point(ptStart.x, ptStart.y - handleSize);
                            }

                            p.setShader(new RadialGradient(ptCenter.x, ptCenter.y - handleSize / 2, handleSize, -13312, 0xffff9900, Shader.TileMode.CLAMP));
                            g.drawCircle(ptCenter.x, ptCenter.y, handleSize, p);
                            p.setShader(null);
                            p.setColor(-1);
                            p.setStyle(Paint.Style.STROKE);
                            p.setShadowLayer(2, 0, 2, -7829368);
                            p.setStrokeWidth(2);
                            g.drawCircle(ptCenter.x, ptCenter.y, handleSize, p);
                            p.clearShadowLayer();
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(0xffff9900);

                            XYRect selectEndRect = (XYRect) sel.items.lastElement();
                            Point ptCenter1;
                            if ((!this.docState.dirty) && ((Integer) sel.extraList.lastElement()).intValue() != 0) {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectEndRect.x, selectEndRect.y + selectEndRect.height - 1);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width - 1, selectEndRect.y + selectEndRect.height - 1);
                                g.drawRect(ptStart.x, ptStart.y - 1.5f, ptEnd.x, ptStart.y + 1.5f, p);
                                ptCenter1 = new Point(ptStart.x - handleSize, ptStart.y);
                            } else {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width - 1, selectEndRect.y);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width - 1, selectEndRect.y + selectEndRect.height - 1);
                                g.drawRect(ptStart.x - 1.5f, ptStart.y, ptStart.x + 1.5f, ptEnd.y, p);
                                ptCenter1 = new Point(ptEnd.x, ptEnd.y + handleSize);
                            }

                            p.setShader(new RadialGradient(ptCenter1.x, ptCenter1.y - handleSize / 2, handleSize, -13312, 0xffff9900, Shader.TileMode.CLAMP));
                            g.drawCircle(ptCenter1.x, ptCenter1.y, handleSize, p);
                            p.setShader(null);
                            p.setColor(-1);
                            p.setStyle(Paint.Style.STROKE);
                            p.setShadowLayer(2, 0, 2, -7829368);
                            p.setStrokeWidth(2);
                            g.drawCircle(ptCenter1.x, ptCenter1.y, handleSize, p);
                            p.clearShadowLayer();
                        }
                    }
                }
            }
        }
        if ((this.touchMode == 6) || (this.touchMode == 7)) {
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.tfp_cur_select_text);
            Point ps = toPagePoint(this.docState.currentPage, cursorPoint.x, cursorPoint.y);
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int startX = ps.x - w / 2;
            int startY = ps.y - h / 2;
            // At 0 or 180 degrees the cursor bitmap is drawn as it is. At other scroll positions
            // it is turned 90 degrees about its centre first.
            if ((this.docState.scrollPosition == 0) || (this.docState.scrollPosition == 180)) {
                g.drawBitmap(bmp, startX, startY, null);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0f, w / 2, h / 2);
                matrix.postTranslate(startX, startY);
                g.drawBitmap(bmp, matrix, null);
            }
        }
        // page curl: the page is folded along the perpendicular bisector of its corner and the touch point
        if (this.animating) {
            // Clamps the touch point inside the page rectangle so the fold line always crosses it.
            // x is kept strictly left of the right edge, so the corner and the touch point never
            // coincide horizontally.
            if (this.animPoint.x >= this.animRect.right) {
                this.animPoint.x = (((int) this.animRect.right) - 1);
            }
            if (this.animPoint.y < this.animRect.top) {
                this.animPoint.y = ((int) this.animRect.top);
            } else if (this.animPoint.y > this.animRect.bottom) {
                this.animPoint.y = ((int) this.animRect.bottom);
            }
            Paint pa = new Paint();
            pa.setAntiAlias(true);
            // The fold starts from the right edge at the height where the drag began, so that
            // point is the page corner being lifted.
            PointF ptCorner = new PointF(this.animRect.right, this.animStartPoint.y);
            float M_x = (ptCorner.x + this.animPoint.x) / 2;
            float M_y = (ptCorner.y + this.animPoint.y) / 2;
            PointF ptM = new PointF(M_x, M_y);
            float dy = ptCorner.y - this.animPoint.y;
            float dyNonZero = (dy == 0.0f) ? 0.001f : dy;
            float dx = this.animPoint.x - ptCorner.x;
            // Slope of the fold line, which is the perpendicular bisector of the corner-to-touch
            // segment, so it is the negative reciprocal of that segment's slope. Zero deltas are
            // replaced by 0.001 so neither division is by zero and the slope stays finite.
            float slope = -1.0f / (dyNonZero / ((dx == 0.0f) ? 0.001f : dx));

            // Where the fold line meets the top edge. It counts only if it falls within the page's
            // horizontal span. The same test is applied below for the bottom edge (ABC), the left
            // edge (JK_y) and the right edge (lm_y).
            float X_x = ptM.x + (ptM.y - this.animRect.top) / slope;
            PointF ptX = ((X_x >= this.animRect.left) && (X_x <= this.animRect.right))
                    ? new PointF(X_x, this.animRect.top) : null;

            float ABC = ptM.x + (ptM.y - this.animRect.bottom) / slope;
            PointF ptY = ((ABC >= this.animRect.left) && (ABC <= this.animRect.right))
                    ? new PointF(ABC, this.animRect.bottom) : null;

            float JK_y = ptM.y + (ptM.x - this.animRect.left) * slope;
            PointF ptJ = ((JK_y >= this.animRect.top) && (JK_y <= this.animRect.bottom))
                    ? new PointF(this.animRect.left, JK_y) : null;

            float lm_y = (ptM.x - this.animRect.right) * slope + ptM.y;
            PointF ptL = ((lm_y >= this.animRect.top) && (lm_y <= this.animRect.bottom))
                    ? new PointF(this.animRect.right, lm_y) : null;

            // corners of the folded-over part, mirrored across the fold line
            PointF projLeft = projectOntoLine(ptM.x, ptM.y, this.animRect.left, JK_y, this.animRect.left, this.animRect.top);
            // Reflects the top-left corner across the fold line: point minus twice its offset from
            // the foot of the perpendicular. The same pattern gives G, N and K for the other
            // corners.
            PointF ptH = new PointF(projLeft.x - (this.animRect.left - projLeft.x),
                    projLeft.y - this.animRect.top + projLeft.y);
            PointF projTop = projectOntoLine(ptM.x, ptM.y, X_x, this.animRect.top, this.animRect.right, this.animRect.top);
            PointF ptG = new PointF(projTop.x - (this.animRect.right - projTop.x),
                    projTop.y - this.animRect.top + projTop.y);
            PointF projBottomRight = projectOntoLine(ptM.x, ptM.y, ABC, this.animRect.bottom, this.animRect.right, this.animRect.bottom);
            PointF ptN = new PointF(projBottomRight.x - (this.animRect.right - projBottomRight.x),
                    projBottomRight.y - this.animRect.bottom + projBottomRight.y);
            PointF projBottomLeft = projectOntoLine(ptM.x, ptM.y, ABC, this.animRect.bottom, this.animRect.left, this.animRect.bottom);
            PointF ptK = new PointF(projBottomLeft.x - (this.animRect.left - projBottomLeft.x),
                    projBottomLeft.y - this.animRect.bottom + projBottomLeft.y);

            // The mirrored top-right corner (G) and bottom-right corner (N) are added to the flap
            // outline only when the fold reaches the matching side and the mirrored point is still
            // within the page's right edge.
            boolean B = ((ptJ != null) || (ptX != null)) && (ptG.x <= this.animRect.right);
            boolean C = ((ptJ != null) || (ptY != null)) && (ptN.x <= this.animRect.right);
            boolean hasLeft = false;
            boolean jkBelow = false;
            if (ptJ != null) {
                // A fold line that crosses the left edge with a non-positive slope flips the
                // top-left corner into view. A positive slope flips the bottom-left corner
                // instead. The choice fixes which mirrored corner is appended to the flap.
                if (slope <= 0.0f) {
                    hasLeft = true;
                } else {
                    jkBelow = true;
                }
            }
            Path pBackF;
            Path pFrontF;

            // Each branch handles one pair of edges the fold line crosses. pBackF is the part of
            // the page that stays flat, and pFrontF starts along the fold. ptX and ptY are
            // reassigned so that they always end up as the two fold endpoints used by the shadow
            // below.
            if ((ptX != null) && (ptY != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(ptX.x, this.animRect.top);
                pBackF.lineTo(ptY.x, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptX.x, ptX.y);
                pFrontF.lineTo(ptY.x, ptY.y);
            } else if ((ptX != null) && (ptL != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(ptX.x, this.animRect.top);
                pBackF.lineTo(this.animRect.right, ptL.y);
                pBackF.lineTo(this.animRect.right, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptX.x, ptX.y);
                pFrontF.lineTo(ptL.x, ptL.y);
                ptY = ptL;
            } else if ((ptX != null) && (ptJ != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(ptX.x, this.animRect.top);
                pBackF.lineTo(this.animRect.left, ptJ.y);
                pFrontF = new Path();
                pFrontF.moveTo(ptX.x, ptX.y);
                pFrontF.lineTo(ptJ.x, ptJ.y);
                ptY = ptJ;
            } else if ((ptL != null) && (ptY != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(this.animRect.right, this.animRect.top);
                pBackF.lineTo(this.animRect.right, ptL.y);
                pBackF.lineTo(ptY.x, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptL.x, ptL.y);
                pFrontF.lineTo(ptY.x, ptY.y);
                ptX = ptL;
            } else if ((ptJ != null) && (ptL != null)) {
                pBackF = new Path();
                pFrontF = new Path();
                if (jkBelow) {
                    pBackF.moveTo(this.animRect.left, this.animRect.top);
                    pBackF.lineTo(this.animRect.right, this.animRect.top);
                    pBackF.lineTo(this.animRect.right, ptL.y);
                    pBackF.lineTo(this.animRect.left, ptJ.y);
                    pFrontF.moveTo(ptL.x, ptL.y);
                    pFrontF.lineTo(ptJ.x, ptJ.y);
                } else {
                    pBackF.moveTo(this.animRect.left, ptJ.y);
                    pBackF.lineTo(this.animRect.right, ptL.y);
                    pBackF.lineTo(this.animRect.right, this.animRect.bottom);
                    pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                    pFrontF.moveTo(ptJ.x, ptJ.y);
                    pFrontF.lineTo(ptL.x, ptL.y);
                }
                ptY = ptL;
                ptX = ptJ;
            } else if ((ptJ != null) && (ptY != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, ptJ.y);
                pBackF.lineTo(ptY.x, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptJ.x, ptJ.y);
                pFrontF.lineTo(ptY.x, ptY.y);
                ptX = ptJ;
            } else {
                ptY = null;
                ptX = null;
                pFrontF = null;
                pBackF = null;
            }
            if ((pBackF != null) && (pFrontF != null)) {
                pBackF.close();
                // Mirrored corners are appended in this order so the flap outline is traced around
                // its edge without crossing itself.
                if (jkBelow) {
                    pFrontF.lineTo(ptK.x, ptK.y);
                }

                if (C) {
                    pFrontF.lineTo(ptN.x, ptN.y);
                }

                if (B) {
                    pFrontF.lineTo(ptG.x, ptG.y);
                }

                if (hasLeft) {
                    pFrontF.lineTo(ptH.x, ptH.y);
                }

                pFrontF.close();
                // Drawing order matters. First the page underneath (backBuffer), then the unfolded
                // part of the current page clipped to pBackF, then the flap mapped by the
                // corner-reflection matrix. The flap is drawn over a white fill at alpha 48 so it
                // reads as the page's translucent back.
                g.drawBitmap(backBuffer, 0, 0, pa);
                g.save();
                g.clipPath(pBackF);
                g.drawBitmap(curlFrontBitmap, 0, 0, pa);
                g.restore();
                Matrix mt = new Matrix();
                // Maps the four page corners onto their reflections, so the bitmap drawn in the
                // flap is the mirror image of the page.
                mt.setPolyToPoly(new float[]{this.animRect.right, this.animRect.top,
                        this.animRect.left, this.animRect.top, this.animRect.left,
                        this.animRect.bottom, this.animRect.right, this.animRect.bottom}, 0,
                        new float[]{ptG.x, ptG.y, ptH.x, ptH.y, ptK.x, ptK.y, ptN.x, ptN.y}, 0, 4);
                pa.setStyle(Paint.Style.FILL);
                pa.setColor(-1);
                g.drawPath(pFrontF, pa);
                pa.setAlpha(48);
                g.save();
                g.clipPath(pFrontF);
                g.drawBitmap(curlFrontBitmap, mt, pa);
                pa.setAlpha(255);
                g.restore();
                pa.setColor(-16777216);
                pa.setStyle(Paint.Style.STROKE);
                g.drawPath(pFrontF, pa);
                // blurred shadow band along the fold line
                Path bound = new Path();
                double bSlope;
                // A vertical fold gives an undefined atan. Pi is used there, which makes the
                // normal horizontal, pointing along -x.
                if (ptX.x == ptY.x) {
                    bSlope = Math.PI;
                } else {
                    // Adding pi/2 turns the fold direction into its normal. The shadow band spans
                    // 8 px on each side of the fold.
                    bSlope = Math.atan((ptY.y - ptX.y) / (ptY.x - ptX.x)) + Math.PI / 2;
                }
                float xn = 8.0f * (float) Math.cos(bSlope);
                float yn = (float) Math.sin(bSlope) * 8.0f;
                bound.moveTo(ptX.x - xn, ptX.y - yn);
                bound.lineTo(ptY.x - xn, ptY.y - yn);
                bound.lineTo(ptY.x + xn, ptY.y + yn);
                bound.lineTo(ptX.x + xn, yn + ptX.y);
                bound.close();
                g.save();
                // The shadow is limited to the page, excluding the flat part but including the
                // flap, so the blur falls only on the lifted area.
                g.clipRect(this.animRect);
                g.clipPath(pBackF, Region.Op.DIFFERENCE);
                g.clipPath(pFrontF, Region.Op.UNION);
                pa.setColor(-7829368);
                pa.setMaskFilter(new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL));
                pa.setStyle(Paint.Style.FILL);
                g.drawPath(bound, pa);
                g.restore();
            }
        }
        if (AutoTestMonitor.isLoading()) {
            long now = System.currentTimeMillis();
            // Starts timing on the first loading frame. The load time is reported once loading has
            // lasted more than 1500 ms, and again on every later frame while loading continues.
            if (longPressStartMs < 0) {
                longPressStartMs = now;
            }
            else if (now - longPressStartMs > 1500) {
                AutoTestMonitor.reportLoadingTime(getContext());
            }
        }

        if (!pendingScroll2) {
            onDrawScrollBars(g);
        }
    }
}

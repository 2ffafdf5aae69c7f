/*
 * Lays out and paints the pages of a PDF document in a scrolling view. Pages are shown either
 * zoomed at fixed page rectangles or, once layoutPages has run, as text reflowed into columns from
 * each page's TextBlocker. Drawing is incremental: drawViewport shifts the still valid part of a
 * square back bitmap by the scroll delta and records the uncovered parts in dirtyRegions. It then
 * paints placeholders or cached page bitmaps, and either wakes the worker thread in run to call
 * redrawVisible or, in reflow mode, renders on the calling thread. getPageRect is the single
 * source of page positions and rests on getPageSize, which measures pages lazily and shifts later
 * pages as real sizes replace the defaults. The worker and the caller share renderState,
 * cancelRedraw, dirtyRegions and the back bitmap, and drawViewport and resetView call cancelRender
 * before touching them.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.blocker.CharRef;
import com.tf.thinkdroid.pdf.blocker.Cluster;
import com.tf.thinkdroid.pdf.blocker.LineBand;
import com.tf.thinkdroid.pdf.blocker.PageLayout;
import com.tf.thinkdroid.pdf.blocker.RegionGroup;
import com.tf.thinkdroid.pdf.blocker.TextRow;
import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.blocker.TextColumn;
import com.tf.thinkdroid.pdf.blocker.TextRegion;
import com.tf.thinkdroid.pdf.pdf.CMapRegistry;
import com.tf.thinkdroid.pdf.pdf.Font;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Implements Runnable so the constructor can start a dedicated worker thread on this object; run
 * renders only while renderState is 1 and returns once it is 2.
 */
public final class PdfPageRenderer implements Runnable {
    /**
     * A zoom numerator rather than a pixel width: a page size measured at baseScaleX becomes
     * screen pixels as size * pageWidth / baseScaleX, so a pageWidth equal to baseScaleX draws
     * pages 1:1. layoutPages sets pageHeight to the same value.
     */
    public int pageWidth;
    public int pageHeight;
    /**
     * Set to true by layoutPages and read throughout to switch between reflow (page rectangles
     * from pageStripSizes, text drawn from PageLayout lines) and the zoomed page layout; nothing
     * here sets it back to false.
     */
    public boolean layoutDirty;
    public Drawable backgroundDrawable;
    /**
     * Despite the names, drawViewport stores pageWidth in lastScrollX and currentPage in
     * lastScrollY after each call, so the next call can tell a zoom or page change from a plain
     * scroll.
     */
    private int lastScrollX;
    private int lastScrollY;
    /**
     * Page range painted by the last drawViewport repaint outside diagram mode; drawPage uses it
     * to limit cached bitmaps when its fifth argument is true.
     */
    private int firstVisiblePage;
    private int lastVisiblePage;
    /**
     * Size of page 1 at base scale. It is assumed for every page that getPageSize has not measured
     * yet, and running offsets add it once for each unmeasured page before the one asked for.
     */
    private int defaultCellWidth;
    private int defaultCellHeight;
    /**
     * Measured page sizes indexed by page number, so the array has pageCount + 1 slots and slot 0
     * is never filled. The x or y of each entry holds the page's running offset along the scroll
     * axis at base scale.
     */
    private XYRect[] pageSizeCache;
    /**
     * Smallest and largest page sizes seen so far. The fit-zoom methods, getPageRect centering and
     * getContentBounds use the maxima; the two-page margins in updateMargins use the minima.
     */
    private int minCellWidth;
    private int maxCellWidth;
    private int minCellHeight;
    private int maxCellHeight;
    public int currentPage;
    /**
     * Number of page elements already rendered by redrawVisible, so a later pass continues from
     * that index instead of starting over; zero forces every element to be drawn again.
     */
    public int drawnItemCount;
    public int horizontalMargin;
    public int verticalMargin;
    public int viewWidth;
    public int viewHeight;
    /**
     * Polled by redrawVisible between regions, helpers and elements so a redraw on the worker
     * thread stops early. cancelRender sets it before taking the monitor, and redrawVisible clears
     * it at its start.
     */
    public boolean cancelRedraw;
    /**
     * The values 0 to 3 match the special codes getZoomPercent turns into fit calculations; any
     * other zoom value is a percentage in hundredths.
     */
    private final int ZOOM_FIT_PAGE;
    private final int ZOOM_FIT_WIDTH;
    private final int ZOOM_FIT_HEIGHT;
    private final int ZOOM_FIT_SCREEN;
    /**
     * Values of renderState: run waits while it is 0, redraws when it is 1 and returns when it is
     * 2.
     */
    private final int STATE_IDLE;
    private final int STATE_RENDER;
    private final int STATE_STOP;
    private final int STATE_DONE;
    public boolean drawContent;
    public boolean drawOverlays;
    public boolean drawLinks;
    public boolean drawMarkup;
    public boolean drawGrid;
    private int pendingPageX;
    private int pendingPageY;
    /**
     * Scroll position in content coordinates. A content point (x, y) appears in the view at (x -
     * scrollOffset.x, y - scrollOffset.y), which is why page rectangles and paths are shifted by
     * the negated offset before drawing.
     */
    public MutablePoint scrollOffset;
    /**
     * Cached result of getContentBounds; both coordinates at zero mean not computed.
     * resetContentSize clears it whenever page sizes or strips change.
     */
    private MutablePoint contentSize;
    /**
     * When above zero, the next drawViewport repaint calls drawPage only for this page; the
     * repaint sets it back to -1.
     */
    public int highlightedPage;
    /**
     * Reflowed length of the previous, current and next page (slots 0, 1 and 2) along the scroll
     * axis. A value of 0 means that page has no reflow, and getPageRect then gives it the view
     * size.
     */
    private int[] pageStripSizes;
    /**
     * Padding in pixels around reflowed columns. It is also subtracted when paging offsets and
     * background bands are computed.
     */
    private int cellGap;
    public int selectedPage;
    /**
     * Part of the back bitmap, in view coordinates, that still shows valid pixels. drawViewport
     * moves it with the scroll; an empty rectangle means nothing may be reused.
     */
    private XYRect visibleRegion;
    /**
     * View-coordinate rectangles that still need rendering. drawViewport and resetView change it
     * while synchronized on the vector itself.
     */
    public Vector dirtyRegions;
    /**
     * Keyed by strip slot 0, 1 or 2. Each value is the DebugHelper list layoutPages builds for
     * that page: one entry per reflowed line band or graphic block slice, used for culling,
     * background fills and paging.
     */
    public HashMap pageItemsMap;
    public boolean drawAnnotations;
    /**
     * Horizontal placement of pages when scrolling vertically: 1 left, 2 centered, any other value
     * right-aligned.
     */
    private int alignMode;
    private int backgroundColor;
    public Resizable listener;
    public PageRenderer document;
    /**
     * Largest expected view dimensions. The back bitmap is a square of the larger one, and
     * computeFitMinPercent fits against them whatever the current orientation.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Reference zoom that percentages scale: getZoomPercent returns baseZoom * percent / 10000, so
     * 10000 yields baseZoom itself.
     */
    public int baseZoom;
    /**
     * Space kept free by every fit calculation on top of 10 pixels; it is subtracted a second time
     * when the other dimension overflows.
     */
    private int frameMargin;
    /**
     * Page rotation in degrees; only 0, 90, 180 and 270 get a transform, and 90 and 270 swap the
     * measured width and height in getPageSize.
     */
    public int rotation;
    /**
     * Bit flags read by isDoubleLayout (1), isTwoPageMode (2), isRightToLeft (0x10000),
     * isVerticalScroll (0x20000) and isFitWidthMode (0x40000); layoutPages tests bits 0x10000 and
     * 2 directly to choose column and page wrapping.
     */
    public int options;
    /**
     * Scale at which page sizes are asked of the document and the denominator of every zoom
     * conversion; the constructor fixes both at 300.
     */
    public int baseScaleY;
    public int baseScaleX;
    /**
     * Square off-screen buffer shared by the caller and the worker thread. drawViewport copies it
     * to the screen canvas and shifts it in place when scrolling.
     */
    public Bitmap backBitmap;
    public Canvas backCanvas;
    private Paint bitmapPaint;
    /**
     * Captured bitmap that drawPage lays over the current page's cached bitmap when its index
     * equals currentPage.
     */
    public CaptureBitmap pageCache;
    private int pageCount;
    /**
     * Zero turns drawHighlight off; any other value fills nearby page rectangles after the back
     * bitmap is shown.
     */
    private int highlightColor;
    /**
     * Shared with the worker thread and changed under this object's monitor; see the STATE values.
     */
    public int renderState;
    public Thread renderThread;

    /**
     * Sets the fields that resetView, the margin code and the page-size code read before calling
     * them. resetView runs while the view size is still 0, so the dirty region it adds is 0 by 0.
     * initPageSizes needs pageCount and runs before updateMargins, whose two-page margins read the
     * minimum page sizes. The worker thread starts last, after everything it may read exists.
     */
    public PdfPageRenderer(Resizable listener,
                           PageRenderer pageRenderer,
                           int maxWidth,
                           int maxHeight,
                           int baseZoom,
                           int frameMargin,
                           int rotation,
                           int options,
                           int alignMode,
                           int backgroundColor,
                           Drawable backgroundDrawable,
                           int highlightColor) {
        this.ZOOM_FIT_PAGE = 0;
        this.ZOOM_FIT_WIDTH = 1;
        this.ZOOM_FIT_HEIGHT = 2;
        this.ZOOM_FIT_SCREEN = 3;
        this.STATE_IDLE = 0;
        this.STATE_RENDER = 1;
        this.STATE_STOP = 2;
        this.STATE_DONE = 3;
        this.drawContent = true;
        this.drawOverlays = false;
        this.drawLinks = false;
        this.drawMarkup = false;
        this.drawGrid = false;
        this.pendingPageX = 0;
        this.pendingPageY = 0;
        this.scrollOffset = new MutablePoint();
        this.contentSize = new MutablePoint();
        this.highlightedPage = -1;
        // One length per strip slot: previous, current and next page.
        this.pageStripSizes = new int[3];
        this.cellGap = 5;
        this.selectedPage = 0;
        this.visibleRegion = new XYRect();
        this.dirtyRegions = new Vector();
        // Holds at most the three helper lists keyed 0 to 2.
        this.pageItemsMap = new HashMap(3);
        this.drawAnnotations = true;
        this.alignMode = 2;
        // Default background color; it stays when the backgroundColor argument is 0.
        this.backgroundColor = -7829368;
        this.listener = listener;
        this.document = pageRenderer;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.baseZoom = baseZoom;
        this.frameMargin = frameMargin;
        this.rotation = rotation;
        this.options = options;
        this.alignMode = alignMode;
        // Page sizes are asked of the document at this scale, so a pageWidth of 300 draws pages at
        // their measured size.
        this.baseScaleY = 300;
        this.baseScaleX = 300;
        // Marks the view dirty before any drawing; with the view size still 0 the region added is
        // empty.
        this.resetView(true);
        // A square of the larger maximum dimension covers the view in portrait and in landscape.
        int bitmapSize = Math.max(this.maxWidth, this.maxHeight);
        this.backBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.RGB_565);
        this.backCanvas = new Canvas(this.backBitmap);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
        this.pageCache = new CaptureBitmap(this);
        // Must be set before initPageSizes, which sizes the page cache from it.
        this.pageCount = this.document.pageCount;
        this.initPageSizes();
        this.updateMargins();
        // Margins are recomputed with the given color because updateMargins zeroes the vertical
        // margin when neither a background color nor a drawable exists.
        if (backgroundColor != 0) {
            this.backgroundColor = backgroundColor;
            this.updateMargins();
        }
        if (backgroundDrawable != null) {
            this.setBackground(backgroundDrawable);
        }
        this.highlightColor = highlightColor;
        // With state 0 the new thread blocks in wait until drawViewport requests a redraw.
        this.renderState = 0;
        this.renderThread = new Thread(this);
        this.renderThread.setPriority(Thread.NORM_PRIORITY);
        this.renderThread.start();
    }

    /**
     * Zoom for non-current pages in fit-width mode: the fit-width percentage converted to the
     * pageWidth scale by getZoomPercent.
     */
    private int computeCurrentZoom() {
        return this.getZoomPercent(this.computeFitWidthPercent());
    }

    /**
     * Reflows the previous, current and next page into columns leftWidth wide and rightWidth tall.
     * Each page's PageLayout list is stored on its TextBlocker and its length in pageStripSizes,
     * then the DebugHelper lists in pageItemsMap are built and the current strip adjusted.
     * basePageZoom is in hundredths of a percent of baseZoom. With layoutEnabled false all three
     * strips and helper lists are dropped, so getPageRect gives every page the view size.
     */
    public final void layoutPages(
            int basePageZoom,
            int currentPage,
            int leftWidth,
            int rightWidth,
            boolean layoutEnabled,
            boolean keepScroll) {
        this.layoutDirty = true;
        this.currentPage = currentPage;
        // Example: baseZoom 300 with basePageZoom 10000 gives 300, the 1:1 zoom; 15000 would give
        // 450.
        this.pageWidth = this.baseZoom * basePageZoom / 10000;
        this.pageHeight = this.pageWidth;
        // Runs after layoutDirty is set, so the reflow margins apply: no horizontal margin, and a
        // vertical margin of 0 or 5.
        this.updateMargins();
        if (!layoutEnabled) {
            for (int i = 0; i < 3; i++) {
                this.pageStripSizes[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                this.pageItemsMap.remove(Integer.valueOf(i));
            }
        } else {
            int firstPage = currentPage - 1;
            for (int slot = 0; slot < 3; slot++) {
                // Slot 0 is currentPage - 1 and slot 2 is currentPage + 1. Pages outside
                // 1..pageCount leave their slot's old strip length in place.
                if (firstPage + slot > 0 && firstPage + slot <= this.pageCount) {
                    int[] stripSizes = this.pageStripSizes;
                    PageRenderer doc = this.document;
                    int gap = this.cellGap;
                    int zoom = this.pageWidth;
                    int scaleX = this.baseScaleX;
                    int baseZoom = this.baseZoom;
                    int options = this.options;
                    TextBlocker blocker = doc.pageStore.getBlocker(firstPage + slot);
                    int stripSize;
                    if (blocker != null) {
                        int[] measure = new int[6];
                        // Column content is two gaps narrower and shorter than the column. penX
                        // starts past the right edge, so a block's first word never appends to an
                        // earlier line.
                        int maxWidth = leftWidth - gap * 2;
                        int maxHeight = rightWidth - gap * 2;
                        int penX = gap + maxWidth + 1;
                        // Paragraph spacing is a tenth of the zoom, for example 30 pixels at zoom
                        // 300.
                        int paragraphGap = zoom / 10;
                        blocker.layouts = new Vector(50, 25);
                        int useSpacing = 1;
                        int columnWrap;
                        // columnWrap uses the bit isRightToLeft tests and pageWrap the bit
                        // isTwoPageMode tests. When content passes maxHeight, columnWrap starts a
                        // column leftWidth further right and pageWrap an area rightWidth further
                        // down.
                        if ((0x10000 & options) == 65536) {
                            columnWrap = 1;
                        } else {
                            columnWrap = 0;
                        }
                        int pageWrap;
                        if ((options & 2) == 2) {
                            pageWrap = 1;
                        } else {
                            pageWrap = 0;
                        }
                        measure[3] = 1;
                        measure[0] = 1;
                        Enumeration blocks = blocker.areas.elements();
                        Block previousBlock = null;
                        // areaTop, columnLeft and penY carry over from block to block, so all
                        // blocks of a page flow into one sequence of columns or areas.
                        int areaTop = gap;
                        int columnLeft = gap;
                        int penY = gap;
                        int baseline = 0;
                        while (blocks.hasMoreElements()) {
                            Block block = (Block) blocks.nextElement();
                            int horizontal;
                            // Horizontal means an angle of at most 45 or at least 315, with
                            // direction 0. Rotated covers only angle 90 with direction 1. Type 1
                            // blocks that are neither match no branch below and get no layout.
                            if (block.angle > 45 && block.angle < 315 || block.direction != 0) {
                                horizontal = 0;
                            } else {
                                horizontal = 1;
                            }
                            int rotated;
                            if (block.angle == 90 && block.direction == 1) {
                                rotated = 1;
                            } else {
                                rotated = 0;
                            }
                            if (block.type == 1 && (horizontal != 0 || rotated != 0)) {
                                // first pass: group the characters of each span into measured word groups
                                TextRun currentRun = null;
                                // fontSize, scaledSize, wordGap and font persist across spans and
                                // rows, so characters after a style boundary reuse the last
                                // computed values until the style changes again.
                                int fontSize = 0;
                                int scaledSize = 0;
                                int wordGap = 0;
                                // Each TextRow span becomes one TextColumn word group whose
                                // character widths are already converted to reflow pixels.
                                Vector groups = new Vector(20);
                                TextColumn group = null;
                                Enumeration rows = block.items.elements();
                                RenderedFont font = null;
                                while (rows.hasMoreElements()) {
                                    // softHyphen is reset for each row, so only a hyphen at the
                                    // end of the row just read can keep a group open.
                                    int softHyphen = 0;
                                    TextRow span = ((TextRegion) rows.nextElement()).firstRow;
                                    while (span != null) {
                                        int cjkCount = 0;
                                        int lastInLine = span.next == null ? 1 : 0;
                                        if (group == null) {
                                            group = new TextColumn();
                                            groups.addElement(group);
                                            group.fontSize = fontSize;
                                            group.spacing = 0;
                                        }
                                        for (CharBox box = span.firstChar; box != null; box = box.next) {
                                            // A hyphen ending the last span of a row is dropped
                                            // and flagged 0x40 when the word continues in another
                                            // box or span, unless the blocker has hasSpecialRange.
                                            // softHyphen then keeps the group open, so the next
                                            // row's first span joins the same word.
                                            if (box.next == null && box.character == '-' && lastInLine != 0
                                                    && (box.continuation != null || span.previous != null) && !blocker.hasSpecialRange) {
                                                box.flags |= 0x40;
                                                softHyphen = 1;
                                            } else {
                                                CharRef charRef = new CharRef();
                                                group.chars.addElement(charRef);
                                                charRef.box = box;
                                                // Characters from U+3040 to U+FA6A are counted in
                                                // cjkCount; the line breaker below may split such
                                                // groups between characters.
                                                if (box.character >= '\u3040' && box.character <= '\ufa6a') {
                                                    cjkCount++;
                                                }
                                                // Font work is redone only when the style object
                                                // changes, so consecutive characters of one style
                                                // share one RenderedFont, size and default gap.
                                                if (currentRun == null || box.font.style3 != currentRun.style3) {
                                                    currentRun = box.font;
                                                    Font pdfFont = currentRun.style3.font;
                                                    int typeFive;
                                                    if (pdfFont.getFontType() == 5) {
                                                        typeFive = 1;
                                                    } else {
                                                        typeFive = 0;
                                                    }
                                                    // Fonts with no embedded file that are not type 5
                                                    // keep the fixed default word gap instead of one
                                                    // measured from page geometry.
                                                    useSpacing = pdfFont.fontFile == null && typeFive == 0 ? 0 : 1;
                                                    // scaledSize is the text size at the current zoom
                                                    // and never below 1. Example: size 36 at zoom 450
                                                    // and scale 300 gives 54.
                                                    scaledSize = Math.max(currentRun.style3.size * zoom / scaleX, 1);
                                                    if (typeFive == 0) {
                                                        // Sizes other than type 5 are compressed. Above 20
                                                        // (or 18 when baseZoom is 190 or less) only half the
                                                        // excess is kept, capped at 36 (or 27), and nothing
                                                        // falls below 8. Example: scaledSize 40 with
                                                        // baseZoom 300 gives (40 - 20) / 2 + 20 = 30. The
                                                        // cap meets the halving curve at 52, which also
                                                        // gives 36, so sizes never jump.
                                                        if (baseZoom > 190) {
                                                            if (scaledSize > 52) {
                                                                fontSize = 36;
                                                            } else if (scaledSize > 20) {
                                                                fontSize = (scaledSize - 20) / 2 + 20;
                                                            } else if (scaledSize < 8) {
                                                                fontSize = 8;
                                                            } else {
                                                                fontSize = scaledSize;
                                                            }
                                                        } else if (scaledSize > 36) {
                                                            fontSize = 27;
                                                        } else if (scaledSize > 18) {
                                                            fontSize = (scaledSize - 18) / 2 + 18;
                                                        } else if (scaledSize < 8) {
                                                            fontSize = 8;
                                                        } else {
                                                            fontSize = scaledSize;
                                                        }
                                                    } else {
                                                        // Type 5 fonts keep their zoomed size, only capped
                                                        // at 50.
                                                        fontSize = Math.min(scaledSize, 50);
                                                    }
                                                    // Pure white text (0xffffff) on a white block, or in
                                                    // a monochrome blocker, is given the fixed color
                                                    // -16777216 instead.
                                                    int color = box.font.color & 0xffffff;
                                                    if (color == 16777215 && (blocker.monochrome || (block.color & 0xffffff) == 16777215)) {
                                                        color = -16777216;
                                                    }
                                                    // Only the diagonal scale terms of the text matrix
                                                    // are used. A negative vertical scale of a type 5
                                                    // font becomes a flip factor. A non-positive scale,
                                                    // or a skew term larger than the scale it crosses,
                                                    // falls back to 100 for both.
                                                    int matrixA = currentRun.style3.matrix[0];
                                                    int matrixD = currentRun.style3.matrix[3];
                                                    int flip;
                                                    if (typeFive != 0 && matrixD < 0) {
                                                        matrixD = -matrixD;
                                                        flip = -1;
                                                    } else {
                                                        flip = 1;
                                                    }
                                                    if (matrixA > 0 && matrixD > 0) {
                                                        if ((currentRun.style3.matrix[1] != 0 || currentRun.style3.matrix[2] != 0)
                                                                && (Math.abs(currentRun.style3.matrix[1]) > matrixD
                                                                || Math.abs(currentRun.style3.matrix[2]) > matrixA)) {
                                                            matrixD = 100;
                                                            matrixA = 100;
                                                        }
                                                    } else {
                                                        matrixD = 100;
                                                        matrixA = 100;
                                                    }
                                                    // RenderedFont instances are shared through the
                                                    // document under a key made of every parameter, so
                                                    // equal styles in other blocks and pages reuse one
                                                    // instance.
                                                    int fontKey = RenderedFont.computeKey(fontSize, color, true, false, 0, 0.0F, matrixA, 0, 0,
                                                            flip * matrixD, pdfFont);
                                                    font = this.document.getPageView(fontKey);
                                                    if (font == null) {
                                                        font = new RenderedFont(fontSize, color, true, false, 0, 0.0F, matrixA, 0, 0,
                                                                flip * matrixD, 0, pdfFont, fontKey);
                                                        this.document.registerPageView(fontKey, font);
                                                    }
                                                    // The default gap is a third of the display size.
                                                    // group.fontSize keeps the largest size in the
                                                    // group, which later sets the line height.
                                                    wordGap = fontSize / 3;
                                                    if (fontSize > group.fontSize) {
                                                        group.fontSize = fontSize;
                                                    }
                                                }
                                                // Each character keeps the font and size in force
                                                // when it was read; the second pass starts a new
                                                // TextRun where the font changes.
                                                charRef.font = font;
                                                charRef.fontSize = fontSize;
                                                if (horizontal == 0 && rotated == 0) {
                                                    if (block.angle >= 135 && block.angle <= 225) {
                                                        charRef.width = box.right - box.left;
                                                    } else {
                                                        charRef.width = box.bottom - box.top;
                                                    }
                                                } else {
                                                    charRef.width = box.right - box.left;
                                                }
                                                // Converts the page-unit width to pixels at the
                                                // current zoom, then scales it by display size over
                                                // natural size. Example: width 30, zoom 300, scale
                                                // 300, scaledSize 40 and fontSize 30 give 30 * 300 *
                                                // 30 / (300 * 40) = 22.
                                                charRef.width = charRef.width * zoom * fontSize / (scaleX * scaledSize);
                                                group.width += charRef.width;
                                            }
                                        }
                                        if (useSpacing != 0) {
                                            // The gap is the distance to the next span on the row,
                                            // or from the previous span for the last one, or half
                                            // the size for a lone span, scaled like the widths.
                                            // Gaps above fontSize are capped, and negative ones
                                            // fall back to a third of the size.
                                            wordGap = (span.next != null
                                                    ? horizontal != 0 ? span.next.x1 - span.x2
                                                    : rotated != 0 ? span.next.y1 - span.y2
                                                    : block.angle >= 135 && block.angle <= 225 ? span.x1 - span.next.x2
                                                    : span.next.y1 >= span.y2 ? span.next.y1 - span.y2 : span.y1 - span.next.y2
                                                    : span.previous != null
                                                    ? horizontal != 0 ? span.x1 - span.previous.x2
                                                    : rotated != 0 ? span.y1 - span.previous.y2
                                                    : block.angle >= 135 && block.angle <= 225 ? span.previous.x1 - span.x2
                                                    : span.y1 >= span.previous.y2 ? span.y1 - span.previous.y2 : span.previous.y1 - span.y2
                                                    : fontSize / 2) * zoom
                                                    * fontSize / (scaleX * scaledSize);
                                            if (wordGap > fontSize) {
                                                wordGap = fontSize;
                                            } else if (wordGap < 0) {
                                                wordGap = fontSize / 3;
                                            }
                                        }
                                        group.spacing = wordGap;
                                        // Only the last span's gap and CJK count stay on a group
                                        // joined across a soft hyphen, since each span overwrites
                                        // them.
                                        group.cjkCount = cjkCount;
                                        span = span.next;
                                        // A new group starts for every span, except that a dropped
                                        // hyphen at the end of a row keeps the current group for
                                        // the next row.
                                        group = span == null && softHyphen != 0 ? group : null;
                                    }
                                }
                                // second pass: flow the word groups into lines, wrapping where needed
                                TextRun run = null;
                                // A layout color of -1 replaces the block color for monochrome
                                // blockers.
                                int layoutColor = blocker.monochrome ? -1 : block.color;
                                PageLayout layout = new PageLayout(layoutColor, block.type);
                                LineBand line = null;
                                int underlineStart = 0;
                                int groupCount = groups.size();
                                int groupIndex = 0;
                                int underlining = 0;
                                RenderedFont runFont = null;
                                // firstLine forces a new line, with a paragraph gap, before the
                                // block's first group.
                                int firstLine = 1;
                                TextColumn remainder;
                                // Each pass takes either the pending remainder of a split group or
                                // the next group from the list; the loop ends when both are
                                // exhausted.
                                for (TextColumn current = null; groupIndex < groupCount || current != null; current = remainder) {
                                    if (current != null) {
                                        remainder = null;
                                    } else {
                                        TextColumn next = (TextColumn) groups.elementAt(groupIndex);
                                        // current is null in this branch, so remainder becomes
                                        // null and only a split below can set it for the next
                                        // pass.
                                        remainder = current;
                                        groupIndex++;
                                        current = next;
                                    }
                                    // Line height and gap come from the group that opens or
                                    // continues the line, so a larger word starting a line makes
                                    // that whole line taller.
                                    int lineSize = current.fontSize;
                                    int lineSpacing = current.spacing;
                                    int newLine = 0;
                                    if (firstLine != 0) {
                                        newLine = 1;
                                    }
                                    // A group opens a new line when it is the block's first, or
                                    // when it is wider than the space left on the line. A group
                                    // wider than a whole column is also split.
                                    if (firstLine != 0 && current.width > maxWidth || current.width > maxWidth - (penX - columnLeft)) {
                                        newLine = 1;
                                        int split = 0;
                                        if (current.width > maxWidth) {
                                            split = 1;
                                        }
                                        // A group containing CJK characters whose first character
                                        // fits is split on the current line instead of moving
                                        // down, so that text fills the line before breaking.
                                        if (firstLine == 0 && current.cjkCount > 0
                                                && ((CharRef) current.chars.elementAt(0)).width
                                                < maxWidth - (penX - columnLeft)) {
                                            split = 1;
                                            newLine = 0;
                                        }
                                        if (split != 0) {
                                            int count = current.chars.size();
                                            int splitAt = 0;
                                            int cjkSplit = 0;
                                            int lastCjk = -1;
                                            int lineWidth;
                                            // A split on a fresh line measures from an empty line;
                                            // a split on the current line counts the width already
                                            // used.
                                            if (newLine != 0) {
                                                lineWidth = 0;
                                            } else {
                                                lineWidth = penX - columnLeft;
                                            }
                                            // Takes characters while they fit, always at least
                                            // one. Example: widths of 10, maxWidth 35 and an empty
                                            // line stop at index 3, since 40 exceeds 35.
                                            for (; splitAt < count; splitAt++) {
                                                CharRef charRef = (CharRef) current.chars.elementAt(splitAt);
                                                if (charRef.width + lineWidth > maxWidth && splitAt > 0) {
                                                    break;
                                                }
                                                if (charRef.box.character >= '\u3040') {
                                                    cjkSplit++;
                                                    lastCjk = splitAt;
                                                }
                                                lineWidth = charRef.width + lineWidth;
                                            }
                                            // When CJK characters came earlier but not last, the
                                            // break moves to just after the last one and carries a
                                            // following '.' along. Example: with characters 0 and
                                            // 1 CJK and the break at 3, it moves to 2, or back to
                                            // 3 when character 2 is '.'.
                                            if (lastCjk < splitAt - 1 && splitAt < count && lastCjk > 0) {
                                                splitAt = lastCjk + 1;
                                                Vector chars = current.chars;
                                                lastCjk++;
                                                if (((CharRef) chars.elementAt(lastCjk)).box.character == '.') {
                                                    splitAt++;
                                                }
                                            }
                                            // The characters after the break form a new group with
                                            // the same size and gap, handled by the next pass of
                                            // the loop.
                                            remainder = new TextColumn();
                                            remainder.chars = new Vector(count - splitAt);
                                            remainder.fontSize = current.fontSize;
                                            remainder.spacing = current.spacing;
                                            remainder.width = 0;
                                            remainder.cjkCount = current.cjkCount - cjkSplit;
                                            for (int k = splitAt; k < count; k++) {
                                                CharRef charRef = (CharRef) current.chars.elementAt(k);
                                                remainder.chars.addElement(charRef);
                                                remainder.width += charRef.width;
                                            }
                                            // Truncating the vector keeps the group's original
                                            // width, which nothing reads after this point.
                                            current.chars.setSize(splitAt);
                                        }
                                    }
                                    // Closing a line flushes the open run and any underline
                                    // running to penX, so neither spans two lines; the underline
                                    // then restarts at the column's left edge.
                                    if (newLine != 0) {
                                        if (run != null) {
                                            run.updateBounds(penX, penY);
                                            if (line == null) {
                                                line = new LineBand();
                                            }
                                            line.addRun(run);
                                            if (underlining != 0) {
                                                line.addUnderline(underlineStart, penX, baseline);
                                                underlineStart = columnLeft;
                                            }
                                            layout.addLine(line);
                                            line = null;
                                            run = null;
                                        }
                                        if (firstLine != 0) {
                                            // A paragraph gap is added only before a block's first
                                            // line and never at the top of an area.
                                            penY = penY != areaTop ? penY + paragraphGap : penY;
                                            firstLine = 0;
                                        }
                                        // Line height is 135 percent of the group's largest size,
                                        // for example 27 pixels for size 20; the baseline sits a
                                        // quarter of the size above the new line bottom.
                                        int lineHeight = lineSize * 135 / 100;
                                        penY += lineHeight;
                                        // Past the area bottom, the line moves to a new column or
                                        // area when a wrap flag is set; without one it simply
                                        // continues below.
                                        if (penY > maxHeight + areaTop) {
                                            if (columnWrap != 0) {
                                                columnLeft += leftWidth;
                                                penY = areaTop + lineHeight;
                                            } else if (pageWrap != 0) {
                                                areaTop += rightWidth;
                                                penY = areaTop + lineHeight;
                                            }
                                        }
                                        baseline = penY - lineSize / 4;
                                        penX = columnLeft;
                                    }
                                    int count = current.chars.size();
                                    for (int index = 0; index < count; index++) {
                                        CharRef charRef = (CharRef) current.chars.elementAt(index);
                                        CharBox box = charRef.box;
                                        // A new TextRun starts at each font change. Its first
                                        // bounds are one size square around the baseline, and
                                        // updateBounds widens them when the run closes.
                                        if (run == null || charRef.font != runFont) {
                                            if (run != null) {
                                                run.updateBounds(penX, penY);
                                                if (line == null) {
                                                    line = new LineBand();
                                                }
                                                line.addRun(run);
                                            }
                                            runFont = charRef.font;
                                            XYRect runBounds = new XYRect(penX, penY - (lineSize + 2), lineSize, lineSize + 4);
                                            run = new TextRun(runBounds, runFont);
                                        }
                                        // Flag 1 on a character starts an underline at its x; flag
                                        // 0x20 ends it there and adds the segment to the current
                                        // line.
                                        if (underlining == 0 && (box.flags & 1) != 0) {
                                            underlineStart = penX;
                                            underlining = 1;
                                        }
                                        // The box records its reflowed vertical extent: three
                                        // quarters of the size above the baseline and one quarter
                                        // below.
                                        box.layoutTop = baseline - lineSize * 3 / 4;
                                        box.layoutBottom = lineSize / 4 + baseline;
                                        int placed = 0;
                                        if (box.character >= '\u00b4') {
                                            // combining marks are positioned over their base character
                                            int combining = 0;
                                            // The marks handled are U+00B4, U+02B0 to U+0362, and
                                            // selected code points between U+0901 and U+0963.
                                            if (box.character == '\u00b4') {
                                                combining = 1;
                                            } else if (box.character >= '\u02b0' && box.character <= '\u0362') {
                                                combining = 1;
                                            } else if (box.character >= '\u0901' && box.character <= '\u0963') {
                                                if (box.character >= '\u0901' && box.character <= '\u0903') {
                                                    combining = 1;
                                                } else if (box.character == '\u093c') {
                                                    combining = 1;
                                                } else if (box.character >= '\u0941' && box.character <= '\u0948') {
                                                    combining = 1;
                                                } else if (box.character == '\u094d') {
                                                    combining = 1;
                                                } else if (box.character >= '\u0951' && box.character <= '\u0954') {
                                                    combining = 1;
                                                } else if (box.character >= '\u0962' && box.character <= '\u0963') {
                                                    combining = 1;
                                                }
                                            }
                                            if (combining != 0) {
                                                // When the next character lies left of the mark on
                                                // the page, the mark is placed at penX plus their
                                                // original offset without advancing penX, so it
                                                // lands on the base drawn next. Otherwise, for
                                                // blockers with hasSpecialRange, a mark overlapping
                                                // the previous character is placed back over it.
                                                if (index < count - 1) {
                                                    CharBox neighbour = ((CharRef) current.chars.elementAt(index + 1)).box;
                                                    if (neighbour.left < box.left) {
                                                        int markX = box.left + penX - neighbour.left;
                                                        box.layoutLeft = markX;
                                                        box.layoutRight = charRef.width + markX;
                                                        run.append(box.character, box.code, markX, baseline);
                                                        placed = 1;
                                                    }
                                                }
                                                if (placed == 0 & blocker.hasSpecialRange && index > 0) {
                                                    CharBox neighbour = ((CharRef) current.chars.elementAt(index - 1)).box;
                                                    if (neighbour.right > box.left) {
                                                        int markX = box.left + penX - neighbour.right;
                                                        box.layoutLeft = markX;
                                                        box.layoutRight = charRef.width + markX;
                                                        run.append(box.character, box.code, markX, baseline);
                                                        placed = 1;
                                                    }
                                                }
                                            }
                                        }
                                        // Ordinary characters, and marks with no neighbour to
                                        // attach to, are placed at penX and advance it by their
                                        // width.
                                        if (placed == 0) {
                                            box.layoutLeft = penX;
                                            box.layoutRight = charRef.width + penX;
                                            run.append(box.character, box.code, penX, baseline);
                                            penX += charRef.width;
                                        }
                                        if ((box.flags & 0x20) != 0) {
                                            if (line == null) {
                                                line = new LineBand();
                                            }
                                            line.addUnderline(underlineStart, penX, baseline);
                                            underlining = 0;
                                        }
                                    }
                                    // The group's word gap follows it, also after a group that was
                                    // split.
                                    penX += lineSpacing;
                                }
                                // The last open run closes the final line; a block whose groups
                                // yielded no characters adds no line.
                                if (run != null) {
                                    run.updateBounds(penX, penY);
                                    if (line == null) {
                                        line = new LineBand();
                                    }
                                    line.addRun(run);
                                    layout.addLine(line);
                                }
                                // The reflowed bounds are copied back onto the Block.
                                block.layoutLeft = layout.left;
                                block.layoutTop = layout.top;
                                block.layoutRight = layout.right;
                                block.layoutBottom = layout.bottom;
                                blocker.layouts.addElement(layout);
                                // The next block starts at the column's left edge, on a new line
                                // because its firstLine flag is set again.
                                penX = columnLeft;
                            } else if (block.type == 2 && !blocker.textOnly || block.type == 3) {
                                // A type 2 block directly below a type 2 block with the same left
                                // and right, its top within one unit of that block's bottom,
                                // continues it without a paragraph gap.
                                int startsNewBlock = previousBlock != null && previousBlock.type == 2
                                        && previousBlock.left == block.left && previousBlock.right == block.right
                                        && block.top <= previousBlock.bottom && block.top >= previousBlock.bottom - 1 ? 0 : 1;
                                int blockWidth = block.right - block.left;
                                int blockHeight = block.bottom - block.top;
                                int scaledWidth;
                                // Blocks larger than the column are scaled down keeping their
                                // aspect ratio. Example: 600 by 300 into 400 by 500 is limited by
                                // width (1.5 against 0.6) and becomes 400 by 200.
                                if (blockWidth <= maxWidth && blockHeight <= maxHeight) {
                                    scaledWidth = blockWidth;
                                } else if ((float) blockWidth / maxWidth > (float) blockHeight / maxHeight) {
                                    blockHeight = blockHeight * maxWidth / blockWidth;
                                    scaledWidth = maxWidth;
                                } else {
                                    scaledWidth = blockWidth * maxHeight / blockHeight;
                                    blockHeight = maxHeight;
                                }
                                if (startsNewBlock != 0 && penY != areaTop) {
                                    penY += paragraphGap;
                                }
                                int newAreaTop;
                                int blockTop;
                                // A block that would cross the area bottom starts a new column or
                                // area; without wrapping it is placed at penY anyway.
                                if (penY + blockHeight > maxHeight + areaTop) {
                                    if (columnWrap != 0) {
                                        columnLeft += leftWidth;
                                        newAreaTop = areaTop;
                                        blockTop = areaTop;
                                    } else if (pageWrap != 0) {
                                        blockTop = newAreaTop = areaTop + rightWidth;
                                    } else {
                                        newAreaTop = areaTop;
                                        blockTop = penY;
                                    }
                                } else {
                                    newAreaTop = areaTop;
                                    blockTop = penY;
                                }
                                PageLayout layout = new PageLayout(block.color, block.type);
                                // Original coordinates map as x * scale / divisor + offsetX.
                                // offsetX also adds half the unused column width, which centers
                                // the block, and offsetY maps block.top onto layout.top.
                                int centerOffsetX = (maxWidth - scaledWidth) / 2;
                                layout.left = columnLeft;
                                layout.top = blockTop;
                                layout.right = columnLeft + maxWidth;
                                layout.bottom = layout.top + blockHeight;
                                layout.scale = scaledWidth;
                                layout.divisor = blockWidth;
                                int shiftX = -(block.left * scaledWidth / blockWidth);
                                layout.offsetX = centerOffsetX + layout.left + shiftX;
                                layout.offsetY = -(block.top * scaledWidth / blockWidth) + layout.top;
                                block.layoutLeft = layout.left;
                                block.layoutTop = layout.top;
                                block.layoutRight = layout.right;
                                block.layoutBottom = layout.bottom;
                                blocker.layouts.addElement(layout);
                                // Text regions, region groups and clusters are attached to the
                                // layout, so redrawVisible and drawBlockItems can draw the
                                // original content through its scale and offsets.
                                Enumeration elements = block.items.elements();
                                while (elements.hasMoreElements()) {
                                    Object elem = elements.nextElement();
                                    if (elem instanceof TextRegion) {
                                        layout.addRow((TextRegion) elem);
                                    } else if (elem instanceof RegionGroup) {
                                        layout.addRegions((RegionGroup) elem);
                                    } else if (elem instanceof Cluster) {
                                        Cluster cl = (Cluster) elem;
                                        layout.items.addElement(cl);
                                    }
                                }
                                // penY moves below the block, and the area top follows a page
                                // wrap.
                                penY = blockHeight + blockTop;
                                areaTop = newAreaTop;
                            }
                            // Every block, laid out or not, becomes the previous block for the
                            // joining test above.
                            previousBlock = block;
                        }
                        // The strip length is the width up to the last column's right edge when
                        // columns wrap, otherwise the height reached plus one gap.
                        stripSize = columnWrap != 0 ? columnLeft + maxWidth + gap : penY + gap;
                    } else {
                        stripSize = 0;
                    }
                    stripSizes[slot] = stripSize;
                }
            }
        }

        boolean doubleLayout = this.isDoubleLayout();
        boolean verticalScroll = this.isVerticalScroll();
        int firstPage = currentPage - 1;
        // Builds the index that redrawVisible and the paging methods use. Each LineBand gets a
        // DebugHelper of kind 0 with its position in layout.items; each graphic layout gets kind 1
        // helpers, either the whole block or, in double vertical layout, 20-pixel slices.
        for (int slot = 0; slot < 3; slot++) {
            if (this.pageStripSizes[slot] > 0) {
                Vector layouts = this.document.getTextBlocks(firstPage + slot);
                Vector helpers = new Vector(100, 50);
                int layoutId = 0;
                Enumeration tbElements = layouts.elements();
                while (tbElements.hasMoreElements()) {
                    PageLayout layout = (PageLayout) tbElements.nextElement();
                    if (layout.type == 1) {
                        int bandIdx = 0;
                        Enumeration lineBands = layout.items.elements();
                        while (lineBands.hasMoreElements()) {
                            Object band = lineBands.nextElement();
                            if (band instanceof LineBand) {
                                LineBand lineBand = (LineBand) band;
                                helpers.addElement(new DebugHelper(lineBand.left, lineBand.top, lineBand.right, lineBand.bottom, 0,
                                        layoutId, bandIdx));
                                bandIdx++;
                            }
                        }
                    } else if (layout.type == 2 || layout.type == 3) {
                        if (doubleLayout && verticalScroll) {
                            // Slices round up, so a 45-pixel block gives (45 + 19) / 20 = 3
                            // slices. All slices carry the same layoutId, so redrawVisible draws
                            // the block once.
                            int numSegments = (layout.bottom - layout.top + 20 - 1) / 20;
                            int segmentTop = layout.top;
                            for (int segment = 0; segment < numSegments; segment++) {
                                helpers.addElement(new DebugHelper(layout.left, segmentTop, layout.right, segmentTop + 20, 1,
                                        layoutId, segment));
                                segmentTop += 20;
                            }
                        } else {
                            helpers.addElement(new DebugHelper(layout.left, layout.top, layout.right, layout.bottom, 1,
                                    layoutId, 0));
                        }
                    }
                    layoutId++;
                }
                // Helpers are appended in layout order, so blockIndex never decreases along each
                // list.
                this.pageItemsMap.put(slot, helpers);
            }
        }

        // Double vertical layout makes the current strip, and any other strip that has content, at
        // least one view height less two margins long.
        if (doubleLayout) {
            if (verticalScroll) {
                for (int i = 0; i < 3; i++) {
                    if (i == 1) {
                        this.pageStripSizes[i] = Math.max(this.pageStripSizes[i], rightWidth - this.verticalMargin * 2);
                    } else if (this.pageStripSizes[i] > 0) {
                        this.pageStripSizes[i] = Math.max(this.pageStripSizes[i], rightWidth - this.verticalMargin * 2);
                    }
                }
            } else {
                // Double horizontal layout rounds the current strip up to whole columns, at least
                // one. Example: 2500 with leftWidth 1080 becomes 3 * 1080 = 3240.
                int pages = Math.max(1, (this.pageStripSizes[1] + leftWidth - 1) / leftWidth);
                this.pageStripSizes[1] = pages * leftWidth;
            }
        } else {
            // Otherwise the current strip runs from the scroll origin to the last paging offset
            // plus one view. This comes after pageItemsMap is filled because getMaxScrollOffset
            // walks those helpers.
            MutablePoint offset = this.getScrollOrigin();
            MutablePoint maxOffset = this.getMaxScrollOffset();
            if (verticalScroll) {
                this.pageStripSizes[1] = maxOffset.y - offset.y + rightWidth;
            } else {
                this.pageStripSizes[1] = maxOffset.x - offset.x + leftWidth;
            }
        }
        // Content bounds depend on the strips just changed.
        this.resetContentSize();
    }

    /**
     * Paints the background everywhere outside the rectangles of pages pageIndex to lastPage. Each
     * rectangle is grown by one pixel so the frame line drawn at its right and bottom edge is
     * kept. The path is built in content coordinates and shifted by the scroll offset; nothing is
     * painted when both margins are 0.
     */
    private void clipPageGap(Canvas canvas, int pageIndex, int lastPage) {
        if (this.hasMargins()) {
            Path clipPath = new Path();
            for (int page = pageIndex; page <= lastPage; page++) {
                RectF shadowRect = this.getPageRect(page, false).toRectF();
                shadowRect.right += 1.0F;
                shadowRect.bottom += 1.0F;
                clipPath.addRect(shadowRect, Path.Direction.CW);
            }
            canvas.save();
            // The DIFFERENCE clip leaves the page rectangles untouched, so only the gaps between
            // and around pages get the drawable or color.
            clipPath.offset(-this.scrollOffset.x, -this.scrollOffset.y);
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            if (this.backgroundDrawable != null) {
                this.backgroundDrawable.draw(canvas);
            } else {
                canvas.drawColor(this.backgroundColor);
            }
            canvas.restore();
        }
    }

    /**
     * Fills the rectangles of pages up to two before and after the page at the scroll position
     * with highlightColor, clamped to 1..pageCount, on top of what the canvas already shows.
     */
    private void drawHighlight(Canvas canvas) {
        if (this.highlightColor != 0) {
            int page = this.findPageAt(null);
            int start = Math.max(1, page - 2);
            int end = Math.min(this.pageCount, page + 2);
            Path clipPath = new Path();
            for (; start <= end; start++) {
                RectF shadowRect = this.getPageRect(start, false).toRectF();
                shadowRect.right += 1.0F;
                shadowRect.bottom += 1.0F;
                clipPath.addRect(shadowRect, Path.Direction.CW);
            }
            clipPath.offset(-this.scrollOffset.x, -this.scrollOffset.y);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.highlightColor);
            canvas.drawPath(clipPath, paint);
        }
    }

    /**
     * Draws the annotation objects of each visible page onto the given canvas in page coordinates,
     * and only outside reflow. Each rotation translates to the page corner that becomes the page
     * origin, then rotates clockwise; for 90 degrees that is the top-right corner, so page x runs
     * down the screen.
     */
    public final void drawPages(Canvas canvas) {
        if (!this.layoutDirty) {
            Paint paint = new Paint();
            RenderContext renderCtx = new RenderContext(canvas, paint, null);
            // The clip handed to the render context covers the largest page at the current zoom
            // and is never smaller than 10000 pixels in either direction.
            XYRect clipRect = new XYRect(0, 0,
                    Math.max(this.maxCellWidth * this.pageWidth / this.baseScaleX, 10000),
                    Math.max(this.maxCellHeight * this.pageWidth / this.baseScaleX, 10000));
            int page = this.findFirstVisiblePage(null);
            int lastPage = this.findLastVisiblePage(page, null);
            for (; page <= lastPage; page++) {
                Vector pageItems = this.document.blockerCache.getAnnotationPoints(page);
                // Pages without annotation objects skip the save, transform and restore.
                if (pageItems.size() > 0) {
                    XYRect pageRect = this.getPageRect(page, false);
                    canvas.save();
                    if (this.rotation == 0) {
                        canvas.translate(pageRect.x - this.scrollOffset.x, pageRect.y - this.scrollOffset.y);
                    } else if (this.rotation == 90) {
                        canvas.translate(pageRect.x + pageRect.width - this.scrollOffset.x, pageRect.y - this.scrollOffset.y);
                        canvas.rotate(90.0F);
                    } else if (this.rotation == 180) {
                        canvas.translate(pageRect.x + pageRect.width - this.scrollOffset.x,
                                pageRect.height + pageRect.y - this.scrollOffset.y);
                        canvas.rotate(180.0F);
                    } else if (this.rotation == 270) {
                        canvas.translate(pageRect.x - this.scrollOffset.x, pageRect.height + pageRect.y - this.scrollOffset.y);
                        canvas.rotate(270.0F);
                    }
                    boolean isCurrent = page == this.currentPage;
                    // In fit-width mode only the current page renders at pageWidth; other pages
                    // use the fit zoom that getPageRect also gives them.
                    renderCtx.configure(this.isFitWidthMode() && !isCurrent ? this.computeCurrentZoom() : this.pageWidth,
                            this.baseScaleX, 0, 0, clipRect, new Background());
                    int count = pageItems.size();
                    for (int i = 0; i < count; i++) {
                        ((RenderObject) pageItems.elementAt(i)).render(renderCtx);
                    }
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Brings the back bitmap up to date for scrollPoint and copies it to canvas. scrollPoint is
     * written back when measuring moves the page under the view. When readFromBitmap is true,
     * leftover dirty regions go to the worker thread; otherwise they are dropped and the view
     * counts as complete. Nothing happens while currentPage is 0.
     */
    public final void drawViewport(Canvas canvas, MutablePoint scrollPoint, String pageNumStr,
                                   boolean readFromBitmap, boolean diagramMode) {
        if (this.currentPage != 0) {
            // Stops any worker redraw before dirtyRegions and the back bitmap change.
            this.cancelRender();
            synchronized (this.dirtyRegions) {
                // dx and dy are how far content moves on screen, so scrolling down by 300 gives dy
                // = -300.
                int dx = this.scrollOffset.x - scrollPoint.x;
                int dy = this.scrollOffset.y - scrollPoint.y;
                if ((dx != 0 || dy != 0) && this.visibleRegion.width != 0 && this.visibleRegion.height != 0) {
                    XYRect viewRect = new XYRect(0, 0, this.viewWidth, this.viewHeight);
                    if (this.visibleRegion.width != 0 && this.visibleRegion.height != 0) {
                        // move the still valid part of the back buffer by the scroll delta
                        XYRect frameRect = this.visibleRegion;
                        Rect src = frameRect.toRect();
                        Rect dest = new Rect(src);
                        dest.offset(dx, dy);
                        // Source and destination overlap inside one bitmap. A move down, or right
                        // with no vertical move, copies strips no taller (or wider) than the move,
                        // starting at the far edge, so each strip is read before it is
                        // overwritten. Example: a 1000-pixel region moved down 300 copies rows
                        // 700-1000, 400-700, 100-400 and finally 0-100. Other moves are a single
                        // copy.
                        if (dy >= 0 && (dy != 0 || dx >= 0)) {
                            if (dy == 0 && dx >= 0) {
                                src.left = src.right;
                                dest.left = dest.right;
                                do {
                                    int step = Math.min(dx, src.left - frameRect.x);
                                    src.left -= step;
                                    dest.left -= step;
                                    this.backCanvas.drawBitmap(this.backBitmap, src, dest, null);
                                    src.right = src.left;
                                    dest.right = dest.left;
                                } while (src.left > frameRect.x);
                            } else {
                                src.top = src.bottom;
                                dest.top = dest.bottom;
                                do {
                                    int step = Math.min(dy, src.top - frameRect.y);
                                    src.top -= step;
                                    dest.top -= step;
                                    this.backCanvas.drawBitmap(this.backBitmap, src, dest, null);
                                    src.bottom = src.top;
                                    dest.bottom = dest.top;
                                } while (src.top > frameRect.y);
                            }
                        } else {
                            this.backCanvas.drawBitmap(this.backBitmap, src, dest, null);
                        }
                        // The reusable area moves with the content and is cut back to the view.
                        this.visibleRegion.offset(dx, dy);
                        this.visibleRegion.intersect(viewRect);
                    }
                    // When the valid area touches a view corner, the dirty set is rebuilt as at
                    // most two strips: the uncovered columns beside it and full-width rows above
                    // or below. Example: a 1080 by 1920 view scrolled down 300 keeps (0, 0, 1080,
                    // 1620) and gets one dirty strip (0, 1620, 1080, 300).
                    if (this.visibleRegion.x == 0 && this.visibleRegion.y == 0) {
                        this.dirtyRegions.removeAllElements();
                        if (this.visibleRegion.width < this.viewWidth) {
                            this.dirtyRegions.addElement(new XYRect(this.visibleRegion.width, 0,
                                    this.viewWidth - this.visibleRegion.width, this.visibleRegion.height));
                        }
                        if (this.visibleRegion.height < this.viewHeight) {
                            this.dirtyRegions.addElement(new XYRect(0, this.visibleRegion.height, this.viewWidth,
                                    this.viewHeight - this.visibleRegion.height));
                        }
                    } else if (this.visibleRegion.x > 0 && this.visibleRegion.y == 0
                            && this.visibleRegion.x + this.visibleRegion.width == this.viewWidth) {
                        this.dirtyRegions.removeAllElements();
                        if (this.visibleRegion.width < this.viewWidth) {
                            this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth - this.visibleRegion.width,
                                    this.visibleRegion.height));
                        }
                        if (this.visibleRegion.height < this.viewHeight) {
                            this.dirtyRegions.addElement(new XYRect(0, this.visibleRegion.height, this.viewWidth,
                                    this.viewHeight - this.visibleRegion.height));
                        }
                    } else if (this.visibleRegion.x > 0 && this.visibleRegion.y > 0
                            && this.visibleRegion.x + this.visibleRegion.width == this.viewWidth
                            && this.visibleRegion.y + this.visibleRegion.height == this.viewHeight) {
                        this.dirtyRegions.removeAllElements();
                        if (this.visibleRegion.width < this.viewWidth) {
                            this.dirtyRegions.addElement(new XYRect(0, this.visibleRegion.y,
                                    this.viewWidth - this.visibleRegion.width, this.visibleRegion.height));
                        }
                        if (this.visibleRegion.height < this.viewHeight) {
                            this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth,
                                    this.viewHeight - this.visibleRegion.height));
                        }
                    } else if (this.visibleRegion.x == 0 && this.visibleRegion.y > 0
                            && this.visibleRegion.y + this.visibleRegion.height == this.viewHeight) {
                        this.dirtyRegions.removeAllElements();
                        if (this.visibleRegion.width < this.viewWidth) {
                            this.dirtyRegions.addElement(new XYRect(this.visibleRegion.width, this.visibleRegion.y,
                                    this.viewWidth - this.visibleRegion.width, this.visibleRegion.height));
                        }
                        if (this.visibleRegion.height < this.viewHeight) {
                            this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth,
                                    this.viewHeight - this.visibleRegion.height));
                        }
                    } else {
                        // Otherwise the old dirty regions move with the content, and the newly
                        // exposed edges, |dx| wide and |dy| tall, are added.
                        Enumeration regions = this.dirtyRegions.elements();
                        while (regions.hasMoreElements()) {
                            XYRect region = (XYRect) regions.nextElement();
                            region.offset(dx, dy);
                            region.intersect(viewRect);
                        }
                        if (dx < 0) {
                            this.dirtyRegions.addElement(new XYRect(this.viewWidth + dx, 0, -dx, this.viewHeight));
                        } else if (dx > 0) {
                            this.dirtyRegions.addElement(new XYRect(0, 0, dx, this.viewHeight));
                        }
                        if (dy < 0) {
                            this.dirtyRegions.addElement(new XYRect(0, this.viewHeight + dy, this.viewWidth, -dy));
                        } else if (dy > 0) {
                            this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth, dy));
                        }
                    }
                }

                this.scrollOffset.x = scrollPoint.x;
                this.scrollOffset.y = scrollPoint.y;
                int positionDiffLeft = 0;
                int positionDiffTop = 0;
                // Measuring the pages up to two away from the page under the view can change the
                // offsets of later pages; comparing that page's rectangle before and after gives
                // the shift to apply.
                int page = this.findPageAt(null);
                XYRect oldRect = this.getPageRect(page, false);
                int preloadStart = Math.max(1, page - 2);
                int preloadEnd = Math.min(this.pageCount, page + 2);
                for (; preloadStart <= preloadEnd; preloadStart++) {
                    this.getPageRect(preloadStart, true);
                }
                XYRect newRect = this.getPageRect(page, false);
                if (this.isVerticalScroll()) {
                    positionDiffTop = newRect.y - oldRect.y;
                    // If the page's size changed while it was smaller than the view, half the
                    // change is taken off as well. Example: height 800 becoming 1000 adds 100 to
                    // the shift.
                    if (oldRect.height != newRect.height && oldRect.height < this.viewHeight) {
                        positionDiffTop -= (oldRect.height - newRect.height) / 2;
                    }
                } else {
                    positionDiffLeft = newRect.x - oldRect.x;
                    if (oldRect.width != newRect.width && oldRect.width < this.viewWidth) {
                        positionDiffLeft -= (oldRect.width - newRect.width) / 2;
                    }
                }
                // The shift goes into both the stored and the caller's point, and the whole view
                // is marked dirty because the buffer no longer matches.
                if (positionDiffLeft != 0 || positionDiffTop != 0) {
                    this.scrollOffset.x += positionDiffLeft;
                    this.scrollOffset.y += positionDiffTop;
                    scrollPoint.x += positionDiffLeft;
                    scrollPoint.y += positionDiffTop;
                    this.resetView(true);
                }
                // Placeholders and frames are repainted only when something changed: a scroll, a
                // zoom or page change, no elements drawn yet, or a page shift.
                if (this.dirtyRegions.size() > 0
                        && (dx != 0 || dy != 0 || this.pageWidth != this.lastScrollX || this.currentPage != this.lastScrollY
                        || this.drawnItemCount == 0 || positionDiffLeft != 0 || positionDiffTop != 0)) {
                    this.drawnItemCount = 0;
                    int first = this.findFirstVisiblePage(null);
                    int last = this.findLastVisiblePage(first, null);
                    // clipPageGap paints the background between pages before the pages themselves.
                    this.clipPageGap(this.backCanvas, first, last);
                    for (int pageNum = first; pageNum <= last; pageNum++) {
                        boolean selected = this.isPageSelected(pageNum);
                        XYRect pageRect = this.getPageRect(pageNum, false);
                        // A highlightedPage above zero limits this repaint to that page; frames
                        // are still drawn for every visible page.
                        if (this.highlightedPage <= 0 || this.highlightedPage == pageNum) {
                            this.drawPage(this.backCanvas, pageRect, pageNum, selected, diagramMode, pageNumStr);
                        }
                        Canvas target = this.backCanvas;
                        // With margins, a one-pixel frame is drawn around each page, in one color
                        // for pages isPageSelected accepts and another for the rest. A
                        // half-transparent shadow follows, starting three pixels below the page
                        // top and reaching two pixels past the bottom.
                        if (this.hasMargins()) {
                            // page frame and drop shadow
                            Paint shadowPaint = new Paint();
                            target.save();
                            target.translate(-this.scrollOffset.x, -this.scrollOffset.y);
                            shadowPaint.setColor(selected ? -16777216 : -12303292);
                            int right = pageRect.x + pageRect.width;
                            int bottom = pageRect.y + pageRect.height;
                            target.drawLine(pageRect.x, pageRect.y, right, pageRect.y, shadowPaint);
                            target.drawLine(right, pageRect.y, right, bottom + 1, shadowPaint);
                            target.drawLine(pageRect.x, bottom, right, bottom, shadowPaint);
                            target.drawLine(pageRect.x, pageRect.y, pageRect.x, bottom + 1, shadowPaint);
                            shadowPaint.setColor(-16777216);
                            shadowPaint.setAlpha(128);
                            int shadowLeft = pageRect.x - 1;
                            int shadowTop = pageRect.y + 3;
                            int shadowRight = right + 1;
                            int shadowBottom = bottom + 1;
                            target.drawLine(shadowLeft, shadowTop, shadowLeft, shadowBottom + 1, shadowPaint);
                            target.drawLine(shadowRight, shadowTop, shadowRight, shadowBottom + 1, shadowPaint);
                            target.drawLine(shadowLeft, shadowBottom, shadowRight + 1, shadowBottom, shadowPaint);
                            target.drawLine(shadowLeft + 1, shadowBottom + 1, shadowRight, shadowBottom + 1, shadowPaint);
                            target.drawLine(shadowLeft + 2, shadowBottom + 2, shadowRight - 1, shadowBottom + 2, shadowPaint);
                            shadowPaint.setAlpha(255);
                            target.restore();
                        }
                    }
                    // The restriction lasts for a single repaint.
                    this.highlightedPage = -1;
                    // Diagram-mode repaints keep the range recorded by the last normal repaint,
                    // which drawPage then uses.
                    if (!diagramMode) {
                        this.firstVisiblePage = first;
                        this.lastVisiblePage = last;
                    }
                }
            }
            this.lastScrollX = this.pageWidth;
            this.lastScrollY = this.currentPage;
            // In reflow mode content is rendered here on the calling thread instead of on the
            // worker.
            if (this.layoutDirty && this.dirtyRegions.size() > 0) {
                this.redrawVisible();
            }
            if (canvas != null) {
                // The bitmap is drawn at the view origin; the scroll offset is already part of its
                // content.
                canvas.drawBitmap(this.backBitmap, 0.0F, 0.0F, null);
                this.drawHighlight(canvas);
            }
            // Only the worker path keeps dirty regions. Otherwise the placeholders already drawn
            // are accepted as the final image and the whole view marked valid.
            if (this.dirtyRegions.size() > 0) {
                if (readFromBitmap) {
                    synchronized (this) {
                        // State 1 wakes run, which renders the regions still dirty into the back
                        // bitmap.
                        this.renderState = 1;
                        this.notify();
                    }
                } else {
                    this.dirtyRegions.removeAllElements();
                    this.visibleRegion.set(0, 0, this.viewWidth, this.viewHeight);
                }
            }
        }
    }

    /**
     * Paints one page into canvas at itemRect, given in content coordinates. The page is either
     * its cached bitmap scaled to the rectangle, plus the capture overlay on the current page, or
     * a rectangle filled with the render color and pageNumStr centered. Pages that isPageSelected
     * accepts are painted once per dirty region, clipped to it; other pages are painted once
     * without clipping.
     */
    private void drawPage(
            Canvas canvas,
            XYRect itemRect,
            int pageNum,
            boolean selected,
            boolean readFromBitmap,
            String pageNumStr) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Rect fillRect = itemRect.toRect();
        Bitmap bitmap;
        // No cached bitmap is used in reflow mode or, when the fifth argument is true, for pages
        // outside the range of the last normal repaint.
        if (!this.layoutDirty
                && (!readFromBitmap || pageNum >= this.firstVisiblePage && pageNum <= this.lastVisiblePage)) {
            bitmap = this.document.getCachedBitmap(pageNum);
        } else {
            bitmap = null;
        }
        boolean pageLocked = this.document.isPageLocked(pageNum);
        boolean pageHasData = this.document.hasPageData(pageNum);
        boolean pageRendered = this.layoutDirty && this.document.isPageRendered(pageNum);
        Enumeration clipRegions = this.dirtyRegions.elements();
        // For an unselected page the body runs once and then breaks; a selected page with no dirty
        // regions draws nothing.
        while (clipRegions.hasMoreElements() || !selected) {
            canvas.save();
            if (selected) {
                canvas.clipRect(((XYRect) clipRegions.nextElement()).toRect());
            }
            if (bitmap != null && !pageLocked && !pageHasData) {
                RectF dstRect = null;
                // Each rotation translates to the corner that becomes the bitmap origin, and 90
                // and 270 swap the destination width and height to match.
                if (this.rotation == 0) {
                    dstRect = new RectF(0.0F, 0.0F, itemRect.width, itemRect.height);
                    canvas.translate(itemRect.x - this.scrollOffset.x, itemRect.y - this.scrollOffset.y);
                } else if (this.rotation == 90) {
                    dstRect = new RectF(0.0F, 0.0F, itemRect.height, itemRect.width);
                    canvas.translate(itemRect.x + itemRect.width - this.scrollOffset.x, itemRect.y - this.scrollOffset.y);
                    canvas.rotate(90.0F);
                } else if (this.rotation == 180) {
                    dstRect = new RectF(0.0F, 0.0F, itemRect.width, itemRect.height);
                    canvas.translate(itemRect.x + itemRect.width - this.scrollOffset.x,
                            itemRect.y + itemRect.height - this.scrollOffset.y);
                    canvas.rotate(180.0F);
                } else if (this.rotation == 270) {
                    dstRect = new RectF(0.0F, 0.0F, itemRect.height, itemRect.width);
                    canvas.translate(itemRect.x - this.scrollOffset.x, itemRect.y + itemRect.height - this.scrollOffset.y);
                    canvas.rotate(270.0F);
                }
                RectF srcRect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
                Matrix matrix = new Matrix();
                // FILL stretches the bitmap to the page size whatever its own resolution.
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
                // The lock and the recycled check keep a bitmap recycled elsewhere from being
                // drawn.
                synchronized (bitmap) {
                    if (!bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, matrix, null);
                        CaptureBitmap capture = this.pageCache;
                        int current = this.currentPage;
                        if (canvas != null && dstRect != null && capture.bitmap != null && pageNum == current
                                && capture.index == current) {
                            // overlay the captured region on top of the page bitmap
                            RectF captureSrc = new RectF(0.0F, 0.0F, capture.bitmap.getWidth(), capture.bitmap.getHeight());
                            // The capture's bounds and view bounds become fractions of the page,
                            // applied to the destination size. Example: bounds 1000 by 1400 at
                            // 0,0, view bounds at 250,350, a 500 by 700 bitmap and a 1080-wide
                            // page give a left of 270 and a width of 540.
                            float scaleX = (float) capture.bitmap.getWidth() / capture.bounds.width;
                            float scaleY = (float) capture.bitmap.getHeight() / capture.bounds.height;
                            float offsetX = ((float) capture.viewBounds.x - capture.bounds.x) / capture.bounds.width;
                            float offsetY = ((float) capture.viewBounds.y - capture.bounds.y) / capture.bounds.height;
                            float left = offsetX * dstRect.width();
                            float top = offsetY * dstRect.height();
                            RectF captureDst = new RectF(left, top, scaleX * dstRect.width() + left,
                                    dstRect.height() * scaleY + top);
                            Matrix captureMatrix = new Matrix();
                            captureMatrix.setRectToRect(captureSrc, captureDst, Matrix.ScaleToFit.FILL);
                            canvas.drawBitmap(capture.bitmap, captureMatrix, null);
                        }
                    }
                }
            } else {
                paint.setColor(this.document.renderConfig.color);
                // The placeholder is drawn in content coordinates, so only the scroll translation
                // applies and rotation is ignored.
                canvas.translate(-this.scrollOffset.x, -this.scrollOffset.y);
                canvas.drawRect(fillRect, paint);
                // The text appears only for locked pages, pages with data, or pages already
                // rendered in reflow.
                if (pageNumStr != null && (pageLocked || pageHasData || pageRendered)) {
                    drawCenteredText(canvas, fillRect, pageNumStr);
                }
            }
            canvas.restore();
            if (!selected) {
                break;
            }
        }
    }

    /**
     * Draws the original content of every PageLayout stored on the current page's blocker, through
     * each layout's own scale and offsets, clipped to visibleRegion. Text regions render each run
     * once per change of run along their characters; path groups and image clusters render every
     * command. A page without a blocker or layouts draws nothing.
     */
    private void drawBlockItems(XYRect visibleRegion) {
        PageRenderer doc = this.document;
        int page = this.currentPage;
        TextBlocker blocker = doc.pageStore.getBlocker(page);
        Vector overlays;
        if (blocker != null) {
            overlays = blocker.layouts;
        } else {
            overlays = null;
        }
        if (overlays != null && overlays.size() > 0) {
            RenderContext renderCtx = new RenderContext(this.backCanvas, this.bitmapPaint, this.backBitmap);
            int count = overlays.size();
            for (int i = 0; i < count; i++) {
                PageLayout layout = (PageLayout) overlays.elementAt(i);
                renderCtx.configure(layout.scale, layout.divisor, layout.offsetX, layout.offsetY, visibleRegion,
                        new Background());
                Enumeration items = layout.items.elements();
                while (items.hasMoreElements()) {
                    Object item = items.nextElement();
                    if (item instanceof TextRegion) {
                        TextRow span = ((TextRegion) item).firstRow;
                        TextRun lastRun = null;
                        for (; span != null; span = span.next) {
                            for (CharBox box = span.firstChar; box != null; box = box.next) {
                                // Consecutive characters of one run render it only once.
                                if (box.font != lastRun) {
                                    box.font.render(renderCtx);
                                    lastRun = box.font;
                                }
                            }
                        }
                    } else if (item instanceof RegionGroup) {
                        Enumeration paths = ((RegionGroup) item).commands.elements();
                        while (paths.hasMoreElements()) {
                            ((PathObject) paths.nextElement()).render(renderCtx);
                        }
                    } else if (item instanceof Cluster) {
                        Enumeration images = ((Cluster) item).commands.elements();
                        while (images.hasMoreElements()) {
                            ((ImageElement) images.nextElement()).render(renderCtx);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new rectangle for the page in content coordinates. In reflow it comes from
     * pageStripSizes and the view size; otherwise from getPageSize scaled by the zoom, with
     * measure passed on so true measures the page when needed.
     */
    public final XYRect getPageRect(int page, boolean measure) {
        XYRect pageRect = new XYRect();
        if (this.layoutDirty) {
            if (this.isVerticalScroll()) {
                pageRect.width = this.viewWidth;
                int previousHeight;
                // Strip slots with no reflow fall back to one view height.
                if (this.pageStripSizes[0] > 0) {
                    previousHeight = this.pageStripSizes[0];
                } else {
                    previousHeight = this.viewHeight;
                }
                int currentHeight;
                if (this.pageStripSizes[1] > 0) {
                    currentHeight = this.pageStripSizes[1];
                } else {
                    currentHeight = this.viewHeight;
                }
                int nextHeight;
                if (this.pageStripSizes[2] > 0) {
                    nextHeight = this.pageStripSizes[2];
                } else {
                    nextHeight = this.viewHeight;
                }
                if (page == this.currentPage) {
                    pageRect.height = currentHeight;
                } else if (page == this.currentPage - 1) {
                    pageRect.height = previousHeight;
                } else if (page == this.currentPage + 1) {
                    pageRect.height = nextHeight;
                } else {
                    pageRect.height = this.viewHeight;
                }
                pageRect.x = 0;
                int margin = this.verticalMargin;
                // Each earlier page counts one view height plus a margin, and the extra length of
                // earlier strip pages is added. Example: viewHeight 1000, margin 5, strips 1200,
                // 3000, 0 and currentPage 5 place page 6 at 5 + 1005 * 5 + 200 + 2000 = 7230.
                pageRect.y = margin + (this.viewHeight + margin) * (page - 1);
                if (page > this.currentPage + 1) {
                    pageRect.y += previousHeight - this.viewHeight + (currentHeight - this.viewHeight)
                            + (nextHeight - this.viewHeight);
                } else if (page > this.currentPage) {
                    pageRect.y += previousHeight - this.viewHeight + (currentHeight - this.viewHeight);
                } else if (page > this.currentPage - 1) {
                    pageRect.y += previousHeight - this.viewHeight;
                }
            } else {
                // Horizontal reflow only widens the current page; slots 0 and 2 are not used here.
                pageRect.height = this.viewHeight;
                int currentWidth;
                if (this.pageStripSizes[1] > 0) {
                    currentWidth = this.pageStripSizes[1];
                } else {
                    currentWidth = this.viewWidth;
                }
                if (page == this.currentPage) {
                    pageRect.width = currentWidth;
                } else {
                    pageRect.width = this.viewWidth;
                }
                int margin = this.horizontalMargin;
                // Pages after the current one move right by the current page's extra width.
                pageRect.x = margin + (this.viewWidth + margin) * (page - 1);
                pageRect.y = 0;
                if (page > this.currentPage) {
                    pageRect.x += currentWidth - this.viewWidth;
                }
            }
        } else {
            XYRect psize = this.getPageSize(page, measure);
            int fitWidth;
            int zoomY;
            int zoomX;
            // In fit-width mode pages other than the current one use the fit zoom; the current
            // page always uses pageWidth and pageHeight.
            if (this.isFitWidthMode()) {
                zoomY = this.computeCurrentZoom();
                fitWidth = 1;
                zoomX = zoomY;
            } else {
                zoomX = this.pageWidth;
                zoomY = this.pageHeight;
                fitWidth = 0;
            }
            if (page == this.currentPage) {
                pageRect.width = psize.width * this.pageWidth / this.baseScaleX;
                pageRect.height = psize.height * this.pageHeight / this.baseScaleY;
            } else {
                pageRect.width = psize.width * zoomX / this.baseScaleX;
                pageRect.height = psize.height * zoomY / this.baseScaleY;
            }
            if (this.isVerticalScroll()) {
                if (this.alignMode == 1) {
                    pageRect.x = this.horizontalMargin;
                } else if (this.alignMode == 2) {
                    // Centered pages use the larger of two offsets: half the width difference to
                    // the widest page plus the margin, or half the free view width.
                    pageRect.x = Math.max((this.maxCellWidth - psize.width) / 2 * zoomX / this.baseScaleX + this.horizontalMargin,
                            (this.viewWidth - this.frameMargin - pageRect.width) / 2);
                } else {
                    pageRect.x = Math.max(this.horizontalMargin,
                            this.viewWidth - this.frameMargin - pageRect.width - this.horizontalMargin);
                }
                // psize.y is the running offset at base scale. One margin per page, including
                // before page 1, is added, and the long cast keeps a large offset times the zoom
                // from overflowing int.
                pageRect.y = (int) ((long) psize.y * zoomX / this.baseScaleX) + this.verticalMargin * page;
                // A single page, or any page in two-page mode, that fits the view height is
                // centered vertically, and a single narrow, centered page is also centered
                // horizontally.
                if ((this.isTwoPageMode() || this.pageCount == 1) && pageRect.height + this.verticalMargin * 2 < this.viewHeight) {
                    pageRect.y += (this.viewHeight - (pageRect.height + this.verticalMargin * 2)) / 2;
                    if (this.pageCount == 1 && pageRect.width + this.horizontalMargin * 2 < this.viewWidth && this.alignMode == 2) {
                        pageRect.x = (this.viewWidth - pageRect.width) / 2;
                    }
                }
            } else {
                pageRect.x = (int) ((long) psize.x * zoomX / this.baseScaleX) + this.horizontalMargin * page;
                if (fitWidth != 0) {
                    // Vertical placement centers the page in the view height, at least one margin
                    // down; outside fit-width it also considers the tallest page.
                    pageRect.y = Math.max(this.verticalMargin, (this.viewHeight - this.frameMargin - pageRect.height) / 2);
                } else {
                    pageRect.y = Math.max((this.maxCellHeight - psize.height) / 2 * zoomY / this.baseScaleY + this.verticalMargin,
                            (this.viewHeight - this.frameMargin - pageRect.height) / 2);
                }
                // Pages after the current one move by the difference between the current page's
                // width at pageWidth and at the fit zoom, because psize.x offsets are scaled at
                // the fit zoom. Non-current pages also follow the vertical scroll.
                if (fitWidth != 0 && this.currentPage > 0) {
                    if (page > this.currentPage) {
                        XYRect currentSize = this.getPageSize(this.currentPage, measure);
                        pageRect.x += currentSize.width * this.pageWidth / this.baseScaleX
                                - currentSize.width * zoomX / this.baseScaleX;
                    }
                    if (page != this.currentPage) {
                        pageRect.y += this.scrollOffset.y;
                    }
                }
            }
        }
        return pageRect;
    }

    /**
     * Top-left corner of the current page's rectangle; paging offsets and the reflow strip length
     * start from here.
     */
    public final MutablePoint getScrollOrigin() {
        XYRect currentPageRect = this.getPageRect(this.currentPage, false);
        return new MutablePoint(currentPageRect.x, currentPageRect.y);
    }

    /**
     * Returns the first page whose far edge lies past the scroll offset. It walks back from the
     * page at the view center to a page ending before the offset, then scans forward from there,
     * and returns 1 when no page qualifies.
     */
    private int findFirstVisiblePage(MutablePoint offset) {
        int currentPage = this.findPageAt(null);
        int start;
        if (this.isVerticalScroll()) {
            int scroll = this.scrollOffset.y;
            for (start = currentPage; start > 0; start--) {
                XYRect pageRect = this.getPageRect(start, false);
                if (pageRect.height + pageRect.y <= scroll) {
                    break;
                }
            }
            if (start < 1) {
                start = 1;
            }
            for (int i = start; i <= this.pageCount; i++) {
                XYRect pageRect = this.getPageRect(i, false);
                if (pageRect.height + pageRect.y > scroll) {
                    return i;
                }
            }
        } else {
            int scroll = this.scrollOffset.x;
            for (start = currentPage; start > 0; start--) {
                XYRect pageRect = this.getPageRect(start, false);
                if (pageRect.width + pageRect.x <= scroll) {
                    break;
                }
            }
            if (start < 1) {
                start = 1;
            }
            for (int i = start; i <= this.pageCount; i++) {
                XYRect pageRect = this.getPageRect(i, false);
                if (pageRect.width + pageRect.x > scroll) {
                    return i;
                }
            }
        }
        return 1;
    }

    /**
     * Extends from firstVisible while the next page starts before the view's far edge; the result
     * is never below firstVisible.
     */
    private int findLastVisiblePage(int firstVisible, MutablePoint offset) {
        if (this.isVerticalScroll()) {
            int scroll = this.scrollOffset.y + this.viewHeight;
            for (int i = firstVisible + 1; i <= this.pageCount && this.getPageRect(i, false).y < scroll; i++) {
                firstVisible = i;
            }
        } else {
            int scroll = this.scrollOffset.x + this.viewWidth;
            for (int i = firstVisible + 1; i <= this.pageCount && this.getPageRect(i, false).x < scroll; i++) {
                firstVisible = i;
            }
        }
        return firstVisible;
    }

    /**
     * Returns the page whose rectangle, widened by half a margin on each side, contains the center
     * of a view placed at p, or at the scroll offset when p is null. Positions within a margin of
     * either end return the first or last page directly, and currentPage is returned when no
     * rectangle matches.
     */
    public final int findPageAt(MutablePoint p) {
        int page = 1;
        if (!this.isVerticalScroll()) {
            int position;
            if (p == null) {
                position = this.scrollOffset.x;
            } else {
                position = p.x;
            }
            if (position <= this.horizontalMargin) {
                return page;
            }
            // Near the end of the content the last page is chosen even if the view center lies on
            // an earlier one.
            if (position >= this.getContentBounds().x - this.viewWidth - this.horizontalMargin) {
                return this.pageCount;
            }
            int mid = this.viewWidth / 2 + position;
            int border = this.horizontalMargin / 2;
            // The forward scan starts at the last page found ending before the view, walking back
            // from currentPage, or at page 1 when none does.
            for (int candidate = this.currentPage; candidate > 0; candidate--) {
                XYRect pageRect = this.getPageRect(candidate, false);
                if (pageRect.width + pageRect.x + border <= position) {
                    page = candidate;
                    break;
                }
            }
            for (; page <= this.pageCount; page++) {
                XYRect pageRect = this.getPageRect(page, false);
                if (mid >= pageRect.x - border && mid <= pageRect.width + pageRect.x + border) {
                    return page;
                }
            }
        } else {
            int position;
            if (p == null) {
                position = this.scrollOffset.y;
            } else {
                position = p.y;
            }
            if (position <= this.verticalMargin) {
                return page;
            }
            if (position >= this.getContentBounds().y - this.viewHeight - this.verticalMargin) {
                return this.pageCount;
            }
            int mid = this.viewHeight / 2 + position;
            int border = this.verticalMargin / 2;
            // Same backward walk vertically; it stops below 1 when no page ends before the view,
            // which the next check raises to 1.
            for (page = this.currentPage; page > 0; page--) {
                XYRect pageRect = this.getPageRect(page, false);
                if (pageRect.height + pageRect.y + border <= position) {
                    break;
                }
            }
            if (page < 1) {
                page = 1;
            }
            for (; page <= this.pageCount; page++) {
                XYRect pageRect = this.getPageRect(page, false);
                if (mid >= pageRect.y - border && mid <= pageRect.height + pageRect.y + border) {
                    return page;
                }
            }
        }
        return this.currentPage;
    }

    /**
     * Returns the scroll offset of the next screen of the reflowed current page, or null when the
     * rest already fits. The first helper in list order reaching past the view at startOffset
     * decides: vertically its top minus two gaps, horizontally its left minus one gap. Example:
     * viewHeight 1000, start 0, page at y 5 and a helper from 1020 to 1100 give y = 1020 + 5 - 10
     * = 1015.
     */
    public final MutablePoint findNextPageOffset(MutablePoint startOffset) {
        Vector helpers = (Vector) this.pageItemsMap.get(1);
        if (helpers != null && helpers.size() > 0) {
            // Helpers are relative to the page, so the current page's rectangle converts them to
            // content coordinates.
            XYRect templateRect = this.getPageRect(this.currentPage, false);
            if (this.isVerticalScroll()) {
                int limit = this.viewHeight + startOffset.y;
                int count = helpers.size();
                for (int i = 0; i < count; i++) {
                    DebugHelper item = (DebugHelper) helpers.elementAt(i);
                    if (item.bottom + templateRect.y > limit) {
                        return new MutablePoint(templateRect.x, item.top + templateRect.y - this.cellGap * 2);
                    }
                }
                return null;
            }
            int limit = this.viewWidth + startOffset.x;
            int count = helpers.size();
            for (int i = 0; i < count; i++) {
                DebugHelper item = (DebugHelper) helpers.elementAt(i);
                if (item.left + templateRect.x > limit) {
                    return new MutablePoint(item.left + templateRect.x - this.cellGap, templateRect.y);
                }
            }
        }
        return null;
    }

    /**
     * Converts a view point to content coordinates and returns the first page, starting from the
     * first visible one, whose rectangle widened by a full margin contains it; returns 1 when none
     * does.
     */
    public final int findPageForPoint(MutablePoint p) {
        int page = this.findFirstVisiblePage(null);
        if (this.isVerticalScroll()) {
            int point = p.y + this.scrollOffset.y;
            for (; page <= this.pageCount; page++) {
                XYRect pageRect = this.getPageRect(page, false);
                if (point >= pageRect.y - this.verticalMargin
                        && point <= pageRect.height + pageRect.y + this.verticalMargin) {
                    return page;
                }
            }
        } else {
            int point = p.x + this.scrollOffset.x;
            for (; page <= this.pageCount; page++) {
                XYRect pageRect = this.getPageRect(page, false);
                if (point >= pageRect.x - this.horizontalMargin
                        && point <= pageRect.width + pageRect.x + this.horizontalMargin) {
                    return page;
                }
            }
        }
        return 1;
    }

    /**
     * Returns the total content size, computed once and cached until resetContentSize. Along the
     * scroll axis it is the end of the last page plus a margin; across it, the largest page at
     * pageWidth plus two margins, or 0 in reflow. The returned point is the cached object itself.
     */
    public final MutablePoint getContentBounds() {
        if (this.contentSize.x == 0 && this.contentSize.y == 0) {
            XYRect lastRect = this.getPageRect(this.pageCount, false);
            if (this.isVerticalScroll()) {
                if (this.layoutDirty) {
                    this.contentSize.x = 0;
                } else {
                    this.contentSize.x = this.maxCellWidth * this.pageWidth / this.baseScaleX + this.horizontalMargin * 2;
                }
                this.contentSize.y = lastRect.height + lastRect.y + this.verticalMargin;
            } else {
                if (this.layoutDirty) {
                    this.contentSize.y = 0;
                } else if (this.isFitWidthMode()) {
                    // In horizontal fit-width mode the cross size follows the current page's
                    // measured height instead of the tallest page.
                    this.contentSize.y = this.getPageSize(this.currentPage, true).height * this.pageWidth / this.baseScaleX
                            + this.verticalMargin * 2;
                } else {
                    this.contentSize.y = this.maxCellHeight * this.pageWidth / this.baseScaleX + this.verticalMargin * 2;
                }
                this.contentSize.x = lastRect.width + lastRect.x + this.horizontalMargin;
            }
        }
        return this.contentSize;
    }

    private boolean hasMargins() {
        return this.horizontalMargin > 0 || this.verticalMargin > 0;
    }

    /**
     * Renders content into the back bitmap for each visible page that isPageSelected accepts, once
     * per dirty region clipped to both the region and the page. On success it clears the dirty
     * regions and notifies listener. It runs on the worker thread, or on the caller in reflow, and
     * checks cancelRedraw between steps.
     */
    private void redrawVisible() {
        this.cancelRedraw = false;
        int itemCount = 0;
        RenderContext renderCtx = new RenderContext(this.backCanvas, this.bitmapPaint, this.backBitmap, this);
        int page = this.findFirstVisiblePage(null);
        int lastPage = this.findLastVisiblePage(page, null);
        for (; page <= lastPage; page++) {
            if (this.isPageSelected(page)) {
                XYRect pageRect = this.getPageRect(page, false);
                Rect prect = pageRect.toRect();
                if (this.hasMargins()) {
                    // The one-pixel inset keeps rendering inside the page frame drawn by
                    // drawViewport.
                    prect.inset(1, 1);
                }
                prect.offset(-this.scrollOffset.x, -this.scrollOffset.y);
                Enumeration dirtyRegionList = this.dirtyRegions.elements();
                while (dirtyRegionList.hasMoreElements() && !this.cancelRedraw) {
                    // The save count is taken first so restoreToCount can unwind every save and
                    // transform made for the region, even after an exception.
                    int saveCount = this.backCanvas.getSaveCount();
                    try {
                        this.backCanvas.save();
                        // A copy is used because the region is converted into page coordinates
                        // below, and the stored rectangle must stay in view coordinates.
                        XYRect region = new XYRect((XYRect) dirtyRegionList.nextElement());
                        this.backCanvas.clipRect(region.toRect());
                        this.backCanvas.clipRect(prect);
                        // For rotated pages the canvas turns as in drawPage, and the region is
                        // mapped back into unrotated page space for culling. Example at 90
                        // degrees, page at 0,0 with width 1000 and no scroll: the view region
                        // 100,200 of 50 by 30 becomes 200,850 of 30 by 50.
                        if (this.rotation != 0 && !this.layoutDirty) {
                            // map the dirty region into the rotated page space
                            if (this.rotation == 90) {
                                this.backCanvas.translate(pageRect.x + pageRect.width - this.scrollOffset.x,
                                        pageRect.y - this.scrollOffset.y);
                                this.backCanvas.rotate(90.0F);
                                int oldX = region.x;
                                region.x = region.y - pageRect.y + this.scrollOffset.y;
                                region.y = pageRect.x + pageRect.width - this.scrollOffset.x - oldX - region.width;
                                int oldWidth = region.width;
                                region.width = region.height;
                                region.height = oldWidth;
                            } else if (this.rotation == 180) {
                                this.backCanvas.translate(pageRect.x + pageRect.width - this.scrollOffset.x,
                                        pageRect.y + pageRect.height - this.scrollOffset.y);
                                this.backCanvas.rotate(180.0F);
                                region.x = pageRect.x - this.scrollOffset.x + pageRect.width - region.x - region.width;
                                region.y = pageRect.y - this.scrollOffset.y + pageRect.height - region.y - region.height;
                            } else if (this.rotation == 270) {
                                this.backCanvas.translate(pageRect.x - this.scrollOffset.x,
                                        pageRect.y + pageRect.height - this.scrollOffset.y);
                                this.backCanvas.rotate(270.0F);
                                int oldX = region.x;
                                region.x = pageRect.y + pageRect.height - this.scrollOffset.y - region.y - region.height;
                                region.y = oldX - pageRect.x + this.scrollOffset.x;
                                int oldWidth = region.width;
                                region.width = region.height;
                                region.height = oldWidth;
                            }
                        } else {
                            // Unrotated pages, and every page in reflow, only shift by the page
                            // position so the region becomes page-relative.
                            int offsetX = pageRect.x - this.scrollOffset.x;
                            int offsetY = pageRect.y - this.scrollOffset.y;
                            this.backCanvas.translate(offsetX, offsetY);
                            region.offset(-offsetX, -offsetY);
                        }
                        if (this.layoutDirty) {
                            int drawnLayout = -1;
                            int right = region.x + region.width;
                            int bottom = region.y + region.height;
                            Vector textBlocks = this.document.getTextBlocks(page);
                            if (textBlocks != null) {
                                Vector helpers;
                                // Helper lists exist only for the three strip pages; any other
                                // page uses slot 2's list.
                                if (page == this.currentPage) {
                                    helpers = (Vector) this.pageItemsMap.get(1);
                                } else if (page == this.currentPage - 1) {
                                    helpers = (Vector) this.pageItemsMap.get(0);
                                } else {
                                    helpers = (Vector) this.pageItemsMap.get(2);
                                }
                                int helperCount = helpers.size();
                                int filledLayout = -1;
                                for (int helperIndex = 0; helperIndex < helperCount && !this.cancelRedraw; helperIndex++) {
                                    DebugHelper item = (DebugHelper) helpers.elementAt(helperIndex);
                                    PageLayout textBlock = (PageLayout) textBlocks.elementAt(item.blockIndex);
                                    // When renderConfig.color is -1, the first helper of each
                                    // layout whose background is not white paints that background.
                                    // It paints bands viewWidth wide starting one gap left of the
                                    // helpers, merging the following helpers of layouts with the
                                    // same color and joining rows that share a left edge.
                                    if (this.document.renderConfig.color == -1 && item.blockIndex > filledLayout) {
                                        filledLayout = item.blockIndex;
                                        if ((textBlock.backgroundColor & 0xffffff) != 16777215) {
                                            // fill the background of consecutive blocks sharing the same color
                                            Paint bgPaint = new Paint();
                                            bgPaint.setColor(textBlock.backgroundColor | 0xff000000);
                                            bgPaint.setStyle(Paint.Style.FILL);
                                            int prevRowX = item.left;
                                            int prevRowY = item.top;
                                            int prevRowBottom = item.bottom;
                                            for (int nextIndex = helperIndex + 1; nextIndex < helperCount; nextIndex++) {
                                                DebugHelper nextItem = (DebugHelper) helpers.elementAt(nextIndex);
                                                if (nextItem.blockIndex != filledLayout) {
                                                    if (((PageLayout) textBlocks.elementAt(nextItem.blockIndex)).backgroundColor
                                                            != textBlock.backgroundColor) {
                                                        break;
                                                    }
                                                    filledLayout = nextItem.blockIndex;
                                                }
                                                if (nextItem.left == prevRowX) {
                                                    prevRowBottom = nextItem.bottom;
                                                } else {
                                                    this.backCanvas.drawRect(prevRowX - this.cellGap, prevRowY,
                                                            prevRowX - this.cellGap + this.viewWidth, prevRowBottom, bgPaint);
                                                    prevRowX = nextItem.left;
                                                    prevRowY = nextItem.top;
                                                    prevRowBottom = nextItem.bottom;
                                                }
                                            }
                                            this.backCanvas.drawRect(prevRowX - this.cellGap, prevRowY,
                                                    prevRowX - this.cellGap + this.viewWidth, prevRowBottom, bgPaint);
                                        }
                                    }
                                    // Only helpers intersecting the region, both in page
                                    // coordinates, are drawn.
                                    if (item.right >= region.x && item.bottom >= region.y && item.left <= right
                                            && item.top <= bottom) {
                                        // A line band is drawn at identity scale because its runs
                                        // were placed in reflow pixels. Underlines are filled
                                        // rectangles in the first run's color, forced opaque.
                                        if (item.kind == 0) {
                                            renderCtx.configure(1, 1, 0, 0, region, this.document.renderConfig);
                                            LineBand band = (LineBand) textBlock.items.elementAt(item.itemIndex);
                                            Enumeration runs = band.runs.elements();
                                            while (runs.hasMoreElements()) {
                                                ((TextRun) runs.nextElement()).render(renderCtx);
                                            }
                                            if (band.underlines != null) {
                                                TextRun firstRun = (TextRun) band.runs.firstElement();
                                                this.bitmapPaint.setColor(firstRun.color | 0xff000000);
                                                Enumeration markRegions = band.underlines.elements();
                                                while (markRegions.hasMoreElements()) {
                                                    XYRect markArea = (XYRect) markRegions.nextElement();
                                                    this.backCanvas.drawRect(markArea.x, markArea.y, markArea.x + markArea.width,
                                                            markArea.height + markArea.y, this.bitmapPaint);
                                                }
                                            }
                                        } else if (item.kind == 1 && item.blockIndex > drawnLayout) {
                                            drawnLayout = item.blockIndex;
                                            renderCtx.configure(textBlock.scale, textBlock.divisor, textBlock.offsetX,
                                                    textBlock.offsetY, region, this.document.renderConfig);
                                            Enumeration blockElements = textBlock.items.elements();
                                            while (blockElements.hasMoreElements()) {
                                                Object element = blockElements.nextElement();
                                                if (element instanceof TextRegion) {
                                                    TextRun lastRun = null;
                                                    for (TextRow span = ((TextRegion) element).firstRow; span != null; span = span.next) {
                                                        for (CharBox box = span.firstChar; box != null; box = box.next) {
                                                            if (box.font != lastRun) {
                                                                box.font.render(renderCtx);
                                                                lastRun = box.font;
                                                            }
                                                        }
                                                    }
                                                } else if (element instanceof RegionGroup) {
                                                    Enumeration regions = ((RegionGroup) element).commands.elements();
                                                    while (regions.hasMoreElements()) {
                                                        ((PathObject) regions.nextElement()).render(renderCtx);
                                                    }
                                                } else if (element instanceof Cluster) {
                                                    Enumeration images = ((Cluster) element).commands.elements();
                                                    while (images.hasMoreElements()) {
                                                        ((ImageElement) images.nextElement()).render(renderCtx);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // drawBlockItems always draws the current page's layouts,
                                // whichever strip page is being rendered.
                                if (this.drawAnnotations) {
                                    this.drawBlockItems(region);
                                }
                            }
                        } else if (!this.document.isPageRendered(page)
                                && (this.drawContent || this.drawOverlays || this.drawMarkup)) {
                            renderCtx.configure(this.pageWidth, this.baseScaleX, 0, 0, region, this.document.renderConfig);
                            Vector list = this.document.getPageElements(page);
                            if (list != null && list.size() > 0) {
                                // On a fresh pass over a page with a cached bitmap, the region is
                                // first cleared to the render color.
                                if (this.drawnItemCount == 0 && this.document.getCachedBitmap(page) != null) {
                                    this.backCanvas.drawColor(this.document.renderConfig.color);
                                }
                                itemCount = list.size();
                                if (itemCount > 0) {
                                    RenderObject lastObject = (RenderObject) list.lastElement();
                                    // A trailing ImageElement with flag 4 is skipped once and its
                                    // flag cleared, so drawnItemCount stops before it and the next
                                    // pass draws it.
                                    if (lastObject instanceof ImageElement) {
                                        ImageElement lastImage = (ImageElement) lastObject;
                                        if ((lastImage.flags & 4) == 4) {
                                            lastImage.flags &= ~4;
                                            itemCount--;
                                        }
                                    }
                                }
                                for (int index = this.drawnItemCount; index < itemCount && !this.cancelRedraw; index++) {
                                    ((RenderObject) list.elementAt(index)).render(renderCtx);
                                }
                            }
                        }
                    } catch (Exception e) {
                    } catch (Error e) {
                    } finally {
                        this.backCanvas.restoreToCount(saveCount);
                    }
                }
            }
        }
        // A completed pass records the element count from the last page that had elements, marks
        // the whole view valid and calls the listener with 12 and currentPage. A cancelled pass
        // resets drawnItemCount so the next one starts over.
        if (!this.cancelRedraw) {
            this.drawnItemCount = itemCount;
            this.dirtyRegions.removeAllElements();
            this.visibleRegion.set(0, 0, this.viewWidth, this.viewHeight);
            if (this.listener != null) {
                this.listener.setSize(12, this.currentPage);
            }
        } else {
            this.drawnItemCount = 0;
        }
    }

    /**
     * Draws text split at newlines in a fixed color, centered horizontally, with the block of
     * lines centered vertically in dest. drawText takes baselines, so 3 lines with spacing 20 and
     * centerY 500 fall at 470, 490 and 510.
     */
    public static void drawCenteredText(Canvas canvas, Rect dest, String text) {
        String[] items = Pattern.compile("\n").split(text);
        Paint paint = new Paint();
        paint.setColor(-3355444);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        float height = paint.getFontSpacing();
        float centerX = dest.centerX();
        float startY = dest.centerY() - items.length * height / 2.0F;
        for (int i = 0; i < items.length; i++) {
            canvas.drawText(items[i], centerX, i * height + startY, paint);
        }
    }

    /**
     * Decides which pages get content rendering and clipping to dirty regions. In reflow and
     * double layout that is every page, unless the CMapRegistry instance limits it to the current
     * page; otherwise only the current page qualifies.
     */
    private boolean isPageSelected(int page) {
        CMapRegistry cr = CMapRegistry.instance;
        boolean allowSelect;
        if (this.layoutDirty) {
            if (cr != null && cr.limitReflowToCurrentPage()) {
                allowSelect = page == this.currentPage;
            } else {
                allowSelect = true;
            }
        } else if (this.isDoubleLayout()) {
            if (cr != null && cr.limitToCurrentPage()) {
                allowSelect = page == this.currentPage;
            } else {
                allowSelect = true;
            }
        } else {
            allowSelect = page == this.currentPage;
        }
        return allowSelect;
    }

    private boolean isDoubleLayout() {
        return (this.options & 1) == 1;
    }

    /**
     * cancelRedraw is set before taking the monitor because run holds the monitor during
     * redrawVisible; the flag makes that redraw return early. The state then goes back to idle and
     * the worker wakes only to wait again.
     */
    private void cancelRender() {
        this.cancelRedraw = true;
        synchronized (this) {
            this.renderState = 0;
            this.notify();
        }
    }

    /**
     * Returns the zoom, in hundredths of a percent of baseZoom, at which the tallest page fills
     * the view height less 10 pixels and frameMargin. If the widest page would then exceed the
     * view width, frameMargin is taken off once more. Division by zero, such as a 0 baseZoom,
     * leaves the 10000 default.
     */
    public final int computeFitHeightPercent() {
        int result = 10000;
        try {
            int available = this.viewHeight - 10 - this.frameMargin;
            int zoom = this.baseScaleY * available * 100 / this.maxCellHeight;
            result = (this.maxCellWidth * zoom / (this.baseScaleY * 100) > this.viewWidth
                    ? (available - this.frameMargin) * this.baseScaleY * 100 / this.maxCellHeight
                    : zoom) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {}
        return result;
    }

    /**
     * Turns a zoom code into the pageWidth scale: 0 to 3 select a fit calculation, and any other
     * value is hundredths of a percent. Example: baseZoom 300 with 5000 gives 150, and a fit-width
     * result of 17483 gives 524.
     */
    public int getZoomPercent(int zoom) {
        if (zoom == 0) {
            zoom = this.computeFitWidthPercent();
        } else if (zoom == 1) {
            zoom = this.computeFitPageWidthPercent();
        } else if (zoom == 2) {
            zoom = this.computeFitHeightPercent();
        } else if (zoom == 3) {
            zoom = this.computeFitMinPercent();
        }
        return this.baseZoom * zoom / 10000;
    }

    /**
     * Returns the smaller of the width-fit and height-fit zooms for a page of the given size at
     * base scale. Each fit takes frameMargin off once more when the other dimension overflows, and
     * a zero size leaves 10000.
     */
    public final int computeFitPercent(int width, int height) {
        int result = 10000;
        try {
            int availableWidth = this.viewWidth - 10 - this.frameMargin;
            int widthZoom = this.baseScaleX * availableWidth * 100 / width;
            int fitWidth = height * widthZoom / (this.baseScaleX * 100) > this.viewHeight
                    ? (availableWidth - this.frameMargin) * this.baseScaleX * 100 / width
                    : widthZoom;
            int availableHeight = this.viewHeight - 10 - this.frameMargin;
            int heightZoom = this.baseScaleY * availableHeight * 100 / height;
            int fitHeight = width * heightZoom / (this.baseScaleY * 100) > this.viewWidth
                    ? (availableHeight - this.frameMargin) * this.baseScaleY * 100 / height
                    : heightZoom;
            // Both fits are converted to percentages of baseZoom before the smaller one is taken.
            result = Math.min(fitWidth * 100 / this.baseZoom, fitHeight * 100 / this.baseZoom);
        } catch (ArithmeticException e) {}
        return result;
    }

    /**
     * Margins are recomputed because updateMargins depends on whether any background exists.
     */
    public final void setBackground(Drawable drawable) {
        this.backgroundDrawable = drawable;
        this.updateMargins();
    }

    /**
     * Marks the whole view dirty and nothing reusable, so the next drawViewport copies no old
     * pixels. With isResetPageNum set, page elements are drawn again from the first.
     */
    public final void resetView(boolean isResetPageNum) {
        this.cancelRender();
        synchronized (this.dirtyRegions) {
            if (isResetPageNum) {
                this.drawnItemCount = 0;
            }
            this.dirtyRegions.removeAllElements();
            this.dirtyRegions.addElement(new XYRect(0, 0, this.viewWidth, this.viewHeight));
            this.visibleRegion.set(0, 0, 0, 0);
        }
    }

    /**
     * Returns the largest zoom, in hundredths of a percent of baseZoom, at which the largest page
     * fits the view less 10 pixels and frameMargin in both directions. Example: a 1080 by 1920
     * view, no frame margin, a largest page of 612 by 792 at scale 300 and baseZoom 300 give a
     * width limit of 1070 * 30000 / 612 = 52450, below the height limit, so 52450 * 100 / 300 =
     * 17483.
     */
    public final int computeFitWidthPercent() {
        int result = 10000;
        try {
            result = Math.min((this.viewWidth - 10 - this.frameMargin) * this.baseScaleX * 100 / this.maxCellWidth,
                    (this.viewHeight - 10 - this.frameMargin) * this.baseScaleY * 100 / this.maxCellHeight) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {}
        return result;
    }

    /**
     * Same two-way fit as computeFitWidthPercent, but for one page, which is measured first.
     */
    public final int computeFitZoomForPage(int pageNum) {
        XYRect psize = this.getPageSize(pageNum, true);
        int result = 10000;
        try {
            result = Math.min((this.viewWidth - 10 - this.frameMargin) * this.baseScaleX * 100 / psize.width,
                    (this.viewHeight - 10 - this.frameMargin) * this.baseScaleY * 100 / psize.height) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {}
        return result;
    }

    /**
     * Returns the page's size at base scale together with its running offset along the scroll
     * axis. A measured size is cached; with useTextBlocks false an unmeasured page gets a fresh,
     * uncached rectangle of the default size. Measuring a page whose size differs from the default
     * shifts every later cached page, and sizes outside the known range widen the minimum or
     * maximum.
     */
    public final XYRect getPageSize(int page, boolean useTextBlocks) {
        XYRect boundsRect;
        if (this.pageSizeCache[page] != null) {
            boundsRect = this.pageSizeCache[page];
        } else {
            boundsRect = new XYRect();
            if (useTextBlocks) {
                XYRect pageSize = this.document.getPageRect(page, this.baseScaleX, this.baseScaleY);
                boundsRect.width = pageSize.width;
                boundsRect.height = pageSize.height;
                // 90 and 270 degree rotations swap width and height, so every later layout step
                // sees the rotated size.
                if (this.rotation == 90 || this.rotation == 270) {
                    int oldWidth = boundsRect.width;
                    boundsRect.width = boundsRect.height;
                    boundsRect.height = oldWidth;
                }
                this.pageSizeCache[page] = boundsRect;
            } else {
                boundsRect.width = this.defaultCellWidth;
                boundsRect.height = this.defaultCellHeight;
            }
            if (this.isVerticalScroll()) {
                // The offset is the end of the previous cached page or, failing that, a sum from
                // page 1 in which cached pages reset the total to their end and the others add the
                // default. Example: a default height of 792 with pages 1 and 2 unmeasured puts
                // page 3 at 1584.
                if (this.pageSizeCache[page - 1] != null) {
                    XYRect previous = this.pageSizeCache[page - 1];
                    boundsRect.y = previous.height + previous.y;
                } else {
                    for (int i = 1; i < page; i++) {
                        XYRect previous = this.pageSizeCache[i];
                        if (previous != null) {
                            boundsRect.y = previous.height + previous.y;
                        } else {
                            boundsRect.y += this.defaultCellHeight;
                        }
                    }
                }
                // Continuing the example, if page 3 measures 612 high, a cached page 4 moves to
                // 2196 and each later cached page follows.
                if (boundsRect.height != this.defaultCellHeight) {
                    // shift the following pages by the real height
                    int blockBottom = boundsRect.y + boundsRect.height;
                    for (int i = page + 1; i < this.pageSizeCache.length; i++) {
                        XYRect next = this.pageSizeCache[i];
                        if (next != null) {
                            next.y = blockBottom;
                            blockBottom += next.height;
                        } else {
                            blockBottom += this.defaultCellHeight;
                        }
                    }
                }
            } else {
                if (this.pageSizeCache[page - 1] != null) {
                    XYRect previous = this.pageSizeCache[page - 1];
                    boundsRect.x = previous.width + previous.x;
                } else {
                    for (int i = 1; i < page; i++) {
                        XYRect previous = this.pageSizeCache[i];
                        if (previous != null) {
                            boundsRect.x = previous.width + previous.x;
                        } else {
                            boundsRect.x += this.defaultCellWidth;
                        }
                    }
                }
                if (boundsRect.width != this.defaultCellWidth) {
                    // shift the following pages by the real width
                    int blockRight = boundsRect.x + boundsRect.width;
                    for (int i = page + 1; i < this.pageSizeCache.length; i++) {
                        XYRect next = this.pageSizeCache[i];
                        if (next != null) {
                            next.x = blockRight;
                            blockRight += next.width;
                        } else {
                            blockRight += this.defaultCellWidth;
                        }
                    }
                }
            }
            // Any size other than the default invalidates the content bounds; updateMargins reruns
            // only when a minimum shrinks.
            if (boundsRect.width != this.defaultCellWidth
                    || boundsRect.height != this.defaultCellHeight
                    || boundsRect.width < this.minCellWidth
                    || boundsRect.width > this.maxCellWidth
                    || boundsRect.height < this.minCellHeight
                    || boundsRect.height > this.maxCellHeight) {
                this.resetContentSize();
                if (boundsRect.width < this.minCellWidth) {
                    this.minCellWidth = boundsRect.width;
                    this.updateMargins();
                } else if (boundsRect.width > this.maxCellWidth) {
                    this.maxCellWidth = boundsRect.width;
                }
                if (boundsRect.height < this.minCellHeight) {
                    this.minCellHeight = boundsRect.height;
                    this.updateMargins();
                } else if (boundsRect.height > this.maxCellHeight) {
                    this.maxCellHeight = boundsRect.height;
                }
            }
        }
        return boundsRect;
    }

    /**
     * Only stores the size; dirty regions, fit zooms and content bounds are not updated here.
     */
    public final void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Fits the largest page with its width against the shorter, and its height against the longer,
     * of maxWidth and maxHeight, so the result does not change with orientation.
     */
    public final int computeFitMinPercent() {
        int result = 10000;
        try {
            int shortSide = Math.min(this.maxWidth, this.maxHeight);
            int longSide = Math.max(this.maxWidth, this.maxHeight);
            result = Math.min((shortSide - 10 - this.frameMargin) * this.baseScaleX * 100 / this.maxCellWidth,
                    (longSide - 10 - this.frameMargin) * this.baseScaleY * 100 / this.maxCellHeight) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {}
        return result;
    }

    /**
     * Fits one measured page to the view width, taking frameMargin off once more when its height
     * would then exceed the view height.
     */
    public final int computeFitHeightZoomForPage(int pageNum) {
        XYRect psize = this.getPageSize(pageNum, true);
        int result = 10000;
        try {
            int available = this.viewWidth - 10 - this.frameMargin;
            int zoom = this.baseScaleX * available * 100 / psize.width;
            result = (psize.height * zoom / (this.baseScaleX * 100) > this.viewHeight
                    ? (available - this.frameMargin) * this.baseScaleX * 100 / psize.width
                    : zoom) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {}
        return result;
    }

    /**
     * Grows the square back bitmap to the larger of width and height and never shrinks it. The
     * view is reset first so no pixels from the old buffer are reused, and the canvas is then
     * pointed at the new bitmap.
     */
    public final void ensureBitmapSize(int width, int height) {
        int size = Math.max(width, height);
        if (this.backBitmap != null && (this.backBitmap.getWidth() < size || this.backBitmap.getHeight() < size)) {
            this.resetView(true);
            this.backBitmap.recycle();
            this.backBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            this.backCanvas.setBitmap(this.backBitmap);
        }
    }

    /**
     * Fits the widest page to the view width, taking frameMargin off once more when the tallest
     * page would then exceed the view height.
     */
    public final int computeFitPageWidthPercent() {
        int result = 10000;
        try {
            int available = this.viewWidth - 10 - this.frameMargin;
            int zoom = this.baseScaleX * available * 100 / this.maxCellWidth;
            result = (this.maxCellHeight * zoom / (this.baseScaleX * 100) > this.viewHeight
                    ? (available - this.frameMargin) * this.baseScaleX * 100 / this.maxCellWidth
                    : zoom) * 100 / this.baseZoom;
        } catch (ArithmeticException e) {}
        return result;
    }

    /**
     * Returns the last paging offset before point, stepping from the scroll origin with
     * findNextPageOffset. It returns null when the current page has no helpers or point lies at or
     * before the origin.
     */
    public final MutablePoint findPreviousPageOffset(MutablePoint point) {
        Vector helpers = (Vector) this.pageItemsMap.get(1);
        MutablePoint prevOffset;
        if (helpers != null && helpers.size() > 0) {
            MutablePoint pagePoint = this.getScrollOrigin();
            if (this.isVerticalScroll()) {
                prevOffset = null;
                MutablePoint nextOffset;
                for (; pagePoint != null && pagePoint.y < point.y; pagePoint = nextOffset) {
                    nextOffset = this.findNextPageOffset(pagePoint);
                    prevOffset = pagePoint;
                }
            } else {
                prevOffset = null;
                MutablePoint nextOffset;
                for (; pagePoint != null && pagePoint.x < point.x; pagePoint = nextOffset) {
                    nextOffset = this.findNextPageOffset(pagePoint);
                    prevOffset = pagePoint;
                }
            }
        } else {
            prevOffset = null;
        }
        return prevOffset;
    }

    /**
     * Sets the page margins. Reflow uses no horizontal margin, and two-page mode centers the
     * smallest page at the smaller of the fit-width and 25 percent zooms, with a margin of at
     * least 40; all other cases use 5. Example: viewHeight 1920, zoom 75 and a smallest height of
     * 792 at scale 300 give (1920 - 198) / 2 + 4 = 865.
     */
    public void updateMargins() {
        if (this.layoutDirty) {
            this.horizontalMargin = 0;
            if (this.isTwoPageMode()) {
                this.verticalMargin = 0;
            } else {
                this.verticalMargin = 5;
            }
        } else if (this.isTwoPageMode()) {
            // getZoomPercent(2500) is a quarter of baseZoom, so the margin is computed at no more
            // than that zoom.
            int zoom = Math.min(this.getZoomPercent(0), this.getZoomPercent(2500));
            // The bit isRightToLeft tests moves the centering to the horizontal margin.
            if (this.isRightToLeft()) {
                int width = zoom * this.minCellWidth / this.baseScaleX;
                this.horizontalMargin = (this.viewWidth - width) / 2;
                this.horizontalMargin = Math.max(this.horizontalMargin, 40);
                this.verticalMargin = 5;
            } else {
                int height = zoom * this.minCellHeight / this.baseScaleY;
                this.verticalMargin = (this.viewHeight - height) / 2 + 4;
                this.verticalMargin = Math.max(this.verticalMargin, 40);
                this.horizontalMargin = 5;
            }
        } else {
            this.verticalMargin = 5;
            this.horizontalMargin = 5;
        }
        // Without any background the vertical margin is removed.
        if (this.backgroundColor == 0 && this.backgroundDrawable == null) {
            this.verticalMargin = 0;
        }
    }

    /**
     * Follows findNextPageOffset from the scroll origin until it returns null, and returns the
     * last offset reached: the start of the final screen of the reflowed current page.
     */
    public final MutablePoint getMaxScrollOffset() {
        MutablePoint startOffset = this.getScrollOrigin();
        while (true) {
            MutablePoint nextOffset = this.findNextPageOffset(startOffset);
            if (nextOffset == null) {
                return startOffset;
            }
            startOffset = nextOffset;
        }
    }

    /**
     * Allocates the size cache for pageCount pages, takes page 1 as the default and as the first
     * minimum and maximum, and measures pages 2 to 10 ahead of time.
     */
    public void initPageSizes() {
        this.pageSizeCache = new XYRect[this.pageCount + 1];
        XYRect psize = this.getPageSize(1, true);
        int width = psize.width;
        this.maxCellWidth = width;
        this.minCellWidth = width;
        this.defaultCellWidth = width;
        int height = psize.height;
        this.maxCellHeight = height;
        this.minCellHeight = height;
        this.defaultCellHeight = height;
        int count = Math.min(10, this.pageCount);
        for (int page = 2; page <= count; page++) {
            this.getPageSize(page, true);
        }
    }

    /**
     * Zero in both coordinates makes getContentBounds recompute on its next call.
     */
    public void resetContentSize() {
        this.contentSize.y = 0;
        this.contentSize.x = 0;
    }

    /**
     * Bit 0x40000: non-current pages use the fit-width zoom in getPageRect, drawPages and
     * getContentBounds.
     */
    public final boolean isFitWidthMode() {
        return (this.options & 0x40000) == 262144;
    }

    /**
     * Bit 0x10000: updateMargins centers pages with the horizontal margin in two-page mode;
     * layoutPages reads the same bit as column wrapping.
     */
    public final boolean isRightToLeft() {
        return (this.options & 0x10000) == 65536;
    }

    /**
     * Bit 2: two-page margins and vertical centering; layoutPages reads the same bit as page
     * wrapping.
     */
    public final boolean isTwoPageMode() {
        return (this.options & 2) == 2;
    }

    /**
     * Bit 0x20000: pages stack top to bottom; otherwise they run left to right.
     */
    public final boolean isVerticalScroll() {
        return (this.options & 0x20000) == 131072;
    }

    /**
     * Worker loop that holds this object's monitor; wait releases it until renderState leaves 0.
     * State 1 runs redrawVisible and returns to idle, and state 2 ends the thread. An interrupt
     * ends the thread only in state 2, and any other Throwable is rethrown unless the state is 2.
     */
    @Override
    public final void run() {
        while (true) {
            synchronized (this) {
                try {
                    // The loop guards against waking while the state is still idle.
                    while (this.renderState == 0) {
                        this.wait();
                    }
                    if (this.renderState == 1) {
                        this.redrawVisible();
                    }
                } catch (InterruptedException e) {
                    if (this.renderState == 2) {
                        return;
                    }
                    this.renderState = 0;
                    continue;
                } catch (Throwable e) {
                    if (this.renderState != 2) {
                        this.renderState = 0;
                        throw e;
                    }
                    return;
                }
                if (this.renderState != 2) {
                    this.renderState = 0;
                    continue;
                }
                return;
            }
        }
    }
}

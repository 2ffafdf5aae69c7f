/*
 * Draws the floating objects of a spreadsheet pane onto an Android Canvas: charts, drawing shapes,
 * comment boxes with their callout arrows, and column filter drop-down buttons. A caller sets the
 * view state, and the view size used for culling, before drawing, because drawShapes reads the
 * sheet, zoom and scroll offsets from that SheetLayout. For a paged sheet that holds a chart
 * object, the whole page is one chart picture. Otherwise each shape's cell anchor is turned into
 * pixel bounds, culled against the visible row and column spans and the view size, and drawn
 * either from a per-shape recorded picture or straight onto the canvas. Recorded pictures live in
 * two maps that the clear and remove methods empty, so stale pictures are scaled into new bounds
 * until those methods are called.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ColumnFilter;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.DrawingHelper;
import com.tf.cvcalc.doc.Duplicable;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.util.ShapeBoundsCalculator;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.geom3d.ExtrudableShapes;
import com.tf.drawing.util.ShapeTypes;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.view.chart.CanvasChartRenderer;
import com.tf.thinkdroid.calcchart.view.chart.ChartView;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.print.PrintCanvasRegistry;
import com.seltatec.android.replay2d.PictureRendering;
import com.seltatec.android.replay2d.PictureRenderingFactory;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The drawing tool for Calc.
 */
public class CalcShapeRenderer {

    /** The cache map for shapes */
    AbstractMap shapeDrawables;

    /**
     * Recorded chart pictures keyed by the chart document; the first recording fixes the picture's
     * size, and later draws scale that same picture into the current bounds.
     */
    private AbstractMap chartPictures;

    /** The factory of {@link ShapeRenderer} */
    private CalcShapeViewFactory drawerFactory;

    /** The context for Android */
    private Context context;

    /** The target doc view */
    private SheetLayout viewState;

    /** The target doc */
    CVSheet doc;

    /**
     * First argument handed to colToX, rowToY and getSheetWidth whenever a cell or a pane width is
     * turned into pane pixels.
     */
    private int startIndex;

    /**
     * True when the sheet's type is 2, set in setViewState; it selects the single-page chart path
     * in drawShapes instead of the per-shape loop.
     */
    private boolean paged;
    /**
     * Unscaled page size, multiplied by the view zoom before drawing; setViewState recomputes it
     * only while either value is 0 or less, so a caller can force a recompute by resetting one of
     * them.
     */
    public int pageWidth;
    public int pageHeight;

    /**
     * Pane size in pixels from setViewSize, used only to cull shapes; while both stay 0, unrotated
     * shapes without a comment whose left or top edge is past 0 are skipped.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Scratch objects reused on every draw so no allocation is made per shape; their contents are
     * overwritten each time and hold nothing between calls.
     */
    private Rect pictureBounds = new Rect();
    private Rect scratchRect = new Rect();
    private RectF shapeBounds = new RectF();
    private RectF rotatedBounds = new RectF();
    private Matrix rotateMatrix = new Matrix();

    /**
     * Paint for the filter button, created on first use and restyled on every button, since the
     * previous button leaves it stroked or in another color.
     */
    private Paint fillPaint = null;

    /**
     * When true, shapes are placed by their distance from the first visible row and column
     * (colDistance, rowDistance) rather than by pane coordinates from colToX and rowToY.
     */
    private boolean fixedScale = false;

    /**
     * Constructor
     */
    public CalcShapeRenderer() {
    }

    /**
     * Constructor
     * 
     * @param context
     *            The context for Android
     * @param startIndex
     *            The start col
     */
    public CalcShapeRenderer(Context context, int startIndex) {
        // The maps, the view factory and the outline paint are created only in this constructor;
        // the no-argument constructor leaves all of them null.
        this.context = context;
        this.startIndex = startIndex;
        chartPictures = new HashMap();
        shapeDrawables = new HashMap();
        drawerFactory = new CalcShapeViewFactory(this);

        // This paint strokes the placeholder rectangles drawn instead of full shapes during a fast
        // fling.
        outlinePaint = ShapePaints.createPaint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);

        outlinePath = new Path();
    }

    /**
     * Takes effect on the next drawShapes call; pictures already in the caches keep the size they
     * were recorded at.
     */
    public void setFixedScale(boolean fixed) {
        fixedScale = fixed;
    }

    /**
     * Must be called before any draw, because drawShapes reads doc, paged and viewState, all set
     * here.
     */
    public void setViewState(SheetLayout viewState) {
        this.viewState = viewState;
        doc = viewState.sheet;
        paged = doc.getType() == 2;
        if (paged) {
            // The page size (the paper inside its margins) is computed once from the drawing
            // layout. It stays fixed until pageWidth or pageHeight is reset to 0 or less.
            if (pageWidth <= 0 || pageHeight <= 0) {
                DrawingHelper drawingHelper = new DrawingHelper(doc);
                drawingHelper.update();
                // The usable area is the page less its margins on both sides; for example a 1000
                // by 1400 page with margins of 50 all round gives w 900 and h 1300.
                int w = drawingHelper.pageWidth - drawingHelper.marginLeft - drawingHelper.marginRight;
                int h = drawingHelper.pageHeight - drawingHelper.marginTop - drawingHelper.marginBottom;

                int finalW = w;
                int finalH = h;
                // limit the height when the drawing is taller than wide.
                if (w < h) {
                    // A portrait area has its height scaled by w/h in integer math: w 900 and h
                    // 1300 give 900 * 900 / 1300 = 623.
                    finalH = w * w / h;
                }

                pageWidth = finalW;
                pageHeight = finalH;
            }

            // The chart picture is dropped on each view state change in paged mode, so the next
            // draw records it again at the current page size and zoom.
            clearChartCache();
        }
    }

    /**
     * Only stored here; drawShapes compares shape bounds against it to skip shapes outside the
     * pane.
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Draws shapes on a canvas
     * 
     * @param g
     *            The canvas
     * @param state
     *            (cols, rows) -> (offset) map of all cols and rows
     */
    public void draw(Canvas g, SheetRenderState state) {
        // Screen entry point; printing is false, so cacheable shapes and charts may be drawn from
        // recorded pictures.
        drawShapes(g, state, false);
    }

    /**
     * Draws shapes on a canvas
     * 
     * @param g
     *            The canvas
     * @param state
     *            (cols, rows) -> (offset) map of all cols and rows
     */
    public void drawShapes(Canvas g, SheetRenderState state, boolean printing) {
        // A paged sheet with a chart object draws only that chart and returns; a paged sheet
        // without one reaches the end of this method having drawn nothing.
        if (paged) {
            final CVSheet ss = doc;
            final SheetLayout ssv = viewState;

            CalcChartDoc wb = ss.chartObject;
            if (wb != null) {
                // The page size is scaled by zoom and truncated, e.g. 900 by 623 at zoom 1.5
                // becomes 1350 by 934.
                int w = (int) (pageWidth * ssv.zoom);
                int h = (int) (pageHeight * ssv.zoom);
                Rect bounds = pictureBounds;
                bounds.set(0, 0, w, h);

                // Recorded pictures are used only on a plain screen canvas; the tfmp and PDF
                // canvases known to PrintCanvasRegistry get the chart drawn directly into the same
                // area.
                boolean animationAllowed = !PrintCanvasRegistry.isTfmp(g) && PrintCanvasRegistry.isNotPdf(g);

                if (animationAllowed) {
                    // The cached picture is keyed by the chart object, so it keeps the size of its
                    // first recording until clearChartCache runs.
                    Picture pic = (Picture) chartPictures.get(wb);
                    if (pic == null) {
                        pic = renderChartPicture(ss, wb, bounds);
                        chartPictures.put(wb, pic);
                    }

                    // The x scroll offset is taken from viewRowPx[1] and the y offset from
                    // viewColPx[1]; when both exceed the picture's size the page is scrolled fully
                    // past it and nothing is drawn.
                    int tx = ssv.viewRowPx[1];
                    int ty = ssv.viewColPx[1];
                    if (tx > pic.getWidth() && ty > pic.getHeight()) {
                        return;
                    }

                    g.save();
                    g.translate(-tx, -ty);
                    // After translating by the negative scroll offsets, drawing at bounds, which
                    // start at 0,0, shifts the page up and left by the amount scrolled.
                    g.drawPicture(pic, bounds);
                    g.restore();
                } else {
                    int tx = ssv.viewRowPx[1];
                    int ty = ssv.viewColPx[1];
                    g.save();
                    // The print canvas gets the same scroll offset as the cached picture above.
                    g.translate(-tx, -ty);
                    // The rect is rebuilt at the origin with the zoomed page size, matching the
                    // area the recorded picture would cover.
                    drawChart(g, ss, wb, new Rect(0, 0, bounds.width(), bounds.height()));
                    g.restore();
                }
                return;
            }
        } else {
            final CVSheet sheet = doc;
            ShapeContainer shapeContainer = sheet.getShapeContainer();
            int shapeCount = shapeContainer.size();
            if (context != null) {
                if (context instanceof CalcViewerActivity
                        && !((CalcViewerActivity) context).fullyLoaded
                        && ((CalcViewerActivity) context).getActiveSheetIndex() == 0) {
                    // While the activity has not finished loading and sheet 0 is active, the count
                    // is cut by one, so the loop below stops before the last shape in order; a
                    // count of 0 or less returns at once.
                    shapeCount--;
                }
            }
            if (shapeCount <= 0) {
                return;
            }

            AbstractMap shapeMap = shapeDrawables;
            final Map chartMap = chartPictures;

            // Fast scrolling is a fling with either speed above SCROLL_VEL_THRESHOLD, e.g.
            // flingVelX of -2000 gives 2000 > 1500; it only changes how placeholder shapes are
            // drawn.
            boolean simple = false;
            SheetLayout vs = viewState;
            if (vs.isScrolling() && (Math.abs(vs.flingVelX) > SCROLL_VEL_THRESHOLD || Math.abs(vs.flingVelY) > SCROLL_VEL_THRESHOLD)) {
                simple = true;
            }

            CalcShapeViewFactory drawingFactory = drawerFactory;

            // The first and last entries of the row and column spans give the visible index ranges
            // sl..el and st..et used for culling; both spans must hold at least one item.
            int sl = ((LargeItem) state.rowSpans.items[0]).index;
            int el = ((LargeItem) state.rowSpans.peek()).index;

            int st = ((SmallItem) state.colSpans.items[0]).index;
            int et = ((SmallItem) state.colSpans.peek()).index;

            Rect shiftedBounds = new Rect();
            RectF dstRect = shapeBounds;
            RectF dstRect1 = rotatedBounds;
            Matrix m = rotateMatrix;
            final float zoom = vs.zoom;
            final int startCol = this.startIndex;
            // True for a tfmp or PDF canvas; such a canvas never receives cached pictures, so its
            // output is drawn directly.
            final boolean isVectorCanvas = PrintCanvasRegistry.isTfmp(g) || !PrintCanvasRegistry.isNotPdf(g);

            for (int n = 0; n < shapeCount; n++) {
                // Shapes are drawn in container order, so later shapes paint over earlier ones.
                IShape shape = shapeContainer.getShapeByOrder(n);
                // ALWAYS check hidden before doing any other things!!!
                if (shape.isHidden()) {
                    continue;
                }

                // A shape carrying comment info is a comment box; it is culled by its cell as well
                // as by its box and skips the off-pane pixel test below.
                CommentInfo2 info = (CommentInfo2) shape.get(IShape.SHAPE_PROP_COMMENT_INFO);
                boolean hasComment = (info != null);
                boolean isRotated = (shape.getRotation() != 0.0);
                ShapeCopyable bounds = shape.getBounds();

                if (bounds instanceof ShapeBounds) {
                    ShapeBounds b = (ShapeBounds) bounds;
                    CellAnchor a = b.anchor;
                    final int startColLocal = a.firstRow;
                    final int startRow = a.firstCol;
                    final int endColLocal = a.lastRow;
                    final int endRow = a.lastCol;

                    if (isRotated) {
                        // Rotated shapes other than types 20 and 32 are widened by half their
                        // larger cell span before the cell test, since rotation moves corners
                        // outside the anchor; rows 10 to 14 and columns 2 to 8 give expand =
                        // max(4, 6) / 2 = 3, so rows 7 to 17 and columns 0 to 11 are tested.
                        // Rotated shapes of types 20 and 32 skip cell culling and rely on the
                        // pixel test.
                        if (shape.getShapeType() != 20
                                && shape.getShapeType() != 32) {
                            int expand = Math.max(endColLocal - startColLocal, endRow - startRow) / 2;

                            // check if this rotated shape is in the invisible region.
                            int esl = Math.max(0, startColLocal - expand);
                            int est = Math.max(0, startRow - expand);

                            // startColLocal/endColLocal hold the anchor's rows (against the sl/el
                            // range of the visible rows), startRow/endRow its columns (st/et).
                            if (esl > el || est > et) {
                                continue;
                            }

                            if (endColLocal + expand < sl || endRow + expand < st) {
                                continue;
                            }
                        }
                    } else {
                        // A comment box is skipped only when both its cell and its box lie beyond
                        // the same visible edge, so a box that is off view still draws while its
                        // cell is shown, keeping its callout visible.
                        if (hasComment) {
                            if ((info.row > el && startColLocal > el)
                                    || (info.column > et && startRow > et)) {
                                continue;
                            }

                            if ((info.row < sl && endColLocal < sl)
                                    || (info.column < st && endRow < st)) {
                                continue;
                            }
                        } else {
                            // normally handled shape
                            if (startColLocal > el || startRow > et) {
                                continue;
                            }
                            if (endColLocal < sl || endRow < st) {
                                continue;
                            }
                        }
                    }

                    // Each edge is the pixel base of its anchor cell plus a fraction of that cell:
                    // column offsets are in 1/1024ths of the width (>> 10) and row offsets in
                    // 1/256ths of the height (>> 8); a column base 200, width 80, offset 512 gives
                    // left 240, and a row base 100, height 20, offset 128 gives top 110.
                    int colBase = fixedScale ? vs.colDistance(startRow, st, 0) : vs.colToX(startCol, startRow);
                    int rowBase = fixedScale ? vs.rowDistance(startColLocal, sl, 0) : vs.rowToY(startCol, startColLocal);

                    int rowHeight = vs.rowHeightAt(startColLocal, false);
                    int colWidth = vs.colWidthAt(startRow, false);

                    shiftedBounds.left = colBase + ((colWidth * a.firstColOffset) >> 10);
                    shiftedBounds.top = rowBase + ((rowHeight * a.firstRowOffset) >> 8);
                    // The right and bottom edges use the same fractions, measured within the
                    // anchor's last cell.
                    colBase = fixedScale ? vs.colDistance(endRow, st, 0) : vs.colToX(startCol, endRow);
                    rowBase = fixedScale ? vs.rowDistance(endColLocal, sl, 0) : vs.rowToY(startCol, endColLocal);

                    rowHeight = vs.rowHeightAt(endColLocal, false);
                    colWidth = vs.colWidthAt(endRow, false);
                    shiftedBounds.right = colBase + ((colWidth * a.lastColOffset) >> 10);
                    shiftedBounds.bottom = rowBase + ((rowHeight * a.lastRowOffset) >> 8);

                    dstRect.set(shiftedBounds);
                    // In a right-to-left sheet the edges are mirrored against the pane width from
                    // the current BookView: width 1000 with left 100 and right 300 gives left 700
                    // and right 900; the cast needs context to be a CalcViewerActivity.
                    if (doc.isRightToLeft()) {
                        BookView bookView = ((CalcViewerActivity) context).getCurrentBookView();

                        int l = shiftedBounds.left;
                        int r = shiftedBounds.right;
                        shiftedBounds.left = bookView.getSheetWidth(startCol) - (r + 0);
                        shiftedBounds.right = bookView.getSheetWidth(startCol) - (l + 0);
                    }

                    // Rotated shapes are culled by the box that bounds the rectangle after
                    // rotating it about its centre, which Matrix.mapRect computes.
                    if (isRotated) {
                        dstRect1.set(shiftedBounds);
                        m.reset();
                        m.postRotate((float) shape.getRotation(), dstRect1.centerX(), dstRect1.centerY());
                        m.mapRect(dstRect1);

                        if (dstRect1.right < 0 || dstRect1.bottom < 0
                                || dstRect1.left > viewWidth || dstRect1.top > viewHeight) {
                            continue;
                        }

                    } else if (!hasComment && (shiftedBounds.right < 0 || shiftedBounds.bottom < 0)) {
                        continue;

                    } else if (!hasComment && (shiftedBounds.left > viewWidth || shiftedBounds.top > viewHeight)) {
                        continue;
                    }

                    // Host control shapes hold either a chart or a column filter; with no data
                    // nothing is drawn.
                    if (shape instanceof CVHostControlShape) {
                        Duplicable drawableItem = ((CVHostControlShape) shape).getShapeData();
                        if (drawableItem == null) {
                            continue;
                        }

                        if (drawableItem instanceof ChartDocument) {
                            final ChartDocument wb = (ChartDocument) drawableItem;

                            // On screen a chart is drawn from its cached picture, recorded on the
                            // first draw whose bounds have a positive size and scaled into later
                            // bounds; with no cached picture and empty bounds nothing is drawn.
                            if (!printing && !isVectorCanvas) {
                                Picture pic = (Picture) chartMap.get(wb);
                                if (pic == null && shiftedBounds.width() > 0 && shiftedBounds.height() > 0) {
                                    pic = renderChartPicture(sheet, wb, shiftedBounds);
                                    chartMap.put(wb, pic);
                                }
                                if (pic != null) {
                                    g.drawPicture(pic, shiftedBounds);
                                }
                            } else {
                                // Printing and vector canvases get the chart drawn directly into
                                // the shape's pixel bounds.
                                drawChart(g, sheet, wb, shiftedBounds);
                            }

                        } else if (drawableItem instanceof ColumnFilter) {
                            CalcViewerActivity activity = (CalcViewerActivity) context;
                            // The drop-down button is painted here only when the activity is fully
                            // loaded and isFrameworkReady is false.
                            if (activity.fullyLoaded && !activity.isFrameworkReady()) {
                                final ColumnFilter cf = (ColumnFilter) drawableItem;

                                if (fillPaint == null) {
                                    fillPaint = ShapePaints.createPaint();
                                }

                                fillPaint.setStyle(Paint.Style.FILL);
                                fillPaint.setColor(context.getResources().getColor(R.color.calc_header_color_background));
                                // The button height is capped at the arrow_button_max_size
                                // dimension by moving the top down, e.g. a 60 px cell with a 40 px
                                // cap keeps only its bottom 40 px.
                                int rectHeight = shiftedBounds.bottom - shiftedBounds.top;
                                int maxHeight = state.viewport.view.getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);
                                if (rectHeight > maxHeight) {
                                    shiftedBounds.top = shiftedBounds.bottom - maxHeight;
                                }

                                // The button is made square, its side equal to the capped height,
                                // and pinned to the left edge of the cell in a right-to-left sheet
                                // or the right edge otherwise.
                                if (cf.context.getSheet().isRightToLeft()) {
                                    shiftedBounds.right = shiftedBounds.left + (shiftedBounds.bottom - shiftedBounds.top);
                                } else {
                                    shiftedBounds.left = shiftedBounds.right - (shiftedBounds.bottom - shiftedBounds.top);
                                }

                                g.drawRect(shiftedBounds, fillPaint);

                                fillPaint.setStyle(Paint.Style.STROKE);
                                fillPaint.setColor(Color.BLACK);

                                // The black border is drawn one pixel to the left of the filled
                                // square.
                                g.drawRect(shiftedBounds.left - 1, shiftedBounds.top, shiftedBounds.right - 1,
                                        shiftedBounds.bottom, fillPaint);

                                // The arrow is a downward triangle half the button wide and half
                                // as high: a 40 px square gives points 0,0 then 20,0 then 10,20,
                                // which the offset below moves to left + 10, top + 13, centring it
                                // across the button.
                                Path dnArrow = new Path();
                                int halfWidth = (shiftedBounds.right - shiftedBounds.left) / 2;
                                int height = shiftedBounds.bottom - shiftedBounds.top;
                                dnArrow.moveTo(0, 0);
                                dnArrow.lineTo(halfWidth, 0);
                                dnArrow.lineTo(halfWidth / 2, height / 2);
                                dnArrow.close();

                                fillPaint.setStyle(Paint.Style.FILL);
                                fillPaint.setAntiAlias(true);

                                // The fill keeps the black set for the border unless the filter is
                                // applied, when the arrow turns blue.
                                if (cf.isApplied()) {
                                    fillPaint.setColor(Color.BLUE);
                                }

                                dnArrow.offset(
                                        shiftedBounds.left + halfWidth / 2,
                                        shiftedBounds.top + height / 3);

                                g.drawPath(dnArrow, fillPaint);
                            }
                        }
                    } else {

                        // During a fast fling, placeholder shapes are drawn only as an outlined
                        // rectangle of their bounds and skip full drawing.
                        final boolean isTextHolder = ShapeTypes.isPlaceholderType(shape.getShapeType());
                        if (simple && isTextHolder) {
                            Path p = outlinePath;
                            p.reset();
                            p.moveTo(shiftedBounds.left, shiftedBounds.top);
                            p.lineTo(shiftedBounds.right, shiftedBounds.top);
                            p.lineTo(shiftedBounds.right, shiftedBounds.bottom);
                            p.lineTo(shiftedBounds.left, shiftedBounds.bottom);
                            p.close();
                            g.drawPath(p, outlinePaint);
                            continue;
                        }

                        // Every other shape goes through drawShape, which chooses between a cached
                        // picture and direct drawing.
                        drawShape(g, state, shape, printing, shapeMap, drawingFactory, shiftedBounds,
                                dstRect, zoom, hasComment, isVectorCanvas);
                    }
                }
            }
            // After the loop, while action mode is active, the selected comment is drawn again on
            // top with its callout; the cast needs context to be a CalcViewerActivity.
            CalcViewerActivity activity = (CalcViewerActivity) context;
            final BookView bookView = activity.getCurrentBookView();

            if (((CalcViewerActivity) bookView.getContext()).isActionModeActive()) {
                CVAutoShape shape = null;
                Rect bounds;
                ShapeContainer shapeContainer2 = activity.getShapeSelection();
                CommentInfo2 info = null;
                // With shapes selected, only a first shape that is a CVAutoShape with comment info
                // is drawn; any other selection ends the method.
                if (shapeContainer2 != null && shapeContainer2.size() > 0) {
                    if (shapeContainer2.getShapeByOrder(0) instanceof CVAutoShape) {
                        CVAutoShape mShape = (CVAutoShape) shapeContainer2.getShapeByOrder(0);
                        if (mShape.getObjectProperty(CVAutoShape.SHAPE_PROP_COMMENT_INFO) != null) {
                            shape = (CVAutoShape) shapeContainer2.getShapeByOrder(0);
                            bounds = getShapeRect(shape.getBounds());
                        } else {
                            return;
                        }

                    } else {
                        return;
                    }

                } else {
                    // With no shape selected, the comment comes from the active cell: in a merged
                    // range the first comment the manager finds inside the range, otherwise the
                    // comment found at that cell.
                    Selection2 selection = this.doc.getSelection();
                    if (selection != null) {
                        CellRange commentRange = this.doc.mergedRanges.findRange(selection.activeRow(), selection.activeCol());
                        CommentManager manager = this.doc.getCommentManager();
                        if (commentRange != null) {
                            Iterator iterator = manager.filteredIterator(commentRange);
                            if (iterator.hasNext()) {
                                info = (CommentInfo2) iterator.next();
                            }
                        } else {
                            CommentManager radioManager = bookView.sheet.getCommentManager();
                            info = radioManager.findAt(selection.activeRow(), selection.activeCol());
                        }

                        if (info == null) {
                            return;
                        }

                        shape = (CVAutoShape) info.shape;
                        // A hidden comment box has no placed bounds of its own, so it is
                        // positioned by CalcUtil.getVisibleRange near its cell with the size of
                        // its anchor rectangle; in a merged range the last column of the range is
                        // used.
                        if (shape.isHidden()) {
                            Rectangle rect = bookView.getAnchorRect((ShapeBounds) shape.getBounds());
                            if (commentRange != null) { // use the last column of the merged range.
                                bounds = getShapeRect(CalcUtil.getVisibleRange(bookView,
                                        bookView.book.createRange(info.row, commentRange.lastCol),
                                        rect.width, rect.height));
                            } else {
                                bounds = getShapeRect(CalcUtil.getVisibleRange(bookView,
                                        bookView.book.createRange(info.row, info.column), rect.width, rect.height));
                            }
                        } else {
                            bounds = getShapeRect(shape.getBounds());
                        }
                    } else {
                        return;
                    }
                }

                dstRect = shapeBounds;
                drawingFactory = drawerFactory;

                // The same right-to-left mirroring as in the loop, against the pane width for
                // startIndex.
                if (doc.isRightToLeft()) {
                    int l = bounds.left;
                    int r = bounds.right;
                    bounds.left = bookView.getSheetWidth(startIndex) - (r + 0);
                    bounds.right = bookView.getSheetWidth(startIndex) - (l + 0);
                }

                dstRect.set(bounds);
                dstRect.right = dstRect.width() > 0 ? dstRect.right : dstRect.left + (float) doc.getZoomRatio();
                dstRect.bottom = dstRect.height() > 0 ? dstRect.bottom : dstRect.top + (float) doc.getZoomRatio();

                ShapeTypes.isPlaceholderType(shape.getShapeType());
                // Passed with hasComment true so drawShape adds the callout line and arrowhead.
                drawShape(g, state, shape, printing, shapeDrawables, drawingFactory, bounds, dstRect, zoom, true, isVectorCanvas);
            }
        }
    }

    /**
     * Draws one shape in the pixel rect shiftedBounds, then its comment callout when hasComment is
     * set. On a screen canvas a cacheable shape is recorded once into a PictureRendering stored in
     * shapeMap and replayed scaled into dstRect on later calls; other shapes are drawn directly or
     * through a picture recorded for this call only. dstRect is overwritten from shiftedBounds
     * first, so its incoming value has no effect.
     */
    private void drawShape(Canvas g, SheetRenderState state, IShape shape, boolean printing, Map shapeMap,
            CalcShapeViewFactory drawingFactory, Rect shiftedBounds, RectF dstRect, final float zoom, boolean hasComment,
            final boolean isVectorCanvas) {

        int srcWidth = 0;
        int srcHeight = 0;

        boolean cache = isCacheable(shape);
        Rect scratchRect = this.scratchRect;
        dstRect.set(shiftedBounds);

        // The cache is used only for cacheable shapes on a screen canvas; printing or vector
        // output is always drawn directly.
        if (cache && !printing && !isVectorCanvas) {
            PictureRendering ri = (PictureRendering) shapeMap.get(shape);
            if (ri == null) {
                float srcLeft = dstRect.left;
                float srcTop = dstRect.top;
                // The recording size is the target size truncated to at least 1 px each way, and
                // the rect is moved to the origin for recording and moved back afterwards.
                srcWidth = dstRect.width() >= 1 ? (int) dstRect.width() : 1;
                srcHeight = dstRect.height() >= 1 ? (int) dstRect.height() : 1;
                dstRect.offsetTo(0, 0);

                ShapeRenderer shapeDrawer = drawingFactory.buildView(shape);
                // Shapes with a shadow are recorded at scale 1 with the size ShapeBoundsCalculator
                // gives for the whole shape and a device rect starting at 0,0; the picture is then
                // scaled into dstRect when drawn.
                if (ShapeTypes.hasShadow(shape)) {
                    ShapeBounds shapeBounds = (ShapeBounds) shape.getBounds();
                    Rectangle shiftedBounds1 = ShapeBoundsCalculator.getBounds(doc, shapeBounds);
                    Rect dummyBounds = new Rect(0, 0, shiftedBounds1.width, shiftedBounds1.height);

                    ri = PictureRenderingFactory.create(shape.toString(), shiftedBounds1.width, shiftedBounds1.height);
                    Canvas newCanvas = ri.canvas;

                    shapeDrawer.draw(newCanvas, toDeviceRect(dummyBounds, scratchRect), new RectF(dummyBounds), 1.0f);
                    ri.finish();
                    shapeMap.put(shape, ri);

                    dstRect.offsetTo(srcLeft, srcTop);

                } else {
                    ri = PictureRenderingFactory.create(shape.toString(), srcWidth, srcHeight);
                    Canvas newCanvas = ri.canvas;

                    // Shapes with an extrusion color and an extrudable type get the recording
                    // canvas scaled by zoom before drawing.
                    if (shape.isDefined(IShape.EXTRUSION_FORE_COLOR)) {
                        if (ExtrudableShapes.isExtrudable(shape.getShapeType())) {
                            newCanvas.scale(zoom, zoom);
                        }
                    }
                    // The device rect is the pixel bounds converted to twips in scratchRect, while
                    // dstRect at the origin gives the recording area.
                    shapeDrawer.draw(newCanvas, toDeviceRect(shiftedBounds, scratchRect), dstRect, zoom);
                    ri.finish();
                    shapeMap.put(shape, ri);

                    dstRect.offsetTo(srcLeft, srcTop);
                }

            } else {
                // For a shape already cached, the recorded size stands in for the source size in
                // the check below.
                srcWidth = ri.picture.getWidth();
                srcHeight = ri.picture.getHeight();
            }

            // A target rect thinner than 1:100 either way is resized to the picture's proportions:
            // a 500 by 2 target with a 100 by 40 picture gives a ratio of 250, and since 100 > 40
            // the bottom becomes top + 500 / 100 * 40 = top + 200.
            if (dstRect.width() != srcWidth || dstRect.height() != srcHeight) {

                float arScaled = dstRect.width() / dstRect.height();

                // Adjust an extremely thin target rect to the picture's proportions.
                if (arScaled < 0.01f || arScaled > 100) {
                    if (srcWidth > srcHeight) {
                        dstRect.bottom = dstRect.top + dstRect.width() / srcWidth * srcHeight;
                    } else {
                        dstRect.right = dstRect.left + dstRect.height() / srcHeight * srcWidth;
                    }
                }
            }
            g.drawPicture(ri.picture, dstRect);

        } else {
            ShapeRenderer shapeDrawer = drawingFactory.buildView(shape);

            int sdk = Build.VERSION.SDK_INT;
            // By operator precedence the direct path is taken for a pattern fill below Jelly Bean
            // MR2, for printing, for a vector canvas, or for a hairline border; otherwise the
            // shape is recorded at scale 1 into a Picture that is drawn scaled into dstRect and
            // not stored.
            if (sdk < Build.VERSION_CODES.JELLY_BEAN_MR2 && hasPatternFill(shape) || printing || isVectorCanvas
                    || hasHairlineBorder(shape)) {
                shapeDrawer.draw(g, toDeviceRect(shiftedBounds, scratchRect), dstRect, zoom);
            } else {
                ShapeBounds shapeBounds = (ShapeBounds) shape.getBounds();
                Rectangle shiftedBounds1 = ShapeBoundsCalculator.getBounds(doc, shapeBounds);
                Rect dummyBounds = new Rect(0, 0, shiftedBounds1.width, shiftedBounds1.height);
                Picture fillPattern = new Picture();
                Canvas newCanvas = fillPattern.beginRecording(shiftedBounds1.width, shiftedBounds1.height);

                shapeDrawer.draw(newCanvas, toDeviceRect(dummyBounds, scratchRect), new RectF(dummyBounds), 1.0f);
                fillPattern.endRecording();
                g.drawPicture(fillPattern, dstRect);
            }
        }

        // The callout points at the top right corner of the comment's cell in pane pixels, using
        // the last column when the cell is in a merged range.
        if (hasComment) {
            SheetLayout ssv = viewState;
            CVSheet ss = ssv.sheet;
            CommentInfo2 info = (CommentInfo2) shape.get(IShape.SHAPE_PROP_COMMENT_INFO);
            int row = info.row;
            int col = info.column;

            CellRange commentRange = ss.mergedRanges.findRange(row, col);
            if (commentRange != null) {
                col = commentRange.lastCol; // use the last column of the merged range.
            }

            // The offset from the left column to col + 1 gives the right edge of col, and colToX
            // of the left column adds the pane origin; the top is found the same way from the top
            // row.
            int left = ShapeBounds.columnOffset(ssv.getLeftCol(), col + 1, 0, ss, ssv.zoom)
                    + ssv.colToX(startIndex, ssv.getLeftCol());
            final int top = ShapeBounds.rowOffset(ssv.getTopRow(), row, 0, ss, ssv.zoom)
                    + ssv.rowToY(startIndex, ssv.getTopRow());

            Paint paint = ShapePaints.createPaint();
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);

            // In a right-to-left sheet the x position is mirrored against the pane width, as for
            // the shape bounds.
            if (ss.isRightToLeft()) {
                int picWidth = ((CalcViewerActivity) context).getCurrentBookView()
                        .getSheetWidth(startIndex);
                // In RTL the x position is mirrored against the width of the pane.
                int r = left;
                left = picWidth - (r + 0);
            }

            // The line and arrowhead are drawn only when the cell corner lies outside the box,
            // starting from the box corner nearest to it.
            Point2D cornerRect = nearestCorner(shiftedBounds, left, top);
            if (!dstRect.contains(left, top)) {
                // fill and draw the triangle.
                g.drawLine((int) cornerRect.getX(), (int) cornerRect.getY(), left, top, paint);

                // x1, y1 is the line's direction turned by 90 degrees, and deg1 its angle from 0
                // to 2π via asin with quadrant fixes; the head points lie 15 px from the tip at
                // deg1 ± 20 degrees. A corner 0,0 and tip 100,0 give deg1 = 0 and head points 86,5
                // and 86,-5, a filled head pointing right.
                double deg20 = Math.toRadians(20);
                double x1 = -(top - cornerRect.getY());
                double y1 = (left - cornerRect.getX());
                double r1 = Math.sqrt(x1 * x1 + y1 * y1);
                double deg1 = Math.asin(Math.abs(x1) / r1);
                if (y1 < 0) {
                    deg1 = Math.PI - deg1;
                }
                if (x1 < 0) {
                    deg1 = Math.PI * 2 - deg1;
                }

                Path p = new Path();
                paint.setStyle(Paint.Style.FILL);
                p.moveTo(left, top);
                final double r2 = 15;
                p.lineTo((int) Math.round(left - r2 * Math.cos(deg1 + deg20)), (int) Math.round(top + r2 * Math.sin(deg1 + deg20)));
                p.lineTo((int) Math.round(left - r2 * Math.cos(deg1 - deg20)), (int) Math.round(top + r2 * Math.sin(deg1 - deg20)));

                g.drawPath(p, paint);
            }
        }
    }

    /**
     * A shape is cacheable unless a descendant is not cacheable, it has a hairline border, or,
     * below Jelly Bean MR2, its fill mode is 12; all of these are checked recursively for groups.
     */
    private boolean isCacheable(IShape shape) {
        if (shape instanceof GroupShape) {
            GroupShape gShape = ((GroupShape) shape);
            ShapeContainer sc = gShape.getShapeContainer();
            int childCount = sc.size();
            // Any child that cannot be cached makes the whole group uncacheable, since the group
            // is recorded as one picture.
            for (int iL = 0; iL < childCount; iL++) {
                IShape IShape = sc.getShapeByOrder(iL);
                boolean childCacheable = isCacheable(IShape);
                if (!childCacheable) {
                    return false;
                }
            }
        }
        if (hasHairlineBorder(shape)) {
            return false;
        }

        // pattern fills are not cached below JellyBean MR2
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            FillFormat fillFormat = shape.getFillFormat();
            // Fill mode 12 is the value hasPatternFill tests; on older SDKs such shapes are
            // redrawn on each frame instead of cached.
            int fillMode = fillFormat.getIntProperty(FillFormat.FILL_INT_1);
            if (fillMode == 12) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports a line thinner than 1 (line width below 1), where a line is a shape whose type has
     * bit 30 or bit 31 set by ShapeTypes or whose line format has an arrow.
     */
    private static boolean hasHairlineBorder(IShape shape) {
        ShapeContainer shapeContainer = null;
        if (shape instanceof GroupShape) {
            shapeContainer = ((GroupShape) shape).getShapeContainer();
        }

        // A group with children is judged only by its direct children, returning true on the first
        // thin line; an empty group or any other shape is judged by its own line format.
        if (shapeContainer != null && shapeContainer.size() > 0) {
            for (int i = 0; i < shapeContainer.size(); i++) {
                IShape childShape = shapeContainer.getShapeByOrder(i);
                LineFormat lf = childShape.getLineFormat();
                boolean isLine = ShapeTypes.isBit30Set(childShape.getShapeType()) || ShapeTypes.isBit31Set(childShape.getShapeType())
                        || ((lf != null) && lf.hasArrow());
                // Width is read from the child's line format without a null check, so a shape
                // counted as a line by its type needs a line format.
                boolean lineVisible = isLine && (childShape.getLineFormat().getDoubleProperty(LineFormat.lineWidth) < 1);
                if (lineVisible) {
                    return true;
                }
            }
            return false;
        }
        // Non-group shapes, and groups with no children, are tested by their own type and line
        // format.
        LineFormat lf = shape.getLineFormat();
        boolean isLine = ShapeTypes.isBit30Set(shape.getShapeType()) || ShapeTypes.isBit31Set(shape.getShapeType())
                || ((lf != null) && lf.hasArrow());
        return isLine && (shape.getLineFormat().getDoubleProperty(LineFormat.lineWidth) < 1);
    }

    /**
     * True when the shape, or any descendant of a group reached through getChild, has fill mode
     * 12; an empty group gives false, and a non-group shape must have a fill format.
     */
    private boolean hasPatternFill(IShape shape) {
        if (shape instanceof GroupShape) {
            GroupShape gShape = ((GroupShape) shape);
            int childCount = gShape.getChildCount();
            for (int iL = 0; iL < childCount; iL++) {
                IShape child = gShape.getChild(iL);
                if (hasPatternFill(child)) {
                    return true;
                }
            }
            return false;

        } else {
            FillFormat fillFormat = shape.getFillFormat();
            int fillMode = fillFormat.getIntProperty(FillFormat.FILL_INT_1);
            return fillMode == 12;
        }
    }

    /**
     * Reports a picture of type 2 or 7 behind the shape, looked up in its blip store; a group is
     * true when any child is.
     */
    boolean hasPictureFill(IShape shape) {
        if (shape instanceof GroupShape) {
            GroupShape gShape = ((GroupShape) shape);
            int childCount = gShape.getChildCount();
            for (int iL = 0; iL < childCount; iL++) {
                IShape IShape = gShape.getChild(iL);
                if (hasPictureFill(IShape)) {
                    return true;
                }
            }
            return false;
        }

        int shapeType = shape.getShapeType();
        // Placeholder shapes take the picture from the primary key of their blip format; a key of
        // 0 or less means no picture.
        if (ShapeTypes.isPlaceholderType(shapeType)) {
            BlipFormat blip = shape.getBlipFormat();
            PictureTable blipStore = DrawingImageManager.getBlipStore(shape);
            if (blip != null && blipStore != null) {
                int pKey = blip.getIntProperty(BlipFormat.intKeyPrimary);
                if (pKey > 0) {
                    TFPicture pic = blipStore.getPicture(pKey);
                    if (pic != null) {
                        int type = pic.type;
                        if (type == 2 || type == 7) {
                            return true;
                        }
                    }
                }
            }

        } else {
            // Other shapes count only when filled with fill type 3, taking the picture key from
            // FILL_INT_0.
            FillFormat fill = shape.getFillFormat();
            if (fill != null && fill.getBooleanProperty(FillFormat.FILLED)) {
                int fillType = fill.getIntProperty(FillFormat.FILL_INT_1);
                if (fillType == 3) {
                    PictureTable blipStore = DrawingImageManager.getBlipStore(shape);
                    if (blipStore != null) {
                        int pKey = fill.getIntProperty(FillFormat.FILL_INT_0);
                        if (pKey > 0) {
                            TFPicture pic = blipStore.getPicture(pKey);
                            if (pic != null) {
                                int type = pic.type;
                                if (type == 2 || type == 7) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns a bounds in which the shape shall be drawn
     * 
     * @param bounds
     *            The bounds of the shape
     * @return the bounds in which the shape shall be drawn
     */
    private Rect getShapeRect(ShapeCopyable bounds) {
        // Unlike the loop in drawShapes, the anchor's firstCol and lastCol are used as columns and
        // firstRow and lastRow as rows, and positions always come from colToX and rowToY whatever
        // fixedScale is.
        CellAnchor anchor = ((ShapeBounds) bounds).anchor;
        Rect shiftedBounds = new Rect();

        final int startCol = anchor.firstCol;
        final int startRow = anchor.firstRow;
        final int endCol = anchor.lastCol;
        final int endRow = anchor.lastRow;

        SheetLayout vs = viewState;
        int rowHeight = vs.rowHeightAt(startRow, false);
        int colWidth = vs.colWidthAt(startCol, false);
        int colBase = vs.colToX(startIndex, startCol);
        int rowBase = vs.rowToY(startIndex, startRow);

        // The same 1/1024 column and 1/256 row fractions as in drawShapes place the edges within
        // the first and last cells.
        shiftedBounds.left = colBase + ((colWidth * anchor.firstColOffset) >> 10);
        shiftedBounds.top = rowBase + ((rowHeight * anchor.firstRowOffset) >> 8);
        colBase = vs.colToX(startIndex, endCol);
        rowBase = vs.rowToY(startIndex, endRow);

        rowHeight = vs.rowHeightAt(endRow, false);
        colWidth = vs.colWidthAt(endCol, false);
        shiftedBounds.right = colBase + ((colWidth * anchor.lastColOffset) >> 10);
        shiftedBounds.bottom = rowBase + ((rowHeight * anchor.lastRowOffset) >> 8);
        return shiftedBounds;
    }

    /** Returns the corner of the rect that is nearest to the given point. */
    private static Point2D nearestCorner(Rect r, int x, int y) {
        // Corners are tested in the order top left, bottom left, bottom right, top right, and a
        // tie keeps the earlier one; a rect 0,0 to 100,50 and a point at 120,60 give bottom right
        // 100,50.
        Point2D p1 = new Point2D.Float(r.left, r.top);
        Point2D p2 = new Point2D.Float(r.left, r.top + r.height());
        Point2D p3 = new Point2D.Float(r.left + r.width(), r.top + r.height());
        Point2D p4 = new Point2D.Float(r.left + r.width(), r.top);

        Point2D near = p1;
        double dist = near.distance(x, y);

        for (Point2D p : new Point2D[] { p2, p3, p4 }) {
            double d = p.distance(x, y);
            if (d < dist) {
                dist = d;
                near = p;
            }
        }
        return near;
    }

    private static Rect toDeviceRect(Rect r, Rect dest) {
        // Each pixel edge is converted to twips with Units, and dest is overwritten and returned
        // so callers can pass the shared scratch rect.
        dest.left = Units.pixelsToTwips(r.left);
        dest.right = Units.pixelsToTwips(r.right);
        dest.top = Units.pixelsToTwips(r.top);
        dest.bottom = Units.pixelsToTwips(r.bottom);
        return dest;
    }

    /**
     * Records the chart at the width and height of srcBounds with its origin at 0,0; the position
     * of srcBounds is ignored.
     */
    private Picture renderChartPicture(CVSheet ss, ChartDocument wb, Rect srcBounds) {
        Picture p = new Picture();
        Canvas c = p.beginRecording(srcBounds.width(), srcBounds.height());
        drawChart(c, ss, wb, new Rect(0, 0, srcBounds.width(), srcBounds.height()));
        p.endRecording();
        return p;
    }

    private void drawChart(Canvas g, CVSheet ss, ChartDocument wb, Rect destBounds) {
        try {
            SheetLayout ssv = viewState;
            // A new ChartView is built and refreshed on every call, so each draw reflects the
            // chart document's current data.
            if (ss.getZoomFactor() == ssv.zoom) {
                ChartView chartView = new ChartView(wb, ss, ss);
                chartView.refresh();
                chartView.drawInRect(g, destBounds);
            } else {
                // When the sheet zoom and the view zoom differ, the canvas is scaled and the rect
                // is divided by the same factor.
                float sc = ss.getZoomFactor() / ssv.zoom;
                int c = g.save();
                g.scale(sc, sc);
                // The rect is divided by the same factor the canvas is scaled by: zoom factor 2
                // over view zoom 1 gives sc 2, so 0,0,400,300 becomes 0,0,200,150 and fills the
                // original area once scaled.
                Rect newBounds = new Rect((int) (destBounds.left / sc), (int) (destBounds.top / sc),
                        (int) (destBounds.right / sc), (int) (destBounds.bottom / sc));
                ChartView chartView = new ChartView(wb, ss, ss);
                chartView.refresh();
                chartView.drawInRect(g, newBounds);
                // Restores to the count saved before scaling, undoing the scale for later drawing
                // on this canvas.
                g.restoreToCount(c);
            }
        } catch (NullPointerException e) {
            TFLog.info(Category.CALC, "chart view n-point check.");
        }
    }

    /**
     * Clear {@link ShapeRenderer} instances from cache
     */
    public void clearCaches() {
        // The static cleanup calls run only when the matching map held entries; clearDrawingCache
        // and clearChartCache run them every time.
        if (!chartPictures.isEmpty()) {
            chartPictures.clear();
            CanvasChartRenderer.clearPendingShaders();
        }

        if (!shapeDrawables.isEmpty()) {
            shapeDrawables.clear();
            DrawingImageManager.clearUnlimitedCache();
        }
    }

    /**
     * Empties the shape picture cache and the image manager's unlimited cache, so every cacheable
     * shape is recorded again on its next draw.
     */
    public void clearDrawingCache() {
        shapeDrawables.clear();
        DrawingImageManager.clearUnlimitedCache();
    }

    /**
     * Empties the chart pictures and the chart renderer's pending shaders, so each chart is
     * recorded again at its next draw size.
     */
    public void clearChartCache() {
        chartPictures.clear();
        CanvasChartRenderer.clearPendingShaders();
    }

    /**
     * Drops the recorded picture for one shape, so only that shape is recorded again on its next
     * draw.
     */
    public void removeDrawable(IShape shape) {
        shapeDrawables.remove(shape);
    }

    /** Fling velocity above which some shapes are drawn as outlines only */
    private static final float SCROLL_VEL_THRESHOLD = 1500;

    protected transient SortKey origin = new SortKey(0, 0);

    protected List entries = new ArrayList();

    protected List overlays = new ArrayList();

    /**
     * Anti-aliased stroke paint and reused path for the placeholder outlines drawn during a fast
     * fling; both are set up in the context constructor.
     */
    private Paint outlinePaint;
    private Path outlinePath;
}

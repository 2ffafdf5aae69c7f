/*
 * Culls and paints a sheet's drawing objects onto an Android Canvas, choosing for each shape
 * between drawing directly, recording a throwaway Picture, or replaying a cached recording.
 * setViewState must run before any draw, because drawShapes reads the sheet and layout it stores,
 * and setViewSize supplies the pixel bounds used for culling. drawShapes visits shapes in
 * container order and first rejects those outside the visible cell range, then those outside the
 * view rectangle. It then sends charts, column-filter buttons and ordinary shapes down separate
 * paths. Two maps keep recordings, one keyed by chart document and one by shape, until
 * removeDrawable or one of the clear methods drops them.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ColumnFilter;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.Duplicable;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.util.ShapeBoundsCalculator;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.geom3d.ExtrudableShapes;
import com.tf.drawing.util.ShapeTypes;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.view.chart.CanvasChartRenderer;
import com.tf.thinkdroid.calcchart.view.chart.ChartView;
import com.tf.thinkdroid.common.image.ImageCache;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.print.PrintCanvasRegistry;
import com.seltatec.android.replay2d.PictureRendering;
import com.seltatec.android.replay2d.PictureRenderingFactory;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.AbstractMap;
import java.util.HashMap;

public final class SheetDrawer extends CalcShapeRenderer {

    /** viewport, view에 있는 드로잉을 그리기 위해 필요하다. */
    private SheetLayout viewport;
    /**
     * The sheet taken from the layout in setViewState; drawShapes paints its shape container or,
     * in the useCache branch, its chart object.
     */
    private CVSheet document;

    /**
     * Builds the ShapeRenderer for each ordinary shape and is bound to this drawer when it is
     * constructed.
     */
    private CalcShapeViewFactory 	renderer;
    private Paint strokePaint;
    
    // Sub objects
    private Path linePath;

    /** 행/열 좌표를 보이는 영역 기준으로 계산할지 여부. */
    public boolean rtl = false;

    /**
     * Scratch objects reused across shapes and calls: clipRect sizes the sheet-level chart,
     * shapeRect receives twip conversions, boundsF holds each shape's float bounds, and
     * rotatedRect with rotateMatrix2 measures a rotated shape's screen extent.
     */
    private Rect clipRect = new Rect();
    private Rect shapeRect = new Rect();
    private RectF boundsF = new RectF();
    private RectF rotatedRect = new RectF();
    private Matrix rotateMatrix2 = new Matrix();

    /**
     * Created lazily for the first column-filter button and restyled before each use, because the
     * same paint draws the gray fill, the black border and the triangle.
     */
    private Paint arrowPaint = null;

    /** scale mode, 아래와 같이 고정값을 쓴다. */
    private int scaleMode = 3;

    /** Chart 에서 주로 사용한다. */
    private AbstractMap< Object, Picture > pictureCache = new HashMap< Object, Picture >();

    /** View 그릴 때만 사용한다. */
    private AbstractMap< Object, PictureRendering > replayCache = new HashMap< Object, PictureRendering >();

    /**
     * viewWidth2 and viewHeight2 come from setViewSize and act as the right and bottom culling
     * limits; contentWidth and contentHeight, multiplied by zoom, size the chart clip in the
     * useCache branch.
     */
    private int contentWidth, contentHeight, viewWidth2, viewHeight2;

    /** Cache 사용여부에 관한 설정입니다. */
    private boolean useCache;

    public SheetDrawer (int defaultDrawerExtWidth) {
        this.renderer = new CalcShapeViewFactory(this);
        this.strokePaint = ShapePaints.createPaint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.linePath = new Path();
    }

    /**
     * Stores the flag in rtl, which switches drawShapes from colToX/rowToY positions to
     * colDistance/rowDistance measured from the start of the visible spans.
     */
    @Override
    public final void setFixedScale (boolean flag) {
        this.rtl = flag;
    }

    /**
     * drawShapes dereferences the sheet cached here, so this has to run before the first draw; the
     * sheet always comes from the layout itself.
     */
    @Override
    public final void setViewState (SheetLayout inViewport) {
        this.viewport = inViewport;
        this.document = this.viewport.sheet;
    }

    @Override
    public final void setViewSize (int viewWidth, int viewHeight) {
        this.viewWidth2 = viewWidth;
        this.viewHeight2 = viewHeight;
    }

    /**
     * Passes directDrawing as false, so charts and cacheable shapes may be recorded into and
     * replayed from the caches.
     */
    @Override
    public final void draw (Canvas canvas, SheetRenderState state) {

        // ordinary drawing (without direct drawing outside this method)
        drawShapes(canvas, state, false);
    }

    @Override
    public final void drawShapes (Canvas canvas, SheetRenderState state, boolean directDrawing) {

        // draws the sheet's chart
        if (this.useCache) {
            CVSheet sheet = this.document;
            SheetLayout viewport = this.viewport;

            // USE CVCHART
            CalcChartDoc chartObject = sheet.chartObject;
            if (chartObject != null) {
                // The clip covers the content size scaled by zoom; for example, 400 x 300 at zoom
                // 1.5 gives a 600 x 450 rectangle at the origin.
                int offset1 = (int) (contentWidth * viewport.zoom);
                int offset2 = (int) (contentHeight * viewport.zoom);

                Rect clipRect = this.clipRect;
                clipRect.set(0, 0, offset1, offset2);

                // draws directly instead of through the cached picture
                if (PrintCanvasRegistry.isTfmp(canvas) || !PrintCanvasRegistry.isNotPdf(canvas)) {
                    int rowPixel = viewport.viewRowPx[1];
                    int colPixel = viewport.viewColPx[1];

                    canvas.save();
                    Rect shapeRect = new Rect(0, 0, clipRect.width(), clipRect.height());
                    drawChart(canvas, sheet, chartObject, shapeRect);
                    canvas.translate(-rowPixel, -colPixel);
                    canvas.restore();

                } else {
                    // The recording is made once at the first clip size and reused after that,
                    // with drawPicture stretching it to clipRect; changes to the chart only show
                    // after clearChartCache or clearCaches.
                    Picture chartPicture = this.pictureCache.get(chartObject);
                    if (chartPicture == null) {
                        chartPicture = renderChartPicture(sheet, chartObject, clipRect);
                        this.pictureCache.put(chartObject, chartPicture);
                    }

                    int rowPixel = viewport.viewRowPx[1];
                    int colPixel = viewport.viewColPx[1];
                    // Drawing is skipped only when both scroll offsets exceed the recorded
                    // picture's width and height respectively.
                    if (rowPixel > chartPicture.getWidth() && colPixel > chartPicture.getHeight()) {
                        return;
                    }

                    canvas.save();
                    // Shifts the canvas by the scroll offsets so the chart moves with the view;
                    // restore undoes the shift for later drawing.
                    canvas.translate(-rowPixel, -colPixel);
                    canvas.drawPicture(chartPicture, clipRect);
                    canvas.restore();
                }
            }
            return;
        }

        CVSheet sheet = this.document;
        ShapeContainer shapes = sheet.getShapeContainer();
        int shapeCount2 = shapes.size();
        // A sheet with no shapes draws nothing.
        if (shapeCount2 <= 0) {
            return;
        }

        // get variables to local variables.
        AbstractMap< Object, PictureRendering > replayCache = this.replayCache;
        AbstractMap< Object, Picture > pictureCache = this.pictureCache;
        SheetLayout viewport = this.viewport;
        CalcShapeViewFactory renderer = this.renderer;
        // The first and last span entries give the visible index range, so both pools must hold at
        // least one entry; the rowSpans bounds are compared with the anchors' row fields and the
        // colSpans bounds with their column fields.
        int minCol = ((LargeItem) state.rowSpans.items[0]).index;
        int maxCol = ((LargeItem) state.rowSpans.peek()).index;
        int minRow = ((SmallItem) state.colSpans.items[0]).index;
        int maxRow = ((SmallItem) state.colSpans.peek()).index;

        // A new rectangle for each call; inside the loop it is rewritten for every shape and
        // narrowed in place for filter buttons.
        Rect shapeRect = new Rect();
        RectF boundsF = this.boundsF;
        RectF rotatedRect = this.rotatedRect;
        Matrix rotatedMatrix = this.rotateMatrix2;

        final float zoom = viewport.zoom;
        final int scaleMode = this.scaleMode;
        boolean cacheMode2 = false;
        // decides whether shapes go straight to the canvas
        if (PrintCanvasRegistry.isTfmp(canvas) || !PrintCanvasRegistry.isNotPdf(canvas)) {
            cacheMode2 = true;
        }

        // draw every shape
        for (int i = 0; i < shapeCount2; i++) {

            // get shape from shape container
            IShape shape = shapes.getShapeByOrder(i);

            // check comment info
            final boolean hasComment;
            // Shapes that carry CommentInfo2 are comments: hidden ones are skipped, and visible
            // ones bypass the pixel culling below and get an arrow to their cell.
            final CommentInfo2 info2 = (CommentInfo2) shape.get(IShape.OBJECT_PROP_36);
            if (info2 != null) {
                hasComment = true;

                // do not draw hidden comment shape
                if (shape.isHidden()) {
                    continue;
                }
            } else {
                hasComment = false;
            }

            // if shape has to be rotated
            final boolean rotated = shape.getRotation() != 0;

            ShapeCopyable bounds = shape.getBounds();
            if (!(bounds instanceof ShapeBounds)) {
                continue;
            }
            ShapeBounds bounds2 = (ShapeBounds) bounds;
            CellAnchor anchor = bounds2.anchor;

            int rotateMargin = 0;
            if (rotated) {
                final int top = anchor.firstRow;
                final int left = anchor.firstCol;
                final int bottom = anchor.lastRow;
                final int right = anchor.lastCol;
                // Rotation can swing a shape outside its anchor cells, so the cell test is widened
                // by half the larger span on every side. For example, rows 10 to 20 and columns 2
                // to 4 give a margin of 5, so rows 5 to 25 and columns 0 to 9 are tested.
                rotateMargin = Math.max(bottom - top, right - left) / 2;

                // left top check
                int xm = Math.max(0, top - rotateMargin);
                int ym = Math.max(0, left - rotateMargin);
                if (xm > maxCol) {
                    continue;
                }
                if (ym > maxRow) {
                    continue;
                }

                // right bottom check
                xm = bottom + rotateMargin;
                ym = right + rotateMargin;
                if (xm < minCol) {
                    continue;
                }
                if (ym < minRow) {
                    continue;
                }
            } else {
                // An unrotated shape is skipped when its anchor cell range lies wholly before or
                // wholly after the visible span.
                final int rs = anchor.firstRow;
                final int cs = anchor.firstCol;
                // left top check
                if (rs > maxCol || cs > maxRow) {
                    continue;
                }

                // right bottom check
                int re = anchor.lastRow;
                int ce = anchor.lastCol;
                if (re < minCol || ce < minRow) {
                    continue;
                }
            }

            // startX and startY are the pixel origin of the anchor's first cell, taken from
            // colToX/rowToY or, with rtl set, from distances to the first visible index.
            int startX = rtl
                    ? (viewport.colDistance(anchor.firstCol, minRow, 0))
                    : (viewport.colToX(scaleMode, anchor.firstCol));
            int startY = rtl
                    ? (viewport.rowDistance(anchor.firstRow, minCol, 0))
                    : (viewport.rowToY(scaleMode, anchor.firstRow));

            int h0 = viewport.rowHeightAt(anchor.firstCol, false);
            int w0 = viewport.colWidthAt(anchor.firstRow, false);

            // Offsets are fractions of the cell, column offsets in 1/1024ths and row offsets in
            // 1/256ths, because multiplication binds tighter than the shift. For example, h0 = 64
            // with firstColOffset = 512 adds 32 pixels, and w0 = 20 with firstRowOffset = 128 adds
            // 10.
            shapeRect.left = (h0 * anchor.firstColOffset >> 10) + startX;
            shapeRect.top = (w0 * anchor.firstRowOffset >> 8) + startY;

            // The same calculation on the last cell and its offsets gives the bottom-right corner.
            startX = rtl
                    ? (viewport.colDistance(anchor.lastCol, minRow, 0))
                    : (viewport.colToX(scaleMode, anchor.lastCol));
            startY = rtl
                    ? (viewport.rowDistance(anchor.lastRow, minCol, 0))
                    : (viewport.rowToY(scaleMode, anchor.lastRow));

            h0 = viewport.rowHeightAt(anchor.lastCol, false);
            w0 = viewport.colWidthAt(anchor.lastRow, false);

            shapeRect.right = (h0 * anchor.lastColOffset >> 10) + startX;
            shapeRect.bottom = (anchor.lastRowOffset * w0 >> 8) + startY;

            boundsF.set(shapeRect);

            if (rotated) {
                rotatedRect.set(shapeRect);
                rotatedMatrix.reset();
                // Rotates the rectangle about its centre and keeps the axis-aligned bounds of the
                // result, so culling uses the full turned extent; a 100 x 20 box turned 90 degrees
                // is tested as 20 x 100.
                rotatedMatrix.postRotate((float) shape.getRotation(), rotatedRect.centerX(), rotatedRect.centerY());
                rotatedMatrix.mapRect(rotatedRect);
                if (rotatedRect.right < 0 || rotatedRect.bottom < 0) {
                    continue;
                }

                if (rotatedRect.left > viewWidth2 || rotatedRect.top > viewHeight2) {
                    continue;
                }
            }
            // Only unrotated shapes without a comment are tested here; comment shapes pass even
            // when their box is off-screen, so they still reach the comment-arrow code.
            if (!hasComment && !rotated) {
                if (shapeRect.right < 0 || shapeRect.bottom < 0) {
                    continue;
                }

                if (shapeRect.left > viewWidth2 || shapeRect.top > viewHeight2) {
                    continue;
                }
            }

            // A host control's shape data is drawn only when it is a chart document or a column
            // filter; any other data type draws nothing.
            if (shape instanceof CVHostControlShape) {
                Duplicable control = ((CVHostControlShape) shape).getShapeData();
                if (control != null) {
                    if (control instanceof ChartDocument) {
                        ChartDocument document = (ChartDocument) control;
                        // Charts are drawn live in direct or tfmp/PDF mode; otherwise a recording
                        // keyed by the chart document is reused and stretched to the current
                        // rectangle.
                        if ((cacheMode2 || directDrawing)) {
                            drawChart(canvas, sheet, document, shapeRect);
                        } else {
                            Picture picture = pictureCache.get(document);
                            // A chart whose rectangle has no width or height gets no recording,
                            // and nothing is drawn until it has a positive size.
                            if (picture == null && shapeRect.width() > 0 && shapeRect.height() > 0) {
                                picture = renderChartPicture(sheet, document, shapeRect);
                                pictureCache.put(document, picture);
                            }
                            if (picture != null) {
                                canvas.drawPicture(picture, shapeRect);
                            }
                        }
                    } else if (control instanceof ColumnFilter) {
                        ColumnFilter filterItemBox = (ColumnFilter) control;
                        if (arrowPaint == null) {
                            arrowPaint = ShapePaints.createPaint();
                        }
                        arrowPaint.setStyle(Paint.Style.FILL);
                        arrowPaint.setColor(Color.GRAY);

                        // arrow button
                        int size = shapeRect.bottom - shapeRect.top;
                        int limitSize = state.viewport.view.getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);
                        if (size > limitSize) {
                            shapeRect.top = shapeRect.bottom - limitSize;
                        }
                        // draw bg
                        if (filterItemBox.context.getSheet().isRightToLeft()) {
                            shapeRect.right = shapeRect.left + (shapeRect.bottom - shapeRect.top);
                        } else {
                            shapeRect.left = shapeRect.right - (shapeRect.bottom - shapeRect.top);
                        }
                        canvas.drawRect(shapeRect, arrowPaint);
                        // draw border
                        arrowPaint.setStyle(Paint.Style.STROKE);
                        arrowPaint.setColor(Color.BLACK);
                        canvas.drawRect(shapeRect.left - 1, shapeRect.top, shapeRect.right - 1, shapeRect.bottom, arrowPaint);
                        // draw arrow
                        Path trianglePath = new Path();
                        // The triangle is half the button wide and half as tall, offset by a
                        // quarter width and a third of the height; on a 20 x 20 button it spans
                        // (5,6), (15,6) and (10,16), drawn black, or blue when the filter is
                        // applied.
                        int hh = (shapeRect.right - (shapeRect.left)) / 2;
                        int vv = shapeRect.bottom - (shapeRect.top);
                        trianglePath.moveTo(0, 0);
                        trianglePath.lineTo(hh, 0);
                        trianglePath.lineTo(hh / 2, vv / 2);
                        trianglePath.close();
                        arrowPaint.setStyle(Paint.Style.FILL);
                        arrowPaint.setAntiAlias(true);
                        if (filterItemBox.isApplied()) {
                            arrowPaint.setColor(Color.BLUE);
                        }
                        trianglePath.offset(shapeRect.left + (hh / 2), shapeRect.top + (vv / 3));
                        canvas.drawPath(trianglePath, arrowPaint);
                    }
                }
            } else {
                // hasShadow holds isCacheable's result and decides whether the shape's recording
                // may be kept in replayCache.
                boolean hasPlaceholderShape = ShapeTypes.isPlaceholderType(shape.getShapeType());
                boolean hasShadow = isCacheable(shape);

                // shapeRect2 is the reused field that toDeviceRect fills with twip values for the
                // renderer.
                Rect shapeRect2 = this.shapeRect;
                boundsF.set(shapeRect);
                
                if (hasPlaceholderShape && boundsF.width() != 0) {
                    boundsF.height();
                }
                // The cached path is taken only for cacheable shapes, and only when neither
                // directDrawing nor a tfmp/PDF canvas is in use.
                if (hasShadow && !directDrawing && !cacheMode2) {

                    PictureRendering replay = replayCache.get(shape);
                    int replayWidth;
                    int replayHeight;
                    // On first sight the shape is recorded once at its current pixel size, at
                    // least 1 x 1. Its bounds are moved to the origin for recording and moved back
                    // afterwards for drawing.
                    if (replay == null) {
                        float left = boundsF.left;
                        float top = boundsF.top;
                        int resultEdgeWidth = boundsF.width() >= 1 ? (int) boundsF.width() : 1;
                        int resultEgdeHeight = boundsF.height() >= 1 ? (int) boundsF.height() : 1;

                        boundsF.offsetTo(0, 0);
                        ShapeRenderer shapeRenderer = renderer.buildView(shape);
                        String debugLabel = shape.toString();
                        replay = PictureRenderingFactory.create(debugLabel, resultEdgeWidth, resultEgdeHeight);
                        // Extrudable shapes with OBJECT_PROP_28 defined are recorded on a canvas
                        // scaled by zoom.
                        if (shape.isDefined(IShape.OBJECT_PROP_28) && ExtrudableShapes.isExtrudable(shape.getShapeType())) {
                            replay.canvas.scale(zoom, zoom);
                        }
                        shapeRenderer.draw(replay.canvas, toDeviceRect(shapeRect, shapeRect2), boundsF, zoom);

                        replay.finish();
                        replayCache.put(shape, replay);

                        // for draw
                        boundsF.offsetTo(left, top);

                        replayWidth = resultEdgeWidth;
                        replayHeight = resultEgdeHeight;
                    } else {
                        replayWidth = replay.picture.getWidth();
                        replayHeight = replay.picture.getHeight();
                    }

                    // A replay drawn into bounds of a different size is simply stretched, except
                    // when the bounds ratio is beyond 1:100 either way. Then one side is
                    // recomputed from the recording's aspect: a 200 x 100 recording drawn into 300
                    // x 2 bounds (ratio 150) gets height 300/200 x 100 = 150.
                    if (boundsF.width() != replayWidth || boundsF.height() != replayHeight) {
                        float boundsRatio = boundsF.width() / boundsF.height();
                        if (boundsRatio < 0.01F || boundsRatio > 100.0F) {
                            if (replayWidth > replayHeight) {
                                float rHeight = boundsF.width() / replayWidth;
                                boundsF.bottom = boundsF.top + (replayHeight * rHeight);
                            } else {
                                float rWidth = boundsF.height() / replayHeight;
                                boundsF.right = boundsF.left + (replayWidth * rWidth);
                            }
                        }
                    }

                    canvas.drawPicture(replay.picture, boundsF);
                } else {
                        ShapeRenderer shapeRenderer = renderer.buildView(shape);

                        // Draws straight to the canvas below API 18 when the shape or a group
                        // child has fill type 12, and also in direct or tfmp/PDF mode; otherwise
                        // the shape is rendered into a temporary Picture.
                        if ((Build.VERSION.SDK_INT < 18 && hasHairlineBorder(shape)) || directDrawing || cacheMode2) {
                            shapeRenderer.draw(canvas, toDeviceRect(shapeRect, shapeRect2), boundsF, zoom);
                        } else {
                            // The temporary recording is sized by ShapeBoundsCalculator and
                            // rendered at zoom 1, then drawPicture scales it into boundsF; it is
                            // rebuilt on every pass and never cached.
                            Rectangle boundsMax = ShapeBoundsCalculator.getBounds(sheet, (ShapeBounds) shape.getBounds());

                            Rect shapeRectMax = new Rect(0, 0, boundsMax.width, boundsMax.height);
                            Picture picture = new Picture();
                            shapeRenderer.draw(picture.beginRecording(boundsMax.width, boundsMax.height), toDeviceRect(shapeRectMax, shapeRect2), new RectF(shapeRectMax), 1);
                            picture.endRecording();
                            canvas.drawPicture(picture, boundsF);
                        }
                }
                // draw comment mark
                if (hasComment) {
                    final CVSheet commentSheet = this.viewport.sheet;
                    CommentInfo2 info = ((CommentInfo2) shape.get(IShape.OBJECT_PROP_36));
                    int row = info.row;
                    int col = info.column;
                    CellRange mergedRange = commentSheet.mergedRanges.findRange(row, col);
                    if (mergedRange != null) {
                        col = mergedRange.lastCol;
                    }
                    int tail4col = this.viewport.getLeftCol();
                    col++;
                    int x2 = ShapeBounds.columnOffset(tail4col, col, 0, commentSheet, this.viewport.zoom)
                            + this.viewport.colToX(scaleMode, this.viewport.getLeftCol());
                    int tail4row = this.viewport.getTopRow();

                    int y2 = ShapeBounds.rowOffset(tail4row, row, 0, commentSheet, this.viewport.zoom)
                            + this.viewport.rowToY(scaleMode, this.viewport.getTopRow());
                    Paint paint = ShapePaints.createPaint();
                    paint.setColor(Color.BLACK);
                    paint.setStrokeWidth(2);
                    paint.setStyle(Paint.Style.STROKE);
                    Point2D nearestPoint = nearestCorner(shape.getBounds(), x2, y2);

                    // The connector line is drawn only on left-to-right sheets; the arrowhead is
                    // drawn whenever the sheet is right-to-left or the target point lies outside
                    // the shape's bounds.
                    if (commentSheet.isRightToLeft() || !boundsF.contains(x2, y2)) {
                        int startX2 = (int) nearestPoint.getX();
                        if (!commentSheet.isRightToLeft()) canvas.drawLine(startX2, (int) nearestPoint.getY(), x2, y2, paint);

                        double angleDegree = 20;
                        double radAngle = Math.toRadians(angleDegree);
                        // deltaY is negated so the angle is measured with y pointing up. asin
                        // gives 0 to 90 degrees, and the two branches move the angle into the
                        // right quadrant; a target straight left of the corner gives 180 degrees.
                        double deltaY = -(y2 - nearestPoint.getY());
                        double deltaX = x2 - nearestPoint.getX();
                        double length = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
                        double diffrad = Math.asin(Math.abs(deltaY) / length);
                        if (deltaX < 0) {
                            diffrad = Math.PI - diffrad;
                        }
                        if (deltaY < 0) {
                            diffrad = Math.PI * 2 - diffrad;
                        }

                        Path path = new Path();
                        paint.setStyle(Paint.Style.FILL);

                        int arrowLength = 15;

                        commentSheet.isRightToLeft();
                        path.moveTo(x2, y2);
                        // The two barbs sit 15 pixels from the tip at 20 degrees either side of
                        // the line, on the corner's side; with the corner at (0, 0) and the target
                        // at (10, 0) they land at (-4, 5) and (-4, -5).
                        double cos = -Math.cos(diffrad + radAngle);
                        double sin = Math.sin(diffrad + radAngle);
                        // On right-to-left sheets the barbs are mirrored horizontally about the
                        // tip.
                        if (commentSheet.isRightToLeft()) {
                            path.lineTo((int) Math.round(x2 - cos * arrowLength), (int) Math.round(sin * arrowLength + y2));
                        } else {
                            path.lineTo((int) Math.round(cos * arrowLength + x2), (int) Math.round(sin * arrowLength + y2));
                        }

                        cos = -Math.cos(diffrad - radAngle);
                        sin = Math.sin(diffrad - radAngle);
                        if (commentSheet.isRightToLeft()) {
                            path.lineTo((int) Math.round(x2 - cos * arrowLength), (int) Math.round(sin * arrowLength + y2));
                        } else {
                            path.lineTo((int) Math.round(x2 + cos * arrowLength), (int) Math.round(sin * arrowLength + y2));
                        }

                        canvas.drawPath(path, paint);
                    }
                }
            }
        }
    }
    
  /**
   * Cache 가 가능한지 조사합니다.
   */
  private boolean isCacheable (IShape shape) {
      // A group is cacheable only if every child is, and the group itself must then also pass the
      // checks below.
      if (shape instanceof GroupShape) {
          ShapeContainer shapes = ((GroupShape) shape).getShapeContainer();
          int size = shapes.size();
          for (int i = 0; i < size; i++) {
              IShape child = shapes.getShapeByOrder(i);
              if (isCacheable(child) == false) {
                  return false;
              }
          }
      }
      // Pattern-filled shapes are refused while the image cache is enabled, and shapes with a
      // shadow are always refused.
      if (ImageCache.isCacheEnabled() && hasPatternFill(shape)) {
          return false;
      }
      if (ShapeTypes.hasShadow(shape)) {
          return false;
      }
      // From API 18 every shape that gets this far is cacheable; below that, fill type 12 is
      // refused, matching the direct-draw test in drawShapes.
      if (Build.VERSION.SDK_INT >= 18) {
          return true;
      }
      return shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_1) != 12;
  }
    
    /** shape 또는 자식 shape의 fill type이 12인지 조사한다. */
    private boolean hasHairlineBorder (IShape shape) {
        // For a group the answer comes only from its children, checked recursively; the group's
        // own fill is not consulted.
        if (shape instanceof GroupShape) {
            GroupShape group = (GroupShape) shape;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (hasHairlineBorder(group.getChild(i))) {
                    return true;
                }
            }
            return false;
        }
        return shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_1) == 12;
    }
    
  /**
   * shape가 pattern fill을 가지고 있는지 조사한다.
   */
  private boolean hasPatternFill(IShape shape) {
    // A group reports true if any child does, without looking at its own fill.
    if (shape instanceof GroupShape) {
      GroupShape group = (GroupShape) shape;
      int childCount = group.getChildCount();
      for (int i = 0; i < childCount; i++) {
        if (hasPatternFill(group.getChild(i))) {
          return true;
        }
      }
      return false;
    }

    // Starts true and is cleared by any failed condition. Placeholder shapes are judged by their
    // blip picture; other shapes need a fill whose FILL_INT_1 is 3, with the picture index taken
    // from FILL_INT_0.
    boolean pattern = true;

    if (ShapeTypes.isPlaceholderType(shape.getShapeType())) {
      BlipFormat blipFormat = shape.getBlipFormat();
      PictureTable pictureTable = DrawingImageManager.getBlipStore(shape);
      if (blipFormat == null || pictureTable == null) {
        pattern = false;
      } else {
        int pictureIndex = blipFormat.getIntProperty(BlipFormat.intKeyPrimary);
        // An index of 0 or below means no picture; only pictures of type 2 or 7 keep the result
        // true.
        if (pictureIndex > 0) {
          TFPicture picture = pictureTable.getPicture(pictureIndex);
          if (picture == null) {
            pattern = false;
          } else {
            switch (picture.type) {
            case 2:
            case 7:
              break;
            default:
              pattern = false;
              break;
            }
          }
        } else {
          pattern = false;
        }
      }
    } else {
      FillFormat fmt = shape.getFillFormat();
      if (fmt == null || !fmt.getBooleanProperty(FillFormat.FILLED)) {
        pattern = false;

      } else {
        int fill = fmt.getIntProperty(FillFormat.FILL_INT_1);
        if (fill != 3) {
          pattern = false;
        } else {
          PictureTable pictureTable = DrawingImageManager.getBlipStore(shape);
          if (pictureTable == null) {
            pattern = false;
          } else {
            int pictureIndex = fmt.getIntProperty(FillFormat.FILL_INT_0);
            if (pictureIndex > 0) {
              TFPicture picture = pictureTable.getPicture(pictureIndex);
              if (picture == null) {
                pattern = false;
              } else {
                switch (picture.type) {
                case 2:
                case 7:
                  break;
                default:
                  pattern = false;
                  break;
                }
              }
            } else {
              pattern = false;
            }
          }
        }
      }
    }
    return pattern;
  }

    /**
     * 가장 가까운 꼭지점을 알아오자.
     */
    private Point2D nearestCorner (ShapeCopyable bounds, int x2, int y2) {
        // Rebuilds the shape's pixel rectangle from its anchor with colToX/rowToY and the same
        // 1/1024 and 1/256 offset scaling as drawShapes.
        Point2D[] points = new Point2D[4];
        CellAnchor anchor = ((ShapeBounds) bounds).anchor;

        Rect shapeRect = new Rect();

        int top = anchor.firstRow;
        int left = anchor.firstCol;
        int bottom = anchor.lastRow;
        int right = anchor.lastCol;
        int h0 = this.viewport.rowHeightAt(left, false);

        int w0 = this.viewport.colWidthAt(top, false);
        int calcTopStartX = this.viewport.colToX(scaleMode, left);
        int calcTopStartY = this.viewport.rowToY(scaleMode, top);
        shapeRect.left = calcTopStartX + (h0 * anchor.firstColOffset >> 10);
        shapeRect.top = calcTopStartY + (anchor.firstRowOffset * w0 >> 8);
        int calcBottomStartX = this.viewport.colToX(scaleMode, right);
        int calcBottomStartY = this.viewport.rowToY(scaleMode, bottom);
        int calcBottomH0Offset = this.viewport.rowHeightAt(right, false);
        int calcBottomW0Offset = this.viewport.colWidthAt(bottom, false);

        shapeRect.right = calcBottomStartX + (calcBottomH0Offset * anchor.lastColOffset >> 10);
        shapeRect.bottom = (anchor.lastRowOffset * calcBottomW0Offset >> 8) + calcBottomStartY;
        // Corners are listed in the order top-left, bottom-left, bottom-right, top-right.
        points[0] = new java.awt.geom.Point2D.Float(shapeRect.left, shapeRect.top);
        points[1] = new java.awt.geom.Point2D.Float(shapeRect.left, shapeRect.top + shapeRect.height());
        points[2] = new java.awt.geom.Point2D.Float(shapeRect.left + shapeRect.width(), shapeRect.top + shapeRect.height());
        points[3] = new java.awt.geom.Point2D.Float(shapeRect.left + shapeRect.width(), shapeRect.top);

        Point2D nearestPoint = points[0];
        double distance = nearestPoint.distance(x2, y2);
        // The strict comparison keeps the earlier corner on ties, so a point equally far from
        // top-left and top-right returns top-left.
        for (int i = 1; i < 4; i++) {
            double compareDistance = points[i].distance(x2, y2);
            if (compareDistance < distance) {
                distance = compareDistance;
                nearestPoint = points[i];
            }
        }
        return nearestPoint;
    }

    /**
     * Rect를 Device(Canvas)에 맞게 변환
     */
    private static Rect toDeviceRect(Rect r, Rect target) {
        // Writes the twip values into target and returns that same object; r is not modified.
        target.left = Units.pixelsToTwips(r.left);
        target.right = Units.pixelsToTwips(r.right);
        target.top = Units.pixelsToTwips(r.top);
        target.bottom = Units.pixelsToTwips(r.bottom);
        return target;
    }

    private static Picture renderChartPicture(CVSheet sheet, ChartDocument chartDocument, Rect rect) {
        // Records the chart at the rectangle's size with its origin at (0, 0), so the picture can
        // later be drawn into any rectangle.
        Picture picture = new Picture();
        Canvas cav = picture.beginRecording(rect.width(), rect.height());
        Rect shapeRect = new Rect(0, 0, rect.width(), rect.height());
        drawChart(cav, sheet, chartDocument, shapeRect);
        picture.endRecording();
        return picture;
    }

    private static void drawChart(Canvas canvas, CVSheet sheet, ChartDocument chartDocument, Rect rect) {
        // A new ChartView is built and refreshed on every call before it draws into rect.
        ChartView chartView = new ChartView(chartDocument, sheet, sheet);
        chartView.refresh();
        chartView.drawInRect(canvas, rect);
    }

    /**
     * 캐쉬된 차트와 뷰를 삭제합니다.
     */
    @Override
    public final void clearCaches () {
        // Each cache and its helper are cleared only when the cache holds something, whereas
        // clearDrawingCache and clearChartCache always call their helpers.
        if (pictureCache.isEmpty() == false) {
            pictureCache.clear();
            CanvasChartRenderer.clearPendingShaders();
        }
        if (replayCache.isEmpty() == false) {
            replayCache.clear();
            DrawingImageManager.clearUnlimitedCache();
        }
    }
    
  /**
   * Drawing cache를 삭제합니다.
   */
  @Override
  public final void clearDrawingCache() {
      replayCache.clear();
      DrawingImageManager.clearUnlimitedCache();
  }
  
  /**
   * Chart cache를 삭제합니다.
   */
  @Override
  public final void clearChartCache() {
      pictureCache.clear();
      CanvasChartRenderer.clearPendingShaders();
  }

    /**
     * 해당 shape의 drawing cache만 삭제합니다.
     */
    @Override
    public final void removeDrawable (IShape shape) {
        // Only this shape's replay recording is dropped, so the next cached draw records it again
        // at its size at that time; chart recordings are left as they are.
        this.replayCache.remove(shape);
    }
}

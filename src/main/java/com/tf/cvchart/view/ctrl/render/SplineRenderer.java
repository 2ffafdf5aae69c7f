/*
 * Draws a line or radar series in two passes. The first pass adds a MarkerCtrl for every visible,
 * plottable point, placed at its screen coordinates. The second pass, for each series, attaches to
 * each marker the piece of line that ends at it. Series with smoothing enabled, never radar ones,
 * get cubic Bezier pieces over runs of consecutive markers, while other series get straight
 * segments, with radar series closing back to the first point. Bezier control points go into a
 * static shared PointGrid under a class lock, and cacheCurve reads them back.
 */
package com.tf.cvchart.view.ctrl.render;

import java.awt.geom.Line2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import com.tf.common.util.GeometryUtil;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStyleRecord;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.MarkerCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.cvchart.view.ctrl.util.PointGrid;

/**
 * Line series renderer
 */
public class SplineRenderer extends ChartRenderer {
    /**
     * This grid is shared by all instances: buildSplineSegment fills it and cacheCurve reads it,
     * both while holding the SplineRenderer class lock.
     */
    static private final PointGrid splineCache = new PointGrid();
    
    public SplineRenderer(RenderContext ctx) {
        super(ctx);
    }

    @Override
    public final void layoutSeries() {
        // create points for data series
        Point2D awtPoint;
        CoordinateConverter coordinateSystem = getCoordinateSystem();
        PlotPoint plotPoint;
        ChartData data = getChartState().seriesData;
        int rowCount = getRowCount();
        
        for(int row = 0; row < rowCount; row++) {
            if(data.isRowHidden(row)) {
                continue;
            }
            
            for(int col = 0; col < data.getSeriesSize(row); col++) {
                // When the chart plots visible cells only (SHTPROPS bit 1), hidden cells are
                // skipped.
                if(com.tf.cvchart.doc.GeometryMath.isBitSet(getChartModel().context.chartOptions.options, (short) 2, 1)) {
                    com.tf.cvchart.doc.ChartSeries defa = getChartModel();
                    boolean isFlag2 = true;
                    
                    if(defa.isPieChart()) {
                        isFlag2 = !((ChartTypeStyleRecord)defa.chartType).isFlag1();
                    }
                    
                    if(isFlag2 && data.isCellHidden(row, col)) {
                        continue;
                    }
                }
                
                // Not draw on zero point for LogScale
                if(isSecondaryLogScale() && data.getValue(row, col) == 0.0) {
                    continue;
                }
                
                plotPoint = getPoint(row, col);

                // A skipped point gets no marker, and the passes below treat a null from findItem
                // as a gap.
                if(plotPoint != null) {
                    awtPoint = coordinateSystem.toAwtPoint(plotPoint);
                    MarkerCtrl gs = new MarkerCtrl(getChartState()
                              .getFormatAt(row, col), context);
                    gs.seriesIndex = row;
                    gs.pointIndex  = col;
                    gs.point        = awtPoint;
                    context.addChild(gs);
                }
            }
        }
        
        int seriesCount = getChartState().seriesData.getSeriesCount();
        // Radar series count as closed and are never smoothed.
        boolean isClosedSeries = getChartModel().isRadarChart();
        
        for(int i = 0; i < seriesCount; i++) {
            boolean isDrawInterplotedCurvePath = false;

            if(!isClosedSeries) {
                 com.tf.cvchart.doc.ChartAxisInfo axisInfo = getChartState().getFormatAt(i, -1); 
                 // A series' own smoothing setting takes precedence, and only when it has none is
                 // the chart-level errorBars format consulted.
                 if(axisInfo.smoothFormat != null) {
                     isDrawInterplotedCurvePath = axisInfo.smoothFormat.isEnabled(); 
                 }
                 else {
                     com.tf.cvchart.doc.ChartAxisInfo model = getChartModel().errorBars;
                     
                     if(model != null && model.smoothFormat != null) {
                         isDrawInterplotedCurvePath = model.smoothFormat.isEnabled();  
                     }
                 } 
            }
            
            /*
             * Sometimes,There is NAN value in middle of spline curve.
             * At reference spline curve model, NAN value should not create a spline curve
             * this logic goes into if-statement.  
             */
            if(isDrawInterplotedCurvePath) {
                RenderContext renderContext = context;
                ChartController2 chartState = getChartState();

                int nodeCount = chartState.seriesData.getSeriesSize(i);
                ArrayList unfilterPoints = new ArrayList();
                MarkerCtrl node;
                // firstIndex marks the first marker of the current unbroken run and lastIndex the
                // latest one; -1 means no run has started.
                int firstIndex = -1, lastIndex = 0;
    
                for(int j = 0; j < nodeCount; j++) {
                    node = (MarkerCtrl)renderContext.findItem(i, j);
                    
                    if(firstIndex < 0) {
                        // initialize first point info
                        firstIndex = j;
                    }
                    
                    // A missing marker ends the run. A run of two or more points is drawn, a lone
                    // point gets no curve, and in either case the next marker starts a new run.
                    if(node == null) {
                        if(unfilterPoints.size() > 1) {
                            // close gap
                            Point2D[] base = toPointArray(unfilterPoints);
                            buildSplineSegment(base, i, firstIndex, lastIndex);
                            
                            unfilterPoints.clear();
                            firstIndex = -1;
                        } else {
                            unfilterPoints.clear();
                            firstIndex = -1;
                        }
                    } else {
                        unfilterPoints.add(node.point);
                        lastIndex = j;
                    }
                }
                
                // close last curve
                if(unfilterPoints.size() > 1) {
                    Point2D[] base = toPointArray(unfilterPoints);
                    buildSplineSegment(base, i, firstIndex, lastIndex);
                    unfilterPoints.clear();
                }

                // This skips the straight-line pass below, so smoothed series are not drawn twice.
                continue;
    
            }
            
            // no curves, just links points with lines
            ChartController2 chartState = getChartState();

            // Markers for the straight pass are looked up through chartState.getLabels() rather
            // than the renderer's own context used above.
            RenderContext renderContext = chartState.getLabels();
            int nodeCount = chartState.seriesData.getSeriesSize(i);
            int n = nodeCount;
            // Radar charts take one extra step, and j % nodeCount wraps it to index 0, which joins
            // the last point to the first.
            if(getChartModel().isRadarChart()) {
                n++;
            }
            
            for(int j = 1; j < n; j++) {
                MarkerCtrl last = (MarkerCtrl)renderContext.findItem(i, j - 1);
                MarkerCtrl current = (MarkerCtrl)renderContext.findItem(i, j % nodeCount);
                
                if(last!=null && current!=null) {
                    // Each segment is stored on the later of its two markers. A segment is skipped
                    // when either end has no marker, which leaves a gap.
                    Line2D.Float line = new Line2D.Float(last.point, current.point);
                    current.setShape(line);
                }
            }
        }
    }

    /**
     * Interpolates the base points with a smooth curve and sets the curve
     * pieces on the point shapes between startIndex and endIndex.
     * 
     * @param base -
     *            a set of base points.
     * @param seriesIndex -
     *            index of the series.
     * @param startIndex -
     *            Start point to interplot.
     * @param endIndex -
     *            End point to interplot.
     */
    private void buildSplineSegment(Point2D[] base,
                                    int seriesIndex, 
                                    int startIndex, 
                                    int endIndex) 
    {
        // The lock guards the static splineCache, which must hold this call's points from the
        // moment it is filled here until cacheCurve has drawn every piece.
        synchronized(SplineRenderer.class) {
            splineCache.points = base;
            if(splineCache.points != null) {
                if(splineCache.points.length < 3) {
                    // Callers pass at least two points. With exactly two, both inner control
                    // points are the midpoint, so the single piece is a straight line.
                    if(splineCache.points.length == 2) {
                        splineCache.pathPoints = new Point2D[splineCache.points.length][2];
                        splineCache.pathPoints[0][1] = splineCache.pathPoints[1][0] = 
                                                        new Point2D.Double((splineCache.points[0].getX()+splineCache.points[1].getX())/2, 
                                                            (splineCache.points[0].getY()+splineCache.points[1].getY())/2);
                    }
                } else {
                    // frontAdd[i] is the midpoint of segment i, between points i and i + 1.
                    Point2D[] frontAdd = new Point2D[splineCache.points.length - 1];
                    for(int i = 0; i < frontAdd.length; i++) {
                        frontAdd[i] = new Point2D.Double((splineCache.points[i].getX()+splineCache.points[i+1].getX())/2, 
                                                (splineCache.points[i].getY()+splineCache.points[i+1].getY())/2);
                    }
                        
                    // length[i] is the straight distance from point i to point i + 1.
                    double[] length = new double[splineCache.points.length - 1];
                    for(int i = 0; i < length.length; i++) {
                        length[i] = Point2D.distance(splineCache.points[i].getX(), splineCache.points[i].getY(), splineCache.points[i+1].getX(), splineCache.points[i+1].getY());
                    }
                    
                    Point2D[] reverseAdd = new Point2D[splineCache.points.length - 1];
                    // For each inner point i, reverseAdd[i] lies on the line between the two
                    // neighbouring midpoints, split in the ratio of the two segment lengths. Index
                    // 0 stays null and is never read. When both lengths are 0, the ratio stays 0.
                    for(int i = 1; i < reverseAdd.length; i++) {
                        double temp = 0.0;
                        if(length[i-1]+length[i] > 0.0F) {
                            temp = (length[i-1])/(length[i-1]+length[i]);
                        }
                        double x = frontAdd[i-1].getX()+(frontAdd[i].getX() - frontAdd[i-1].getX())*temp;
                        double y = frontAdd[i-1].getY()+(frontAdd[i].getY() - frontAdd[i-1].getY())*temp;
                        reverseAdd[i] = new Point2D.Double(x, y);
                    }
                        
                    // Each inner point gets two control points: the point moved by 0.8 of the
                    // vector from reverseAdd[i] to each neighbouring midpoint. For (0,0), (10,0),
                    // (20,0), the midpoints are (5,0) and (15,0) and reverseAdd[1] is (10,0), so
                    // the middle point's controls become (6,0) and (14,0).
                    splineCache.pathPoints = new Point2D[splineCache.points.length][2];
                    for(int i = 1; i < splineCache.pathPoints.length-1; i++) {
                        double x = splineCache.points[i].getX() + (frontAdd[i-1].getX() - reverseAdd[i].getX())*0.8;
                        double y = splineCache.points[i].getY() + (frontAdd[i-1].getY() - reverseAdd[i].getY())*0.8;
                        splineCache.pathPoints[i][0] = new Point2D.Double(x, y);
                            
                        x = splineCache.points[i].getX() + (frontAdd[i].getX() - reverseAdd[i].getX())*0.8;
                        y = splineCache.points[i].getY() + (frontAdd[i].getY() - reverseAdd[i].getY())*0.8;
                        splineCache.pathPoints[i][1] = new Point2D.Double(x, y);
                    }
                    // Each end point has only one control, set to its nearest midpoint.
                    // pathPoints[0][0] and the last point's [1] entry stay null and are never
                    // read.
                    splineCache.pathPoints[0][1] = frontAdd[0];
                    splineCache.pathPoints[splineCache.pathPoints.length-1][0] = frontAdd[frontAdd.length-1];
                } // if point count is larger than 2
            } //if point array is not null
        
            RenderContext renderContext = context;
            MarkerCtrl point;
            GeneralPath path;
            
            // Piece curveId runs from base point curveId to curveId + 1, so it ends at series
            // index i and is stored on that marker; the marker at startIndex itself gets no piece.
            for(int i = startIndex+1, curveId = 0; i <= endIndex; i++, curveId++) {
                point = (MarkerCtrl)renderContext.findItem(seriesIndex, i);
                
                // build the curve piece that ends at this point
                path = GeometryUtil.createPath();
                cacheCurve(path, curveId, curveId);
                point.setShape(path);
            }
        }
    }

    /**
     * Appends to path the cubic pieces that start at base points start through end, each reaching
     * the next base point, using the control points held in splineCache. start is clamped to 0 and
     * end to the last index. It must run under the SplineRenderer class lock, as
     * buildSplineSegment ensures.
     */
    static private void cacheCurve(GeneralPath path, int start, int end) {
        PointGrid cc = splineCache;
        
        if(cc.points != null) {
            if(start < 0) {
                start = 0;
            }
            if(end > cc.points.length - 1) {
                end = cc.points.length - 1;
            }
            int c = start;
            path.moveTo((float) cc.points[c].getX(), (float) (cc.points[c].getY()));

            // draw curves joined
            if(c != cc.points.length - 1) {
                for(; c <= end; c++) {
                    // calculate cubic spline's factories.
                    double x = cc.points[c].getX();
                    double y = cc.points[c].getY();
                    Point2D pt1 = cc.pathPoints[c][1];
                    Point2D pt2 = cc.pathPoints[c + 1][0];
                    Point2D pt3 = cc.points[c + 1];

                    // cubic Bezier coefficients
                    double dx = 3 * (pt1.getX() - cc.points[c].getX());
                    double dy = 3 * (pt1.getY() - cc.points[c].getY());
                    // With P0 as the point, P1 and P2 as the controls and P3 as the next point,
                    // these are power-form coefficients: P0 + d·t + c·t² + b·t³ equals the cubic
                    // Bezier and reaches P3 at t = 1.
                    double cx = 3 * (cc.points[c].getX() - 2 * pt1.getX() + pt2.getX());
                    double cy = 3 * (cc.points[c].getY() - 2 * pt1.getY() + pt2.getY());
                    double bx = -cc.points[c].getX() + 3 * pt1.getX() - 3 * pt2.getX() + pt3.getX();
                    double by = -cc.points[c].getY() + 3 * pt1.getY() - 3 * pt2.getY() + pt3.getY();

                    // fewer curve segments for short spans
                    double dist = Math.abs(cc.points[c].getX() - cc.points[c + 1].getX()) + 
                        Math.abs(cc.points[c].getY() - cc.points[c + 1].getY());
                    // The Manhattan distance sets the step count. From (0,0) to (3,0) the distance
                    // is 3, which is below 4, so 5 segments are used; longer pieces get 25.
                    int segments = 25;
                    if((int) (dist) < 4) {
                        segments = 5;
                    }

                    // The curve is evaluated by Horner's rule. t runs from 1/segments up to 1,
                    // because the moveTo or the previous piece has already placed the point at t =
                    // 0.
                    for(int i = 1; i <= segments; i++) {
                        double t = (double) i / segments;
                        path.lineTo((float) ((((bx*t + cx) * t + dx) *t + x)),
                                        (float) ((((by*t + cy) * t + dy) * t + y)));
                    }
                } // for
            } // if
        }
    }

    /**
     * Copies the collected marker positions into an array, keeping list order.
     */
    static private Point2D[] toPointArray(ArrayList points) {
        int size = points.size();
        Point2D[] pointArray = new Point2D[size];
        
        for(int i = 0; i < size; i++) {
            pointArray[i] = (Point2D)points.get(i);
        }
        
        return pointArray;
    }
}

/*
 * Turns the 3D point groups that each renderer keeps in its shapes grid into projected 2D controls
 * (Shape3DCtrl, and Bar3DCtrl for surface faces) and appends them to renderer.context's children
 * list. Each public add method walks the grid, skipping null rows and cells, and decides which
 * faces, edge strips or rims a cell or row needs. It then hands point-index sequences to shared
 * helpers. Those helpers drop faces whose projected winding agrees with the group's visibleX flag
 * (isHidden), build a closed GeneralPath through projector.project, and derive a depth value from
 * the translated z of chosen points. No state lives in the class itself: everything is read from
 * the renderer passed in, and children are appended in the order the loops visit cells and faces.
 */
package com.tf.cvchart.view.ctrl.render;

import java.awt.geom.Point2D;
import java.awt.geom.GeneralPath;
import java.awt.Shape;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.constant.ChartConstants;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeStateRecord;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Bar3DCtrl;
import com.tf.cvchart.view.ctrl.Shape3DCtrl;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;
import com.tf.cvchart.view.ctrl.chart3d.Face;
import com.tf.cvchart.view.ctrl.chart3d.FaceSet;
import com.tf.cvchart.view.ctrl.chart3d.GridCell;
import com.tf.cvchart.view.ctrl.chart3d.IntList;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;

import java.util.ArrayList;

/**
 * 3차원 렌더러들의 shape 생성 기능을 제공.
 */
public final class Chart3DShapeBuilder {
    
    /**
     * Picks how one cell's faces are built from render.getRenderOrder(). With 100, each row of the
     * index table is culled with isHidden and turned into a shape. With 101, the same work goes
     * through buildShapesFromIndices, which needs render to be a Chart3DRenderer or the cast
     * throws ClassCastException. For any other order the method returns null rather than an empty
     * list.
     */
    private static ArrayList collectCellShapes(int row, int col, ShapeRenderer render) {
        ArrayList list = null;
        switch (render.getRenderOrder()) {
            case 100:
                int[][] sequenceIndex = render.getIndexTable();
                PointGroup3D shape = render.shapes[row][col];
                list = new ArrayList();
                for (int i = 0; i < sequenceIndex.length; i++) {
                    // 그리는것이 의미가 없는 Shape 은 버린다.
                    if (isHidden(sequenceIndex[i], shape, render)) {
                        continue;
                    }
                    // The loop index i, cast to byte, becomes the face's render-order tag, so a
                    // table's row order is also the order tag given to setGeometry.
                    Shape3DCtrl shapeObj = createShape(row, col, shape, sequenceIndex[i], render, (byte)i);
                    list.add(shapeObj);
                }
                break;
            case 101:
                int[][] faceIndices = render.getIndexTable();
                list = buildShapesFromIndices(row, col, faceIndices, (Chart3DRenderer)render);
                break;
            default:
                list = null;
                break;
        }
        return list;
    }
    
    /**
     * 각 셀의 shape를 독립적으로 추가한다.
     */
    public static void addGridShapes(ShapeRenderer renderer) {
        int colCount = renderer.getColumnCount();
        int rowCount = renderer.getRowCount();
        PointGroup3D[][] shapes = renderer.shapes;
        
        // isReverse and invertScaleMode decide the sweep direction together, and the forward sweep
        // runs only when exactly one of them is true. For example, viewType 11 with the primary
        // axis enabled makes both true, the XOR is false, and cells are emitted from the last
        // column and last row backwards. A view type outside 10..13 with the axis disabled also
        // sweeps backwards.
        boolean isReverse = renderer.isPrimaryAxisEnabled();
        Chart3DProjector projector = renderer.getCoordinateSystem().projector;
        boolean invertScaleMode = false;
        switch (projector.settings.viewType) {
            case 10:
            case 11:
            case 12:
            case 13:
                invertScaleMode = true;
                break;
            default:
                invertScaleMode = false;
                break;
        }
        
        if (invertScaleMode ^ isReverse) {
            // Columns form the outer loop, so every row of one column is appended before the next
            // column starts; the backward branch mirrors this with both indices counting down.
            for (int j = 0; j < colCount; j++) {
                for (int i = 0; i < rowCount; i++) {
                    // A row array may be null as a whole, and a cell inside a present row may be
                    // null; either is skipped without adding anything.
                    if (shapes[i] == null) {
                        continue;
                    }
                    if (shapes[i][j] == null) {
                        continue;
                    }
                    ArrayList list = collectCellShapes(i, j, renderer);
                    renderer.context.getChildren().addAll(list);
                }
            }
        } else {
            for (int j = colCount - 1; j >= 0; j--) {
                for (int i = rowCount - 1; i >= 0; i--) {
                    if (shapes[i] == null) {
                        continue;
                    }
                    if (shapes[i][j] == null) {
                        continue;
                    }
                    ArrayList list = collectCellShapes(i, j, renderer);
                    renderer.context.getChildren().addAll(list);
                }
            }
        }
    }
    
    /** 행에 shape가 하나도 없으면 true. */
    static boolean isRowEmpty(PointGroup3D[][] shapes, int row) {
        // Yields true when the row array is null, has length zero, or holds only null cells; it
        // returns false as soon as one non-null cell is found.
        boolean isEmpty = false;
        if (shapes[row] == null) {
            isEmpty = true;
        } else {
            int col = 0;
            while (shapes[row] != null && col < shapes[row].length) {
                if (shapes[row][col] != null) {
                    return isEmpty;
                }
                col++;
            }
            isEmpty = true;
        }
        return isEmpty;
    }
    
    /**
     * BarFaceRenderer3D의 shape를 추가한다.
     */
    public static void addFaceShapes(BarFaceRenderer3D renderer) {
        // For every row that has at least one cell, appends in order the left and right side faces
        // spanning the whole row, then the bottom and upper edge strips, which createPathShapes
        // may leave out for rows that touch a neighbour. Last come the front cap of the first
        // group and the back cap of the last group, each kept only if isHidden lets it through.
        PointGroup3D[][] shapes = renderer.shapes;
        for (int row = 0; row < shapes.length; row++) {
            if (isRowEmpty(shapes, row)) {
                continue;
            }
            // 좌우 면
            ArrayList list = buildHalfFaceShapes(row, shapes[row], renderer, LEFT_FACE); 
            renderer.context.getChildren().addAll(list);
            list = buildHalfFaceShapes(row, shapes[row], renderer, RIGHT_FACE);
            renderer.context.getChildren().addAll(list);
            // 상하 모서리 면
            list = createPathShapes(row, shapes[row], renderer, BOTTOM_EDGE); 
            renderer.context.getChildren().addAll(list);
            list = createPathShapes(row, shapes[row], renderer, UPPER_EDGE);
            renderer.context.getChildren().addAll(list);
            // 양 끝 단면
            ArrayList target = renderer.context.getChildren();
            PointGroup3D[] rowShapes = shapes[row];
            ArrayList caps = new ArrayList();
            int last = rowShapes.length - 1;
            // Caps are passed column -1, so their format comes from getFormatAt(row, -1), the same
            // row-level lookup used by the side faces; the front cap is tagged render order 0 and
            // the back cap 1.
            if (!isHidden(ChartConstants.FRONT_FACE, rowShapes[0], renderer)) {
                caps.add(createShape(row, -1, rowShapes[0], ChartConstants.FRONT_FACE, renderer, (byte)0));
            }
            if (!isHidden(ChartConstants.BACK_FACE, rowShapes[last], renderer)) {
                caps.add(createShape(row, -1, rowShapes[last], ChartConstants.BACK_FACE, renderer, (byte)1));
            }
            target.addAll(caps);
        }
    }
    
    /**
     * BoxRender의 각 면 shape를 추가한다.
     */
    public static void addMeshShapes(BoxRender renderer) {
        // Cells flagged 1 get one of the triangle face tables and the rest one of the side tables;
        // isTransposed chooses between the two variants of each. All faces from the chosen table
        // then go through buildShapesFromIndices, so culling and the per-face render-order byte
        // work as in collectCellShapes.
        boolean isLine = renderer.isTransposed();
        PointGroup3D[][] shapes = renderer.shapes;
        
        int colCount = renderer.getColumnCount();
        int rowCount = renderer.getRowCount();
        
        for (int j = 0; j < colCount; j++) {
            for (int i = 0; i < rowCount; i++) {
                if (shapes[i] == null) {
                    continue;
                }
                if (shapes[i][j] == null) {
                    continue;
                }
                int[][] index;
                if (renderer.getFlag(i, j) == 1) {
                    index = isLine ? ChartConstants.TOP_TRIANGLE_FACES
                            : ChartConstants.TRIANGLE_FACES;
                } else {
                    index = isLine ? ChartConstants.SIDE_FACES_2ND : ChartConstants.SIDE_FACES;
                }
                renderer.context.getChildren().addAll(buildShapesFromIndices(i, j, index, renderer));
            }
        }
    }
    
    /**
     * These byte tags serve twice: helpers such as getSequenceIndices and getRingIndices switch on
     * them to pick point indices, and they are handed to setGeometry as the render order of the
     * resulting shape. FACE tags the single outline shape built by createWeightedShape.
     */
    private static final byte LEFT_FACE = 2;
    private static final byte RIGHT_FACE = 3;
    private static final byte BOTTOM_EDGE = 4;
    private static final byte UPPER_EDGE = 5;
    private static final byte FACE = 53;
    
    /**
     * 3차원 Cone에서 모서리를 그리도록 강제한다.
     */
    public static void addLineShapes(ConeRenderer renderer) {
        // Each non-null cell gets the outline closed to point 36 (createReversedCellShape) and
        // then the lower rim only; unlike addSeriesShapes, no upper rim is considered.
        int colCount = renderer.getColumnCount();
        int rowCount = renderer.getRowCount();
        PointGroup3D[][] shapes = renderer.shapes;
        
        for (int j = 0; j < colCount; j++) {
            for (int i = 0; i < rowCount; i++) {
                if (shapes[i] == null) {
                    continue;
                }
                if (shapes[i][j] == null) {
                    continue;
                }
                ArrayList list = createReversedCellShape(i, j, renderer, FACE);
                renderer.context.getChildren().addAll(list);
                list = createCornerShapes(i, j, renderer, BOTTOM_EDGE);
                renderer.context.getChildren().addAll(list);
            }
        }
    }
    
    /**
     * Chart3DRenderer의 각 셀 shape를 추가한다.
     */
    public static void addSeriesShapes(Chart3DRenderer renderer) {
        // Cells flagged 1 get the outline that closes to point 36 plus the lower rim. Other cells
        // get the outline that returns along the upper ring plus both rims, lower first. Results
        // pass through appendShapes, so a null list would be skipped, though the helpers used here
        // always return a list.
        PointGroup3D[][] shapes = renderer.shapes;
        int colCount = renderer.getColumnCount();
        int rowCount = renderer.getRowCount();
        
        for (int j = 0; j < colCount; j++) {
            for (int i = 0; i < rowCount; i++) {
                if (shapes[i] == null) {
                    continue;
                }
                if (shapes[i][j] == null) {
                    continue;
                }
                if (renderer.getFlag(i, j) == 1) {
                    ArrayList list = createReversedCellShape(i, j, renderer, FACE);
                    appendShapes(renderer, list);
                    list = createCornerShapes(i, j, renderer, BOTTOM_EDGE);
                    appendShapes(renderer, list);
                } else {
                    ArrayList list = createCellShape(i, j, renderer, FACE);
                    appendShapes(renderer, list);
                    list = createCornerShapes(i, j, renderer, BOTTOM_EDGE);
                    appendShapes(renderer, list);
                    list = createCornerShapes(i, j, renderer, UPPER_EDGE);
                    appendShapes(renderer, list);
                }
            }
        }
    }
    
    /** null이 아닌 목록만 추가한다. */
    private static void appendShapes(Chart3DRenderer renderer, ArrayList list) {
        // Guards addAll, which throws NullPointerException on a null collection.
        if (list != null) {
            renderer.context.getChildren().addAll(list);
        }
    }
    
    /**
     * CylinderRenderer의 shape를 추가한다.
     */
    public static void addRibbonShapes(CylinderRenderer renderer) {
        // Same per-cell steps as the unflagged branch of addSeriesShapes, except that the upper
        // rim is appended before the lower rim and the returned lists go straight to addAll.
        PointGroup3D[][] shapes = renderer.shapes;
        int colCount = renderer.getColumnCount();
        int rowCount = renderer.getRowCount();
        
        for (int j = 0; j < colCount; j++) {
            for (int i = 0; i < rowCount; i++) {
                if (shapes[i] == null) {
                    continue;
                }
                if (shapes[i][j] == null) {
                    continue;
                }
                ArrayList list = createCellShape(i, j, renderer, FACE);
                renderer.context.getChildren().addAll(list);
                list = createCornerShapes(i, j, renderer, UPPER_EDGE);
                renderer.context.getChildren().addAll(list);
                list = createCornerShapes(i, j, renderer, BOTTOM_EDGE);
                renderer.context.getChildren().addAll(list);
            }
        }
    }
    
    /**
     * CylinderBodyRender의 shape를 추가한다.
     */
    public static void addStripShapes(CylinderBodyRender renderer) {
        // Matches addRibbonShapes step for step, but routes each list through appendShapes, whose
        // parameter is a Chart3DRenderer, so this call relies on CylinderBodyRender being one.
        PointGroup3D[][] shapes = renderer.shapes;
        
        int colCount = renderer.getColumnCount();
        int rowCount = renderer.getRowCount();
        
        for (int j = 0; j < colCount; j++) {
            for (int i = 0; i < rowCount; i++) {
                if (shapes[i] == null) {
                    continue;
                }
                if (shapes[i][j] == null) {
                    continue;
                }
                ArrayList list = createCellShape(i, j, renderer, FACE);
                appendShapes(renderer, list);
                list = createCornerShapes(i, j, renderer, UPPER_EDGE);
                appendShapes(renderer, list);
                list = createCornerShapes(i, j, renderer, BOTTOM_EDGE);
                appendShapes(renderer, list);
            }
        }
    }
    
    /**
     * 셀 shape의 보이는 외곽 면을 생성한다.
     */
    private static ArrayList createCellShape(int row, int col, ShapeRenderer render, byte renderOrder) {
        // Builds a single shape from the outline that computeVisibleIndices returns with check
        // set. The path runs along the lower ring between the two projected extremes and comes
        // back along the matching upper-ring points. Its depth comes from createWeightedShape's
        // sampled average rather than from every point.
        ArrayList list = new ArrayList();
        PointGroup3D shape = render.shapes[row][col];
        int[] sequence = computeVisibleIndices(shape, render, true);
        Shape3DCtrl shapeCtrl = createWeightedShape(row, col, sequence, render, FACE);
        list.add(shapeCtrl);
        return list;
    }
    
    /**
     * 셀 shape의 보이는 외곽 면을 아랫면 중심점까지 이어서 생성한다.
     */
    private static ArrayList createReversedCellShape(int row, int col, ShapeRenderer render, byte renderOrder) {
        // Differs from createCellShape only in passing check as false, so after the lower-ring arc
        // the sequence ends at point 36 instead of walking the upper ring back.
        ArrayList list = new ArrayList();
        PointGroup3D shape = render.shapes[row][col];
        int[] seq = computeVisibleIndices(shape, render, false);
        Shape3DCtrl shapeCtrl = createWeightedShape(row, col, seq, render, FACE);
        list.add(shapeCtrl);
        return list;
    }
    
    /**
     * Builds one rim polygon from a 36-point ring and keeps it only when its facing matches
     * shape.visibleX.
     */
    private static ArrayList createCornerShapes(int row, int col, ShapeRenderer render, byte renderOrder) {
        ArrayList list = new ArrayList();
        PointGroup3D shape = render.shapes[row][col];
        // Ring indices come from getRingIndices, so only UPPER_EDGE and BOTTOM_EDGE yield a real
        // ring; other tags give 36 zeros.
        int[] seq = getRingIndices(renderOrder);
        
        Chart3DProjector projector = render.getCoordinateSystem().projector;
        // Points 0, 12 and 24 of the ring lie a third of the way round from each other, giving a
        // triangle whose winding follows the direction the ring was listed in.
        java.awt.geom.Point2D.Double a = projector.project(shape.getPoint(seq[0]));
        java.awt.geom.Point2D.Double b = projector.project(shape.getPoint(seq[12]));
        java.awt.geom.Point2D.Double c = projector.project(shape.getPoint(seq[24]));
        boolean isShow = crossProduct2D(a, b, c) > 0 ? true : false;
        
        // A reversed category axis (axis 1) flips isShow; unlike isHidden, the bar-fill and
        // secondary-axis flip is not applied to rims.
        if ((render.getChart().getAxis((byte) 1) != null) && isAxisReversed((ChartRenderer)render)) {
            isShow = !isShow;
        }
        
        // The rim is kept when visibleX differs from isShow, the same test isHidden uses to keep a
        // face; the whole ring then becomes one closed path whose depth is the mean over all 36
        // points.
        if (!areEqual(shape.visibleX, isShow)) {
            Shape3DCtrl shapeCtrl = createShape(row, col, shape, seq, render, renderOrder);
            list.add(shapeCtrl);
        }
        return list;
    }
    
    /**
     * Turns a row of groups into the small quads built by buildBandPolygons and tests each with
     * its own first three corners; survivors are tagged column -1, so they take the row-level
     * format.
     */
    static ArrayList buildRowShapes(int row, PointGroup3D[] point, ShapeRenderer render, byte renderOrder) {
        ArrayList list = new ArrayList();
        int[] sequence = {0, 1, 2, 3};
        
        PointGroup3D[] smoothedShapes = buildBandPolygons(point, renderOrder);
        for (int i = 0; i < smoothedShapes.length; i++) {
            // 그리는것이 의미가 없는 Shape 은 버린다.
            if (isHidden(sequence, smoothedShapes[i], render)) {
                continue;
            }
            
            Shape3DCtrl shape = createShape(row, -1, smoothedShapes[i], sequence, render, renderOrder);
            list.add(shape);
        }
        return list;
    }
    
    /**
     * Merges runs of groups into larger polygons with buildSmoothedPolygons and emits those that
     * pass the side test and isHidden; each kept polygon is drawn through all its points by
     * createFullPath.
     */
    static ArrayList buildOutlineShapes(int row, PointGroup3D[] shape, ShapeRenderer renderer, byte renderOrder) {
        ArrayList list = new ArrayList();
        int[] seq;
        
        PointGroup3D[] smoothedShapes = buildSmoothedPolygons(shape, renderOrder);
        for (int i = 0; i < smoothedShapes.length; i++) {
            // Three sample indices at one, two and three thirds of the polygon feed both the
            // winding test and the depth average; for a 12-point polygon, areaCount is 4 and seq
            // is {4, 8, 11}.
            int areaCount = smoothedShapes[i].getPointCount() / 3;
            seq = new int[] {areaCount, areaCount * 2, areaCount * 3 - 1};
            
            // 투영 방향에 따라 보이지 않는 쪽 면은 만들지 않는다.
            Chart3DProjector projector = renderer.getCoordinateSystem().projector;
            // Only one of the two sides survives: when the projector reports the side as visible,
            // left faces are dropped; otherwise right faces are, and other tags pass through. The
            // check does not depend on i, so it drops every polygon or none.
            if (projector.isSideVisible()) {
                if (renderOrder == LEFT_FACE) {
                    continue;
                }
            } else {
                if (renderOrder == RIGHT_FACE) {
                    continue;
                }
            }
            // 그리는것이 의미가 없는 Shape 은 버린다.
            if (isHidden(seq, smoothedShapes[i], renderer)) {
                continue;
            }
            Shape3DCtrl foregroundShape = new Shape3DCtrl(renderer.getChartState().getFormatAt(row, -1),
                    renderer.context);
            foregroundShape.setGeometry(row, -1, createFullPath(smoothedShapes[i], renderer), 
                    averageValue(seq, smoothedShapes[i], renderer), renderOrder, renderer.getCoordinateSystem().projector);
            list.add(foregroundShape);
        }
        return list;
    }
    
    /**
     * Culls each strip with a ChartConstants index table chosen by renderOrder: 0 maps to
     * FRONT_FACE and any unlisted tag to BACK_FACE. The strips themselves come from
     * buildQuadStrips. With isOffset, each strip is tagged with its own position i as column and
     * takes that column's format; otherwise all use column -1.
     */
    static ArrayList collectBandShapes(int row, PointGroup3D[] shape, ShapeRenderer renderer, 
            byte renderOrder, boolean isOffset) {
        ArrayList list = new ArrayList();
        int[] seq;
        
        if (renderOrder == RIGHT_FACE) {
            seq = ChartConstants.RIGHT_FACE;
        } else if (renderOrder == UPPER_EDGE) {
            seq = ChartConstants.TOP_EDGE;
        } else if (renderOrder == BOTTOM_EDGE) {
            seq = ChartConstants.BOTTOM_EDGE;
        } else if (renderOrder == LEFT_FACE) {
            seq = ChartConstants.LEFT_FACE;
        } else if (renderOrder == 0) {
            seq = ChartConstants.FRONT_FACE;
        } else {
            seq = ChartConstants.BACK_FACE;
        }
        
        PointGroup3D[] smoothedShapes = buildQuadStrips(shape, renderOrder);
        for (int i = 0; i < smoothedShapes.length; i++) {
            if (smoothedShapes[i] == null) {
                continue;
            }
            // 그리는것이 의미가 없는 Shape 은 버린다.
            if (isHidden(seq, smoothedShapes[i], renderer)) {
                continue;
            }
            
            Shape3DCtrl shapeObj = createShape(row, isOffset ? i : -1, smoothedShapes[i], seq, renderer, renderOrder);
            list.add(shapeObj);
        }
        return list;
    }
    
    /**
     * Shrinks the effective row count by dropping trailing series that are hidden or hold exactly
     * one value. It stops at the first series from the end that is neither, so earlier hidden
     * series still count. An edge strip shared with a neighbouring row is then suppressed by
     * returning an empty list.
     */
    private static ArrayList createPathShapes(int row, PointGroup3D[] shape, ShapeRenderer renderer, byte renderOrder) {
        int modifyCount = renderer.getRowCount();
        // 끝에서부터 제외되는 계열만큼 행 수를 줄인다.
        for (int i = modifyCount - 1; i >= 0; i--) {
            if (renderer.getDataModel().isSeriesHidden(i) ||
                    renderer.getDataModel().getSeriesValues((byte)0, i, false).length == 1) {
                modifyCount--;
            } else {
                break;
            }
        }
        boolean continuous = false;
        if (modifyCount >= 2) {
            // With two effective rows, row 0 loses its upper edge and row 1 its bottom edge. With
            // four, row 0 keeps only the bottom edge, row 3 keeps only the upper edge, and rows 1
            // and 2 keep neither. With one effective row, or none, both edges are drawn.
            if ((row == 0 && renderOrder == UPPER_EDGE) || modifyCount - 1 == row && renderOrder == BOTTOM_EDGE) {
                continuous = true;
            }
        }
        // The pre-decrement turns modifyCount into the last effective row index for the
        // comparison; it runs only when the first two tests pass, and the variable is not read
        // afterwards.
        if (modifyCount >= 3 && row != 0 && row != --modifyCount) {
            if (renderOrder == UPPER_EDGE || renderOrder == BOTTOM_EDGE) {
                continuous = true;
            }
        }
        if (continuous) {
            // 이 행에서는 그리지 않는 모서리 면이다.
            return new ArrayList();
        }
        return collectBandShapes(row, shape, renderer, renderOrder, false);
    }
    
    /**
     * 행 전체를 잇는 좌측 또는 우측 면을 그림
     */
    private static ArrayList buildHalfFaceShapes(int row, PointGroup3D[] shape, ShapeRenderer renderer,
            byte renderOrder) { 
        // Needs at least two groups, otherwise an empty list is returned. The face is one polygon
        // from buildAveragedPath that runs forward along one corner of every group and back along
        // another.
        ArrayList list = new ArrayList();
        if (shape.length < 2) {
            return list;
        }
        PointGroup3D newShape = buildAveragedPath(shape, renderOrder);
        int[] shapeIndex = new int[4];
        // The four test indices straddle the turn between the two halves of the path. Positions
        // n-2 and n-1 are the last two forward points, and n and n+1 are the first two on the way
        // back. For five groups, left faces use {3, 4, 5, 6} and right faces {3, 6, 5, 4}, the
        // same four points in the reverse rotation.
        if (renderOrder == LEFT_FACE) {
            shapeIndex[0] = shape.length - 2;
            shapeIndex[1] = shape.length - 1;
            shapeIndex[2] = shape.length;
            shapeIndex[3] = shape.length + 1;
        } else { 
            shapeIndex[0] = shape.length - 2;
            shapeIndex[1] = shape.length + 1;
            shapeIndex[2] = shape.length;
            shapeIndex[3] = shape.length - 1;
        }
        
        // 그리는것이 의미가 없는 Shape 은 버린다.
        if (!isHidden(shapeIndex, newShape, renderer)) {
            Shape3DCtrl foregroundShape = new Shape3DCtrl(renderer.getChartState().getFormatAt(row, -1),
                    renderer.context);
            foregroundShape.setGeometry(row, -1, createFullPath(newShape, renderer), 
                    averageValue(shapeIndex, newShape, renderer), renderOrder, renderer.getCoordinateSystem().projector);
            list.add(foregroundShape);
        }
        
        return list;
    }
    
    /**
     * 면 종류별로 이웃한 두 단면에서 사용할 점 인덱스를 구한다.
     */
    private static int[] getSequenceIndices(byte renderOrder) {
        // Each tag names two corners, each twice: map[0] and map[3] are read from group i, and
        // map[1] and map[2] from group i+1. A strip therefore joins the same two corners across
        // two neighbouring groups. LEFT uses corners 0 and 2, RIGHT 1 and 3, BOTTOM_EDGE 0 and 1,
        // and UPPER_EDGE 2 and 3. Any other tag leaves all four at 0.
        int[] shapeIndex = new int[4];
        switch (renderOrder) {
            case LEFT_FACE :
                shapeIndex[0] = shapeIndex[1] = 0;
                shapeIndex[2] = shapeIndex[3] = 2;
                break;
            case RIGHT_FACE :
                shapeIndex[0] = shapeIndex[1] = 1;
                shapeIndex[2] = shapeIndex[3] = 3;
                break;
            case BOTTOM_EDGE :
                shapeIndex[0] = shapeIndex[1] = 0;
                shapeIndex[2] = shapeIndex[3] = 1;
                break;
            case UPPER_EDGE :
                shapeIndex[0] = shapeIndex[1] = 2;
                shapeIndex[2] = shapeIndex[3] = 3;
                break;
            default:
                break;
        }
        return shapeIndex;
    }
    
    /**
     * 단면의 앞쪽(isLeftEdge) 또는 뒤쪽 끝 네 점의 인덱스를 구한다.
     */
    static int[] getHalfIndices(PointGroup3D shape, boolean isLeftEdge) {
        // Half is the point count divided by two, rounded down. For 8 points, the front end gives
        // {0, 1, 5, 4} and the back end {2, 6, 7, 3}, so each result picks two neighbouring points
        // from the first half and their counterparts from the second half.
        int[] shapeIndex = new int[4];
        int IA3DIndex = shape.getPointCount();
        IA3DIndex /= 2;
        if (isLeftEdge) {
            shapeIndex[0] = 0;
            shapeIndex[1] = 1;
            shapeIndex[2] = IA3DIndex + 1;
            shapeIndex[3] = IA3DIndex;
        } else {
            shapeIndex[0] = IA3DIndex - 2;
            shapeIndex[1] = shape.getPointCount() - 2;
            shapeIndex[2] = shape.getPointCount() - 1;
            shapeIndex[3] = IA3DIndex - 1;
        }
        return shapeIndex;
    }
    
    /**
     * 윗면 둘레(36~71) 또는 아랫면 둘레를 역순으로 잇는 36개 점 인덱스를 구한다.
     */
    private static int[] getRingIndices(byte renderOrder) {
        // UPPER_EDGE gives 36..71 in order. BOTTOM_EDGE gives 0 followed by 35 down to 1, the
        // lower ring walked the other way round. Any other tag returns 36 zeros. Both rings rely
        // on each group storing a 36-point lower ring followed by a 36-point upper ring.
        int arrayLimit = 36;
        int[] shapeIndex = new int[36];
        if (renderOrder == UPPER_EDGE) {
            for (int i = 0; i < shapeIndex.length; i++) {
                shapeIndex[i] = arrayLimit + i;
            }
        } else if (renderOrder == BOTTOM_EDGE) {
            for (int i = 0; i < shapeIndex.length; i++) {
                if (i == 0) {
                    shapeIndex[0] = 0;
                } else {
                    shapeIndex[i] = shapeIndex.length - i;
                }
            }
        }
        return shapeIndex;
    }
    
    /**
     * Scans only the 36 lower-ring points, projected to screen x (or y when transposed), to find
     * the two extreme points; with ties, <= and >= let the later index win. The outline then runs
     * forward round the lower ring from one extreme to the other, wrapping past 35 back to 0
     * through the modulo.
     */
    private static int[] computeVisibleIndices(PointGroup3D shape, ShapeRenderer render, boolean check) {
        final int VISIBLE_POINT_COUNT = 36;
        
        int maxIndex = -1, minIndex = -1;
        double maxValue = 0, minValue = 0;
        Chart3DProjector projector = render.getCoordinateSystem().projector;
        boolean isTransposed = render.isTransposed();
        for (int i = 0; i < VISIBLE_POINT_COUNT; i++) {
            double position;
            if (isTransposed) {
                position = projector.project(shape.getPoint(i)).y;
            } else {
                position = projector.project(shape.getPoint(i)).x;
            }
            
            if (i == 0) {
                minValue = position;
                maxValue = position;
            }
            if (maxValue <= position) {
                maxValue = position;
                maxIndex = i;
            }
            if (minValue >= position) {
                minIndex = i;
                minValue = position;
            }
        }
        
        // a and b are read back from the GridCell's column and row, and the two extremes are given
        // to it in swapped order for transposed and normal layouts, so which extreme starts the
        // walk depends on transposition.
        GridCell cellRange;
        if (isTransposed) {
            cellRange = new GridCell(minIndex, maxIndex);
        } else {
            cellRange = new GridCell(maxIndex, minIndex);
        }
        int a = cellRange.column;
        int b = cellRange.row;
        
        IntList seq = new IntList();
        int i = a;
        while (i % VISIBLE_POINT_COUNT != b) {
            if (i > VISIBLE_POINT_COUNT - 1) {
                seq.add(i % VISIBLE_POINT_COUNT);
            } else {
                seq.add(i);
            }
            i++;
        }
        seq.add(i % VISIBLE_POINT_COUNT);
        
        // Example with a=30 and b=5: the lower arc is 30..35 then 0..5. With check, the walk goes
        // down from b on the upper ring, adding 41 to 36, then wraps to 71..67 and ends by adding
        // 66 (a+36), 24 indices in all. Without check, only 36 is appended after the arc.
        i = b;
        if (check) {
            // 윗면 둘레를 거꾸로 따라 시작점까지 돌아온다.
            while ((i + VISIBLE_POINT_COUNT) % VISIBLE_POINT_COUNT != a) {
                if (i < 0) {
                    seq.add(i + VISIBLE_POINT_COUNT * 2);
                } else {
                    seq.add(i + VISIBLE_POINT_COUNT);
                }
                i--;
            }
            
            if (i < 0) {
                i += VISIBLE_POINT_COUNT * 2;
                seq.add(i);
            } else {
                i += VISIBLE_POINT_COUNT;
                seq.add(i);
            }
        } else {
            seq.add(VISIBLE_POINT_COUNT);
        }
        
        // Copies the first seq.size values out of the IntList's items array into an exactly sized
        // result.
        int[] newSeq = new int[seq.size];
        int count = seq.size;
        for (int j = 0; j < count; j++) {
            if (j > seq.size) {
                newSeq[j] = Integer.MIN_VALUE;
            } else {
                newSeq[j] = seq.items[j];
            }
        }
        
        return newSeq;
    }
    
    /**
     * Builds one closed ring of 2n points from n groups. The first half takes corner index[0] of
     * each group in order, and the second half takes corner index[2] of the groups in reverse. For
     * three groups and LEFT_FACE that is g0[0], g1[0], g2[0], g2[2], g1[2], g0[2]; every group
     * must be non-null.
     */
    private static PointGroup3D buildAveragedPath(PointGroup3D[] shape, byte renderOrder) {
        int count = shape.length;
        int[] index = getSequenceIndices(renderOrder);
        PointGroup3D smoothed = new PointGroup3D(count * 2);
        for (int i = 0; i < count; i++) {
            smoothed.setPoint(i, shape[i].getPoint(index[0]));
            smoothed.setPoint(count + i, shape[count - 1 - i].getPoint(index[2]));
        }
        return smoothed;
    }
    
    /**
     * For each group, pointCount/4 pairs are read either from the first half (LEFT_FACE) or from
     * the half starting at pointCount/2. Even offsets go to the upper line and odd ones to the
     * lower. With 8 points, LEFT takes upper 0, 2 and lower 1, 3; other tags take upper 4, 6 and
     * lower 5, 7.
     */
    private static PointGroup3D[] buildSmoothedPolygons(PointGroup3D[] shapes, byte renderOrder) {
        int count = shapes.length;
        ArrayList merged = new ArrayList();
        ArrayList upperPts = new ArrayList();
        ArrayList lowerPts = new ArrayList();
        
        for (int i = 0; i < count; i++) {
            int index = renderOrder == LEFT_FACE ? 0 : shapes[i].getPointCount() / 2;
            int pairCount = shapes[i].getPointCount() / 4;
            for (int j = 0; j < pairCount; j++) {
                upperPts.add(shapes[i].getPoint(j * 2 + index));
                lowerPts.add(shapes[i].getPoint(j * 2 + index + 1));
            }
            
            // A run of groups keeps accumulating while visibleZ is true. It is closed into one
            // polygon at the first group whose visibleZ is false, or at the last group. The
            // polygon inherits visibleX from the group that closes it, and the point lists are
            // cleared for the next run.
            if ((!shapes[i].visibleZ) || (i == count - 1)) {
                boolean c = shapes[i].visibleX;
                PointGroup3D poly = joinPolygon(upperPts, lowerPts, renderOrder);
                poly.visibleX = c;
                merged.add(poly);
                
                upperPts.clear();
                lowerPts.clear();
            }
        }
        
        return toPolygonArray(merged);
    }
    
    /**
     * 상 하의 두 라인 정보를 통해서 한 면을 구성.
     */
    private static PointGroup3D joinPolygon(ArrayList list1, ArrayList list2, byte renderOrder) {
        // LEFT_FACE lists the upper line forward then the lower line backward; other tags list the
        // lower line forward then the upper line backward, giving opposite rotations. With upper
        // [u0, u1] and lower [l0, l1], LEFT yields u0, u1, l1, l0 and the others l0, l1, u1, u0.
        ArrayList inner = new ArrayList();
        
        if (renderOrder == LEFT_FACE) {
            inner.addAll(list1);
            for (int i = list2.size() - 1; i >= 0; i--) {
                inner.add(list2.get(i));
            }
        } else {
            inner.addAll(list2);
            for (int i = list1.size() - 1; i >= 0; i--) {
                inner.add(list1.get(i));
            }
        }
        
        PointGroup3D joined = new PointGroup3D(inner.size());
        for (int i = 0; i < joined.getPointCount(); i++) {
            joined.setPoint(i, (Point3D)inner.get(i));
        }
        return joined;
    }
    
    /**
     * Produces at most n-1 four-point strips, one per neighbouring pair. Any pair with a null
     * group is skipped, so the result can be shorter and holds no nulls. For LEFT_FACE, the strip
     * is g[i] corner 0, g[i+1] corner 0, g[i+1] corner 2, g[i] corner 2.
     */
    private static PointGroup3D[] buildQuadStrips(PointGroup3D[] shapes, byte renderOrder) {
        int quadCount = shapes.length - 1;
        int[] map = getSequenceIndices(renderOrder);
        ArrayList merged = new ArrayList();
        
        for (int i = 0; i < quadCount; i++) {
            if ((shapes[i] == null) || (shapes[i + 1] == null)) {
                continue;
            }
            PointGroup3D strip = new PointGroup3D(4);
            strip.setPoint(0, shapes[i].getPoint(map[0]));
            strip.setPoint(1, shapes[i + 1].getPoint(map[1]));
            strip.setPoint(2, shapes[i + 1].getPoint(map[2]));
            strip.setPoint(3, shapes[i].getPoint(map[3]));
            merged.add(strip);
        }
        
        return toPolygonArray(merged);
    }
    
    /**
     * Per group, up to three quads are emitted in order. A leading end quad comes first when
     * visibleY is false. A quad bridging to the next group follows when visibleZ is true and a
     * next group exists, and a trailing end quad closes the group when visibleZ is false. The
     * bridge has index maps only for UPPER_EDGE and BOTTOM_EDGE; other tags leave every index 0.
     */
    private static PointGroup3D[] buildBandPolygons(PointGroup3D[] shapes, byte renderOrder) {
        int shapeCount = shapes.length;
        ArrayList merged = new ArrayList();
        
        for (int i = 0; i < shapeCount; i++) {
            if (!shapes[i].visibleY) {
                merged.add(buildLeadingQuad(i, shapes, renderOrder));
            }
            if ((shapes[i].visibleZ) && (i != shapeCount - 1)) {
                int[] quadMap = new int[4];
                int pointCount = shapes[i].getPointCount();
                int currentHalf = pointCount / 2;
                int nextHalf = shapes[i + 1].getPointCount() / 2;
                // For 8-point groups, an upper bridge takes points 7 and 3 of this group and 1 and
                // 5 of the next; a bottom bridge takes 2 and 6 of this group and 4 and 0 of the
                // next. Each bridge copies visibleX from the current group.
                if (renderOrder == UPPER_EDGE) {
                    quadMap[0] = pointCount - 1;
                    quadMap[1] = currentHalf - 1;
                    quadMap[2] = 1;
                    quadMap[3] = nextHalf + 1;
                } else if (renderOrder == BOTTOM_EDGE) {
                    quadMap[0] = currentHalf - 2;
                    quadMap[1] = pointCount - 2;
                    quadMap[2] = nextHalf;
                    quadMap[3] = 0;
                }
                PointGroup3D quad = new PointGroup3D(4);
                quad.setPoint(0, shapes[i].getPoint(quadMap[0]));
                quad.setPoint(1, shapes[i].getPoint(quadMap[1]));
                quad.setPoint(2, shapes[i + 1].getPoint(quadMap[2]));
                quad.setPoint(3, shapes[i + 1].getPoint(quadMap[3]));
                quad.visibleX = shapes[i].visibleX;
                merged.add(quad);
            }
            if (!shapes[i].visibleZ) {
                merged.add(buildTrailingQuad(i, shapes, renderOrder));
            }
        }
        
        return toPolygonArray(merged);
    }
    
    /**
     * Picks the first end quad of a group using half = pointCount/2. For 12 points, UPPER_EDGE
     * gives {1, 3, 9, 7}, BOTTOM_EDGE {0, 6, 8, 2}, LEFT_FACE {0, 2, 3, 1} and RIGHT_FACE {6, 7,
     * 9, 8}; other tags leave every index 0. visibleX is copied so culling treats the quad like
     * its group.
     */
    private static PointGroup3D buildLeadingQuad(int idx, PointGroup3D[] shapes, byte renderOrder) {
        int[] shapeIndex = new int[4];
        int thirdOffset = shapes[idx].getPointCount() / 2;
        if (renderOrder == UPPER_EDGE) {
            shapeIndex[0] = 1;
            shapeIndex[1] = 3;
            shapeIndex[2] = thirdOffset + 3;
            shapeIndex[3] = thirdOffset + 1;
        } else if (renderOrder == BOTTOM_EDGE) {
            shapeIndex[0] = 0;
            shapeIndex[1] = thirdOffset;
            shapeIndex[2] = thirdOffset + 2;
            shapeIndex[3] = 2;
        } else if (renderOrder == LEFT_FACE) {
            shapeIndex[0] = 0;
            shapeIndex[1] = 2;
            shapeIndex[2] = 3;
            shapeIndex[3] = 1;
        } else if (renderOrder == RIGHT_FACE) {
            shapeIndex[0] = thirdOffset;
            shapeIndex[1] = thirdOffset + 1;
            shapeIndex[2] = thirdOffset + 3;
            shapeIndex[3] = thirdOffset + 2;
        }
        PointGroup3D shape = new PointGroup3D(4);
        for (int i = 0; i < 4; i++) {
            shape.setPoint(i, shapes[idx].getPoint(shapeIndex[i]));
        }
        shape.visibleX = shapes[idx].visibleX;
        return shape;
    }
    
    /**
     * Counterpart of buildLeadingQuad at the far end; here quadCount holds the total point count
     * and pointCount half of it. For 12 points, UPPER_EDGE gives {3, 5, 11, 9}, BOTTOM_EDGE {2, 8,
     * 10, 4}, LEFT_FACE {4, 5, 3, 2} and RIGHT_FACE {11, 10, 8, 9}.
     */
    private static PointGroup3D buildTrailingQuad(int idx, PointGroup3D[] shapes, byte side) {
        int[] quadMap = new int[4];
        int quadCount = shapes[idx].getPointCount();
        int pointCount = quadCount / 2;
        if (side == UPPER_EDGE) {
            quadMap[0] = pointCount - 3;
            quadMap[1] = pointCount - 1;
            quadMap[2] = quadCount - 1;
            quadMap[3] = quadCount - 3;
        } else if (side == BOTTOM_EDGE) {
            quadMap[0] = pointCount - 4;
            quadMap[1] = quadCount - 4;
            quadMap[2] = quadCount - 2;
            quadMap[3] = pointCount - 2;
        } else if (side == LEFT_FACE) {
            quadMap[0] = pointCount - 2;
            quadMap[1] = pointCount - 1;
            quadMap[2] = pointCount - 3;
            quadMap[3] = pointCount - 4;
        } else if (side == RIGHT_FACE) {
            quadMap[0] = quadCount - 1;
            quadMap[1] = quadCount - 2;
            quadMap[2] = quadCount - 4;
            quadMap[3] = quadCount - 3;
        }
        
        PointGroup3D shape = new PointGroup3D(4);
        for (int i = 0; i < 4; i++) {
            shape.setPoint(i, shapes[idx].getPoint(quadMap[i]));
        }
        shape.visibleX = shapes[idx].visibleX;
        return shape;
    }
    
    /**
     * Treats each row of seqIndices as one face of cell (i, j) and culls it with isHidden. A kept
     * face is tagged with its row position, so the index table's order is also the faces'
     * render-order numbering.
     */
    private static ArrayList buildShapesFromIndices(int i, int j, int[][] seqIndices, Chart3DRenderer render) {
        PointGroup3D shape = render.shapes[i][j];
        ArrayList list = new ArrayList();
        
        for (int count = 0; count < seqIndices.length; count++) {
            if (isHidden(seqIndices[count], shape, render)) {
                continue;
            }
            Shape3DCtrl shapeObj = createShape(i, j, shape, seqIndices[count], render, (byte)count);
            list.add(shapeObj);
        }
        return list;
    }
    
    /**
     * 지정된 인덱스의 점들로 shape를 생성한다.
     */
    static Shape3DCtrl createShape(int row, int column, PointGroup3D shape, 
            int[] seqIndex, ShapeRenderer render, byte renderOrder) {
        // Format comes from getFormatAt(row, column), so column -1 selects the row-level format
        // used by row-spanning faces; the path and the depth average both use exactly the points
        // in seqIndex.
        Shape3DCtrl shapeObj = new Shape3DCtrl(render.getChartState().getFormatAt(row, column),
                render.context);
        shapeObj.setGeometry(row, column, createPath(seqIndex, shape, render), averageValue(
                seqIndex, shape, render), renderOrder, render.getCoordinateSystem().projector);
        return shapeObj;
    }
    
    /**
     * 일부 점만 표본으로 z 평균을 구하여 shape를 생성한다.
     */
    private static Shape3DCtrl createWeightedShape(int row, int col, int[] seqIndex, 
            ShapeRenderer render, byte renderOrder) {
        // The path covers all of seqIndex, but depth is sampled: stride = (length - 1) / 4, and
        // points at 0, stride, ... are summed until the loop breaks after the fifth sample. For a
        // 25-index outline, stride is 6, samples are indices 0, 6, 12, 18 and 24, k ends at 4, and
        // the sum is divided by 5. A null or empty sequence gives depth 0.
        PointGroup3D shape = render.shapes[row][col];
        Shape3DCtrl shapeObj = new Shape3DCtrl(render.getChartState().getFormatAt(row, col),
                render.context);
        java.awt.Shape retPath = createPath(seqIndex, shape, render);
        float weightedAverage = 0;
        if (seqIndex == null || seqIndex.length == 0) {
            weightedAverage = 0;
        } else {
            final int weightedCount = 4;
            weightedAverage = 0;
            int pointCount = 0;
            Chart3DProjector projector = render.getCoordinateSystem().projector;
            pointCount = (seqIndex.length - 1) / weightedCount;
            int k;
            for (k = 0; k < seqIndex.length; k++) {
                weightedAverage += projector.translate(shape.getPoint(seqIndex[k * pointCount])).zValue;
                if (k >= weightedCount) {
                    break;
                }
            }
            if (k != 0) {
                weightedAverage /= k + 1;
            } else {
                weightedAverage = 0;
            }
        }
        shapeObj.setGeometry(row, col, retPath, weightedAverage, renderOrder,
                render.getCoordinateSystem().projector);
        return shapeObj;
    }
    
    /**
     * 그리지 않아도 되는 면인지 판별한다.
     */
    static boolean isHidden(int[] seq, PointGroup3D shape, ShapeRenderer render) {
        // Decides culling from the screen winding of the first three indexed points, so seq needs
        // at least three entries; collinear points give 0 and count as not showing.
        Chart3DProjector projector = render.getCoordinateSystem().projector;
        java.awt.geom.Point2D.Double a = projector.project(shape.getPoint(seq[0]));
        java.awt.geom.Point2D.Double b = projector.project(shape.getPoint(seq[1]));
        java.awt.geom.Point2D.Double c = projector.project(shape.getPoint(seq[2]));
        boolean isShow = crossProduct2D(a, b, c) > 0 ? true : false;
        
        // The sense is flipped when the bars are filled or the secondary axis is on, provided the
        // primary axis is enabled. It is flipped again for a reversed category axis, so the two
        // flips cancel when both apply.
        if ((render.getChartModel().isBarFilled() || render.isSecondaryAxisEnabled())
                && render.isPrimaryAxisEnabled()) {
            isShow = !isShow;
        }
        
        if ((render.getChart().getAxis((byte) 1) != null) && isAxisReversed((ChartRenderer)render)) {
            isShow = !isShow;
        }
        // Hidden means visibleX equals the computed isShow. For example, a group with visibleX
        // false whose face projects with negative winding, with no flips, gives isShow false, so
        // the face is dropped.
        return areEqual(shape.visibleX, isShow);
    }
    
    /**
     * 두 값이 같은지 비교한다.
     */
    private static boolean areEqual(boolean isShow, boolean isFront) {
        // Plain boolean equality: true when both flags are true or both are false.
        return (isShow && isFront) || (!isShow && !isFront);
    }
    
    private static boolean isAxisReversed(ChartRenderer render) {
        // Callers check getAxis((byte) 1) for null first, because isReversed is read here without
        // a guard.
        boolean reversed = render.getChart().getAxis((byte)1).isReversed();
        return reversed;
    }
    
    /**
     * 외적으로 z축길이를 구하는 공식.
     */
    private static double crossProduct2D(java.awt.geom.Point2D.Double a, java.awt.geom.Point2D.Double b, java.awt.geom.Point2D.Double c) {
        // Returns the z component of (a − c) × (b − c), twice the signed area of triangle abc on
        // screen; its sign gives the winding. For a=(1,0), b=(0,1), c=(0,0) the result is 1·1 −
        // 0·0 = 1.
        return (a.x - c.x) * (b.y - c.y) - (a.y - c.y) * (b.x - c.x);
    }
    
    /**
     * Shape 데이터를 뷰포인트로 Projection 시키는 과정에서 소실된 z축 데이터를 구하기 위하여 지정된 Indices 평균값을
     * 구함.
     */
    private static float averageValue(int[] indices, PointGroup3D shape, ShapeRenderer render) {
        // Arithmetic mean of the translated z values of the listed points; for z values 2, 4 and 6
        // it returns 4, and a null or empty list returns 0.
        float average = 0;
        if (indices != null && indices.length != 0) {
            Chart3DProjector projector = render.getCoordinateSystem().projector;
            for (int j = 0; j < indices.length; j++) {
                average += projector.translate(shape.getPoint(indices[j])).zValue;
            }
            average /= indices.length;
        }
        return average;
    }
    
    private static PointGroup3D[] toPolygonArray(ArrayList list) {
        return (PointGroup3D[])list.toArray(new PointGroup3D[list.size()]);
    }
    
    /**
     * The first projected point opens the path with moveTo because a fresh GeneralPath has no
     * current point. Later points get lineTo, coordinates are narrowed to float, and closePath
     * joins the last point back to the first.
     */
    private static java.awt.Shape createPath(int[] index, PointGroup3D shape, ShapeRenderer render) {
        Chart3DProjector projector = render.getCoordinateSystem().projector;
        java.awt.geom.GeneralPath retPath = new java.awt.geom.GeneralPath();
        
        java.awt.geom.Point2D.Double[] pointSet = new java.awt.geom.Point2D.Double[index.length];
        for (int i = 0; i < index.length; i++) {
            pointSet[i] = projector.project(shape.getPoint(index[i]));
            if (retPath.getCurrentPoint() == null) {
                retPath.moveTo((float)pointSet[i].x, (float)pointSet[i].y);
            } else {
                retPath.lineTo((float)pointSet[i].x, (float)pointSet[i].y);
            }
        }
        retPath.closePath();
        return retPath;
    }
    
    /**
     * Same as createPath but walks every point of the group in stored order, for merged polygons
     * whose points are already listed in outline order.
     */
    private static java.awt.Shape createFullPath(PointGroup3D shape, ShapeRenderer render) {
        Chart3DProjector projector = render.getCoordinateSystem().projector;
        java.awt.geom.GeneralPath retPath = new java.awt.geom.GeneralPath();
        
        java.awt.geom.Point2D.Double[] pointSet = new java.awt.geom.Point2D.Double[shape.getPointCount()];
        for (int i = 0; i < shape.getPointCount(); i++) {
            pointSet[i] = projector.project(shape.getPoint(i));
            if (retPath.getCurrentPoint() == null) {
                retPath.moveTo((float)pointSet[i].x, (float)pointSet[i].y);
            } else {
                retPath.lineTo((float)pointSet[i].x, (float)pointSet[i].y);
            }
        }
        retPath.closePath();
        return retPath;
    }
    
    /**
     * Leaves the path open and starts a new subpath at position exceptIdx, so the edge into that
     * point and the closing edge are not drawn. With four indices and exceptIdx 2 it draws p0–p1
     * and p2–p3 only; an exceptIdx outside the range yields an open polyline through all points.
     */
    private static java.awt.Shape createPathExcept(int[] index, int exceptIdx, FaceSet shape, ShapeRenderer render) {
        Chart3DProjector projector = render.getCoordinateSystem().projector;
        java.awt.geom.GeneralPath retPath = new java.awt.geom.GeneralPath();
        
        java.awt.geom.Point2D.Double[] pointSet = new java.awt.geom.Point2D.Double[index.length];
        for (int i = 0; i < index.length; i++) {
            pointSet[i] = projector.project(shape.getPoint(index[i]));
            if (retPath.getCurrentPoint() == null || i == exceptIdx) {
                retPath.moveTo((float)pointSet[i].x, (float)pointSet[i].y);
            } else {
                retPath.lineTo((float)pointSet[i].x, (float)pointSet[i].y);
            }
        }
        return retPath;
    }
    
    /** Surface 차트의 면 shape를 추가한다. */
    public static void addSurfaceFaces(ShapeRenderer render) {
        // Visits (colCount − 1) × (rowCount − 1) cells. Column order reverses when the primary
        // axis is enabled and row order when the secondary axis is; with colCount 4 and the
        // primary axis on, columns run 3, 2, 1. Every visited cell must be a non-null FaceSet, and
        // cells with fewer than 4 points are skipped. Each face becomes a Bar3DCtrl, and a cell's
        // controls are appended together after all its faces are built.
        final int SHAPE_INDEX_LIMIT = 4;
        int colCount = render.getColumnCount();
        int rowCount = render.getRowCount();
        
        boolean isPrimaryAxisEnabled = render.isPrimaryAxisEnabled();
        boolean isSecondaryAxisEnabled = render.isSecondaryAxisEnabled();
        
        for (int i = 0; i < colCount - 1; i++) {
            int col = isPrimaryAxisEnabled ? colCount - 1 - i : i;
            for (int j = 0; j < rowCount - 1; j++) {
                int row = isSecondaryAxisEnabled ? rowCount - 1 - j : j;
                
                if (render.shapes[row][col].getPointCount() < SHAPE_INDEX_LIMIT) {
                    continue;
                }
                
                ArrayList shapes = render.context.getChildren();
                FaceSet shape = (FaceSet)render.shapes[row][col];
                ArrayList bar3dShapes = new ArrayList();
                
                // 시점 회전을 적용한 기준 벡터
                SeriesRecord sRecord = render.getChartModel().dataRange;
                // The view vector is (1, 0, 0) rotated by dataRange.left as yaw and dataRange.top
                // as roll, in degrees. With y and z zero it reduces to (cosYaw·cosRoll,
                // −sinYaw·cosRoll, sinRoll), so yaw 0 and roll 0 leave (1, 0, 0), and yaw 90 gives
                // about (0, −1, 0).
                Point3D orign = new Point3D(1.0, 0, 0);
                
                double yaw = Math.toRadians(sRecord.left);
                double roll = Math.toRadians(sRecord.top);
                
                double cosYaw = Math.cos(yaw);
                double sinYaw = Math.sin(yaw);
                double cosRoll = Math.cos(roll);
                double sinRoll = Math.sin(roll);
                {
                    double x = orign.xValue;
                    double y = orign.yValue;
                    double z = orign.zValue;
                    
                    orign.xValue = cosYaw * cosRoll * x + sinYaw * y + -cosYaw * sinRoll * z;
                    orign.yValue = sinYaw * sinRoll * z + (cosYaw * y + -sinYaw * cosRoll * x);
                    orign.zValue = sinRoll * x + cosRoll * z;
                }
                
                int shapeCount = shape.faces.size();
                
                Axis axis = render.getChart().getAxis((byte)1);
                // Category count is the axis span over its major unit, truncated; max 10, min 0
                // and unit 2 give 5.
                final int categoryCount = (int)((axis.max - axis.min) / axis.majorUnit);
                boolean isReverse = axis.isReversed();
                
                for (int k = 0; k < shapeCount; k++) {
                    // Each face supplies its point indices and a depth value; the depth is used as
                    // the break position for the background path.
                    int[] index = ((Face)shape.faces.get(k)).indices;
                    int upperPlane = ((Face)shape.faces.get(k)).depth;
                    
                    int newCol = 0;
                    
                    // With a reversed axis, the face's size is mirrored across the categories and
                    // clamped at 0: with 5 categories, size 1 maps to column 3 and size 6 to 0.
                    // Otherwise the size itself is the column.
                    if (isReverse) {
                        newCol = categoryCount - shape.getFaceSize(k) - 1;
                        if (newCol < 0) {
                            newCol = 0;
                        }
                    } else {
                        newCol = shape.getFaceSize(k);
                    }
                    
                    // The control's format is looked up at row 0 and the derived column. enabled
                    // copies isVaryColors, and flipped is set only for stock charts, from the
                    // chart type's secondary flag.
                    Bar3DCtrl shapeObj = new Bar3DCtrl(render.getChartState().getFormatAt(0, newCol),
                            render.context);
                    shapeObj.enabled = render.getChartModel().isVaryColors();
                    
                    ChartSeries chartSeries = render.getChartModel();
                    // secondary axis 사용 여부 설정
                    shapeObj.flipped = chartSeries.isStockChart()
                            ? ((ChartTypeStateRecord)chartSeries.chartType).secondary : false;
                    
                    // The foreground outline is closed over all face indices, while the background
                    // outline leaves out the edge into the face's depth position; depth is the
                    // mean z of the face points.
                    java.awt.Shape foregroundPath = createPath(index, shape, render);
                    float average = averageValue(index, shape, render);
                    
                    java.awt.Shape backgroundPath = createPathExcept(index, upperPlane, shape, render);
                    
                    // normal vector & dot 처리
                    Point3D aryPoints[] = buildFacePoints(index, shape);
                    
                    // d is the dot product of the view vector with the face normal, so for unit
                    // vectors it lies between −1 and 1. A normal of (0, 0, 1) under yaw 0 and roll
                    // 0 gives 0, and a zero-length normal also gives 0. When no normal can be
                    // found, d stays 1.
                    double d = 1;
                    Point3D normal = buildFaceNormal(aryPoints);
                    if (normal == null) {
                        d = 1;
                    } else {
                        d = orign.xValue * normal.xValue + orign.yValue * normal.yValue;
                        d += orign.zValue * normal.zValue;
                    }
                    // Row 0 and render-order byte 2 are fixed for every surface face; newCol is
                    // passed both as the geometry column and as a separate argument, alongside the
                    // background path and d.
                    shapeObj.setGeometryScaled(0, newCol, foregroundPath, average, (byte)2,
                            render.getCoordinateSystem().projector, newCol, backgroundPath, d);
                    
                    bar3dShapes.add(shapeObj);
                }
                
                shapes.addAll(bar3dShapes);
            }
        }
    }
    
    /**
     * 면의 법선을 구할 수 있도록 한 직선 위에 있지 않은 세 점을 고른다.
     */
    private static Point3D[] buildFacePoints(int[] index, FaceSet shape) {
        if (index.length < 3) {
            return null;
        }
        
        Point3D[] aryPoints = new Point3D[3];
        
        int i = 0;
        aryPoints[0] = shape.getPoint(index[0]);
        
        // 일직선의 면이 되지 않도록 처리.
        for (i = 1; i < index.length; i++) {
            Point3D point = shape.getPoint(index[i]);
            
            if (!(aryPoints[0].xValue == point.xValue && aryPoints[0].yValue == point.yValue && aryPoints[0].zValue == point.zValue)) {
                aryPoints[1] = point;
                break;
            }
        }
        
        if (aryPoints[1] == null) {
            return null;
        }
        
        // The search for the third point resumes at the second point's own position, which is
        // rejected at once because its distance to b is 0. A candidate c is kept when the
        // normalized dot product of (b − a) and (c − b) is not within 0.0001 of ±1. With a=(0,0,0)
        // and b=(1,0,0), c=(2,0,0) gives 1 and is rejected, while c=(1,1,0) gives 0 and is kept.
        for (; i < index.length; i++) {
            double len1;
            double len2;
            Point3D point = shape.getPoint(index[i]);
            
            Point3D a = aryPoints[0];
            Point3D b = aryPoints[1];
            Point3D c = point;
            
            len1 = distance(a, b);
            len2 = distance(b, c);
            
            double innerProduct;
            boolean isLineon = true;
            
            if (len1 == 0 || len2 == 0) {
                // line된 상태
                isLineon = true;
            } else {
                innerProduct = (b.xValue - a.xValue) * (c.xValue - b.xValue) + (b.yValue - a.yValue) * (c.yValue - b.yValue);
                innerProduct += (b.zValue - a.zValue) * (c.zValue - b.zValue);
                double result = innerProduct / len1 / len2;
                result = 1 - Math.abs(result);
                
                if (result < 0.0001) {
                    isLineon = true;
                } else {
                    isLineon = false;
                }
            }
            
            if (!isLineon) {
                aryPoints[2] = point;
                break;
            }
        }
        
        if (aryPoints[2] == null) {
            return null;
        }
        return aryPoints;
    }
    
    /**
     * Surface Chart 용 Face Normal을 구함.
     */
    private static Point3D buildFaceNormal(Point3D[] aryPoints) {
        // Normalizes a→b and b→c, takes dbc × dab and scales the result to unit length. For
        // a=(0,0,0), b=(1,0,0), c=(1,1,0), the unit vectors are (1,0,0) and (0,1,0) and the normal
        // is (0,0,−1). If the cross product has zero length, a trace is logged and the zero vector
        // is returned unscaled; missing points or zero-length edges give null.
        if (aryPoints == null) {
            return null;
        }
        
        if (aryPoints.length < 3 || aryPoints[0] == null || aryPoints[1] == null || aryPoints[2] == null) {
            return null;
        }
        
        Point3D a = aryPoints[0];
        Point3D b = aryPoints[1];
        Point3D c = aryPoints[2];
        
        double dabLen = 0;
        double dbcLen = 0;
        dabLen = distance(a, b);
        dbcLen = distance(b, c);
        
        if (dabLen == 0 || dbcLen == 0) {
            // line된 상태
            return null;
        }
        
        {
            Point3D dab = new Point3D((b.xValue - a.xValue) / dabLen, (b.yValue - a.yValue) / dabLen, (b.zValue - a.zValue) / dabLen);
            Point3D dbc = new Point3D((c.xValue - b.xValue) / dbcLen, (c.yValue - b.yValue) / dbcLen, (c.zValue - b.zValue) / dbcLen);
            // 외적 (dbc x dab)
            Point3D normal = new Point3D(dbc.yValue * dab.zValue - dbc.zValue * dab.yValue, dbc.zValue * dab.xValue - dbc.xValue
                    * dab.zValue, dbc.xValue * dab.yValue - dbc.yValue * dab.xValue);
            double dis = Math.sqrt(normal.xValue * normal.xValue + normal.yValue * normal.yValue + normal.zValue * normal.zValue);
            if (dis != 0) {
                normal.xValue /= dis;
                normal.yValue /= dis;
                normal.zValue /= dis;
            } else {
                TFLog.trace(Category.CALC, "Illegal Normal Vector.");
            }
            return normal;
        }
    }
    
    /**
     * 두점의 3차원 거리를 구함.
     */
    private static double distance(Point3D a, Point3D b) {
        // Euclidean distance in three dimensions; (0,0,0) to (3,4,0) gives 5.
        return Math.sqrt((a.xValue - b.xValue) * (a.xValue - b.xValue) + (a.yValue - b.yValue) * (a.yValue - b.yValue) + (a.zValue - b.zValue)
                * (a.zValue - b.zValue));
    }
}

package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.CollapseRecord;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointPath;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Ear Clipping Triangulator
 */
public final class EarClipTriangulator implements Triangulator {
    /**
     * Working vertex list. Each triangulation call clears or replaces it, so one instance can run
     * only one triangulation at a time.
     */
    private List vertices;
    private final boolean closed;

    public EarClipTriangulator(boolean closed) {
        this.vertices = new ArrayList();
        this.closed = true;
    }

    /**
     * Neighbours wrap around, treating the list as a closed ring.
     */
    private Point2D prevVertex(int index) {
        return (Point2D) vertices.get((index == 0) ? (vertices.size() - 1) : (index - 1));
    }

    private Point2D nextVertex(int index) {
        return (Point2D) vertices.get((index == vertices.size() - 1) ? 0 : (index + 1));
    }

    @Override
    public final List convexPartition(PointPath path) {
        final IntList triangles = triangulatePolygon(path);
        final int size = triangles.size;
        if (size % 3 != 0) {
            throw new RuntimeException("invalid triangulation data");
        }
        final Vector parts = new Vector();

        for (int i = 0; i < size; i += 3) {
            final Point3D p0 = path.get(triangles.getInt(i));
            final Point3D p1 = path.get(triangles.getInt(i + 1));
            final Point3D p2 = path.get(triangles.getInt(i + 2));
            parts.add(new CollapseRecord(p0, p1, p2));
        }
        return parts;
    }

    /**
     * PointPath 인스턴스로 된 Input Path를 Triangles Index 정보로 변환한다.
     * @param path PointPath instance
     * @return IntList instance of Indices of PointPath
     */
    @Override
    public final IntList triangulatePolygon(PointPath path) {
        IntList returns = null;
        int size = path.size();
        try {
            if (size < 3) {
                throw new RuntimeException("invalid input geometry data");
            }
            vertices.clear();
            for (int i = 0; i < size; i++) {
                Point3D pt = path.get(i);
                vertices.add(new IndexedPoint(this, i, pt.getX(), pt.getY()));
            }
            returns = earClip();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returns;
    }

    /**
     * Path의 좌표를 3각형으로 분할(Tessellate) 하는 기능으로
     * 결국 Path는 Quad, Cubic에서 모두 Line의 집합이므로 Ear Clipping으로 모두 삼각화가 가능하다.
     * @param xSet x 좌표 집합
     * @param ySet y 좌표 집합
     * @return 정점들에 대한 index 정보 저장. idx0, idx1, idx2 가 1개의 삼각형을 이룸.
     *          3의 배수개의 정수 집합
     */
    @Override
    public final IntList triangulate(FloatList xSet, FloatList ySet) {
        IntList trianglesIndices = null;
        int size = xSet.size;
        try {
            if (size < 3) {
                throw new RuntimeException("invalid input geometry data");
            }
            vertices = new ArrayList();
            for (int i = 0; i < size; i++) {
                vertices.add(new IndexedPoint(this, i, xSet.getFloat(i), ySet.getFloat(i)));
            }
            trianglesIndices = earClip();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trianglesIndices;
    }

    /**
     * Clips one ear per pass until three vertices remain, yielding n - 2 triangles; a square gives
     * 6 indices. If a pass finds no ear, the triangles found so far are returned, and they may
     * cover only part of the polygon.
     */
    private IntList earClip() {
        IntList returns = new IntList();
        while (3 < vertices.size()) {
            int idx = -1;
            int count = vertices.size();
            for (int i = 0; i < count; i++) {
                final Point2D cur = (Point2D) vertices.get(i);
                final Point2D prev = prevVertex(i);
                final Point2D next = nextVertex(i);
                boolean isEar = false;
                double area = signedArea(prev, cur, next);
                // closed is always true here, so a vertex is a candidate only when prev, cur, next
                // has negative signed area. (0,0), (1,0), (0,1) gives +0.5 and is rejected.
                if (closed ? (area < 0) : (0d < area)) {
                    isEar = true;
                    for (int j = 0; j < vertices.size(); j++) {
                        final Point2D vtx = (Point2D) vertices.get(j);
                        // Identity is by index. A different vertex at the same coordinates as a
                        // corner is therefore still tested, and because it lies on a segment it
                        // blocks the ear.
                        if (vtx.equals(prev) || vtx.equals(cur) || vtx.equals(next)) {
                            continue; // vertex in cur triangle
                        } else if (isPointOnSegment(prev, cur, vtx) ||
                                isPointOnSegment(cur, next, vtx) ||
                                isPointOnSegment(next, prev, vtx)) {
                            // vertex is on any line segment of cur triangle
                            isEar = false;
                            break;
                        }
                        double u = signedArea(prev, cur, vtx);
                        double v = signedArea(cur, next, vtx);
                        double w = signedArea(next, prev, vtx);
                        // curvtx triangle is clockwise && vertex is in curvtx triangle
                        if (u > 0 && v > 0 && w > 0) {
                            isEar = false;
                            break;
                        }
                        // curvtx triangle is counterclockwise && vertex is in curvtx triangle
                        if (u < 0 && v < 0 && w < 0) {
                            isEar = false;
                            break;
                        }
                    }
                }
                if (isEar) {
                    idx = i; // remember curvtx triangle
                    break;
                }
            }
            if (idx == -1) {
                // if no triangle is removed failed
                return returns;
            } else {
                // remove curvtx triangle and decrease the number of vertexes
                addTriangle(returns, (IndexedPoint) prevVertex(idx),
                        (IndexedPoint) vertices.get(idx),
                        (IndexedPoint) nextVertex(idx));
                vertices.remove(idx);
            }
        }
        addTriangle(returns, (IndexedPoint) vertices.get(0),
                (IndexedPoint) vertices.get(1),
                (IndexedPoint) vertices.get(2));
        return returns;
    }

    private static void addTriangle(IntList returns, Point2D pt0, Point2D pt1, Point2D pt2) {
        returns.addInt(((IndexedPoint)pt0).index);
        returns.addInt(((IndexedPoint)pt1).index);
        returns.addInt(((IndexedPoint)pt2).index);
    }

    /**
     * |ur| is the point's distance from the line divided by the segment length, so the tolerance
     * scales with length: on a segment 1000 long, a point up to 0.01 away counts. A zero-length
     * segment gives NaN and returns false. The bounding-box test includes the endpoints.
     */
    private static boolean isPointOnSegment(Point2D seg1, Point2D seg2, Point2D pt) {
        boolean result = false;

        double x0 = seg1.getX();
        double y0 = seg1.getY();
        double x1 = seg2.getX();
        double y1 = seg2.getY();
        double dd = Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        double xx = pt.getX();
        double yy = pt.getY();
        double ur = ((yy - y0) * (x1 - x0) - (xx - x0) * (y1 - y0)) / (dd * dd);
        double zero = 0;

        if (Math.abs(Math.abs(ur) - zero) < 1E-5d) {
            if (pt.equals(seg1) || pt.equals(seg2)) {
                // the segment has same point
                result = true;
            } else if ((xx <= Math.max(x0, x1) && xx >= Math.min(x0, x1)) &&
                    (yy <= Math.max(y0, y1) && yy >= Math.min(y0, y1))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns the signed area of the triangle p0, p1, p2; 0 when the points are on one line.
     *
     * @param p0 0st vertex
     * @param p1 1st vertex
     * @param p2 2nd vertex
     * @return signed area
     */
    private static double signedArea(Point2D p0, Point2D p1, Point2D p2) {
        double x0 = p0.getX();
        double y0 = p0.getY();
        double x1 = p1.getX();
        double y1 = p1.getY();
        double x2 = p2.getX();
        double y2 = p2.getY();
        // Shoelace formula. It is positive for (0,0), (1,0), (0,1), which gives 0.5.
        return (y0 * x2 - x0 * y2 + (x1 * y2 - y1 * x2 + (0.0 + (x0 * y1 - y0 * x1)))) / 2.0;
    }
}

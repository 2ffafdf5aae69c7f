/*
 * Planar geometry helpers for the 3D code: a face normal from three points, a polygon's winding
 * from the sign of its shoelace area, and the sign of a 2D turn. The winding and turn tests read
 * only x and y; z is ignored.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointPath;

public final class GeometryUtil {
    /**
     * Returns the unnormalized cross product (v2 - v1) x (v3 - v1); for (0,0,0), (1,0,0), (0,1,0)
     * it is (0,0,1), and collinear points give a zero vector.
     */
    public static Vector3f computeNormal(Point3D v1, Point3D v2, Point3D v3) {
        double fX = v2.getX() - v1.getX();
        double fY = v2.getY() - v1.getY();
        double fZ = v2.getZ() - v1.getZ();
        double vX = v3.getX() - v1.getX();
        double vY = v3.getY() - v1.getY();
        double vZ = v3.getZ() - v1.getZ();
        return new Vector3f((float) (fY * vZ - fZ * vY), (float) (fZ * vX - fX * vZ), (float) (fX * vY - fY * vX));
    }

    /**
     * Returns 1 for positive signed area, 2 for negative, and 0 for fewer than three points or
     * zero area; the square (0,0), (1,0), (1,1), (0,1) sums to 2, giving area 1 and so 1.
     */
    public static int polygonOrientation(FloatList xlist, FloatList ylist) {
        int resultOrientation = 0;
        if (xlist.size >= 3) {
            int n = xlist.size;
            double area = 0;
            if (3 <= n) {
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    int j = (i + 1) % n;
                    float xi = xlist.getFloat(i);
                    float yi = ylist.getFloat(i);
                    float xj = xlist.getFloat(j);
                    float yj = ylist.getFloat(j);
                    sum += (xi * yj);
                    sum -= (xj * yi);
                }
                area = sum / 2.0;
            }
            if (area < 0.0) {
                resultOrientation = 2;
            } else {
                if (area > 0.0) {
                    resultOrientation = 1;
                }
            }
        }
        return resultOrientation;
    }

    /**
     * Reverses the path in place when its signed area is positive, so afterwards the area is
     * negative or zero.
     */
    static void normalizeWinding(PointPath path) {
        int state = 0;
        if (3 <= path.size()) {
            int n = path.size();
            double area = 0;
            if (3 <= n) {
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    int j = (i + 1) % n;
                    Point3D point1 = path.get(i);
                    Point3D point2 = path.get(j);
                    sum += (point1.getX() * point2.getY());
                    sum -= (point2.getX() * point1.getY());
                }
                area = sum / 2.0;
            }
            if (area < 0.0) {
                state = 2;
            } else {
                if (area > 0.0) {
                    state = 1;
                }
            }
        }
        if (state == 1) {
            path.reverse();
        }
    }

    static double cross2D(Point3D v1, Point3D v2, Point3D v3) {
        return (v2.getX() - v1.getX()) * (v3.getY() - v1.getY()) - (v3.getX() - v1.getX()) * (v2.getY() - v1.getY());
    }


    /**
     * A negative z of the 2D cross product counts as clockwise; collinear points give false.
     */
    static boolean isClockwiseTurn(Point3D v1, Point3D v2, Point3D v3) {
        return cross2D(v1, v2, v3) < 0;
    }
}

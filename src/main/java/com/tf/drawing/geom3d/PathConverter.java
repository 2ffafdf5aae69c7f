/*
 * Flattens a java.awt GeneralPath into a list of Mesh polygons, one per subpath. toPolygons walks
 * the segments with a PathIterator and passes coordinates to appendPoint, which skips points that
 * round to the previous vertex. closePolygon then appends the subpath start when needed, records
 * the running count in baseCount, and keeps only non-empty meshes. Segment coordinates land in a
 * six-float array held per thread.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.ByteList;
import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.model.Mesh;
import java.util.ArrayList;
import java.util.List;

public final class PathConverter {
    /**
     * Each thread gets its own array, reused across calls, because PathIterator.currentSegment
     * writes up to three coordinate pairs into it.
     */
    private static ThreadLocal scratchBuffer = new ThreadLocal();

    public static List toPolygons(java.awt.geom.GeneralPath path) {
        List polys = null;
        if (path == null) {
            return null;
        }
        try {
            polys = new ArrayList();
            java.awt.geom.PathIterator pathIter = path.getPathIterator(null);
            float[] scratch = (float[]) scratchBuffer.get();
            if (scratch == null) {
                scratchBuffer.set(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
                scratch = (float[]) scratchBuffer.get();
            }
            Mesh curPoly = new Mesh();
            int totalAdded = 0;
            float curStartX = 0.0f;
            float curStartY = 0.0f;
            int prevType = -1;
            while (!pathIter.isDone()) {
                int type = pathIter.currentSegment(scratch);
                // Segment codes follow PathIterator: 0 move, 1 line, 2 quadratic, 3 cubic and 4
                // close. Curve control points are stored as vertices flagged with the segment
                // type, not subdivided.
                switch (type) {
                    case 0:
                        // A move that follows a line, quad or cubic segment ends an unclosed
                        // subpath, so that subpath is stored before a new Mesh starts. After a
                        // close, curPoly is already null and only the new Mesh is made.
                        if (prevType > 0 && prevType < 4) {
                            closePolygon(polys, curPoly, curStartX, curStartY, totalAdded);
                            curPoly = null;
                        }
                        if (curPoly == null) {
                            curPoly = new Mesh();
                            totalAdded = 0;
                        }
                        // The move point itself is not appended; closePolygon adds it at the end
                        // if the last vertex differs from it.
                        curStartX = scratch[0];
                        curStartY = scratch[1];
                        break;
                    case 1:
                        // A line that only repeats the point just moved to is skipped, e.g. move
                        // (5,5) then line (5,5). Every other line appends its end point.
                        if (prevType != 0 || curStartX != scratch[0] || curStartY != scratch[1]) {
                            totalAdded += appendPoint(curPoly, scratch[0], scratch[1], (byte) 1);
                            break;
                        }
                        break;
                    case 2:
                        // The control point and the end point each add 1 to totalAdded, but only
                        // if appendPoint kept them.
                        totalAdded += appendPoint(curPoly, scratch[0], scratch[1], (byte) 2) + appendPoint(curPoly, scratch[2], scratch[3], (byte) 2);
                        break;
                    case 3:
                        appendPoint(curPoly, scratch[0], scratch[1], (byte) 3);
                        appendPoint(curPoly, scratch[2], scratch[3], (byte) 3);
                        if (appendPoint(curPoly, scratch[4], scratch[5], (byte) 3) > 0) {
                            totalAdded += 16;
                            break;
                        } else {
                            break;
                        }
                    case 4:
                        // An explicit close stores the polygon, and the null curPoly makes the
                        // next move build a fresh Mesh.
                        closePolygon(polys, curPoly, curStartX, curStartY, totalAdded);
                        totalAdded = 0;
                        curPoly = null;
                        break;
                }
                pathIter.next();
                prevType = type;
            }
            // A path that ends without a close still has its last subpath stored.
            if (prevType != 4) {
                closePolygon(polys, curPoly, curStartX, curStartY, totalAdded);
            }
        } catch (Exception ex) {
            // Any exception is printed, and the list gathered up to that point is returned instead
            // of propagating.
            ex.printStackTrace();
        }
        return polys;
    }

    private static int appendPoint(Mesh curPoly, float x, float y, byte ptType) {
        int added = 0;
        FloatList xArr = curPoly.xs;
        FloatList yArr = curPoly.ys;
        ByteList tArr = curPoly.flags;
        int size = xArr.size;
        if (size > 0) {
            // Points are compared after rounding each difference to a whole unit. With a previous
            // point (3.0,4.0) and a new one (3.4,4.2), dx and dy are both 0, so nothing is added.
            long dx = Math.round(xArr.getFloat(size - 1) - x);
            long dy = Math.round(yArr.getFloat(size - 1) - y);
            if (dx != 0 || dy != 0) {
                xArr.addFloat(x);
                yArr.addFloat(y);
                tArr.addByte(ptType);
                added = 0 + 1;
            }
        } else {
            // The first point of an empty Mesh is always kept.
            xArr.addFloat(x);
            yArr.addFloat(y);
            tArr.addByte(ptType);
            added = 0 + 1;
        }
        return added;
    }

    private static void closePolygon(List polys, Mesh polyToClose, float startX, float startY, int totalAdded) {
        FloatList xArr = polyToClose.xs;
        FloatList yArr = polyToClose.ys;
        ByteList tArr = polyToClose.flags;
        int size = xArr.size;
        if (size > 0) {
            float x = xArr.getFloat(size - 1);
            float y = yArr.getFloat(size - 1);
            // Unlike appendPoint, this uses exact float equality. A last point that merely rounds
            // to the start therefore still gets the start appended.
            if (x != startX || y != startY) {
                xArr.addFloat(startX);
                yArr.addFloat(startY);
                tArr.addByte((byte) 1);
                totalAdded++;
            }
            // baseCount becomes the caller's count plus one if the start was appended. An empty
            // mesh is neither counted nor added to polys.
            polyToClose.baseCount = totalAdded;
            polys.add(polyToClose);
        }
    }
}

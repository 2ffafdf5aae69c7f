/*
 * Builds a triangulated face from an outline. tessellate scales the points by 0.1, has the
 * straight-skeleton slicer build model data and lets PolygonDecomposer split it into paths. Each
 * path is triangulated after winding normalization, and its triangles are recorded by node index.
 * The model's points, then its nodes, are appended as vertices, scaled back by 10.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.Face;
import com.tf.drawing.geom3d.model.ModelData;
import com.tf.drawing.geom3d.model.Node2;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointPath;

import java.util.List;

public final class PolygonTessellator implements Tessellator {
    protected Triangulator triangulator;
    protected Decomposer decomposer;
    protected Slicer slicer;

    /**
     * The triangulator from the factory is also given to the skeleton generator, so a null one is
     * rejected here.
     */
    public PolygonTessellator() {
        triangulator = TriangulatorFactory.create();
        decomposer = new PolygonDecomposer();

        Triangulator calculator = triangulator;
        if (calculator == null) {
            throw new IllegalArgumentException("a triangulator is null!!");
        }
        StraightSkeletonGenerator generator = new StraightSkeletonGenerator();
        generator.calculator = calculator;
        slicer = generator;
    }


    /**
     * Fewer than three points return null. Width, z and height are scaled by 0.1 and passed as the
     * slice width, depth and height, so a width of 200 becomes 20.0.
     */
    @Override
    public final Face tessellate(PointPath points, int z, int width, int height, boolean bRoundBevel, boolean useBackFace) {
        Face returnFace = null;
        if (3 <= points.size()) {
            PointPath path = points;
            if (path.size() != 0) {
                PointPath polygon = new PointPath();
                int size = path.size();
                for (int i = 0; i < size; i++) {
                    Point3D point = path.get(i);
                    double cx = 0.1 * point.getX();
                    double cy = 0.1 * point.getY();
                    double cz = 0.1 * point.getZ();
                    polygon.add(new Point3D(cx, cy, cz));
                }
                path = polygon;
            }

            double wx = width * 0.1;
            double wy = z * 0.1;
            double wz = height * 0.1;

            // One slicer serves every call, so it is reset before each slice.
            slicer.reset();
            ModelData model = slicer.slice(path, wy, wx, wz, bRoundBevel);

            List polygons = decomposer.decompose(model);
            returnFace = new Face(z, width);
            int size = polygons.size();
            for (int i = 0; i < size; i++) {
                PointPath polygon = (PointPath) polygons.get(i);
                // This reverses paths in place, including model paths the decomposer passed
                // through unchanged.
                GeometryUtil.normalizeWinding(polygon);
                IntList indexes = triangulator.triangulatePolygon(polygon);
                int indexSize = indexes.size;
                for (int j = 0; j < indexSize; j += 3) {
                    Node2 node1 = (Node2) polygon.get(indexes.getInt(j));
                    Node2 node2 = (Node2) polygon.get(indexes.getInt(j + 1));
                    Node2 node3 = (Node2) polygon.get(indexes.getInt(j + 2));
                    // Back faces list each triangle's nodes in reverse order.
                    if (useBackFace) {
                        returnFace.addTriangle(node3.index, node2.index, node1.index);
                    } else {
                        returnFace.addTriangle(node1.index, node2.index, node3.index);
                    }
                }
            }

            double scaleFactor = 10.0;
            appendVertices(returnFace, model.points, scaleFactor);
            appendVertices(returnFace, model.nodes, scaleFactor);
        }
        return returnFace;
    }


    /**
     * Multiplies by a fixed 10.0, undoing the 0.1 input scaling: a node at x 12.5 yields 125.
     */
    private static void appendVertices(Face face, List points, double scale) {
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Node2 node = (Node2) points.get(i);
            double x = 10.0 * node.getX();
            double y = 10.0 * node.getY();
            double z = 10.0 * node.getZ();
            Point3D point = new Point3D(x, y, z);
            face.items.add(point);
        }
    }
}

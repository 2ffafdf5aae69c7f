/*
 * Splits a sliced model into polygon paths. For each pair of consecutive outline points it first
 * tries a direct triangle or quad through their single neighbours. Otherwise it walks the link
 * graph from the first point's neighbour, taking at each node the neighbour with the smallest turn
 * angle, until it reaches the second point's index. The model's own paths are appended unchanged
 * after these.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.ModelData;
import com.tf.drawing.geom3d.model.Node2;
import com.tf.drawing.geom3d.model.PointPath;

import java.util.ArrayList;
import java.util.List;

public final class PolygonDecomposer implements Decomposer {
    /**
     * Set in decompose before each walk and read by traceLoop to decide which side's angle is
     * measured.
     */
    private boolean counterClockwise;

    public PolygonDecomposer() {
    }

    /**
     * Both nodes must have exactly one link, else a RuntimeException is thrown. If their
     * neighbours share an index, the path gets node1, node3, node2. Otherwise each neighbour of
     * node3 with that index appends node1, node3, that neighbour, node2, and with no match the
     * path stays empty.
     */
    private static void addLinkTriangle(PointPath path, Node2 node1, Node2 node2) {
        if (node1.childCount() != 1) {
            throw new RuntimeException("invalid link node count!!");
        }
        if (node2.childCount() != 1) {
            throw new RuntimeException("invalid link node count!!");
        }
        Node2 node3 = node1.getChild(0);
        int index = node2.getChild(0).index;
        if (node3.index == index) {
            path.add(node1);
            path.add(node3);
            path.add(node2);
        } else {
            int size = node3.childCount();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                Node2 node4 = node3.getChild(i);
                if (node4.index == index) {
                    path.add(node1);
                    path.add(node3);
                    path.add(node4);
                    path.add(node2);
                }
                i++;
            }
        }
    }

    /**
     * Depth-first walk: it adds currentNode and stops when a child has endIndex. It skips the
     * previous node and selected children, and otherwise recurses into the child with the smallest
     * angle below 2π. currentNode is removed again when no route is found.
     */
    private boolean traceLoop(PointPath path, Node2 startNode, Node2 currentNode, int endIndex) {
        path.add(currentNode);
        int size = currentNode.childCount();
        int index = currentNode.index;
        boolean find = false;
        double tmpMinAngle = 6.2831853071795862;
        Node2 nextNode = null;
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            Node2 child = currentNode.getChild(i);
            int c = child.index;
            if (c == index) {
                throw new RuntimeException("found invalid node link!!");
            }
            double angle;
            if (c == startNode.index) {
                angle = tmpMinAngle;
            } else if (c == endIndex) {
                path.add(child);
                find = true;
                break;
            } else if (!child.selected) {
                double d1 = startNode.distanceTo(currentNode);
                double d2 = currentNode.distanceTo(child);
                double d3 = startNode.distanceTo(child);
                // Law of cosines at currentNode, clamped against rounding: sides 1, 1 and √2 give
                // 0, an angle of π/2, or 3π/2 after the flip below.
                double n = (d1 * d1 + d2 * d2 - d3 * d3) / (2.0 * d1 * d2);
                if (n < -1.0) {
                    n = -1.0;
                } else if (1.0 < n) {
                    n = 1.0;
                }
                angle = Math.acos(n);
                if (counterClockwise != GeometryUtil.isClockwiseTurn(startNode, currentNode, child)) {
                    angle = 6.2831853071795862 - angle;
                }
                if (angle < tmpMinAngle) {
                    tmpMinAngle = angle;
                    nextNode = child;
                } else {
                    angle = tmpMinAngle;
                }
            } else {
                angle = tmpMinAngle;
            }
            tmpMinAngle = angle;
            i++;
        }
        if (!find && nextNode != null) {
            // Recurse only when a next node was chosen; otherwise this node is a dead end.
            find = traceLoop(path, currentNode, nextNode, endIndex);
        }
        if (!find) {
            path.remove(currentNode);
        }
        return find;
    }


    /**
     * Every outline point must have exactly one link, since addLinkTriangle throws otherwise; the
     * last point pairs with the first.
     */
    @Override
    public final List decompose(ModelData model) {
        List paths = new ArrayList();

        List points = model.points;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            Node2 node1 = (Node2) points.get(i);
            Node2 node2 = (Node2) points.get((i + 1) % size);
            PointPath path = new PointPath();
            addLinkTriangle(path, node1, node2);
            if (path.size() > 0) {
                paths.add(path);
            } else {
                Node2 startNode = node1.getChild(0);
                // The walk direction comes from the turn node2, node1, startNode.
                counterClockwise = GeometryUtil.isClockwiseTurn(node2, node1, startNode);
                path.add(node1);
                boolean find = traceLoop(path, node1, startNode, node2.index);
                if (find) {
                    paths.add(path);
                }
            }
        }

        List modelPaths = model.paths;
        int pathSize = modelPaths.size();
        for (int i = 0; i < pathSize; i++) {
            PointPath modelPath = (PointPath) modelPaths.get(i);
            paths.add(modelPath);
        }

        return paths;
    }
}

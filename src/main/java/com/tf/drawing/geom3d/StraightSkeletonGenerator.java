/*
 * Builds a ModelData by moving every vertex of a closed polygon over time and recording where the
 * vertices meet. slice turns the path into Node2 vertices that know their neighbours by id, then
 * repeats a cycle. computeAngles sets each vertex's speed and heading, buildEvents has the
 * Triangulator split each polygon into three-node CollapseRecords, and enqueueEvents estimates
 * when each collapses. The earliest collapse is then applied. When the next collapse lies beyond
 * span, collectEdges emits the remaining rings. All progress lives in fields, so one instance runs
 * one slice at a time, and calculator must be assigned before slice.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.CollapseRecord;
import com.tf.drawing.geom3d.model.ModelData;
import com.tf.drawing.geom3d.model.Node2;
import com.tf.drawing.geom3d.model.NodePath;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointPath;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Vector;

public final class StraightSkeletonGenerator implements Slicer {
    Triangulator calculator;
    protected SkeletonListener listener;
    private List polygons;
    private ModelData result;
    /**
     * The comparator makes poll return the pending record with the smallest collapseTime.
     */
    private PriorityQueue eventQueue = new PriorityQueue(11, new EventTimeComparator(this, (byte) 0));
    /**
     * Next id to hand out. It starts at the input vertex count, so new vertices never reuse an
     * original index.
     */
    private int nextId;
    private WorkspaceHolder eventPool = new WorkspaceHolder();
    protected double currentTime = 0.0d;
    private double span = 0.0d;
    private double rate = 0.0d;
    private double offset = 0.0d;
    private boolean reversed = false;

    /**
     * Gives the Z level for the current time: offset plus or minus (rate/span)*currentTime. With
     * offset 0, rate 2, span 10 and currentTime 5 it gives 1.0, or -1.0 when reversed. A span of 0
     * makes the result infinite or NaN.
     */
    private double computeOffset() {
        double c = (this.rate / this.span) * this.currentTime;
        return this.reversed ? this.offset - c : this.offset + c;
    }

    @Override
    public final void reset() {
        this.polygons = null;
        this.result = null;
        this.eventQueue.clear();
        this.currentTime = 0.0d;
        this.span = 0.0d;
        this.rate = 0.0d;
        this.offset = 0.0d;
        this.reversed = false;
    }

    @Override
    public final ModelData slice(PointPath srcPath, double span, double rate, double offset, boolean reversed) {
        // A null source path returns null and leaves every field untouched.
        if (srcPath != null) {
            this.span = span;
            this.rate = rate;
            this.offset = offset;
            this.reversed = reversed;
            PointPath path = srcPath.copy();
            GeometryUtil.normalizeWinding(path);
            this.polygons = new Vector();
            this.result = new ModelData();
            NodePath initialPoly = new NodePath();
            int size = path.size();
            for (int i = 0; i < size; i++) {
                Node2 data = Node2.fromPoint(path.get(i));
                data.index = i;
                data.setZ(computeOffset());
                data.index = i;
                // groupIndex and kind hold the ids of the previous and next vertex in ring order.
                // For a ring of 4, vertex 0 gets 3 and 1, and vertex 3 gets 2 and 0.
                data.groupIndex = ((i - 1) + size) % size;
                data.kind = (i + 1) % size;
                initialPoly.add(data);
            }
            this.polygons.add(initialPoly);
            this.nextId = size;
            computeAngles();
            buildEvents();
            enqueueEvents();
            int count = initialPoly.size();
            // Each starting vertex gets a selected copy in result.points, linked to the live
            // vertex that keeps moving.
            for (int i2 = 0; i2 < count; i2++) {
                Node2 linkedStart = (Node2) initialPoly.get(i2);
                Node2 unlinkedStart = linkedStart.copyNode();
                unlinkedStart.selected = true;
                NodeLinks.link(unlinkedStart, linkedStart);
                this.result.points.add(unlinkedStart);
            }
            while (this.eventQueue.size() > 0) {
                // collapseTime is relative to currentTime, so an event runs only if it happens
                // within span overall. With currentTime 3 and span 6, a collapseTime of 2 runs
                // (3+2=5), but 4 does not (7).
                if (this.span >= ((CollapseRecord) this.eventQueue.peek()).collapseTime + this.currentTime) {
                    CollapseRecord nextEvent = (CollapseRecord) this.eventQueue.poll();
                    double tillTime = nextEvent.collapseTime;
                    // Times reach 1000 only when enqueueEvents stopped stepping at its cap, and
                    // that is treated as fatal.
                    if (1000.0d <= tillTime) {
                        throw new RuntimeException("It's too long collapse time!!");
                    }
                    // All vertices move to the collapse moment before the triangle's nodes are
                    // compared for nearness.
                    advanceTime(tillTime);
                    WorkspaceHolder pool = this.eventPool;
                    Node2 first = (Node2) nextEvent.first;
                    Node2 second = (Node2) nextEvent.second;
                    Node2 third = (Node2) nextEvent.third;
                    EventRecord newEvent;
                    // The nodes that met are passed first and second, and the remaining node
                    // third. This keeps the order used by the handling below regardless of which
                    // pair collapsed.
                    if (Point3D.isNear(first, second)) {
                        newEvent = pool.getWorkspace();
                        newEvent.set(1, first, second, third);
                    } else if (Point3D.isNear(second, third)) {
                        newEvent = pool.getWorkspace();
                        newEvent.set(1, second, third, first);
                    } else if (Point3D.isNear(third, first)) {
                        newEvent = pool.getWorkspace();
                        newEvent.set(1, third, first, second);
                    } else {
                        newEvent = null;
                    }
                    if (newEvent == null) {
                        throw new RuntimeException("Unknown event");
                    }
                    NodePath poly = findPolygon(nextEvent);
                    int eventType = newEvent.type;
                    switch (newEvent.type) {
                        case 1:
                            Node2 firstEdge = newEvent.first;
                            Node2 replacement = newEvent.second;
                            // cc is taken before removal, so cc 3 means the ring is down to its
                            // final two vertices.
                            int cc = poly.size();
                            // Before firstEdge is removed, its neighbours' next and previous ids
                            // are pointed at each other, so the ring skips over it.
                            int prev = firstEdge.groupIndex;
                            int next = firstEdge.kind;
                            Node2 prevObj = poly.findById(prev);
                            Node2 nextObj = poly.findById(next);
                            if (prevObj != null) {
                                prevObj.kind = next;
                            }
                            if (nextObj != null) {
                                nextObj.groupIndex = prev;
                            }
                            poly.remove(firstEdge);
                            // The surviving vertex gets a fresh id and the current Z. Its
                            // neighbours are re-pointed to that id, because their stored ids name
                            // its old index.
                            replacement.setZ(computeOffset());
                            int id = this.nextId;
                            this.nextId = id + 1;
                            replacement.index = id;
                            int prev2 = replacement.groupIndex;
                            int next2 = replacement.kind;
                            Node2 prevObj2 = poly.findById(prev2);
                            Node2 nextObj2 = poly.findById(next2);
                            if (prevObj2 != null) {
                                prevObj2.kind = id;
                            }
                            if (nextObj2 != null) {
                                nextObj2.groupIndex = id;
                            }
                            // Links held by the removed vertex move to the survivor, so the
                            // recorded paths stay connected.
                            NodeLinks.transferLinks(firstEdge, replacement);
                            this.result.addNode(replacement);
                            // While more vertices remain, the recorded replacement stays in the
                            // result, and a linked copy takes its slot in the ring and keeps
                            // moving.
                            if (3 < cc) {
                                Node2 newPoint = replacement.copyNode();
                                int idx = poly.indexOf(replacement);
                                poly.set(idx, newPoint);
                                NodeLinks.link(newPoint, replacement);
                                break;
                            } else {
                                Node2 edgeToRemove2 = newEvent.third;
                                // The last remaining vertex may carry at most one child link here;
                                // more is treated as fatal.
                                int childCount = edgeToRemove2.childCount();
                                if (1 < childCount) {
                                    throw new RuntimeException("invalid link count!!");
                                }
                                // If the third vertex has also met the survivor, its links are
                                // merged. Otherwise its single child is relinked to the survivor,
                                // and the finished polygon is dropped either way.
                                if (Point3D.isNear(replacement, edgeToRemove2)) {
                                    NodeLinks.transferLinks(edgeToRemove2, replacement);
                                    Node2 last = NodeLinks.findLinkedNode(replacement);
                                    if (last != null) {
                                        NodeLinks.unlink(replacement, last);
                                        NodeLinks.transferLinks(replacement, last);
                                    }
                                } else {
                                    Node2 trash = edgeToRemove2.getChild(0);
                                    NodeLinks.unlink(trash, edgeToRemove2);
                                    NodeLinks.link(trash, replacement);
                                }
                                this.polygons.remove(poly);
                                break;
                            }
                    }
                    if (eventType != 2) {
                        // Any change in the rings alters neighbours and speeds, so every event is
                        // recomputed from the new geometry rather than patched.
                        this.eventQueue.clear();
                        computeAngles();
                        buildEvents();
                        enqueueEvents();
                    }
                } else {
                    // The next collapse falls beyond span, so the vertices advance exactly to span
                    // and the remaining rings are emitted, which ends the loop.
                    advanceTime(span - this.currentTime);
                    if (this.listener != null) {
                        new EventRecord(5);
                    }
                    collectEdges();
                    break;
                }
            }
            return this.result;
        }
        return null;
    }

    /**
     * Stores each polygon's partition from the calculator in its extra list, where enqueueEvents
     * and findPolygon read it.
     */
    private void buildEvents() {
        int count = this.polygons.size();
        for (int i = 0; i < count; i++) {
            NodePath poly = (NodePath) this.polygons.get(i);
            List events = this.calculator.convexPartition(poly);
            poly.extra = events;
        }
    }

    private void computeAngles() {
        int count = this.polygons.size();
        for (int i = 0; i < count; i++) {
            NodePath poly = (NodePath) this.polygons.get(i);
            int c = poly.size();
            for (int j = 0; j < c; j++) {
                Node2 prev = (Node2) poly.get(((j - 1) + c) % c);
                Node2 curr = (Node2) poly.get(j);
                Node2 next = (Node2) poly.get((j + 1) % c);
                double pc = prev.distanceTo((Point3D) curr);
                double cn = curr.distanceTo((Point3D) next);
                double pn = prev.distanceTo((Point3D) next);
                // The interior angle comes from the law of cosines on the three side lengths,
                // clamped to [-1,1] because rounding can push it slightly outside. It is then
                // switched to its reflex complement when the turn is not clockwise.
                double tangent = (((pc * pc) + (cn * cn)) - (pn * pn)) / ((2.0d * pc) * cn);
                if (tangent < -1.0d) {
                    tangent = -1.0d;
                } else if (1.0d < tangent) {
                    tangent = 1.0d;
                }
                double angle = Math.acos(tangent);
                boolean isClockwise = GeometryUtil.isClockwiseTurn(prev, curr, next);
                if (!isClockwise) {
                    angle = 6.283185307179586d - angle;
                }
                // visited marks vertices whose angle is under pi.
                curr.visited = angle < 3.141592653589793d;
                double cosine = 0.0d;
                if (angle != 0.0d) {
                    // length is the speed along the bisector, 1/cos((pi-angle)/2). A right angle
                    // gives 1/cos(pi/4), about 1.414, and a straight angle gives 1.
                    cosine = 1.0d / Math.cos((3.141592653589793d - angle) / 2.0d);
                }
                double rise = prev.getX() - curr.getX();
                // Heading toward the previous vertex. atan covers only half the circle, so pi is
                // added when rise is negative or NaN. Adding half the angle turns the heading onto
                // the bisector, and angle stores its negation.
                double direction = Math.atan((prev.getY() - curr.getY()) / rise);
                if (!(rise >= 0.0d)) {
                    direction += 3.141592653589793d;
                }
                direction += angle / 2.0d;
                curr.length = cosine;
                curr.angle = -direction;
            }
        }
    }

    private void enqueueEvents() {
        int count = this.polygons.size();
        for (int i = 0; i < count; i++) {
            List events = ((NodePath) this.polygons.get(i)).extra;
            int size = events.size();
            for (int j = 0; j < size; j++) {
                CollapseRecord event = (CollapseRecord) events.get(j);
                Node2 p1 = ((Node2) event.first).copyNode();
                Node2 p2 = ((Node2) event.second).copyNode();
                Node2 p3 = ((Node2) event.third).copyNode();
                // step copies of the triangle forward until its area nearly vanishes
                double t = 0.0d;
                while (!(Math.abs(GeometryUtil.cross2D(p1, p2, p3)) < 0.1d) && t < 1000.0d) {
                    // aboveZero compares the current cross product with the area 1e-4 ahead. The
                    // inner loop then tries looking ahead 1e-3, 1e-2 and 0.1, stopping at the
                    // first point where the area is under 0.1 or the trend changes. The step used
                    // is therefore 1e-4, 1e-3, 1e-2 or 0.1.
                    boolean aboveZero = Math.abs(GeometryUtil.cross2D(p1, p2, p3)) < triangleArea(p1, p2, p3, 1.0E-4d);
                    double accuracy = 1.0E-4d;
                    for (int k = 0; k < 3; k++) {
                        double dt = 10.0d * accuracy;
                        double v0 = triangleArea(p1, p2, p3, dt);
                        if (aboveZero != v0 < triangleArea(p1, p2, p3, dt + 1.0E-4d) || v0 < 0.1d) {
                            break;
                        }
                        accuracy *= 10.0d;
                    }
                    p1.advance(accuracy);
                    p2.advance(accuracy);
                    p3.advance(accuracy);
                    t += accuracy;
                }
                // Only the copies were advanced, so the live nodes stay put and this time is
                // relative to currentTime.
                event.collapseTime = t;
                this.eventQueue.offer(event);
            }
        }
    }

    /**
     * Returns twice the triangle's area, as an absolute cross product, with each node placed where
     * it will be after time. For example, (0,0), (4,0) and (0,3) give 12.
     */
    private static double triangleArea(Node2 p1, Node2 p2, Node2 p3, double time) {
        double x1 = p1.xAt(time);
        double y1 = p1.yAt(time);
        double x2 = p2.xAt(time);
        double y2 = p2.yAt(time);
        double x3 = p3.xAt(time);
        double y3 = p3.yAt(time);
        return Math.abs(((x2 - x1) * (y3 - y1)) - ((x3 - x1) * (y2 - y1)));
    }

    /**
     * Moves every vertex of every polygon by dt, then adds dt to currentTime so that later event
     * times and computeOffset measure from the new moment.
     */
    private void advanceTime(double dt) {
        int count = this.polygons.size();
        for (int i = 0; i < count; i++) {
            NodePath poly = (NodePath) this.polygons.get(i);
            int c = poly.size();
            for (int j = 0; j < c; j++) {
                Node2 node = (Node2) poly.get(j);
                node.advance(dt);
            }
        }
        this.currentTime += dt;
    }

    /**
     * Returns the polygon whose extra list contains the record, or null if none does.
     */
    private NodePath findPolygon(CollapseRecord record) {
        int count = this.polygons.size();
        for (int i = 0; i < count; i++) {
            NodePath poly = (NodePath) this.polygons.get(i);
            List events = poly.extra;
            if (events != null && events.contains(record)) {
                return poly;
            }
        }
        return null;
    }

    /**
     * Each remaining vertex gets a fresh id, is linked to its ring successor (the last wraps to
     * the first), takes the Z for the final time, and is added to result. Its whole ring then goes
     * into paths.
     */
    private void collectEdges() {
        int count = this.polygons.size();
        for (int i = 0; i < count; i++) {
            NodePath poly = (NodePath) this.polygons.get(i);
            int c = poly.size();
            for (int j = 0; j < c; j++) {
                Node2 node = (Node2) poly.get(j);
                Node2 nextnode = (Node2) poly.get((j + 1) % c);
                int id = this.nextId;
                this.nextId = id + 1;
                node.index = id;
                NodeLinks.link(node, nextnode);
                node.setZ(computeOffset());
                this.result.addNode(node);
            }
            this.result.paths.add(poly);
        }
    }
}

/*
 * Converts an auto shape's fill outline into Mesh parts for 3D rendering and appends them to a
 * caller-supplied list. collectTriangles checks the shape's properties, type and fill settings,
 * and then calls addPathTriangles. That method builds the fill path in a box at the origin, splits
 * it into polygons and processes each one. Processing expands curve points, evens out orientation,
 * builds extrusion bands through applyExtrusion, ear-clip triangulates the outline and attaches an
 * ExtrudedShape base. The public mode field switches between passing raw parts through and this
 * full processing, so it must be set before collectTriangles runs.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapePath;
import com.tf.drawing.geom3d.collection.ByteList;
import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.PointPath;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.TransformUtil;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 3D로 추출할 Triangle 정보를 ExtrudableShape를 이용해서 구하는 기능을 담당한다.
 */
public final class ShapeGeometry3D {
    /**
     * The shape every method reads, fixed at construction.
     */
    private IShape shape;
    /**
     * When set to 1, addPathTriangles adds converted parts unchanged; any other value runs full
     * processing.
     */
    public int mode;

    public ShapeGeometry3D(IShape container) {
        this.shape = container;
        this.mode = 0;
    }

    /**
     * Returns true only if addPathTriangles reports success; a shape that fails any gate leaves
     * the list untouched and returns false.
     */
    public final boolean collectTriangles(List triangles) {
        boolean result = false;
        if (shape.isDefined(IShape.OBJECT_PROP_28) && shape instanceof AutoShape) {
            int type = Shape3DUtils.getEffectiveShapeType(shape);
            if (ExtrudableShapes.isExtrudable(type)) {
                boolean fillOK = shape.isFillOK();
                boolean strokeOK = shape.isStrokeOK();
                boolean placeholder = ShapeTypes.isPlaceholderType(type);
                if (placeholder) {
                    // With a resolve parent, a placeholder's fill needs only the FILLED flag;
                    // without one, OBJECT_PROP_13 must also be defined, and stroke follows the
                    // same pattern with OBJECT_PROP_14 and the visible flag.
                    fillOK &= shape.getResolveParent() != null ?
                            shape.getFillFormat().getBooleanProperty(FillFormat.FILLED) :
                            (shape.isDefined(IShape.OBJECT_PROP_13) &&
                                    shape.getFillFormat().getBooleanProperty(FillFormat.FILLED));
                    strokeOK &= shape.getResolveParent() != null ?
                            shape.getLineFormat().getBooleanProperty(LineFormat.visible) :
                            (shape.isDefined(IShape.OBJECT_PROP_14) &&
                                    shape.getLineFormat().getBooleanProperty(LineFormat.visible));
                }
                // Fill also requires the FILLED flag on the shape that findOutermostGroup returns,
                // which may be the shape itself.
                fillOK = fillOK && ((findOutermostGroup(shape).getFillFormat().
                        getBooleanProperty(FillFormat.FILLED)));
                // placeholder types are always converted
                if (placeholder || fillOK) {
                    // Placeholder types reach conversion even when fillOK ended up false.
                    result = addPathTriangles(triangles);
                }
            }
        }
        return result;
    }

    /**
     * Climbs while the current shape's FILL_INT_1 is 12 and its container is a group; if the first
     * test fails, the starting shape is returned unchanged.
     */
    private IShape findOutermostGroup(IShape container) {
        while (container.getFillFormat().getIntProperty(FillFormat.FILL_INT_1) == 12
                && container.getContainer() instanceof GroupShape) {
            container = (GroupShape) container.getContainer();
        }
        return container;
    }

    /**
     * Reverses the point order in place by swapping index i with nv-1-i for i below nv/2, so for
     * nv=5 the pairs (0,4) and (1,3) swap and 2 stays put; flags swap alongside coordinates so
     * each stays with its point.
     */
    private static void reversePath(Mesh shape) {
        FloatList xList = shape.xs;
        FloatList yList = shape.ys;
        ByteList flagList = shape.flags;
        int nv = xList.size;
        for (int i = 0, j = nv / 2; i < j; i++) {
            float x_t = xList.getFloat(i);
            xList.setFloat(i, xList.getFloat(nv - 1 - i));
            xList.setFloat(nv - 1 - i, x_t);
            float y_t = yList.getFloat(i);
            yList.setFloat(i, yList.getFloat(nv - 1 - i));
            yList.setFloat(nv - 1 - i, y_t);
            byte t_t = flagList.getByte(i);
            flagList.setByte(i, flagList.getByte(nv - 1 - i));
            flagList.setByte(nv - 1 - i, t_t);
        }
    }

    private boolean addPathTriangles(List triangles) {
        boolean result = false;
        try {
            ShapeCopyable shapeBounds = shape.getBounds();
            Rectangle2D rec;
            // Bounds come from the provider when the bounds object is one, otherwise from the
            // coordinate space rectangle.
            if (shapeBounds instanceof ShapeBoundsProvider) {
                rec = ((ShapeBoundsProvider)shapeBounds).getShapeBounds(shape);
            } else {
                rec = shape.getCoordinateSpace().space;
            }
            // Width and height are truncated to int and clamped at zero, so -3.7 becomes 0; the
            // box sits at the origin, so the fill path is built in local coordinates.
            int w = Math.max(0, (int) rec.getWidth());
            int h = Math.max(0, (int) rec.getHeight());
            Rectangle bounds = new Rectangle(0, 0, w, h);
            ShapePath shapePath = ((AutoShape)shape).getPath();
            java.awt.geom.GeneralPath fillArea = shapePath != null ? shapePath.getFillPath(shape, bounds) : null;
            // The flip pivots on the centre of the local box, for example (100, 50) for a 200 by
            // 100 box.
            if (shape.isFlipH() || shape.isFlipV()) {
                fillArea.transform(TransformUtil.createFlipTransform(shape, bounds.getCenterX(), bounds.getCenterY()));
            }
            List  parts = PathConverter.toPolygons(fillArea);


            // With no polygons, nothing is added and false is returned.
            if (parts == null) {
                return result;
            }
            int m = parts.size();
            for (int k = 0; k < m; k++) {
                Mesh part = (Mesh) parts.get(k);
                // Mode 1 adds the part as converted, with no orientation check, curve expansion,
                // triangulation or base.
                if (mode == 1) {
                    triangles.add(part);
                } else {
                    // Parts whose orientation comes back 0 are dropped; a result of 1 triggers
                    // reversal further down.
                    int order = GeometryUtil.polygonOrientation(part.xs,part.ys);
                    if (order == 0) {
                        continue;
                    }

                    // A point count that differs from baseCount means curve points are present, so
                    // the lists are rebuilt; baseCount only sets the new lists' initial size.
                    if (part.xs.size != part.baseCount) {
                        // expand curve path-generated polygon
                        FloatList xList = part.xs;
                        FloatList yList = part.ys;
                        ByteList flagList = part.flags;
                        int nv = part.baseCount;
                        FloatList posList = new FloatList(nv);
                        FloatList ypoints = new FloatList(nv);
                        ByteList epflags = new ByteList(nv);
                        int size = xList.size;
                        // Flag 1 points are copied as-is and flag 2 points are skipped. A flag 3
                        // point with two points after it becomes 16 curve samples, and a flag 3
                        // point without them emits nothing. Any other flag throws, which the outer
                        // catch turns into stopping all remaining parts.
                        for (int point1 = 0, point2 = size;
                                point1 < point2;) {
                            byte type = flagList.getByte(point1);
                            float x0 = xList.getFloat(point1);
                            float y0 = yList.getFloat(point1);
                        types:
                            switch (type) {
                                case 1: {
                                    posList.addFloat(x0);
                                    ypoints.addFloat(y0);
                                    epflags.addByte(type);
                                    break types;
                                }
                                case 2: {
                                    break types;
                                }
                                case 3:
                                    if (point1 + 2 < point2) {
                                        // At index 0, the curve's start point wraps around to the
                                        // list's last point.
                                        float x_1 = (point1 == 0) ? xList.getFloat(size - 1) : xList.getFloat(point1 - 1);
                                        float y_1 = (point1 == 0) ? yList.getFloat(size - 1) : yList.getFloat(point1 - 1);
                                        float x_2 = xList.getFloat(point1 + 1);
                                        float y_2 = yList.getFloat(point1 + 1);
                                        float x_3 = xList.getFloat(point1 + 2);
                                        float y_3 = yList.getFloat(point1 + 2);
                                        // These are power-form cubic Bezier coefficients with P0
                                        // as the previous point, P1 the current point and P2, P3
                                        // the next two: a = P3 - P0 + 3(P1 - P2), b = 3(P0 - 2P1 +
                                        // P2), c = 3(P1 - P0).
                                        float xfa = x_3 + (-x_1 + 3 * (x0 - x_2));
                                        float yfa = y_3 + (-y_1 + 3 * (y0 - y_2));
                                        float xfb = 3 * (x_2 + (x_1 - 2 * x0));
                                        float yfb = 3 * (y_2 + (y_1 - 2 * y0));
                                        float xfc = 3 * (x0 - x_1);
                                        float yfc = 3 * (y0 - y_1);
                                        // Samples t = 1/16 through 1 using Horner's rule. t = 0 is
                                        // skipped because the start point was already emitted, and
                                        // t = 1 gives a + b + c + P0 = P3, so the end point is not
                                        // copied separately.
                                        for (int i = 1; i <= 16; i++) {
                                            float t = i / 16.0f;
                                            float interx = ((xfa * t + xfb) * t + xfc) * t + x_1;
                                            float intery = ((yfa * t + yfb) * t + yfc) * t + y_1;
                                            posList.addFloat(interx);
                                            ypoints.addFloat(intery);
                                            epflags.addByte((byte) 3);
                                        }
                                        // Together with the increment below, this moves past both
                                        // points the curve consumed, so the next read is point1 +
                                        // 3.
                                        point1 = point1 + 2;
                                    }
                                    break types;
                                default:
                                    throw new IllegalArgumentException("Unknown type : " + type);
                            }
                            point1++;
                        }
                        // The expanded lists replace the originals on the part itself.
                        part.xs = posList;
                        part.ys = ypoints;
                        part.flags = epflags;
                    }

                    // Reversal runs before extrusion and triangulation, so both see the new point
                    // order.
                    if (order == 1) {
                        reversePath(part);
                    }

                    boolean extrusion = false;
                    // Extrusion is considered only when OBJECT_PROP_27 is defined and at least one
                    // of the front or back property pairs exists.
                    if (shape.isDefined(IShape.OBJECT_PROP_27) &&
                            (Shape3DUtils.hasShape3DProperty(shape, true) ||
                                    Shape3DUtils.hasShape3DProperty(shape, false))) {
                        // The type is resolved the same way collectTriangles resolves it, so 999
                        // stays 999 only if the stored additional type is itself 999.
                        int shapeType = Shape3DUtils.getEffectiveShapeType(shape);
                        boolean supported = false;
                        // shape types that take the extrusion properties
                        switch (shapeType) {
                            // The listed types enable extrusion; 0, 999 and every type not listed
                            // leave it false.
                            case 0:
                                supported = false;
                                break;
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 15:
                            case 56:
                            case 109:
                            case 110:
                            case 111:
                            case 117:
                            case 118:
                            case 119:
                            case 121:
                            case 127:
                            case 128:
                            case 135:
                            case 177:
                            case 300:
                            case 301:
                            case 302:
                            case 303:
                            case 304:
                            case 310:
                            case 314:
                            case 316:
                            case 319:
                            case 325:
                            case 326:
                            case 327:
                                supported = true;
                                break;
                            case 75:
                                supported = true;
                                break;
                            case 999:
                                supported = false;
                                break;
                        }
                        extrusion = supported;
                    }
                    int offsetHeight = 0;
                    int sideHeight = 0;
                    // applyExtrusion runs only when extrusion is enabled. Each band height is the
                    // vertex count of the band produced, or zero when that band was not built.
                    if (extrusion && applyExtrusion(shape, part)) {
                        offsetHeight = part.offset != null ? part.offset.vertexCount : 0;
                        sideHeight = part.side != null ? part.side.vertexCount : 0;
                    }

                    // the outline is triangulated unless both extrusion parts were generated
                    if (offsetHeight == 0 || sideHeight == 0) {
                        // The outline is triangulated unless both bands exist, and an empty index
                        // list leaves part.indices as it was.
                        FloatList positions = part.xs;
                        FloatList ypoints = part.ys;
                        // The factory returns a new ear-clip triangulator on each call, so no
                        // vertex list is shared between parts.
                        Triangulator triagulator = TriangulatorFactory.create();
                        IntList indices = triagulator.triangulate(positions, ypoints);
                        if (indices.size > 0) {
                            // Fill
                            part.indices = indices;
                        }
                    }

                    Rectangle sub;

                    // Fill types use the integer bounds of the possibly flipped fill path; other
                    // types use the local box.
                    if (ShapeTypes.isFillType(Shape3DUtils.getEffectiveShapeType(shape))) {
                        sub = fillArea.getBounds();
                    } else {
                        sub = bounds;
                    }

                    // The depth is shapeLongKeyG converted from EMU to twips and rounded, and it
                    // is negated to become the base's z position.
                    int depth =
                            Math.round(CSS2UnitValue.toTwips(Long.toString(shape.getShape3DFormat().
                                            getLongProperty(Shape3DFormat.shapeLongKeyG)),
                                    CSS2UnitValue.Unit.emu));

                    // The base height adds both band vertex counts to the getDepth value, while
                    // part.height keeps the bare getDepth value.
                    int height = Shape3DUtils.getDepth(shape);
                    ExtrudedShape eshape = new ExtrudedShape(
                            sub.x,
                            sub.y,
                            -depth,
                            sub.width,
                            sub.height,
                            height + sideHeight + offsetHeight
                    );

                    part.height = height;
                    part.base = eshape;
                    triangles.add(part);

                    // Success is reported only when a part completes full processing, so mode 1
                    // alone never sets it.
                    result = true;
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining parts; parts already added stay in the list and the
            // method returns the result reached so far.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true whenever the format exists and nothing throws, even if neither flag is set and
     * no band is built.
     */
    private boolean applyExtrusion(IShape shape, Mesh part) {
        try {
            Shape3DFormat shape3DFormat = shape.getShape3DFormat();
            if (shape3DFormat != null) {
                Tessellator vertexProcessor = new PolygonTessellator();

                int positionZ = Shape3DUtils.getDepth(shape);
                FloatList list1 = part.xs;
                FloatList list2 = part.ys;

                // 기존 Path -> PointPath 로 변환한다.
                PointPath pointPath = new PointPath();
                // The outline is copied into a PointPath at z = 0, taking x and y from matching
                // indices.
                for (int i = 0, listSize = list1.size; i < listSize; i++) {
                    final double x = list1.getFloat(i);
                    final double y = list2.getFloat(i);
                    pointPath.add(new Point3D(x, y, 0));
                }

                // This stays 0 without front properties, which makes the back band's z offset just
                // the depth; with a front C of 20 twips and a depth of 100, it would be 120.
                int distance_c = 0;
                boolean dflag = Shape3DUtils.hasShape3DProperty(shape, true);
                if (dflag) {
                    long d = shape3DFormat.getLongProperty(Shape3DFormat.shapeLongKeyD);
                    long c = shape3DFormat.getLongProperty(Shape3DFormat.shapeLongKeyC);
                    int distance_d = Math.round(CSS2UnitValue.toTwips(Long.toString(d), CSS2UnitValue.Unit.emu));
                    distance_c = Math.round(CSS2UnitValue.toTwips(Long.toString(c), CSS2UnitValue.Unit.emu));
                    // The front band stores D, C, C and flags true/false in part.offset.
                    part.offset = vertexProcessor.tessellate(pointPath, distance_d, distance_c, distance_c, true, false);
                }

                boolean bflag = Shape3DUtils.hasShape3DProperty(shape, false);
                if (bflag) {
                    long b = shape3DFormat.getLongProperty(Shape3DFormat.shapeLongKeyB);
                    long a = shape3DFormat.getLongProperty(Shape3DFormat.shapeLongKeyA);
                    int distance_b = Math.round(CSS2UnitValue.toTwips(Long.toString(b), CSS2UnitValue.Unit.emu));
                    int distance_a = Math.round(CSS2UnitValue.toTwips(Long.toString(a), CSS2UnitValue.Unit.emu));
                    // The back band uses B, A and C plus the depth with flags false/true, and is
                    // stored in part.side.
                    part.side = vertexProcessor.tessellate(pointPath, distance_b, distance_a, distance_c + positionZ, false, true);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

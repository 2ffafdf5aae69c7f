/*
 * Turns a shape's fill or line format into an Android Shader, or paints the fill straight onto the
 * canvas when one shader can't express it. buildFillShader and buildLineShader read an integer
 * kind from the format and dispatch to the pattern, image or gradient builders. The gradient kind
 * first builds a sorted color table and a bounds rectangle. It then either returns a linear or
 * radial shader, or fills the canvas itself through per-edge wedges, a radial path fill or two
 * corner-split halves, and returns null in those cases. Gradient end points go through
 * transformPoint, which maps them through the inverse of the shape transform unless the gradient
 * rotates with the shape. Each step that clips the shared canvas brackets the clip with save and
 * restoreToCount.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.tf.common.imageutil.ImageCheck;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.util.LinearEquation;
import com.tf.drawing.util.PathGeometry;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.TransformUtil;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.util.PathUtils;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.seltatec.android.replay2d.Replay2dCanvas;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Builds shaders for shape fills and lines, and draws the gradient fills
 * that can't be expressed by a single shader.
 */
final class FillShaders {

    /**
     * Per-thread six-element array that receives PathIterator.currentSegment coordinates in
     * fillPathGradientSegments. Six is the most any segment writes, and one array per thread lets
     * repeated wedge walks reuse it without sharing it across threads. It starts empty and is
     * created on first use.
     */
    private static ThreadLocal coordsBuffer =
        new ThreadLocal<double[]>();
    /**
     * The same kind of per-thread coordinate array, kept apart for fillPathGradientSegmentsAlt so
     * each walker owns its own buffer.
     */
    private static ThreadLocal altCoordsBuffer =
        new ThreadLocal<double[]>();

    /**
     * Returns the shader for the fill kind in FILL_INT_1, or null. Null covers both kinds that
     * have no shader and the gradient cases that have already painted the fill on canvas, so the
     * result alone doesn't tell them apart. transX and transY act as the fill size, path is the
     * outline in AWT geometry, and drawPath is the Android Path that direct drawing paints.
     */
    static Shader buildFillShader(Canvas canvas,
                                  IShape shape,
                                  FillFormat fillFormat,
                                  float transX,
                                  float transY,
                                  ImageCheck imageCheck,
                                  java.awt.geom.GeneralPath path,
                                  Path drawPath) {
        Shader shader = null;
        // Kinds 1 to 3 take FILL_INT_0 as the pattern or image index. Kinds 0 and 8, and any value
        // without a case, give no shader.
        switch (fillFormat.getIntProperty(FillFormat.FILL_INT_1)) {
            case 0:
                shader = null;
                break;
            case 1:
                shader = patternShader(canvas, shape, fillFormat.getIntProperty(FillFormat.FILL_INT_0), fillFormat, imageCheck);
                break;
            case 2:
                // The image is tiled at a fixed 1.75 scale, whatever transX and transY are.
                shader = bitmapShader(canvas, shape, fillFormat.getIntProperty(FillFormat.FILL_INT_0), imageCheck);
                break;
            case 3:
                // The image is stretched once to transX by transY; see tiledBitmapShader.
                shader = tiledBitmapShader(canvas, shape, fillFormat.getIntProperty(FillFormat.FILL_INT_0), transX, transY, imageCheck);
                break;
            case 8:
                shader = null;
                break;
            case 9: {
                // Get the container.
                DrawingContext container = shape.getContainer();
                // A shape with no container, or whose container has no root shape, gets no fill
                // shader.
                if (null == container) {
                    shader = null;
                    break;
                }

                // Get the container's root shape.
                IShape rootShape = container.getRootShape();
                if (null == rootShape) {
                    shader = null;
                    break;
                }

                // Fill with the root shape's fill format.
                FillFormat rootFillFormat = rootShape.getFillFormat();
                // Type 9 uses the root shape's fill with this shape's paths. If the root's fill is
                // also type 9, this recursion does not end.
                return buildFillShader(canvas, rootShape, rootFillFormat,
                                       transX, transY, imageCheck,
                                       path, drawPath);
            }
            case 10: {
                // Alpha is the FILL_DOUBLE_0 property times 255, truncated, so 1.0 gives 255 and
                // 0.5 gives 127. These two colors only feed the two-stop table used when the
                // gradient has no color elements.
                Color startColor = fillFormat.getColor1().resolveColorWithAlpha(shape, (int) (fillFormat.getDoubleProperty(FillFormat.FILL_DOUBLE_0) * 255));
                Color endColor = fillFormat.getColor2().resolveColorWithAlpha(shape, (int) (fillFormat.getDoubleProperty(FillFormat.FILL_DOUBLE_1) * 255));

                // Create color table.
                float[] stops = null;
                int[] colors = null;

                // gradient may be null here. The color table and bounds below are still computed
                // before the null check that returns no shader.
                GradientProperty gradient = fillFormat.getGradient();
                GradientColorElement[] stopElems =
                    (null != gradient ? gradient.getColorElements() : null);
                // Element colors are resolved without the alpha that startColor and endColor
                // carry.
                if (null != stopElems) {
                    Color[] colorArray1 =
                        new Color[stopElems.length];
                    stops = new float[stopElems.length];
                    for (int i = 0; i < stopElems.length; ++i) {
                        colorArray1[i] =
                            stopElems[i].color.resolveColor(shape);
                        stops[i] = (float) stopElems[i].pos;
                    }
                    // sortStops orders positions ascending and carries each color with its
                    // position. For example, stops {0.8, 0.1} with colors {red, blue} become {0.1,
                    // 0.8} with {blue, red}.
                    sortStops(stops, colorArray1);
                    colors = new int[colorArray1.length];
                    for (int i = 0; i < colorArray1.length; ++i) {
                        // getRGB packs alpha and RGB into one int, the color form that the Android
                        // gradient constructors take.
                        colors[i] = colorArray1[i].getRGB();
                    }
                } else {
                    // Without color elements, the gradient runs from startColor at 0 to endColor
                    // at 1.
                    stops = new float[2];
                    stops[0] = 0.0f;
                    stops[1] = 1.0f;
                    colors = new int[] {
                                         startColor.getRGB(),
                                         endColor.getRGB()
                    };
                }

                // Compute the transformation of this shape.
                AffineTransform transform = TransformUtil.createTransform(shape, 0, 0);
                // Start with bounds of the given size.
                Rectangle bound =
                    new Rectangle(0, 0, (int) transX, (int) transY);

                // Some shape types use other bounds.
                switch (shape.getShapeType()) {
                    // The listed shape types take their bounds from the path when a path is given,
                    // keeping the path's origin. Otherwise the default box at the origin, sized
                    // transX by transY, stays.
                    case 19:
                    case 315:
                    case 316:
                    case 317:
                    case 318:
                    case 319:
                    case 320:
                        if (null != path) {
                            bound = path.getBounds();
                        }
                        break;
                    // Types 95 and 99 keep the upper half of the box. The compound division
                    // truncates to int, so a height of 201 becomes 100.
                    case 95:
                    case 99:
                        bound.height /= 2.0;
                        break;
                }

                // Without a gradient there is nothing to fill.
                if (null == gradient) {
                    // Returning null here skips all drawing, even though the table and bounds were
                    // built.
                    shader = null;
                    break;
                }

                boolean isGroup = (shape instanceof GroupShape);
                // For groups the transform is dropped, so transformPoint leaves every point as
                // computed in bound coordinates.
                if (isGroup) {
                    // Groups are filled without the shape transform.
                    transform = null;
                } else if (!gradient.rotWithShape &&
                           (path != null)) {
                    // If the gradient doesn't rotate with the shape
                    // it's in and we have a path, the gradient should
                    // be drawn with respect to the axis-aligned
                    // bounding box.
                    bound =
                        transform.createTransformedShape(path).getBounds();
                }

                // A path value of -1 selects a linear gradient along gradient.angle. The scaled
                // flag makes linearGradientShader use its fixed geometry for multiples of 45
                // degrees.
                if (-1 == gradient.path) {
                    // Linear gradient.
                    shader = linearGradientShader(gradient.angle, colors, stops, bound,
                                                  gradient.scaled,
                                                  gradient.rotWithShape,
                                                  transform);
                } else {
                    // Path values 0 and 2 paint onto canvas themselves and leave shader null, and
                    // 1 returns a radial shader. Any other value gives null without drawing.
                    switch (gradient.path) {
                        case 0: {
                            if (isGroup) {
                                // Group shapes get a radial fill
                                // instead of a path fill.
                                shader = radialGradientShader(gradient.fillToRect, colors,
                                                              stops,
                                                              bound,
                                                              gradient.rotWithShape,
                                                              transform);
                            } else {
                                // Keeps the path's origin but uses transX and transY as the size.
                                // path must not be null on this branch, or path.getBounds() throws.
                                Rectangle r =
                                    new Rectangle(path.getBounds().x, path.getBounds().y,
                                                  (int) transX, (int) transY);
                                // The shape category picks the wedge strategy, and each one draws
                                // straight onto canvas. 0 makes wedges from the edges of the
                                // path's bounding rectangle and 1 from the path's own edges, both
                                // with the shape transform. 2 and 5 use the flattened path without
                                // a transform, 3 works like 2 but adds a closing wedge, and 4 is a
                                // plain radial fill of drawPath. Other categories draw nothing.
                                int shapeCategory = ShapeTypes.getShapeCategory(shape.getShapeType());
                                switch (shapeCategory) {
                                    case 0:
                                        // fillPath is false, so the edge points stay as given and
                                        // only the center goes through transformPoint when the
                                        // gradient doesn't rotate with the shape.
                                        fillPathGradientSegments
                                            (canvas, path.getBounds(), drawPath, colors, stops, r, transform,
                                             gradient.rotWithShape, false);
                                        break;
                                    case 1:
                                        fillPathGradientSegments
                                            (canvas, path, drawPath, colors, stops, r, transform,
                                             gradient.rotWithShape, false);
                                        break;
                                    case 2:
                                    case 5:
                                        fillPathGradientSegmentsAlt
                                            (canvas, drawPath, path, colors, stops, false, r,
                                             gradient.rotWithShape);
                                        break;
                                    case 3:
                                        fillPathGradientSegmentsAlt
                                            (canvas, drawPath, path, colors, stops, true, r,
                                             gradient.rotWithShape);
                                        break;
                                    case 4:
                                        // The radial fill is centered on r with half its diagonal
                                        // as radius and ignores the shape transform.
                                        fillRadialPath
                                            (canvas,
                                             drawPath, colors, stops,
                                             r);
                                        break;
                                }
                            }
                        }
                            break;
                        case 1:
                            // fillToRect picks the radial center; see radialGradientShader.
                            shader = radialGradientShader(gradient.fillToRect, colors, stops,
                                                          bound,
                                                          gradient.rotWithShape,
                                                          transform);
                            break;
                        case 2: {
                            // Unrotated non-group shapes use the path's origin with the transX by
                            // transY size, as for path value 0. path must not be null on this
                            // branch.
                            if (!isGroup &&
                                shape.getRotation() == 0) {
                                bound = new Rectangle(path.getBounds().x, path.getBounds().y, (int) transX, (int) transY);
                            }

                            // fillToRect names the corner the gradient grows from, and each of its
                            // sides is truncated to int below.
                            RatioBounds croppedExtent = gradient.fillToRect;

                            // fillPath follows rotWithShape. When it is true, points are kept as
                            // given; when it is false, they are mapped through the inverse
                            // transform in transformPoint.
                            boolean fillPath = gradient.rotWithShape;

                            // Draw directly unless PDF export is disabled;
                            // otherwise draw through a scaled bitmap.
                            boolean requiresPathbugWorkaround = !PdfExporter.isPdfDisabled();
                            // isRectPath selects the rectangle variant of the tenth-size bitmap
                            // drawing. For a rectangle the small canvas isn't scaled, so the
                            // shader coordinates are shrunk instead.
                            boolean isRectPath = drawPath.isRect(new RectF());

                            java.awt.geom.Area shapePath;
                            Rectangle boundingShape;
                            // Without a path, bound serves as both the outline and the region that
                            // gets split.
                            if (null != path) {
                                shapePath = new java.awt.geom.Area(path);
                                boundingShape = path.getBounds();
                            } else {
                                shapePath = new java.awt.geom.Area(bound);
                                boundingShape = bound;
                            }

                            float l = (float) bound.x;
                            float t = (float) bound.y;
                            float w = (float) bound.width;
                            float h = (float) bound.height;

                            // Because of truncation, only sides in the range [1, 2) count as 1. A
                            // side of 0.5 reads as 0 and, unless another pair matches, ends in the
                            // wedge fill below.
                            int left = (int) croppedExtent.left;
                            int right = (int) croppedExtent.right;
                            int top = (int) croppedExtent.top;
                            int bottom = (int) croppedExtent.bottom;
                            Shader clipper1Shader,
                                clipper2Shader;
                            float x1, x2, x3, x4, y1, y2, y3, y4;
                            double angle1;
                            // Each corner case sets two gradient lines: (x1,y1)-(x2,y2) for one
                            // half and (x3,y3)-(x4,y4) for the other, so the last stop lands on
                            // the two sides that meet at that corner. With bound (0, 0, 100, 50)
                            // at top left, the first line runs from (100, 50) to (0, 50) and the
                            // second from (0, 50) to (0, 0), both ending on the left and top
                            // edges.
                            if ((left == 1) &&
                                (top == 1)) {
                                // Top left.
                                x1 = l + w;
                                y1 = t + h;
                                x2 = l;
                                y2 = t + h;
                                x3 = l;
                                y3 = t + h;
                                x4 = l;
                                y4 = t;
                                // angle1 is the diagonal angle of the base gradient that fills the
                                // whole path before the two halves are painted over it.
                                angle1 = 225.0;
                            } else if ((top == 1) &&
                                (right == 1)) {
                                // Top right.
                                x1 = l;
                                y1 = t + h;
                                x2 = l + w;
                                y2 = t + h;
                                x3 = l;
                                y3 = t + h;
                                x4 = l;
                                y4 = t;
                                angle1 = 315.0;
                            } else if ((right == 1) &&
                                (bottom == 1)) {
                                // Bottom right.
                                x1 = l;
                                // At bottom right, the first line runs down the left edge and the
                                // second along the top edge, so they end at the bottom and right
                                // edges.
                                y1 = t;
                                x2 = l;
                                y2 = t + h;
                                x3 = l;
                                y3 = t;
                                x4 = l + w;
                                y4 = t;
                                angle1 = 45.0;
                            } else if ((left == 1) &&
                                (bottom == 1)) {
                                // Bottom left.
                                x1 = l + w;
                                y1 = t;
                                x2 = l + w;
                                y2 = t + h;
                                x3 = l + w;
                                y3 = t;
                                x4 = l;
                                y4 = t;
                                angle1 = 135.0;
                            } else  {
                                // When fillToRect names no corner, the bounds are wedge-filled
                                // from their center instead. fillPath is true, so the edge points
                                // are also inverse-transformed when the gradient doesn't rotate.
                                fillPathGradientSegments
                                    (canvas, bound, drawPath, colors, stops, bound, transform,
                                     gradient.rotWithShape, true);
                                break;
                            }

                            // The gradient end points are mapped by transformPoint into the
                            // shape's frame before the shaders are built.
                            java.awt.geom.Point2D p11 =
                                transformPoint(new java.awt.geom.Point2D.Float(x1, y1),
                                               transform, fillPath);
                            java.awt.geom.Point2D p22 =
                                transformPoint(new java.awt.geom.Point2D.Float(x2, y2),
                                               transform, fillPath);
                            // Catch failure on bad colors.
                            try {
                                // The first and last branches build the same full-size shader. For
                                // a rectangle in the bitmap mode, the coordinates are shrunk to a
                                // tenth to match the unscaled tenth-size bitmap in
                                // drawWithShaderScaled.
                                if (requiresPathbugWorkaround) {
                                    clipper1Shader = new LinearGradient((float) p11.getX(),
                                                                        (float) p11.getY(),
                                                                        (float) p22.getX(),
                                                                        (float) p22.getY(),
                                                                        colors,
                                                                        stops,
                                                                        Shader.TileMode.REPEAT);
                                } else if (isRectPath) {
                                    clipper1Shader = new LinearGradient(0.1f * (float) p11.getX(),
                                                                        0.1f * (float) p11.getY(),
                                                                        0.1f * (float) p22.getX(),
                                                                        0.1f * (float) p22.getY(),
                                                                        colors,
                                                                        stops,
                                                                        Shader.TileMode.REPEAT);
                                } else {
                                    clipper1Shader = new LinearGradient((float) p11.getX(),
                                                                        (float) p11.getY(),
                                                                        (float) p22.getX(),
                                                                        (float) p22.getY(),
                                                                        colors,
                                                                        stops,
                                                                        Shader.TileMode.REPEAT);
                                }
                            } catch (Throwable e) {
                                // On failure nothing has been drawn yet, so breaking with null
                                // leaves the canvas untouched.
                                e.printStackTrace();
                                shader = null;
                                break;
                            }

                            java.awt.geom.Point2D p33 =
                                transformPoint(new java.awt.geom.Point2D.Float(x3, y3),
                                               transform, fillPath);
                            java.awt.geom.Point2D p44 =
                                transformPoint(new java.awt.geom.Point2D.Float(x4, y4),
                                               transform, fillPath);
                            shader = null;
                            try {
                                if (requiresPathbugWorkaround) {
                                    clipper2Shader =
                                        new LinearGradient((float) p33.getX(),
                                                           (float) p33.getY(),
                                                           (float) p44.getX(),
                                                           (float) p44.getY(),
                                                           colors, stops,
                                                           Shader.TileMode.REPEAT);
                                } else if (isRectPath) {
                                    clipper2Shader =
                                        new LinearGradient(0.1f * (float) p33.getX(),
                                                           0.1f * (float) p33.getY(),
                                                           0.1f * (float) p44.getX(),
                                                           0.1f * (float) p44.getY(),
                                                           colors, stops,
                                                           Shader.TileMode.REPEAT);
                                } else  {
                                    clipper2Shader =
                                        new LinearGradient((float) p33.getX(),
                                                           (float) p33.getY(),
                                                           (float) p44.getX(),
                                                           (float) p44.getY(),
                                                           colors, stops,
                                                           Shader.TileMode.REPEAT);
                                }
                            } catch (Throwable e) {
                                // A failure on the second shader also breaks out before any
                                // drawing and returns null.
                                break;
                            }

                            // Diagonal of the bounds through the filled corner.
                            java.awt.geom.Point2D clipP1 = null;
                            java.awt.geom.Point2D clipP2 = null;
                            // The top-left and bottom-right corners use the diagonal from top left
                            // to bottom right, and the other two use the one from top right to
                            // bottom left. Reaching here means one corner matched above, so one of
                            // these branches sets the points.
                            if (left == 1 && top == 1 || right == 1 && bottom == 1) {
                                clipP1 = new java.awt.geom.Point2D.Float((float) (double) bound.x,
                                                             (float) (double) bound.y);
                                clipP2 = new java.awt.geom.Point2D.Float((float) ((double) bound.x + bound.width),
                                                             (float) ((double) bound.y + bound.height));
                            } else if (top == 1 && right == 1 || left == 1 && bottom == 1) {
                                clipP1 = new java.awt.geom.Point2D.Float((float) ((double) bound.x + bound.width),
                                                             (float) (double) bound.y);
                                clipP2 = new java.awt.geom.Point2D.Float((float) (double) bound.x,
                                                             (float) ((double) bound.y + bound.height));
                            }
                            // topCenter is the middle of the top edge. It serves only to test on
                            // which side of the diagonal the transformed shape's top lies.
                            java.awt.geom.Point2D.Float topCenter =
                                new java.awt.geom.Point2D.Float((float) (bound.x + bound.width / 2.0),
                                                    (float) (double) bound.y);
                            // Whether the transformed top center lies on the
                            // other side of the diagonal.
                            boolean swapHalves = false;
                            // This runs only when the gradient doesn't rotate with the shape and a
                            // transform exists. swapHalves follows the sign of pixelDeltaY for the
                            // transformed top center, and then the diagonal end points are
                            // inverse-transformed like the gradient points.
                            if (!fillPath && transform != null) {
                                java.awt.geom.Point2D transformedTop = transform.transform(topCenter, null);
                                swapHalves = new LinearEquation(clipP1, clipP2)
                                    .pixelDeltaY(transformedTop.getX(), transformedTop.getY()) > 0;
                                clipP1 = transformPoint(clipP1, transform, fillPath);
                                clipP2 = transformPoint(clipP2, transform, fillPath);
                            }

                            // The bounding shape, not the outline, is split along the diagonal
                            // into two pieces.
                            java.awt.Shape[] dA = PathGeometry.splitByLine
                                (boundingShape,
                                 new LinearEquation(clipP1, clipP2));
                            java.awt.geom.Area filledPath1;
                            java.awt.geom.Area filledPath2;
                            // swapHalves exchanges which piece gets clipper1Shader and which gets
                            // clipper2Shader.
                            if (!fillPath && swapHalves) {
                                filledPath1 = new java.awt.geom.Area(dA[1]);
                                filledPath2 = new java.awt.geom.Area(dA[0]);
                            } else {
                                filledPath1 = new java.awt.geom.Area(dA[0]);
                                filledPath2 = new java.awt.geom.Area(dA[1]);
                            }
                            // Intersecting with the outline, or with bound when there is no path,
                            // trims each piece to the area actually filled.
                            filledPath1.intersect(shapePath);
                            filledPath2.intersect(shapePath);

                            // One anti-aliased fill paint serves every draw in this branch, and
                            // its shader is replaced before each use.
                            Paint workAreaPaint = new Paint();
                            workAreaPaint.setAntiAlias(true);
                            workAreaPaint.setStyle(Paint.Style.FILL);

                            Path clipper3Path = PathUtils.toPathFromIterator(filledPath1.getPathIterator(null));
                            Path clipper4Path = PathUtils.toPathFromIterator(filledPath2.getPathIterator(null));

                            // Saving before the first half lets its clip be dropped before the
                            // second half is drawn.
                            int clipper1State = canvas.save();

                            if (angle1 != -1) {
                                // Fill the whole path with the angled gradient first.
                                Path clipper1Path = PathUtils.toPathFromIterator(path.getPathIterator(null));
                                // The base fill uses the fixed diagonal geometry (scaleAngle true)
                                // over the whole path. path must be non-null here, because its
                                // iterator is read.
                                workAreaPaint.setShader(linearGradientShader(angle1, colors, stops,
                                                                             bound,
                                                                             true,
                                                                             gradient.rotWithShape,
                                                                             transform));
                                canvas.drawPath(clipper1Path, workAreaPaint);
                            }

                            // In direct mode the canvas is clipped to the half and the half is
                            // drawn with its own shader. The other mode renders the half through a
                            // tenth-size bitmap.
                            if (requiresPathbugWorkaround) {
                                canvas.clipPath(clipper3Path, Region.Op.INTERSECT);
                                workAreaPaint.setShader(clipper1Shader);
                                canvas.drawPath(clipper3Path, workAreaPaint);
                            } else {
                                drawWithShaderScaled
                                    (canvas, workAreaPaint, clipper3Path, clipper1Shader, isRectPath);
                            }
                            // Restoring drops the first half's clip so that the second half can
                            // draw outside it.
                            canvas.restoreToCount(clipper1State);

                            // The second half repeats the same steps with clipper4Path and
                            // clipper2Shader, inside its own save and restore.
                            int clipper2State = canvas.save();
                            if (requiresPathbugWorkaround) {
                                canvas.clipPath(clipper4Path, Region.Op.INTERSECT);
                                workAreaPaint.setShader(clipper2Shader);
                                canvas.drawPath(clipper4Path, workAreaPaint);
                            } else {
                                drawWithShaderScaled
                                    (canvas, workAreaPaint, clipper4Path, clipper2Shader, isRectPath);
                            }
                            canvas.restoreToCount(clipper2State);

                            // The fill is already painted, so no shader is returned.
                            shader = null;
                        }
                            break;
                    }
                }
                break;
            }
            default:
                shader = null;
        }
        return shader;
    }

    /**
     * Follows the fill dispatch for lines: dashStyle selects the kind and lineCap supplies the
     * pattern or image index. Any other kind returns null.
     */
    static Shader buildLineShader(Canvas canvas,
                                  IShape shape,
                                  LineFormat lineFormat,
                                  ImageCheck imageCheck) {
        Shader shader = null;
        switch (lineFormat.getIntProperty(LineFormat.dashStyle)) {
            case 1:
                shader = patternShader(canvas, shape, lineFormat.getIntProperty(LineFormat.lineCap), lineFormat, imageCheck);
                break;
            case 2:
                shader = bitmapShader(canvas, shape, lineFormat.getIntProperty(LineFormat.lineCap), imageCheck);
                break;
            case 3:
                // Passing -1 for both sizes keeps the image at its own size, since
                // tiledBitmapShader stretches only for positive sizes.
                shader = tiledBitmapShader(canvas, shape, lineFormat.getIntProperty(LineFormat.lineCap), -1, -1, imageCheck);
                break;
            default:
                break;
        }
        return shader;
    }

    /**
     * Builds a repeating shader from the pattern bitmap for patternIndex, colored from the format.
     * A format that is neither a line nor a fill format leaves both colors null for
     * getPatternBitmap. Returns null when no bitmap comes back.
     */
    private static Shader patternShader(Canvas canvas,
                                        IShape shape,
                                        int patternIndex,
                                        Format format,
                                        ImageCheck imageCheck) {
        BitmapShader s = null;
        Color frontColor = null,
            backColor = null;

        // Get the appropriate colors depending on the format.
        if (format instanceof LineFormat) {
            LineFormat lineFormat =
                (LineFormat) format;
            // Both line colors take their alpha from the lineWidth property times 255, so 0.5
            // gives 127.
            if (null != lineFormat.getLineColor()) {
                Color lineColor =
                    lineFormat.getLineColor().resolveColor(shape);
                frontColor =
                    new Color(lineColor.getRed(),
                              lineColor.getGreen(),
                              lineColor.getBlue(),
                              (int) (lineFormat.getDoubleProperty(LineFormat.lineWidth) * 255));
            }
            if (null != lineFormat.getBackColor()) {
                Color backLineColor =
                    lineFormat.getBackColor().resolveColor(shape);
                backColor =
                    new Color(backLineColor.getRed(),
                              backLineColor.getGreen(),
                              backLineColor.getBlue(),
                              (int) (lineFormat.getDoubleProperty(LineFormat.lineWidth) * 255));
            }
        } else if (format instanceof FillFormat) {
            FillFormat fillFormat =
                (FillFormat) format;
            // The fill colors take their alpha from FILL_DOUBLE_0 and FILL_DOUBLE_1, as in
            // buildFillShader.
            if (null != fillFormat.getColor1()) {
                frontColor =
                    fillFormat.getColor1().resolveColorWithAlpha(shape, (int) (fillFormat.getDoubleProperty(FillFormat.FILL_DOUBLE_0) * 255));
            }
            if (null != fillFormat.getColor2()) {
                backColor =
                    fillFormat.getColor2().resolveColorWithAlpha(shape, (int) (fillFormat.getDoubleProperty(FillFormat.FILL_DOUBLE_1) * 255));
            }
        }

        // Get the pattern bitmap if possible.
        Bitmap b =
            DrawingImageManager.
                getPatternBitmap(patternIndex,
                                 shape,
                                 frontColor, backColor,
                                 imageCheck);
        // On a Replay2dCanvas, the bitmap is handed to its rendering through attach before the
        // shader is built.
        if (canvas instanceof Replay2dCanvas) {
            Replay2dCanvas r2dp = (Replay2dCanvas) canvas;
            r2dp.rendering.attach(b);
        }
        
        // If we got a valid bitmap, create the shader.
        if (null != b) {
            // REPEAT in both directions tiles the pattern over the whole filled area.
            s = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        
        return s;
    }

    /**
     * Tiles the image, scaled by 1.75.
     */
    private static Shader bitmapShader(Canvas canvas,
                                       IShape shape,
                                       int imageIndex,
                                       ImageCheck imageCheck) {
        BitmapShader s = null;
        // A null bitmap leaves s null, so no shader is returned.
        Bitmap b = DrawingImageManager.getBitmap(imageIndex, shape, imageCheck);
        if (canvas instanceof Replay2dCanvas) {
            Replay2dCanvas r2dp = (Replay2dCanvas) canvas;
            r2dp.rendering.attach(b);
        }
        
        if (null != b) {
            s = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matrix = new Matrix();
            // A scale of 1.75 makes a 100 by 100 image repeat every 175 pixels.
            matrix.setScale(1.75f, 1.75f);
            s.setLocalMatrix(matrix);
        }
        
        return s;
    }

    /**
     * Stretches the image to the given size, if one is given.
     */
    private static Shader tiledBitmapShader(Canvas canvas,
                                            IShape shape,
                                            int imageIndex,
                                            float transX,
                                            float transY,
                                            ImageCheck imageCheck) {
        BitmapShader s = null;
        Bitmap b = DrawingImageManager.getBitmap(imageIndex, shape, imageCheck);
        if (canvas instanceof Replay2dCanvas) {
            Replay2dCanvas r2dp = (Replay2dCanvas) canvas;
            r2dp.rendering.attach(b);
        }
        
        if (null != b) {
            // CLAMP draws a single copy; outside it, the edge pixels are extended.
            s = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // If we have a valid size, scale the shader accordingly.
            if ((transX > 0f)&&
                (transY > 0)) {
                // Only scale when the bitmap has a size.
                int width = b.getWidth();
                // With transX 200, transY 100 and a 50 by 25 bitmap, the scale is 4 by 4, so the
                // bitmap covers 200 by 100 from the shader origin.
                int height = b.getHeight();
                if (width > 0 && height > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(transX / width, transY / height);
                    s.setLocalMatrix(matrix);
                } 
            }
        }
        return s;
    }

    /**
     * Returns a REPEAT linear gradient across bounds at angle degrees. Two end points are found in
     * bound coordinates, either by the fixed geometry for multiples of 45 when scaleAngle is set
     * or by rotating a corner about the center. They are swapped when flip is set and then passed
     * through transformPoint with trans and rotWithShape.
     */
    public static final Shader linearGradientShader(double angle,
                                                    int[] colors,
                                                    float[] stops,
                                                    Rectangle bounds,
                                                    boolean scaleAngle,
                                                    boolean rotWithShape,
                                                    AffineTransform trans) {
        float l = (float) bounds.x;
        float t = (float) bounds.y;
        float w = (float) bounds.width;
        float h = (float) bounds.height;

        // dx and dy are half the width and height.
        float x1 = 0f,
            y1 = 0f,
            x2 = 0f,
            y2 = 0f,
            dx = w / 2f,
            dy = h / 2f,
            // Center of the bounds.
            rx = l + w / 2f,
            ry = t + h / 2f;

        boolean flip = false;

        // The switch matches the truncated angle, so 45.5 takes the 45 case, while the flip test
        // compares exact values.
        if (scaleAngle) {
            // These angles run the gradient the other way.
            if ((angle == 0)||
                (angle == 45)||
                (angle == 90)||
                (angle == 315)) {
                flip = true;
            }
            switch ((int) angle) {
                case 0:
                case 180:
                    // 0 and 180 run between the midpoints of the right and left edges; at 0 the
                    // flip makes the gradient run left to right.
                    x1 = rx + dx;
                    y1 = ry;
                    x2 = rx - dx;
                    y2 = ry;
                    break;
                case 45:
                case 225: {
                    double rot;
                    float px, py;
                    // The end point is the bottom-right corner mirrored across the diagonal from
                    // bottom left to top right: rotating by twice the diagonal's angle about a
                    // point on it reflects x1. For a square with half size d, rot is -45 degrees
                    // and x1 lands on the top-left corner. The line then runs corner to corner,
                    // and 45 flips it to start at top left.
                    if (dx >= dy) {
                        rot = -Math.atan(dy / dx);
                        px = rx - dx;
                        py = ry + dy;
                    } else {
                        rot = Math.atan(dx / dy);
                        px = rx + dx;
                        py = ry - dy;
                    }
                    x1 = rx + dx;
                    y1 = ry + dy;
                    java.awt.geom.Point2D p =
                        AffineTransform.getRotateInstance(rot * 2, px, py).transform(new java.awt.geom.Point2D.Float(x1, y1), null);
                    x2 = (float) p.getX();
                    y2 = (float) p.getY();
                    break;
                }
                case 90:
                case 270:
                    // 90 and 270 run between the bottom and top midpoints; 90 is flipped so that
                    // it runs top to bottom.
                    x1 = rx;
                    y1 = ry + dy;
                    x2 = rx;
                    y2 = ry - dy;
                    break;
                case 135:
                case 315: {
                    double rot;
                    float px, py;
                    // Works as for 45, but mirrors the top-right corner across the diagonal from
                    // top left to bottom right. For a square it lands on the bottom-left corner.
                    if (dx >= dy) {
                        rot = Math.atan(dy / dx);
                        px = rx - dx;
                        py = ry - dy;
                    } else {
                        rot = -Math.atan2(dx, dy);
                        px = rx + dx;
                        py = ry + dy;
                    }
                    x1 = rx + dx;
                    y1 = ry - dy;
                    java.awt.geom.Point2D p =
                        AffineTransform.getRotateInstance(rot * 2, px, py).transform(new java.awt.geom.Point2D.Float(x1, y1), null);
                    x2 = (float) p.getX();
                    y2 = (float) p.getY();
                    break;
                }
                default:
                    // Other angles fall back to the general rotation below.
                    scaleAngle = false;
                    break;
            }
        }
        
        // General case: a corner is rotated about the center by twice the angle. Angles 0 to 90
        // start at the bottom-left corner and end at the bottom-right one, while the rest start at
        // top left and end at bottom left. Angle 0 gives a left-to-right line along the bottom
        // edge. Angle 90 turns the start by 180 degrees to the top-right corner, giving a
        // top-to-bottom line at the right edge. The ranges 180 to 270 and 270 to 360 reuse the
        // geometry of the angle 180 degrees lower and swap the ends.
        if (!scaleAngle) {
            double rot;
            float sx, sy;
            if ((angle >= 0 && angle <= 90) ||
                (angle >= 180 && angle <= 270)) {
                if (angle >= 180 && angle <= 270) {
                    flip = true;
                    rot = Math.toRadians((angle - 180) * 2);
                } else {
                    rot = Math.toRadians(2 * angle);
                }
                sx = rx - dx;
                sy = ry + dy;
                x2 = rx + dx;
                y2 = ry + dy;
            } else {
                if (angle > 270 && angle < 360) {
                    flip = true;
                    rot = Math.toRadians((angle - 270) * 2);
                } else {
                    rot = Math.toRadians((angle - 90) * 2);
                }
                sx = rx - dx;
                sy = ry - dy;
                x2 = rx - dx;
                y2 = ry + dy;
            }

            // Rotate the start point around the center.
            java.awt.geom.Point2D p1 =
                AffineTransform.getRotateInstance(rot, rx, ry).transform(new java.awt.geom.Point2D.Float(sx, sy), null);
            x1 = (float) p1.getX();
            y1 = (float) p1.getY();
        }

        // flip swaps the ends, so the first color sits at the other end.
        java.awt.geom.Point2D.Float mp1, mp2;
        if (!flip) {
            mp1 = new java.awt.geom.Point2D.Float(x1, y1);
            mp2 = new java.awt.geom.Point2D.Float(x2, y2);
        } else {
            mp1 = new java.awt.geom.Point2D.Float(x2, y2);
            mp2 = new java.awt.geom.Point2D.Float(x1, y1);
        }
        // Only the two ends are transformed; the gradient stays a straight segment between the
        // mapped points.
        java.awt.geom.Point2D trP1 =
            transformPoint(mp1, trans, rotWithShape);
        java.awt.geom.Point2D trP2 =
            transformPoint(mp2, trans, rotWithShape);
        // REPEAT restarts the colors past each end instead of extending the end colors.
        return 
            new LinearGradient((float) trP1.getX(),
                               (float) trP1.getY(),
                               (float) trP2.getX(),
                               (float) trP2.getY(),
                               colors, stops,
                               Shader.TileMode.REPEAT);
    }

    /**
     * Returns a REPEAT radial gradient whose center comes from fillToRect and whose radius starts
     * as the full diagonal of bounds. Only the center passes through transformPoint; the radius
     * stays in bound units.
     */
    private static Shader radialGradientShader(RatioBounds extent,
                                               int[] colors,
                                               float[] stops,
                                               Rectangle bounds,
                                               boolean rotWithShape,
                                               AffineTransform trans) {
        int l = bounds.x;
        int t = bounds.y;
        int w = bounds.width;
        int h = bounds.height;
        double left = extent.left;
        double right = extent.right;
        double top = extent.top;
        double bottom = extent.bottom;
        // The radius uses int arithmetic before the square root, so a 300 by 400 box gives 500.
        float radius =
            (float) Math.sqrt((w * w) + (h * h));
        float px = 0,
            py = 0;
        // Sides are truncated to int, so only values in [1, 2) select a corner, while the center
        // case compares exact doubles.
        if (((int) left == 1) &&
            ((int) top == 1)) {
            // Origin in the bottom right corner.
            px = l + w;
            py = t + h;
        } else if (((int) top == 1) &&
            ((int) right == 1)) {
            // Origin in the bottom left corner.
            px = l;
            py = t + h;
        } else if (((int) right == 1) &&
            ((int) bottom == 1)) {
            // Origin in the top left corner.
            px = l;
            py = t;
        } else if (((int) left == 1) &&
            ((int) bottom == 1)) {
            // Origin in the top right corner.
            px = l + w;
            py = t;
        } else if ((left == 0.5) &&
            (top == 0.5) && (right == 0.5) &&
            (bottom == 0.5)) {
            // Origin in the center.
            px = l + w / 2f;
            // The half-diagonal uses int division in w / 2 * w / 2. For 300 by 400 it is
            // sqrt(150*300/2 + 200*400/2) = 250, and for odd sizes the truncated half makes it
            // slightly smaller.
            py = t + h / 2f;
            // Change the radius to half the diagonal.
            radius = (float) Math.sqrt((w / 2 * w / 2) + (h / 2 * h / 2));
        } else {
            // Place the origin relative to the fill rectangle.
            px = (float) ((left + 1) * 0.5 * w + l);
            // A side value v maps to (v + 1) / 2 of the size, so 0 gives the middle and 1 the far
            // edge. With bounds (0, 0, 200, 100) and left = top = 0, the center is (100, 50).
            // Since w >= h, the radius becomes half the 223.6 diagonal plus px: 111.8 + 100 =
            // 211.8.
            py = (float) (t + h * ((top + 1) * 0.5));

            if (w < h) {
                radius = (float) (radius * 0.5 + py);
            } else {
                radius = (float) (radius * 0.5 + px);
            }
        }
        java.awt.geom.Point2D trP =
            transformPoint(new java.awt.geom.Point2D.Float(px, py), trans, rotWithShape);
        return new RadialGradient((float) trP.getX(),
                                  (float) trP.getY(),
                                  radius,
                                  colors, stops,
                                  Shader.TileMode.REPEAT);
    }

    /*
     * Draws the path with the shader into a bitmap a tenth of the canvas
     * size and draws that bitmap scaled up by ten.
     */
    private static void drawWithShaderScaled(Canvas shaderCanvas, Paint paint, Path path, Shader shader, boolean isRect) {
        // The canvas dimensions are cut to a tenth and truncated, so a 1080 by 1920 canvas gives
        // 108 by 192. Below 10 pixels a side becomes 0, which Bitmap.createBitmap rejects.
        Bitmap shaderBitmap = Bitmap.createBitmap((int) (shaderCanvas.getWidth() * 0.1f), (int) (shaderCanvas.getHeight() * 0.1f),
                                             Bitmap.Config.ARGB_8888);
        Canvas newShaderCanvas = new Canvas(shaderBitmap);
        // The copy keeps the caller's paint settings but takes the shader, leaving the caller's
        // paint as it was for the final bitmap draw.
        Paint copyPaint = new Paint(paint);
        // Non-rectangular paths are drawn at a tenth of their size to fit the bitmap.
        if (!isRect) {
            // Non-rectangular paths and their shaders are in full-size coordinates, so the canvas
            // scale shrinks both. Rectangles arrive with shaders already built at a tenth, and
            // their path is drawn unscaled.
            newShaderCanvas.scale(0.1f, 0.1f);
        }
        newShaderCanvas.clipPath(path, Region.Op.INTERSECT);
        copyPaint.setShader(shader);
        newShaderCanvas.drawPath(path, copyPaint);
        Matrix newMatrix = new Matrix();
        // Scaling by 10 brings the tenth-size result back to canvas size.
        newMatrix.setScale(10.0f, 10.0f);

        shaderCanvas.drawBitmap(shaderBitmap, newMatrix, paint);
        // The bitmap is recycled right after the draw, since nothing else holds it.
        shaderBitmap.recycle();
    }

    /**
     * Fill a path with a gradient based on a shape.
     */
    final static void fillPathGradientSegments(Canvas shaderCanvas,
                                               java.awt.Shape shape,
                                               Path path,
                                               int[] colors,
                                               float[] stops,
                                               Rectangle bounds,
                                               AffineTransform trans,
                                               boolean rotWithShape,
                                               boolean fillPath) {
        // Walks the edges of shape and paints one wedge per edge, from the bounds center to that
        // edge, each with its own gradient running outward from the center. startPoint remembers
        // the subpath start for the closing edge, and lastPoint is the start of the current edge.
        java.awt.geom.Point2D.Double startPoint = new java.awt.geom.Point2D.Double(0, 0);
        java.awt.geom.Point2D.Double lastPoint = new java.awt.geom.Point2D.Double(0, 0);
        java.awt.geom.Point2D.Double currentPoint = new java.awt.geom.Point2D.Double(0, 0);
        double[] pp = (double[]) coordsBuffer.get();
        if (null == pp) {
            coordsBuffer.set(new double[] {
                                            0,
                                            0,
                                            0,
                                            0,
                                            0,
                                            0
                                           });
            pp = (double[]) coordsBuffer.get();
        }
        // Curves aren't flattened here, so only move, line and close segments (types 0, 1 and 4 of
        // PathIterator) reach the wedge code; curve segments fall to default.
        java.awt.geom.PathIterator i = shape.getPathIterator(null);
        while (!i.isDone()) {
            switch (i.currentSegment(pp)) {
                // Start point.
                case 0:
                    startPoint.setLocation(pp[0], pp[1]);
                    lastPoint.setLocation(pp[0], pp[1]);
                    break;
                case 1:
                    // ... draw line to x, y
                    currentPoint.setLocation(pp[0], pp[1]);
                    // Each line segment paints the wedge from lastPoint to its end point.
                    fillTriangleGradient(shaderCanvas,
                                         path,
                                         lastPoint,
                                         currentPoint,
                                         colors, stops,
                                         bounds,
                                         trans,
                                         rotWithShape,
                                         fillPath);
                    break;
                // Close paints the edge back to the subpath start.
                case 4:
                    // ... close path
                    fillTriangleGradient(shaderCanvas,
                                         path,
                                         lastPoint,
                                         startPoint,
                                         colors, stops,
                                         bounds,
                                         trans,
                                         rotWithShape,
                                         fillPath);
                    break;
                default:
                    break;
            }
            // For move and line segments, pp[0] and pp[1] hold the end point, which becomes the
            // next edge's start. A close writes no coordinates, so lastPoint keeps the previous
            // values.
            lastPoint.setLocation(pp[0], pp[1]);
            i.next();
        }
    }

    /**
     * Paints one wedge. The triangle from the bounds center to edge p1-p2, trimmed to the canvas
     * clip, gets a linear gradient from the center to the nearest point of the edge line, so the
     * colors run outward at right angles to the edge. The whole path is drawn under that clip, so
     * only its wedge-shaped part shows.
     */
    private static void fillTriangleGradient(Canvas shaderCanvas,
                                             Path path,
                                             java.awt.geom.Point2D.Double p1,
                                             java.awt.geom.Point2D.Double p2,
                                             int[] colors,
                                             float[] stops,
                                             Rectangle bounds,
                                             AffineTransform trans,
                                             boolean rotWithShape,
                                             boolean fillPath) {
        LinearGradient shader = null;
        // Use the canvas's clipping area, if it exists.
        Rect clipSize = shaderCanvas.getClipBounds();
        // When no clip rectangle is returned, bounds limits the wedge instead.
        java.awt.geom.Area clippingArea =
            (null == clipSize ?
             new java.awt.geom.Area(bounds) :
             new java.awt.geom.Area(new java.awt.geom.Rectangle2D.Float(clipSize.left,
                                                                     clipSize.top,
                                                                     clipSize.width(),
                                                                     clipSize.height())));
        double x = bounds.x,
            y = bounds.y,
            width = bounds.width,
            height = bounds.height;
        // Get the center of the bounds.
        java.awt.geom.Point2D p0 =
            new java.awt.geom.Point2D.Double(x + (width / 2), y + (height / 2));
        // Without rotWithShape the center is inverse-transformed, and the edge points are too only
        // when fillPath is set. With rotWithShape, all three points stay as given.
        java.awt.geom.Point2D.Double d1, d2;
        if (!rotWithShape) {
            if (fillPath) {
                d1 = (java.awt.geom.Point2D.Double) transformPoint(p1, trans, false);
                d2 = (java.awt.geom.Point2D.Double) transformPoint(p2, trans, false);
            } else {
                d1 = p1;
                d2 = p2;
            }
            p0 = transformPoint(p0, trans, false);
        } else {
            d1 = p1;
            d2 = p2;
        }
        Polygon triangle = new Polygon();
        // Coordinates are truncated to int for both the triangle and the gradient, so the wedge
        // corners fall on whole pixels.
        triangle.addPoint((int) p0.getX(), (int) p0.getY());
        int p0_x = (int) p0.getX();
        int p0_y = (int) p0.getY();
        triangle.addPoint((int) d1.x, (int) d1.y);
        triangle.addPoint((int) d2.x, (int) d2.y);
        java.awt.geom.Area boundingArea =
            new java.awt.geom.Area(triangle);
        // A zero-length edge makes a triangle with no area, so the clip is empty and nothing
        // shows.
        boundingArea.intersect(clippingArea);

        // With center (50, 50) and edge (0, 0)-(100, 0), the formulas below give (50, 0), so the
        // gradient runs from the center straight up to the edge. A zero-length edge divides 0 by
        // 0, and the int casts turn the NaN into 0.
        double  a_d1_x = (int) d1.x, 
                a_d1_y = (int) d1.y, 
                a_p0_x = (int) p0.getX(), 
                a_p0_y = (int) p0.getY(), 
                a_d2_x = (int) d2.x, 
                a_d2_y = (int) d2.y;
        // Foot of the perpendicular from the center onto the line through d1 and d2.
        int footX = (int) ((a_p0_x * Math.pow((a_d2_x - a_d1_x), 2) + (a_p0_y * ((a_d2_x - a_d1_x) * (a_d2_y - a_d1_y)) + (a_d1_x * a_d2_y - a_d1_y * a_d2_x) * (a_d2_y - a_d1_y)))
                / (Math.pow((a_d2_y - a_d1_y), 2) + Math.pow((a_d2_x - a_d1_x), 2)));
        int footY = (int) ((a_p0_y * Math.pow((a_d2_y - a_d1_y), 2) + (a_p0_x * ((a_d2_x - a_d1_x) * (a_d2_y - a_d1_y)) - (a_d1_x * a_d2_y - a_d1_y * a_d2_x) * (a_d2_x - a_d1_x)))
                / (Math.pow((a_d2_y - a_d1_y), 2) + Math.pow((a_d2_x - a_d1_x), 2)));

        // Build the gradient. 
        shader = new LinearGradient(p0_x,
                                    p0_y,
                                    footX,
                                    footY,
                                    colors,
                                    stops,
                                    Shader.TileMode.REPEAT);
        // Set the path bounds.
        java.awt.geom.PathIterator p = boundingArea.getPathIterator(null);
        // The trimmed triangle becomes the clip path for this wedge.
        Path transPath = 
            PathUtils.toPathFromIterator(p);
        // Get a new fill paint.
        Paint pp = new Paint();
        pp.setStyle(Paint.Style.FILL);
        // Clip to the correct region of the canvas.
        int layer = shaderCanvas.save();
        // Saving first lets restoreToCount remove the wedge clip, so later wedges and the caller
        // see the previous clip.
        shaderCanvas.clipPath(transPath, Region.Op.INTERSECT);
        pp.setShader(shader);
        // Draw the path inside the clip area.
        shaderCanvas.drawPath(path, pp);
        // Restore canvas to previous state.
        shaderCanvas.restoreToCount(layer);
    }

    /**
     * Runs the same wedge walk as fillPathGradientSegments, but curves are flattened into lines
     * and no transform is passed, so the center and edges stay in path coordinates. With
     * containsCenter, one more wedge joins the last line end to the subpath start.
     */
    private static void fillPathGradientSegmentsAlt(Canvas shaderCanvas,
                                                    Path path,
                                                    java.awt.Shape shape,
                                                    int[] colors,
                                                    float[] stops,
                                                    boolean containsCenter,
                                                    Rectangle bounds,
                                                    boolean rotWithShape) {
        java.awt.geom.Point2D.Double startPoint = new java.awt.geom.Point2D.Double(0, 0);
        java.awt.geom.Point2D.Double lastPoint = new java.awt.geom.Point2D.Double(0, 0);
        java.awt.geom.Point2D.Double currentPoint = new java.awt.geom.Point2D.Double(0, 0);
        double[] pp = (double[]) altCoordsBuffer.get();
        if (null == pp) {
            altCoordsBuffer.set(new double[] {
                                               0,
                                               0,
                                               0,
                                               0,
                                               0,
                                               0
                                              });
            pp = (double[]) altCoordsBuffer.get();
        }
        // The flattened iterator yields only move, line and close segments, so curved outlines get
        // wedges too.
        java.awt.geom.PathIterator i =
            shape.getPathIterator(null, 0.8999999761581421);
        while (!i.isDone()) {
            switch (i.currentSegment(pp)) {
                // Start point.
                case 0:
                    startPoint.setLocation(pp[0], pp[1]);
                    lastPoint.setLocation(pp[0], pp[1]);
                    break;
                case 1:
                    // ... draw line to x, y
                    currentPoint.setLocation(pp[0], pp[1]);
                    fillTriangleGradient(shaderCanvas,
                                         path,
                                         lastPoint,
                                         currentPoint,
                                         colors, stops,
                                         bounds,
                                         null,
                                         rotWithShape, false);
                    break;
                case 4:
                    // ... close path
                    fillTriangleGradient(shaderCanvas,
                                         path,
                                         lastPoint,
                                         startPoint,
                                         colors, stops,
                                         bounds,
                                         null,
                                         rotWithShape,
                                         false);
                    break;
                default:
                    break;
            }
            lastPoint.setLocation(pp[0], pp[1]);
            i.next();
        }
        // The extra wedge runs from the end of the last line segment to the first point of the
        // last subpath.
        if (containsCenter) {
            // ... close path
            fillTriangleGradient(shaderCanvas,
                                 path,
                                 currentPoint,
                                 startPoint,
                                 colors, stops,
                                 bounds,
                                 null,
                                 rotWithShape,
                                 false);
        }
    }
    
    /**
     * Fills transPath with one radial gradient centered on bounds, reaching half its diagonal at
     * the outermost stop; a 300 by 400 box gives radius 250. No clip or transform is applied.
     */
    private static void fillRadialPath(Canvas shaderCanvas,
                                       Path transPath,
                                       int[] colors,
                                       float[] stops,
                                       Rectangle bounds) {
        float x = (float) bounds.x,
            y = (float) bounds.y,
            width = (float) bounds.width,
            height = (float) bounds.height,
            diag = (float) Math.sqrt((width * width) + (height * height));
        java.awt.geom.Point2D p0 =
            new java.awt.geom.Point2D.Float(x + width / 2f, y + height / 2f);
        float radius =
            (float) Math.sqrt(((width/2) * (width/2)) + ((height/2) * (height/2)));
        RadialGradient shader = null;
        // If the constructor rejects its input, for example a zero radius from empty bounds,
        // nothing is drawn.
        try {
            shader = new RadialGradient((float) p0.getX(),
                                        (float) p0.getY(),
                                        radius,
                                        colors,
                                        stops,
                                        Shader.TileMode.REPEAT);
        } catch (Throwable e) {
            return;
        }
        // Get a new fill paint.
        Paint pp = new Paint();
        pp.setStyle(Paint.Style.FILL);
        pp.setShader(shader);
        shaderCanvas.drawPath(transPath, pp);
    }

    /**
     * Returns p itself when the gradient rotates with the shape or trans is null; otherwise it
     * returns a new point mapped through the inverse of trans. If trans can't be inverted, the
     * exception is printed and p comes back unchanged.
     */
    private static java.awt.geom.Point2D transformPoint
        (java.awt.geom.Point2D p, AffineTransform trans, boolean rotWithShape) {
        java.awt.geom.Point2D result = p;
        // Gradients that rotate with the shape use the point as it is.
        if (!rotWithShape) {
            if (null != trans) {
                try {
                    result = trans.inverseTransform(p, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Sorts the stop positions in ascending order, moving the colors along.
     */
    public static void sortStops(float[] sA, Color[] cA) {
        // Selection sort: pass i finds the smallest value from i onward, keeping the first of
        // equal minima, and swaps it into place with its color. nextBest is read only after a
        // strictly smaller value was found in the same pass, so it points at that pass's minimum.
        // With {0.7, 0.2, 0.5}, pass 0 gives {0.2, 0.7, 0.5} and pass 1 gives {0.2, 0.5, 0.7}. cA
        // must be at least as long as sA, and arrays of length 0 or 1 are left as they are.
        int nextBest = 0;
        float currentBest;
        for (int i = 0; i < sA.length - 1; ++i) {
            currentBest = sA[i];
            for (int j = i; j < sA.length - 1; ++j) {
                if (currentBest > sA[j + 1]) {
                    currentBest = sA[j + 1];
                    nextBest = j + 1;
                }
            }
            if (sA[i] != currentBest) {
                float temp1 = sA[i];
                sA[i] = currentBest;
                sA[nextBest] = temp1;
                Color temp2 = cA[i];
                cA[i] = cA[nextBest];
                cA[nextBest] = temp2;
            }
        }
    }
}

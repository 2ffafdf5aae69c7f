/*
 * Base class for shape renderers that fill a shape as several sub-paths, each in its own color.
 * forType hands out one cached renderer per shape type code. draw asks the subclass for the
 * sub-paths and for one color per path, converts each AWT path to an Android Path and paints it.
 * The protected helpers derive darker or lighter variants of the fill color or of the gradient
 * stop colors, and getShapePath builds a sub-path from a VML path in the shape's coordinate space.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.common.util.GeometryUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.vml.VmlPath;
import com.tf.thinkdroid.drawing.util.PathUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.awt.geom.GeneralPath;

/**
 * Shape renderer implementations for fill colors
 */
public abstract class FillRenderer {

    // renderers are created once per shape type and reused
    private static Map cache = new Hashtable();

    /**
     * Does nothing unless the FILLED flag is set. The shape must be an AutoShape, since it is cast
     * for the color providers, and the color array must have at least as many entries as
     * createShapePaths returns paths.
     */
    public final void draw(final Canvas canvas, final IShape shape, final float width,
            final float height) {

        final FillFormat format = shape.getFillFormat();
        final boolean fill = format.getBooleanProperty(FillFormat.FILLED);
        if (!fill) {
            return;
        }

        final java.awt.geom.GeneralPath[] paths = createShapePaths(shape, width, height);
        final GradientProperty gradientProperty = format.getGradient();
        // When the gradient has a color list, the first color of each grid row is used; otherwise
        // the subclass's flat list gives one color per path.
        final Color[] colors = gradientProperty != null && gradientProperty.colorList != null ?
                    createSingleColorArray(getGradientColorGrid((AutoShape) shape)) :
                    getGradientColorList((AutoShape) shape);

        // fill mode 9 rebuilds each color from its RGB value
        final boolean solid = format.getIntProperty(FillFormat.FILL_TYPE) == 9;

        final Paint paint = new Paint();
        for (int i = 0; i < paths.length; i++) {
            Color c = colors[i];
            if (solid) {
                // Color(int) ignores the top byte of the packed value, so in this mode every path
                // is painted fully opaque.
                c = new Color(c.getRGB());
            }
            // Each AWT path is converted before it goes to GeometryUtil.release and is not touched
            // after that call.
            final Path path = PathUtils.toPath(paths[i]);
            GeometryUtil.release(paths[i]);
            int alpha = c.getAlpha() << 24;
            int rgb = c.getRGB() & 0xffffff;
            // One Paint serves every path; reset clears whatever the previous iteration set before
            // the new color is applied.
            paint.reset();
            paint.setColor(alpha | rgb);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Color's constructors throw IllegalArgumentException for channels outside 0-255, so scaled
     * channels pass through here first. For example, 300 becomes 255 and -4 becomes 0.
     */
    private static int clampChannel(int value) {
        if (value < 0) value = 0;
        if (value > 255) value = 255;
        return value;
    }

    /**
     * Scales each RGB channel of the resolved first fill color by perc, so red 200 with perc 0.5
     * gives 100. Alpha comes from the OPACITY property, where 0.5 gives round(127.5) = 128.
     * Returns null when the format has no first color, so callers must handle null.
     */
    protected final Color getDarkenedFillColor(final IShape shape, final float perc) {
        final FillFormat format = shape.getFillFormat();
        final MSOColor fillColor = format.getColor1();
        if (fillColor == null) return null;

        // In mode 9 the lookup recurses up the container chain, falling back to Color.lightGray when there
        // is no parent shape.
        if (format.getIntProperty(FillFormat.FILL_TYPE) == 9) {
            // take the color of the container's shape, if there is one
            Color rgb = Color.lightGray;
            IShape parent = shape.getContainer().getRootShape();
            if (parent != null) {
                rgb = getDarkenedFillColor(parent, perc);
            }
            return rgb;
        } else {
            final Color c = fillColor.resolveColor(shape);
            int r = Math.round(c.getRed() * perc);
            int g = Math.round(c.getGreen() * perc);
            int b = Math.round(c.getBlue() * perc);
            int alpha = (int) Math.round(255 * format.getDoubleProperty(FillFormat.OPACITY));
            final Color rgb = new Color(clampChannel(r), clampChannel(g), clampChannel(b), alpha);
            return rgb;
        }
    }

    /**
     * Moves each channel toward 255 by the fraction perc: red 100 with perc 0.5 gives 100 + 155 *
     * 0.5 = 177.5, rounded to 178. perc 0 keeps the color and 1 gives white. Alpha comes from
     * OPACITY, and a missing first color yields null.
     */
    protected final Color getLightenedFillColor(final IShape shape, final float perc) {
        final FillFormat format = shape.getFillFormat();
        final MSOColor fillColor = format.getColor1();
        if (fillColor == null) return null;

        // In mode 9 the result comes from recursing on the container's root shape, falling back to
        // white when there is none.
        if (format.getIntProperty(FillFormat.FILL_TYPE) == 9) {
            // take the color of the container's shape, if there is one
            Color rgb = Color.white;
            IShape parent = shape.getContainer().getRootShape();
            if (parent != null) {
                rgb = getLightenedFillColor(parent, perc);
            }
            return rgb;
        } else {
            final Color c = fillColor.resolveColor(shape);
            int r1 = c.getRed();
            int g1 = c.getGreen();
            int b1 = c.getBlue();
            int r = Math.round((255 - r1) * perc + r1);
            int g = Math.round((255 - g1) * perc + g1);
            int b = Math.round((255 - b1) * perc + b1);
            int alpha = (int) Math.round(255 * format.getDoubleProperty(FillFormat.OPACITY));
            final Color rgb = new Color(clampChannel(r), clampChannel(g), clampChannel(b), alpha);
            return rgb;
        }
    }

    /**
     * Creates the sub-paths of the shape that are filled one by one, each with its own color.
     * 
     * @param shape shape object
     * @param width intrinsic width
     * @param height intrinsic height
     * @return the paths to fill
     */
    protected abstract java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height);

    /**
     * Supplies one color per sub-path, in the order of createShapePaths; draw uses it when the
     * gradient has no color list.
     */
    protected abstract Color[] getGradientColorList(final AutoShape shape);

    /**
     * Rows line up with the sub-paths, and draw reads only the first entry of each row, so every
     * row must be non-empty.
     */
    protected abstract Color[][] getGradientColorGrid(final AutoShape shape);

    private Color[] createSingleColorArray(final Color[][] colors) {
        final Color[] result = new Color[colors.length];

        for (int i = 0; i < colors.length; i++)
            result[i] = colors[i][0];

        return result;
    }

    /**
     * Builds the VML path inside a box at the origin whose width and height are truncated to ints
     * (10.7 becomes 10). It then maps the path through the shape's coordinate space and releases
     * the intermediate path, so the caller receives only the transformed one.
     */
    protected static java.awt.geom.GeneralPath getShapePath(VmlPath vmlPath, IShape shape, float width,
            float height) {
        final CoordinateSpace coordinateSpace = shape.getCoordinateSpace();
        final Rectangle bounds = new Rectangle(0, 0, (int) width, (int) height);
        final java.awt.geom.GeneralPath geo = vmlPath.buildPath((AutoShape) shape, 3, bounds);

        final java.awt.geom.GeneralPath path = coordinateSpace.transformPath(geo, bounds);

        GeometryUtil.release(geo);

        return path;
    }

    /**
     * Requires a fill gradient with a non-null colorList. Each stop's resolved color is lightened
     * toward white by perc, as in getLightenedFillColor, but keeps the stop's own alpha instead of
     * using OPACITY.
     */
    protected final Color[] getLightenedGradientColors(final IShape shape, final float perc) {

        final GradientProperty g = shape.getFillFormat().getGradient();
        final List colorElem = g.colorList;
        final Color[] colors = new Color[colorElem.size()];
        for (int i = 0; i < colorElem.size(); i++) {
            final GradientColorElement elem = (GradientColorElement) colorElem.get(i);
            colors[i] = elem.color.resolveColor(shape);

            int r1 = colors[i].getRed();
            int g1 = colors[i].getGreen();
            int b1 = colors[i].getBlue();
            int a1 = colors[i].getAlpha();
            int r = Math.round((255 - r1) * perc + r1);
            int g2 = Math.round((255 - g1) * perc + g1);
            int b = Math.round((255 - b1) * perc + b1);
            colors[i] = new Color(clampChannel(r), clampChannel(g2), clampChannel(b), a1);
        }
        return colors;
    }

    /**
     * Scales each stop's channels by perc and keeps the stop's alpha; like the lightened variant,
     * it needs a gradient with a colorList.
     */
    protected final Color[] getDarkenedGradientColors(final IShape shape, final float perc) {
        final GradientProperty g = shape.getFillFormat().getGradient();
        final List colorElem = g.colorList;
        final Color[] colors = new Color[colorElem.size()];
        for (int i = 0; i < colorElem.size(); i++) {
            final GradientColorElement elem = (GradientColorElement) colorElem.get(i);
            colors[i] = elem.color.resolveColor(shape);

            int r = Math.round(colors[i].getRed() * perc);
            int g2 = Math.round(colors[i].getGreen() * perc);
            int b = Math.round(colors[i].getBlue() * perc);
            int a = colors[i].getAlpha();
            colors[i] = new Color(clampChannel(r), clampChannel(g2), clampChannel(b), a);
        }
        return colors;
    }

    /**
     * Creates a type's renderer on its first request and returns the cached one after that. Types
     * without a case return null and are not cached, so each later call for them runs the switch
     * again. The int key is boxed to Integer for the Hashtable.
     */
    public static final FillRenderer forType(final int type) {
        FillRenderer renderer = (FillRenderer) cache.get(type);
        if (renderer == null) {
            switch (type) {
                case 16:
                    renderer = new CornerBracketShapeView();
                    break;
                case 22:
                    renderer = new CurvedDiamondShapeView();
                    break;
                case 53:
                    renderer = new CurveShapeView();
                    break;
                case 54:
                    renderer = new OffsetVmlPathRenderer();
                    break;
                case 65:
                    renderer = new BowShapeView();
                    break;
                case 84:
                    renderer = new BevelShapeView();
                    break;
                case 96:
                    renderer = new DoubleCircleShapeView();
                    break;
                case 97:
                    renderer = new StaticVmlPathRenderer();
                    break;
                case 98:
                    renderer = new CurvedEdgeShapeView();
                    break;
                case 102:
                    renderer = new ArcShapeView();
                    break;
                case 103:
                    renderer = new PieSliceShapeView();
                    break;
                case 104:
                    renderer = new ArcSectorShapeView();
                    break;
                case 105:
                    renderer = new WedgeArcShapeView();
                    break;
                case 107:
                    renderer = new ChordShapeView();
                    break;
                case 108:
                    renderer = new ChordArcShapeView();
                    break;
                // the strings are VML path formulas of the extra sub-paths
                case 189:
                    renderer = new ExtendedBevelShapeView(new String[0], (byte) 0);
                    break;
                case 190:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@3@9l@11@4@12@4e", "m@28@4l@28@10@33@10@33@4e",
                            "m@29@10l@29@27@30@27@30@10e", "m@31@24l@31@25@32@26@32@24e"}, (byte) 0);
                    break;
                case 191:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@33@27qy@3@9@40@27@39@4@37@29l@37@30@36@30@36@29qy@37@28@39@27@3@26@34@27xem@3@31qx@35@32@3@10@38@32@3@31xe"},
                            (byte) 0);
                    break;
                case 192:
                    renderer = new ExtendedBevelShapeView(new int[]{3, 0, 0},
                            new String[]{"m@3@9qx@11@4@3@10@12@4@3@9xe", "m@3@25qx@33@26@3@27@36@26@3@25xe",
                            "m@32@28l@32@29@34@29@34@30@32@30@32@31@37@31@37@30@35@30@35@28xe"}, (byte) 0);
                    break;
                case 193:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@11@9l@12@4@11@10xe"}, (byte) 0);
                    break;
                case 194:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@12@9l@11@4@12@10xe"}, (byte) 0);
                    break;
                case 195:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@11@9l@16@4@11@10xem@17@9l@12@9@12@10@17@10xe"}, (byte) 0);
                    break;
                case 196:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@12@9l@17@4@12@10xem@11@9l@16@9@16@10@11@10xe"}, (byte) 0);
                    break;
                case 197:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@12@21l@23@9@3@21@24@21@24@20qy@3@19l@25@19qx@26@20l@26@21@11@21@11@20qy@25@10l@3@10qx@22@20l@22@21xe"},
                            (byte) 0);
                    break;
                case 198:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@15@9l@15@14@13@14e", "m@12@9l@12@10@13@10@13@14@15@14@15@9xe"}, (byte) 0);
                    break;
                case 199:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@11@21l@11@22@24@22@25@10@25@9@24@21xem@26@21l@12@20em@26@4l@12@4em@26@22l@12@23e"},
                            (byte) 0);
                    break;
                case 200:
                    renderer = new ExtendedBevelShapeView(new String[]{"m@11@39l@11@44@31@44@32@43@33@43@33@47@35@47@35@45@36@45@38@46@12@46@12@41@38@41@37@42@35@42@35@41@34@40@32@40@31@39xe"},
                            (byte) 0);
                    break;
                default:
                    break;
            }

            if (renderer != null) {
                cache.put(type, renderer);
            }
        }
        return renderer;
    }
}

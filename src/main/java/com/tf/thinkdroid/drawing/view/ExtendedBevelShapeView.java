/*
 * Renders a bevel as four fixed base paths plus one extra path for each VML string passed in, and
 * gives every position a color from four fill shades. The color order is built at construction
 * from the base order followed by the caller's fill indexes. Both color methods map it onto the
 * shade arrays in the same way. createShapePaths returns the four base paths first, then the extra
 * paths in the order of the strings.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.common.util.GeometryUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Bevel shape renderer that adds extra paths to the four bevel paths.
 */
final class ExtendedBevelShapeView extends FillRenderer {
    /**
     * Static fields, so the four base paths are parsed once and shared by every instance.
     */
    protected static final VmlPath topLeftPath =
        new VmlPath("m,0l@0@0@0@2,0,21600xe");
    protected static final VmlPath topRightPath =
        new VmlPath("m,0l21600,0l@1@0l@0@0xe");
    protected static final VmlPath bottomRightPath =
        new VmlPath("m,21600l21600,21600@1@2@0@2xe");
    protected static final VmlPath bottomLeftPath =
        new VmlPath("m21600,l@1@0@1@2,21600,21600xe");

    /**
     * Fill indexes used when a caller passes only path strings. Each value must be 0 to 3, because
     * it indexes the four-entry shade arrays.
     */
    private static final int[] defaultOrder = {3, 2, 3, 2};
    private static final int[] baseOrder = {0, 1, 2, 3};
    /**
     * Holds the caller's array itself, not a copy. The strings are parsed again on every
     * createShapePaths call.
     */
    private final String[] extraPathData;
    /**
     * The base order followed by the fill indexes. With defaultOrder this is {0,1,2,3,3,2,3,2},
     * eight entries however many path strings were passed.
     */
    private final int[] colorOrder;

    // the byte argument only selects this overload
    ExtendedBevelShapeView(int[] fillIndexes, String[] pathData, byte marker) {
        this(fillIndexes, pathData);
    }

    ExtendedBevelShapeView(String[] pathData, byte marker) {
        this(pathData);
    }

    private ExtendedBevelShapeView(String... pathData) {
        this(defaultOrder, pathData);
    }

    private ExtendedBevelShapeView(int[] fillIndexes, String... pathData) {
        super();
        this.extraPathData = pathData;
        final int baseLength = baseOrder.length;
        final int fillLength = fillIndexes.length;
        final int length = baseLength + fillLength;
        this.colorOrder = new int[length];
        System.arraycopy(baseOrder, 0, this.colorOrder, 0, baseLength);
        // The fill indexes start at position 4, the same position the first extra path takes in
        // createShapePaths.
        System.arraycopy(fillIndexes, 0, this.colorOrder, baseLength, fillLength);
    }

    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        final Color[] temp = new Color[] {
            getLightenedFillColor(shape, 0.4f),
            getLightenedFillColor(shape, 0.2f),
            getDarkenedFillColor(shape, 0.8f),
            getDarkenedFillColor(shape, 0.6f),
        };
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException here. Example:
        // {0,1,2,3,3,2} yields lightened 0.4, lightened 0.2, darkened 0.8, darkened 0.6, darkened
        // 0.6, darkened 0.8.
        final int length = this.colorOrder.length;
        final Color[] result = new Color[length];
        for (int i = 0; i < length; i ++) {
            result[i] = temp[this.colorOrder[i]];
        }
        return result;
    }

    @Override
    protected final Color[][] getGradientColorGrid(AutoShape shape) {
        final Color[][] temp = new Color[][] {
            getLightenedGradientColors(shape, 0.4f),
            getLightenedGradientColors(shape, 0.2f),
            getDarkenedGradientColors(shape, 0.8f),
            getDarkenedGradientColors(shape, 0.6f)
        };
        // Same mapping as the color list, so position i gets the gradient set of the same shade.
        final int length = this.colorOrder.length;
        final Color[][] result = new Color[length][];
        for (int i = 0; i < length; i ++) {
            result[i] = temp[this.colorOrder[i]];
        }
        return result;
    }

    @Override
    protected final java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height) {
        final java.awt.geom.GeneralPath[] base = new java.awt.geom.GeneralPath[] {
            getShapePath(topLeftPath, shape, width, height),
            getShapePath(topRightPath, shape, width, height),
            getShapePath(bottomRightPath, shape, width, height),
            getShapePath(bottomLeftPath, shape, width, height),
        };
        final int baseLength = base.length;

        // With an empty string array, the result holds only the four base paths.
        final int pathDataLength = this.extraPathData.length;
        final VmlPath[] vmlPathArray = new VmlPath[pathDataLength];
        for (int i = 0; i < vmlPathArray.length; i ++) {
            vmlPathArray[i] = new VmlPath(this.extraPathData[i]);
        }

        final int length = vmlPathArray.length;
        final java.awt.geom.GeneralPath[] result = new java.awt.geom.GeneralPath[length + baseLength];
        System.arraycopy(base, 0, result, 0, baseLength);

        if (length > 0) {
            for (int i = 0; i < length; i ++) {
                final VmlPath vmlPath = vmlPathArray[i];
                final CoordinateSpace space = shape.getCoordinateSpace();
                // Built from width and height truncated to int and passed through
                // ShapeUtil.makeSquare. It is the same rectangle for every extra path.
                final Rectangle rect = ShapeUtil.makeSquare(
                        new Rectangle(0, 0, (int)width, (int)height)).getBounds();
                // The cast throws ClassCastException unless shape is an AutoShape.
                final java.awt.geom.GeneralPath base2 = vmlPath.buildPath(
                        (AutoShape) shape, 3, rect);
                final java.awt.geom.GeneralPath extraPath = space.transformPath(base2, rect);
                // base2 is released only after transformPath has built the new path from it.
                GeometryUtil.release(base2);
                result[i + baseLength] = extraPath;
            }
        }
        return result;
    }
}//end of class

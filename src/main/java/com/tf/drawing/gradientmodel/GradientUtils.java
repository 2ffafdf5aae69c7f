/*
 * Static helpers that build, reorder and adjust lists of GradientColorElement stops and convert
 * gradient geometry values. createStops builds a two- or three-stop list from a FillFormat's two
 * colors; reverseStops, mirrorStops and applyTint then change the elements of a given list in
 * place, and mirrorStops and applyTint return that same list. flipBounds and mapAngle convert a
 * fill rectangle and an angle without touching any stop list.
 */
package com.tf.drawing.gradientmodel;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Gradientに関するユーティリティクラス.<br>
 */
public final class GradientUtils {
    /**
     * reverse operation for some gradient stop.
     * 
     * @param list
     */
    public static void reverseStops(List list) {

        // A null list is ignored; an empty one passes through both steps without change.
        if (list != null) {
            int m = list.size();

            // Each pair i and m - i - 1 swaps colors, and each takes 1 minus its partner's old
            // position, so positions [0, 0.3, 1] end as [0, 0.7, 1] once the middle step below
            // runs.
            for (int i = 0; i < m / 2; i++) {
                // swap color
                MSOColor color = ((GradientColorElement) list.get(i)).color;
                ((GradientColorElement) list.get(i)).color = ((GradientColorElement) list
                        .get(m - i - 1)).color;
                ((GradientColorElement) list.get(m - i - 1)).color = color;

                // swap pos
                double ratio = ((GradientColorElement) list.get(i)).pos;
                ((GradientColorElement) list.get(i)).pos = 1 - ((GradientColorElement) list.get(m - i - 1)).pos;
                ((GradientColorElement) list.get(m - i - 1)).pos = 1 - ratio;
            }

            // With an odd count the middle element has no partner, so only its position is
            // mirrored.
            if (m % 2 != 0) {
                ((GradientColorElement) list.get(m / 2)).pos = 1 - ((GradientColorElement) list.get(m / 2)).pos;
            }
        }
    }

    /**
     * Create gradient stops from start/end/flip.
     * 
     * @param format
     * @param top
     * @param left
     * @return
     */
    public static List createStops(FillFormat format, int top, int left) {
        List list = new ArrayList();

        // top 50 or -50 gives three stops with one color at both ends and the other at 0.5; which
        // color sits at the ends depends on whether left is zero, and the two top values choose
        // opposite colors. Any other top gives color1 at 0 and color2 at 1.
        if (top == 50) {
            if (left != 0) {
                list.add(new GradientColorElement(format.getColor2(), 0.0d));
                list.add(new GradientColorElement(format.getColor1(), 0.5d));
                list.add(new GradientColorElement(format.getColor2(), 1.0d));
            } else {
                list.add(new GradientColorElement(format.getColor1(), 0));
                list.add(new GradientColorElement(format.getColor2(), 0.5d));
                list.add(new GradientColorElement(format.getColor1(), 1.0d));
            }
        } else if (top == -50) {
            if (left != 0) {
                list.add(new GradientColorElement(format.getColor1(), 0.0d));
                list.add(new GradientColorElement(format.getColor2(), 0.5d));
                list.add(new GradientColorElement(format.getColor1(), 1.0d));
            } else {
                list.add(new GradientColorElement(format.getColor2(), 0.0d));
                list.add(new GradientColorElement(format.getColor1(), 0.5d));
                list.add(new GradientColorElement(format.getColor2(), 1.0d));
            }
        } else {
            list.add(new GradientColorElement(format.getColor1(), 0.0d));
            list.add(new GradientColorElement(format.getColor2(), 1.0d));
        }

        return list;
    }

    /**
     * Append the stops in reverse order and compress the positions into halves.
     */
    public static List mirrorStops(List list) {
        // The list grows from n to 2n - 1 elements: stops n - 2 down to 0 are appended as copies
        // with their old positions, so the last original stop is not repeated and becomes the
        // center. An empty list throws NegativeArraySizeException here.
        double[] endPos = new double[list.size() - 1];
        for (int i = list.size() - 2; i >= 0; i--) {
            endPos[i] = ((GradientColorElement) list.get(i)).pos;
            MSOColor color = ((GradientColorElement) list.get(i)).color;
            list.add(new GradientColorElement(color, endPos[i]));
        }

        // The first n - 1 stops are compressed into the range 0 to 0.5.
        for (int i = 0; i < endPos.length; i += 1) {
            ((GradientColorElement) list.get(i)).pos = endPos[i] / 2;
        }

        // The remaining n stops, from the original last one through the appended copies, take 1 -
        // pos / 2; for A at 0 and B at 1 the result is A at 0, B at 0.5, A at 1.
        for (int i = endPos.length; i < endPos.length * 2 + 1; i += 1) {
            ((GradientColorElement) list.get(i)).pos = 1 - ((GradientColorElement) list.get(i)).pos / 2;
        }

        return list;
    }

    public static RatioBounds flipBounds(RatioBounds fillToRect) {
        // When all four sides equal 0.5 the same object is returned unchanged; a null argument
        // throws NullPointerException.
        if (fillToRect.bottom != 0.5 ||
            fillToRect.left != 0.5 ||
            fillToRect.right != 0.5 ||
            fillToRect.top != 0.5) {
            RatioBounds flipedRatio = new RatioBounds(0f, 0f, 1f, 1f);
            // Each side is truncated to int before the XOR with the value from the new
            // RatioBounds, so only the integral part matters: a side of 0.5 truncates to 0 and
            // leaves that value as it is, while a side of 1 flips its lowest bit.
            flipedRatio.left = (int) flipedRatio.left ^ (int) fillToRect.left;
            flipedRatio.top = (int) flipedRatio.top ^ (int) fillToRect.top;
            flipedRatio.right = (int) flipedRatio.right ^ (int) fillToRect.right;
            flipedRatio.bottom = (int) flipedRatio.bottom ^ (int) fillToRect.bottom;
            fillToRect = flipedRatio;
        }
        return fillToRect;
    }

    /**
     * angValue is always unboxed, and gradType in every listed case except -300, so a null there
     * throws NullPointerException.
     */
    public static int mapAngle(Integer angValue, Integer gradType) {
        int angle;
        // Each listed angle has two results chosen by whether gradType is 0; for example 90 or -90
        // gives 180 when gradType is 0 and 0 otherwise. -300 always gives 210, and any unlisted
        // value is returned as is.
        switch (angValue.intValue()) {
            case 0:
                angle = gradType == 0 ? 270 : 90;
                break;
            case 90:
            case -90:
                angle = gradType == 0 ? 180 : 0;
                break;
            case 180:
                angle = gradType == 0 ? 90 : 270;
                break;
            case 270:
                angle = gradType == 0 ? 0 : 180;
                break;
            case -45:
            case 135:
                angle = gradType == 0 ? 135 : 315;
                break;
            case 315:
                angle = gradType == 0 ? 315 : 135;
                break;
            case -135:
                angle = gradType == 0 ? 225 : 45;
                break;
            case -300:
                angle = 210;
                break;
            default:
                angle = angValue.intValue();
        }
        return angle;
    }

    /**
     * Apply the start/end tint to the color stops, interpolated by stop position.
     */
    public static List applyTint(List colorStops, double startTint,
            double endTint) {
        // More than two stops get a tint each; otherwise only the first two stops are read, so a
        // list with fewer than two throws IndexOutOfBoundsException.
        if (colorStops.size() > 2) {
            // Equal tints give every stop the same alpha; a tint of exactly 1 adds no operation.
            if (startTint == endTint) {
                for (int i = 0; i < colorStops.size(); i++) {
                    DrawingMLMSOColor drColor = null;
                    // A color that is not a DrawingMLMSOColor is wrapped and written back into the
                    // stop, so the added alpha operation stays with the list.
                    if (((GradientColorElement) colorStops.get(i)).color instanceof DrawingMLMSOColor) {
                        drColor = (DrawingMLMSOColor) ((GradientColorElement) colorStops.get(i)).color;
                    } else {
                        drColor = new DrawingMLMSOColor(((GradientColorElement) colorStops.get(i)).color);
                        ((GradientColorElement) colorStops.get(i)).color = drColor;
                    }
                    if (startTint != 1) {
                        drColor.addColorOperation(ColorOperations.setAlpha((float) startTint));
                    }
                }
            } else if (startTint > endTint) {
                for (int i = 0; i < colorStops.size(); i++) {
                    // Interpolates linearly from endTint at pos 0 to startTint at pos 1: start 1,
                    // end 0.5 and pos 0.5 give 0.5 + 0.5 * 0.5 = 0.75.
                    double tintVal = endTint + ((startTint - endTint) * ((GradientColorElement) colorStops.get(i)).pos);
                    DrawingMLMSOColor drColor = null;
                    if (((GradientColorElement) colorStops.get(i)).color instanceof DrawingMLMSOColor) {
                        drColor = (DrawingMLMSOColor) ((GradientColorElement) colorStops.get(i)).color;
                    } else {
                        drColor = new DrawingMLMSOColor(((GradientColorElement) colorStops.get(i)).color);
                        ((GradientColorElement) colorStops.get(i)).color = drColor;
                    }
                    if (tintVal != 1) {
                        drColor.addColorOperation(ColorOperations.setAlpha((float) tintVal));
                    }
                }
            } else if (startTint < endTint) {
                for (int i = 0; i < colorStops.size(); i++) {
                    // Algebraically the same interpolation as the branch above; when either tint
                    // is NaN none of the three comparisons holds and no stop is changed.
                    double tintVal = endTint - ((endTint - startTint) * ((GradientColorElement) colorStops.get(i)).pos);
                    DrawingMLMSOColor drColor = null;
                    if (((GradientColorElement) colorStops.get(i)).color instanceof DrawingMLMSOColor) {
                        drColor = (DrawingMLMSOColor) ((GradientColorElement) colorStops.get(i)).color;
                    } else {
                        drColor = new DrawingMLMSOColor(((GradientColorElement) colorStops.get(i)).color);
                        ((GradientColorElement) colorStops.get(i)).color = drColor;
                    }
                    if (tintVal != 1) {
                        drColor.addColorOperation(ColorOperations.setAlpha((float) tintVal));
                    }
                }
            }
        } else {
            DrawingMLMSOColor drColor = null;
            if (((GradientColorElement) colorStops.get(0)).color instanceof DrawingMLMSOColor) {
                drColor = (DrawingMLMSOColor) ((GradientColorElement) colorStops.get(0)).color;
            } else {
                drColor = new DrawingMLMSOColor(((GradientColorElement) colorStops.get(0)).color);
                ((GradientColorElement) colorStops.get(0)).color = drColor;
            }
            // With two stops the first takes startTint and the second endTint, each skipped when
            // it is exactly 1.
            if (startTint != 1) {
                drColor.addColorOperation(ColorOperations.setAlpha((float) startTint));
            }
            DrawingMLMSOColor drColor1 = null;
            if (((GradientColorElement) colorStops.get(1)).color instanceof DrawingMLMSOColor) {
                drColor1 = (DrawingMLMSOColor) ((GradientColorElement) colorStops.get(1)).color;
            } else {
                drColor1 = new DrawingMLMSOColor(((GradientColorElement) colorStops.get(1)).color);
                ((GradientColorElement) colorStops.get(1)).color = drColor1;
            }
            if (endTint != 1) {
                drColor1.addColorOperation(ColorOperations.setAlpha((float) endTint));
            }
        }
        return colorStops;
    }

}

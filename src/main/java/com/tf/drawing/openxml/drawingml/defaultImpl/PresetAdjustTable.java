/*
 * Converts a shape's named adjust values into an array of guide values for a numeric shape type;
 * the map keys are "adj" or "adj1" to "adjN". Static tables built once in the initializer map each
 * shape type to per-position linear formulas, an optional reordering of their results, and
 * defaults for an empty map. computeGuideValues first tries a per-shape switch that builds
 * aspect-dependent values through computeGuideValue and computeCenteredValue. Shapes the switch
 * does not return for fall through to a generic path: it reads the adjusts in key order, runs them
 * through applyFormulas, and keeps two positions within 1..21599 for shapes 107 and 108. The
 * caller's map may be filled or rewritten during the call.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PresetAdjustTable {
    /**
     * Maps an adjust x to 0.216 * x, so 0 gives 0, 50000 gives 10800 and 100000 gives 21600.
     */
    private static ScaleOffset ratioPositive = new ScaleOffset(0.216, 0.0);
    /**
     * Descending map: 0 gives 21600, 25000 gives 16200 and 100000 gives 0.
     */
    private static ScaleOffset ratioNegativeFull = new ScaleOffset(-0.216, 21600.0);
    /**
     * Half-range descending map: 0 gives 10800, 20000 gives 8640 and 100000 gives 0.
     */
    private static ScaleOffset ratioNegativeHalf = new ScaleOffset(-0.108, 10800.0);
    /**
     * Full slope down from 10800: 0 gives 10800 and 50000 gives 0, so adjusts above 50000 go
     * negative.
     */
    private static ScaleOffset ratioNegativeMid = new ScaleOffset(-0.216, 10800.0);
    /**
     * Full slope up from 10800: 0 gives 10800 and 50000 gives 21600.
     */
    private static ScaleOffset ratioPositiveMid = new ScaleOffset(0.216, 10800.0);
    private static ScaleOffset angleScale = new ScaleOffset(4.62962962962963, 0.0);
    private static ScaleOffset angleScaleInverse = new ScaleOffset(-4.62962962962963, 100000.0);
    private static ScaleOffset angleScaleDouble = new ScaleOffset(-9.25925925925926, 100000.0);
    private static ScaleOffset angleScaleHalf = new ScaleOffset(-4.62962962962963, 50000.0);
    private static ScaleOffset angleScaleHalfInverse = new ScaleOffset(4.62962962962963, -50000.0);
    /**
     * Shape type to ScaleOffset array; applyFormulas applies entry i to adjust i, and
     * computeGuideValues checks the array length against the adjust count.
     */
    private static final Map formulasByShape = new HashMap(100);
    private static final Map scaledFormulasByShape = new HashMap(100);
    /**
     * Shape type to a permutation: output position i takes the formula result at index order[i].
     */
    private static final Map formulaOrderByShape = new HashMap(100);
    /**
     * Shape type to default adjusts, read only when computeGuideValues receives an empty map.
     */
    private static final Map defaultAdjustsByShape = new HashMap();

    static {
        // Each shape's array length must match the number of adjusts it carries, or
        // computeGuideValues returns null.
        putFormulas(5, ratioPositive);
        putFormulas(34, ratioPositive);
        putFormulas(35, ratioPositive, ratioPositive);
        putFormulas(36, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(38, ratioPositive);
        putFormulas(39, ratioPositive, ratioPositive);
        putFormulas(40, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(16, ratioPositive);
        putFormulas(2, ratioPositive);
        putFormulas(10, ratioPositive);
        putFormulas(11, ratioPositive);
        putFormulas(21, ratioPositive);
        putFormulas(84, ratioPositive);
        putFormulas(185, ratioPositive);
        putFormulas(98, ratioPositive);
        putFormulas(186, ratioPositive);
        putFormulas(97, ratioPositive);
        putFormulas(183, ratioPositive);
        putFormulas(184, ratioPositive);
        putFormulas(65, ratioNegativeFull);
        // These five shapes share ratioNegativeMid; computeGuideValues first caps their adjust at
        // 50000, the point where this map reaches 0.
        putFormulas(187, ratioNegativeMid);
        putFormulas(58, ratioNegativeMid);
        putFormulas(59, ratioNegativeMid);
        putFormulas(92, ratioNegativeMid);
        putFormulas(60, ratioNegativeMid);
        // Mixed arrays give each adjust position its own map: for shape 53, adj1 uses
        // ratioPositive and adj2 uses ratioNegativeHalf.
        putFormulas(53, ratioPositive, ratioNegativeHalf);
        putFormulas(54, ratioNegativeFull, ratioNegativeHalf);
        putFormulas(107, ratioPositive, ratioNegativeHalf, ratioNegativeFull);
        putFormulas(108, ratioNegativeFull, ratioNegativeHalf, ratioPositive);
        putFormulas(64, ratioPositive, ratioPositiveMid);
        putFormulas(188, ratioPositive, ratioPositiveMid);
        putFormulas(61, ratioPositiveMid, ratioPositiveMid);
        putFormulas(62, ratioPositiveMid, ratioPositiveMid);
        putFormulas(63, ratioPositiveMid, ratioPositiveMid);
        putFormulas(106, ratioPositiveMid, ratioPositiveMid);
        // The four-, six- and eight-position groups map every adjust with ratioPositive; the
        // orders registered below then reverse their results.
        putFormulas(41, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(44, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(47, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(50, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(42, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(45, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(48, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(51, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(43, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(46, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(49, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putFormulas(52, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive, ratioPositive);
        putScaledFormulas(5, angleScale);
        putScaledFormulas(34, angleScale);
        putScaledFormulas(35, angleScale, angleScale);
        putScaledFormulas(36, angleScale, angleScale, angleScale);
        putScaledFormulas(38, angleScale);
        putScaledFormulas(39, angleScale, angleScale);
        putScaledFormulas(40, angleScale, angleScale, angleScale);
        putScaledFormulas(16, angleScale);
        putScaledFormulas(2, angleScale);
        putScaledFormulas(10, angleScale);
        putScaledFormulas(11, angleScale);
        putScaledFormulas(21, angleScale);
        putScaledFormulas(84, angleScale);
        putScaledFormulas(185, angleScale);
        putScaledFormulas(98, angleScale);
        putScaledFormulas(186, angleScale);
        putScaledFormulas(97, angleScale);
        putScaledFormulas(183, angleScale);
        putScaledFormulas(184, angleScale);
        putScaledFormulas(65, angleScaleInverse);
        putScaledFormulas(187, angleScaleHalf);
        putScaledFormulas(58, angleScaleHalf);
        putScaledFormulas(59, angleScaleHalf);
        putScaledFormulas(92, angleScaleHalf);
        putScaledFormulas(60, angleScaleHalf);
        putScaledFormulas(53, angleScaleDouble, angleScale);
        putScaledFormulas(54, angleScaleDouble, angleScaleInverse);
        putScaledFormulas(107, angleScaleDouble, angleScale, angleScaleInverse);
        putScaledFormulas(108, angleScaleDouble, angleScaleInverse, angleScale);
        putScaledFormulas(64, angleScale, angleScaleHalfInverse);
        putScaledFormulas(188, angleScale, angleScaleHalfInverse);
        putScaledFormulas(61, angleScaleHalfInverse, angleScaleHalfInverse);
        putScaledFormulas(62, angleScaleHalfInverse, angleScaleHalfInverse);
        putScaledFormulas(63, angleScaleHalfInverse, angleScaleHalfInverse);
        putScaledFormulas(106, angleScaleHalfInverse, angleScaleHalfInverse);
        putScaledFormulas(41, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(44, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(47, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(50, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(42, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(45, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(48, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(51, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(43, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(46, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(49, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        putScaledFormulas(52, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale, angleScale);
        // Each order has the same length as its shape's formula array, because applyFormulas uses
        // every entry as an index into the results; [1, 0] swaps two results, and [1, 0, 2] swaps
        // the first two and keeps the third.
        putFormulaOrder(53, 1, 0);
        putFormulaOrder(54, 1, 0);
        putFormulaOrder(107, 1, 0, 2);
        putFormulaOrder(108, 1, 0, 2);
        putFormulaOrder(41, 3, 2, 1, 0);
        putFormulaOrder(44, 3, 2, 1, 0);
        putFormulaOrder(47, 3, 2, 1, 0);
        putFormulaOrder(50, 3, 2, 1, 0);
        putFormulaOrder(42, 5, 4, 3, 2, 1, 0);
        putFormulaOrder(45, 5, 4, 3, 2, 1, 0);
        putFormulaOrder(48, 5, 4, 3, 2, 1, 0);
        putFormulaOrder(51, 5, 4, 3, 2, 1, 0);
        putFormulaOrder(43, 7, 6, 5, 4, 3, 2, 1, 0);
        putFormulaOrder(46, 7, 6, 5, 4, 3, 2, 1, 0);
        putFormulaOrder(49, 7, 6, 5, 4, 3, 2, 1, 0);
        putFormulaOrder(52, 7, 6, 5, 4, 3, 2, 1, 0);
        // Eight defaults, so they are stored as adj1 to adj8; through ratioPositive, 18750 becomes
        // 4050 and -8333 becomes -1799 after truncation toward zero.
        putDefaults(43, 18750, -8333, 18750, -16667, 100000, -16667, 112963, -8333);
        putDefaults(46, 18750, -8333, 18750, -16667, 100000, -16667, 112963, -8333);
        putDefaults(49, 18750, -8333, 18750, -16667, 100000, -16667, 112963, -8333);
        putDefaults(52, 18750, -8333, 18750, -16667, 100000, -16667, 112963, -8333);
    }

    /**
     * The varargs array is stored as is, and computeGuideValues casts it back to Integer[].
     */
    private static void putDefaults(Integer shapeType, Integer... defaultAdjusts) {
        defaultAdjustsByShape.put(shapeType, defaultAdjusts);
    }

    private static void putFormulas(int shapeType, ScaleOffset... f) {
        formulasByShape.put(Integer.valueOf(shapeType), f);
    }

    private static void putScaledFormulas(int shapeType, ScaleOffset... f) {
        scaledFormulasByShape.put(Integer.valueOf(shapeType), f);
    }

    private static void putFormulaOrder(Integer shapeType, Integer... order) {
        formulaOrderByShape.put(shapeType, order);
    }

    /**
     * Returns the guide values for shapeType, or null in four cases: the map is empty and the
     * shape has no defaults; the shape is one of the listed types with no result; the generic path
     * misses a key; or the shape has more formulas than adjusts. cx and cy appear only as the
     * ratios cy/cx and cx/cy, computed in double, so a zero size gives an infinite or NaN ratio
     * rather than an exception. Map values are cast, so they must be Integer.
     */
    public static Integer[] computeGuideValues(Map adjusts, int shapeType, double cx, double cy) {
        Integer[] arr;
        Integer[] result;
        // For an empty map, the defaults are written into the caller's map and the method
        // recurses; each stored default array is non-empty, so the recursive call takes the
        // non-empty branch.
        if (adjusts.size() == 0) {
            arr = (Integer[]) defaultAdjustsByShape.get(Integer.valueOf(shapeType));
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    // A single default is keyed "adj"; several are keyed adj1, adj2 and so on, in
                    // array order.
                    if (arr.length == 1) {
                        adjusts.put("adj", arr[i]);
                    } else {
                        adjusts.put("adj" + (i + 1), arr[i]);
                    }
                }
                result = computeGuideValues(adjusts, shapeType, cx, cy);
            } else {
                result = null;
            }
        } else {
            // The array is sized by the adjust count, so a case that fills index k needs at least
            // k + 1 entries in the map, or it throws ArrayIndexOutOfBoundsException. Each direct
            // case also unboxes map values, so a missing key throws NullPointerException.
            Integer[] result2 = new Integer[adjusts.size()];
            switch (shapeType) {
                case 7:
                    // With cx 100 and cy 300 the ratio is 3, so an adj of 120000 is capped at
                    // 100000 and gives 21600.
                    result2[0] = computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj")).intValue(), 100000);
                    return result2;
                case 9:
                    // Returns a new one-element array, so any extra map entries are ignored.
                    return new Integer[]{computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj")).intValue(), 50000)};
                case 12:
                case 19:
                case 57:
                case 76:
                case 83:
                case 89:
                case 90:
                case 91:
                case 93:
                case 95:
                case 99:
                case 101:
                case 182:
                    // These shape types return null whatever adjusts they carry.
                    return null;
                case 13:
                case 94:
                    // The adj2-derived value comes first and adj1 through ratioNegativeHalf
                    // second; for example, adj1 20000 gives 8640.
                    result2[0] = computeGuideValue(1, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 100000);
                    result2[1] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj1")).intValue());
                    return result2;
                case 15:
                case 55:
                    result2[0] = computeGuideValue(1, cy / cx, ((Integer) adjusts.get("adj")).intValue(), 100000);
                    return result2;
                case 22:
                case 85:
                case 86:
                    result2[0] = computeGuideValue(0, cx / cy, ((Integer) adjusts.get("adj")).intValue(), 50000);
                    return result2;
                case 23:
                    result2[0] = computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj")).intValue(), 50000);
                    return result2;
                case 58:
                case 59:
                case 60:
                case 92:
                case 187:
                    // Caps the stored adjust at 50000 in the caller's map, then continues to the
                    // generic path; since ratioNegativeMid maps 50000 to 0, the result cannot go
                    // below 0.
                    if (((Integer) adjusts.get("adj")).intValue() > 50000) {
                        adjusts.put("adj", 50000);
                    }
                    break;
                case 66:
                    result2[0] = computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 100000);
                    result2[1] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj1")).intValue());
                    return result2;
                case 67:
                    result2[0] = computeGuideValue(1, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 100000);
                    result2[1] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj1")).intValue());
                    return result2;
                case 68:
                    result2[0] = computeGuideValue(0, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 100000);
                    result2[1] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj1")).intValue());
                    return result2;
                case 69:
                    result2[0] = computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[1] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj1")).intValue());
                    return result2;
                case 70:
                    result2[0] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj1")).intValue());
                    result2[1] = computeGuideValue(0, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    return result2;
                case 77:
                    // Four results in the order adj4, adj2, adj3, adj1, each through its own
                    // aspect, ratio direction and maximum.
                    result2[0] = ratioNegativeFull.apply(((Integer) adjusts.get("adj4")).intValue());
                    result2[1] = computeGuideValue(3, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[2] = computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    result2[3] = computeGuideValue(2, cx / cy, ((Integer) adjusts.get("adj1")).intValue(), 100000);
                    return result2;
                case 78:
                    result2[0] = ratioPositive.apply(((Integer) adjusts.get("adj4")).intValue());
                    result2[1] = computeGuideValue(3, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[2] = computeGuideValue(1, cy / cx, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    result2[3] = computeGuideValue(2, cx / cy, ((Integer) adjusts.get("adj1")).intValue(), 100000);
                    return result2;
                case 79:
                    result2[0] = ratioNegativeFull.apply(((Integer) adjusts.get("adj4")).intValue());
                    result2[1] = computeGuideValue(3, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[2] = computeGuideValue(0, cx / cy, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    result2[3] = computeGuideValue(2, cy / cx, ((Integer) adjusts.get("adj1")).intValue(), 100000);
                    return result2;
                case 80:
                    result2[0] = ratioPositive.apply(((Integer) adjusts.get("adj4")).intValue());
                    result2[1] = computeGuideValue(3, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[2] = computeGuideValue(1, cx / cy, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    result2[3] = computeGuideValue(2, cy / cx, ((Integer) adjusts.get("adj1")).intValue(), 100000);
                    return result2;
                case 81:
                    result2[0] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj4")).intValue());
                    result2[1] = computeGuideValue(3, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[2] = computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj3")).intValue(), 50000);
                    result2[3] = computeGuideValue(2, cx / cy, ((Integer) adjusts.get("adj1")).intValue(), 100000);
                    return result2;
                case 82:
                    result2[0] = ratioNegativeHalf.apply(((Integer) adjusts.get("adj4")).intValue());
                    result2[1] = computeGuideValue(3, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[2] = computeGuideValue(0, cx / cy, ((Integer) adjusts.get("adj3")).intValue(), 50000);
                    result2[3] = computeGuideValue(2, cy / cx, ((Integer) adjusts.get("adj1")).intValue(), 100000);
                    return result2;
                case 87:
                case 88:
                    // A maxAdj of 25000 bounds this aspect 0 value at 5400 for any ratio.
                    result2[0] = computeGuideValue(0, cx / cy, ((Integer) adjusts.get("adj1")).intValue(), 25000);
                    result2[1] = ratioPositive.apply(((Integer) adjusts.get("adj2")).intValue());
                    return result2;
                case 96:
                    // A linear map plus 16515, rounded to the nearest int: adj 50000 gives 10800 +
                    // 16515 = 27315.
                    result2[0] = Integer.valueOf((int) Math.round(((Integer) adjusts.get("adj")).intValue() * 21600 / 100000.0d + 16515.0d));
                    return result2;
                case 102:
                    result2[0] = computeGuideValue(1, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    // The centered value uses both adjusts and the same ratio as the adj2 value
                    // above; with ratio 2, adj1 60000 and adj2 20000 it gives (100000 + 20000) *
                    // 0.216 = 25920.
                    result2[1] = computeCenteredValue(cx / cy, ((Integer) adjusts.get("adj1")).intValue(), ((Integer) adjusts.get("adj2")).intValue());
                    result2[2] = computeGuideValue(1, cy / cx, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    return result2;
                case 103:
                    result2[0] = computeGuideValue(1, cx / cy, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[1] = computeCenteredValue(cx / cy, ((Integer) adjusts.get("adj1")).intValue(), ((Integer) adjusts.get("adj2")).intValue());
                    result2[2] = computeGuideValue(0, cy / cx, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    return result2;
                case 104:
                    result2[0] = computeGuideValue(1, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[1] = computeCenteredValue(cy / cx, ((Integer) adjusts.get("adj1")).intValue(), ((Integer) adjusts.get("adj2")).intValue());
                    result2[2] = computeGuideValue(0, cx / cy, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    return result2;
                case 105:
                    result2[0] = computeGuideValue(1, cy / cx, ((Integer) adjusts.get("adj2")).intValue(), 50000);
                    result2[1] = computeCenteredValue(cy / cx, ((Integer) adjusts.get("adj1")).intValue(), ((Integer) adjusts.get("adj2")).intValue());
                    result2[2] = computeGuideValue(1, cx / cy, ((Integer) adjusts.get("adj3")).intValue(), 100000);
                    return result2;
                case 108:
                    // Caps adj2 at 75000 in the caller's map before the generic path;
                    // ratioNegativeHalf then gives at least 2700 for that position.
                    if (((Integer) adjusts.get("adj2")).intValue() > 75000) {
                        adjusts.put("adj2", 75000);
                    }
                    break;
                case 309:
                    // Only the exact pair 16200000 and 16200000 is replaced, by 16200000 and
                    // 16100000; any other pair falls through to the generic path.
                    if (((Integer) adjusts.get("adj1")).intValue() == 16200000 && ((Integer) adjusts.get("adj2")).intValue() == 16200000) {
                        result2[0] = 16200000;
                        result2[1] = 16100000;
                        return result2;
                    }
                    break;
                case 321:
                case 322:
                case 323:
                    // Returns the "adj" value unscaled; the slot is null if the key is absent.
                    return new Integer[]{(Integer) adjusts.get("adj")};
                default:
                    break;
            }
            // In the generic path, one adjust is read from "adj1" for the listed shape types and
            // from "adj" for all others. Several adjusts are read as adj1 to adjN, so the keys
            // must run consecutively from adj1.
            if (adjusts.size() == 1) {
                if (shapeType == 34 || shapeType == 38 || shapeType == 311 || shapeType == 315 || shapeType == 316 || shapeType == 317) {
                    result2[0] = (Integer) adjusts.get("adj1");
                } else {
                    result2[0] = (Integer) adjusts.get("adj");
                }
            } else if (adjusts.size() > 1) {
                for (int i2 = 0; i2 < adjusts.size(); i2++) {
                    result2[i2] = (Integer) adjusts.get("adj" + Integer.toString(i2 + 1));
                }
            }
            // Any missing key leaves a null slot and makes the whole call return null; for
            // example, a map with only "adj" for shape 34, or a map with keys adj1 and adj3, where
            // adj2 is read.
            for (int i3 = 0; i3 < result2.length; i3++) {
                if (result2[i3] == null) {
                    return null;
                }
            }
            // More formulas than adjusts means too few inputs, so the call returns null. Fewer
            // formulas are accepted, and applyFormulas then drops the trailing adjusts.
            ScaleOffset[] shapeFormulas = (ScaleOffset[]) formulasByShape.get(Integer.valueOf(shapeType));
            if (shapeFormulas != null && shapeFormulas.length > result2.length) {
                return null;
            }
            result2 = applyFormulas(result2, shapeType);
            // After the [1, 0, 2] reorder, positions 1 and 2 hold the results of formulas 0 and 2;
            // both are kept within 1..21599.
            if (shapeType == 107 || shapeType == 108) {
                result2[1] = Integer.valueOf(clampAngle(result2[1].intValue()));
                result2[2] = Integer.valueOf(clampAngle(result2[2].intValue()));
            }
            result = result2;
        }
        return result;
    }

    /**
     * Applies formula i to adjust i for each formula of the shape, then permutes the results if an
     * order is registered; the output length equals the formula count. A shape without formulas
     * gets its input array back unchanged. For example, shape 53 with adj1 30000 and adj2 20000
     * gives 6480 and 8640, which the order [1, 0] turns into 8640, 6480.
     */
    private static Integer[] applyFormulas(Integer[] spAdjs, int shapeType) {
        Integer[] formulas;
        ScaleOffset[] scaleOffsets = (ScaleOffset[]) formulasByShape.get(Integer.valueOf(shapeType));
        if (scaleOffsets != null) {
            List adjList = new ArrayList(scaleOffsets.length);
            for (int i = 0; i < scaleOffsets.length; i++) {
                adjList.add(Integer.valueOf(scaleOffsets[i].apply(spAdjs[i].intValue())));
            }
            List newList = new ArrayList(scaleOffsets.length);
            Integer[] order = (Integer[]) formulaOrderByShape.get(Integer.valueOf(shapeType));
            if (order != null) {
                for (int i2 = 0; i2 < order.length; i2++) {
                    // order[i2] indexes the unpermuted results, so every entry must be below the
                    // formula count, or get throws.
                    newList.add(adjList.get(order[i2].intValue()));
                }
                adjList = newList;
            }
            formulas = (Integer[]) adjList.toArray(new Integer[adjList.size()]);
        } else {
            formulas = spAdjs;
        }
        return formulas;
    }

    /**
     * Maps one adjust to a guide value on one of four curves chosen by aspect; any other aspect
     * returns 0. When the ratio is at least 1, adj is capped at maxAdj and passed through the
     * matching ScaleOffset. Below 1, the ratio scales adj, or for aspect 0 the mapped value, and
     * adj itself is not capped.
     */
    private static int computeGuideValue(int aspect, double ratio, int adj, int maxAdj) {
        int gv = 0;
        switch (aspect) {
            case 0:
                if (ratio >= 1.0d) {
                    if (adj <= maxAdj) {
                        gv = ratioPositive.apply(adj);
                    } else {
                        gv = ratioPositive.apply(maxAdj);
                    }
                } else {
                    // Below 1 the mapped value shrinks by the ratio: adj 40000 at ratio 0.5 gives
                    // 8640 * 0.5 = 4320.
                    gv = (int) (ratioPositive.apply(adj) * ratio);
                }
                // These upper bounds equal ratioPositive of each maxAdj: 100000, 50000 and 25000
                // give 21600, 10800 and 5400. They only take effect in the below-1 branch, when
                // adj * ratio exceeds maxAdj.
                if (maxAdj == 100000) {
                    if (gv > 21600) {
                        gv = 21600;
                    }
                } else if (maxAdj == 50000) {
                    if (gv > 10800) {
                        gv = 10800;
                    }
                } else if (maxAdj == 25000 && gv > 5400) {
                    gv = 5400;
                }
                break;
            case 1:
                if (ratio >= 1.0d) {
                    if (adj <= maxAdj) {
                        gv = ratioNegativeFull.apply(adj);
                    } else {
                        gv = ratioNegativeFull.apply(maxAdj);
                    }
                } else {
                    // The descending curve with the ratio applied to adj: ratio 0.5 and adj 50000
                    // give (100000 - 25000) * 0.216 = 16200.
                    gv = (int) ((100000.0d - (adj * ratio)) * 21600.0d / 100000.0d);
                }
                // Only this aspect raises negative results to 0.
                if (gv < 0) {
                    gv = 0;
                    break;
                }
                break;
            case 2:
                if (ratio >= 1.0d) {
                    if (adj <= maxAdj) {
                        gv = ratioNegativeHalf.apply(adj);
                    } else {
                        gv = ratioNegativeHalf.apply(maxAdj);
                    }
                } else {
                    // Half of the aspect 1 value: ratio 0.5 and adj 40000 give (100000 - 20000) *
                    // 0.108 = 8640.
                    gv = (int) ((100000.0d - (adj * ratio)) * 21600.0d / 2.0d / 100000.0d);
                }
                break;
            case 3:
                if (ratio >= 1.0d) {
                    if (adj <= maxAdj) {
                        gv = ratioNegativeMid.apply(adj);
                    } else {
                        gv = ratioNegativeMid.apply(maxAdj);
                    }
                } else {
                    // Falls from 10800 to 0 as adj * ratio goes from 0 to 50000; ratio 0.5 and adj
                    // 20000 give (50000 - 10000) * 0.216 = 8640.
                    gv = (int) (((50000.0d - (adj * ratio)) * 21600.0d) / 100000.0d);
                }
                break;
        }
        return gv;
    }

    /**
     * Combines two adjusts: half their difference, scaled by the ratio when it is below 1, is
     * added to 100000 and the sum is multiplied by 0.216, so equal adjusts give 21600.
     */
    private static int computeCenteredValue(double ratio, int adj1, int adj2) {
        int value;
        if (ratio >= 1.0d) {
            if (adj2 <= 50000) {
                int value2 = (int) (((100000.0d + ((adj1 - adj2) / 2.0d)) * 21600.0d) / 100000.0d);
                value = value2;
            } else {
                // Here adj1 / adj2 is evaluated on ints before the double math: adj1 60000 and
                // adj2 60000 give 1 * 100000 / 4 = 25000, so the value is (75000 + 25000) * 0.216
                // = 21600.
                value = (int) (((75000.0d + (((adj1 / adj2) * 100000.0d) / 4.0d)) * 21600.0d) / 100000.0d);
            }
        } else {
            // With ratio 0.5, adj1 60000 and adj2 20000: (20000 * 0.5 + 100000) * 0.216 = 23760.
            value = (int) (((((adj1 - adj2) / 2) * ratio) + 100000.0d) * 21600.0d / 100000.0d);
        }
        return value;
    }

    /**
     * Keeps a value within 1..21599: 0 or below becomes 1, and 30000 becomes 21599.
     */
    private static int clampAngle(int angleValue) {
        if (angleValue <= 0) {
            angleValue = 1;
        } else if (angleValue > 21599) {
            angleValue = 21599;
        }
        return angleValue;
    }
}

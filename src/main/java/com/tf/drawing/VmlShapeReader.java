/*
 * Turns VML attribute strings into own properties of an AutoShape, one static helper per
 * attribute. Each helper parses its string with VmlParseUtil, VmlPath, TextBoxRect, Formula or
 * StringTokenizer and stores the result under a fixed IShape key through setOwn* or putOwnValue;
 * several write the same keys that ShapeDefaults fills.
 */
package com.tf.drawing;

import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlParseUtil;
import com.tf.drawing.vml.VmlPath;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * This is used to read properties of VmlShape.
 */
public final class VmlShapeReader {
    /**
     * Pattern.quote makes each separator literal for String.split, which takes a regex; unquoted,
     * "|" would be an empty alternation and split between every character.
     */
    public static final String PIPE_PATTERN = Pattern.quote("|");
    public static final String SEMICOLON_PATTERN = Pattern.quote(";");
    public static final String COLON_PATTERN = Pattern.quote(":");
    
    
    
    static void applyAdjustValues(AutoShape paramModel, String prop) {
        int[] adjs = VmlParseUtil.parseIntArray(prop);
        // Position i in the string becomes adjust value i, starting at 0.
        for (int ii = 0; ii < adjs.length; ii++) {
            paramModel.setOwnAdjustValue(ii, adjs[ii]);
        }
    }
    
    static void applyPath(AutoShape paramModel, String prop) {
        VmlPath vp = new VmlPath(prop);
        paramModel.setOwnObjectProperty(IShape.OBJECT_PROP_30, vp);
    }
    
    static void applyFill(AutoShape paramModel, String prop) {
        FillFormat fill = new FillFormat();
        fill.setFilled(VmlParseUtil.parseBoolean(prop));
        paramModel.putOwnValue(IShape.OBJECT_PROP_13, fill);
    }
    
    static void applyLineJoin(AutoShape paramModel, String prop) {
        LineFormat line = new LineFormat();
        int val = -1;
        // round, bevel and miter map to 2, 0 and 1 and are stored through setStartArrowLength; any
        // other value, null included, leaves val at -1 and stores no LineFormat.
        if ("round".equals(prop)) {
            val = 2;
        } else if ("bevel".equals(prop)) {
            val = 0;
        } else if ("miter".equals(prop)) {
            val = 1;
        }
        if (val >= 0) {
            line.setStartArrowLength(val);
            paramModel.putOwnValue(IShape.OBJECT_PROP_14, line);
        }
    }
    
    static void applyFormulas(AutoShape paramModel, String[] prop) {
        Formula[] fa = new Formula[prop.length];
        // String order is kept, so the string at i becomes the formula at index i.
        for (int ii = 0; ii < fa.length; ii++) {
            fa[ii] = new Formula();
            fa[ii].parse(prop[ii]);
        }
        paramModel.setOwnObjectProperty(IShape.OBJECT_PROP_31, fa);
    }
    
    static void applyStrokeFlag(AutoShape paramModel, String prop) {
        boolean flag = VmlParseUtil.parseBoolean(prop);
        paramModel.setOwnBooleanProperty(IShape.BOOL_PROP_7, flag);
    }
    
    static void applyFillFlag(AutoShape paramModel, String prop) {
        boolean flag = VmlParseUtil.parseBoolean(prop);
        paramModel.setOwnBooleanProperty(IShape.BOOL_PROP_8, flag);
    }
    
    static void applyBoundsMode(AutoShape paramModel, String prop) {
        // Only none (-1) and rect (0) are recognised; other values store nothing.
        if ("none".equals(prop)) {
            paramModel.putOwnValue(IShape.INT_PROP_9, -1);
        } else if ("rect".equals(prop)) {
            paramModel.putOwnValue(IShape.INT_PROP_9, 0);
        }
    }
    
    static void applyConnectionPoints(AutoShape paramModel, String prop) {
        StringTokenizer tok = new StringTokenizer(prop, ";");
        // StringTokenizer skips empty tokens, so "0,0;;21600,0" counts 2 points and the array has
        // no null gaps.
        ArgumentPoint[] points = new ArgumentPoint[tok.countTokens()];
        int ii = 0;
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            int commaIdx = token.indexOf(",");
            // Splits at the first comma: "10800,0" gives x "10800" and y "0"; each token needs a
            // comma, since indexOf -1 makes substring(0, -1) throw
            // StringIndexOutOfBoundsException.
            points[ii] = new ArgumentPoint(token.substring(0, commaIdx), token.substring(commaIdx + 1));
            ii++;
        }
        paramModel.putOwnValue(IShape.OBJECT_PROP_8, points);
    }
    
    static void applyGuideValues(AutoShape paramModel, String prop) {
        int[] intArr = VmlParseUtil.parseIntArray(prop);
        paramModel.putOwnValue(IShape.OBJECT_PROP_2, intArr);
    }
    
    static void applyTextRect(AutoShape paramModel, String prop) {
        TextBoxRect rect = new TextBoxRect(prop);
        paramModel.putOwnValue(IShape.OBJECT_PROP_9, rect);
    }
    
    static void applyAdjustHandles(AutoShape paramModel, String[] prop) {
        AdjustHandle[] handles = new AdjustHandle[prop.length];
        for (int ii = 0; ii < handles.length; ii++) {
            handles[ii] = new AdjustHandle();
            // Fields are position, switch, polar, x range and y range in that order; split drops
            // trailing empty fields, so missing ones become "". Example: "#0,topLeft:::0,10800"
            // gives 4 fields, setting x and y and taking the x-range branch below for handle type
            // 0.
            String[] tokens = prop[ii].split(COLON_PATTERN);
            int tokLen = tokens.length;
            String x = tokLen > 0 ? tokens[0] : "";
            String s = tokLen > 1 ? tokens[1] : "";
            String p = tokLen > 2 ? tokens[2] : "";
            String r = tokLen > 3 ? tokens[3] : "";
            String y = tokLen > 4 ? tokens[4] : "";
            
            if (x.length() > 0) {
                Argument[] result = VmlParseUtil.tokenize(x, ",");
                // One argument sets x only, two set x and y; any other count leaves both unset.
                if (result.length == 1) {
                    handles[ii].x = result[0];
                } else if (result.length == 2) {
                    handles[ii].x = result[0];
                    handles[ii].y = result[1];
                }
            }
            if (s.length() > 0) {
                // Any non-empty switch field turns switching on; its contents are not read.
                handles[ii].switching = true;
            }
            // A polar field takes precedence over the range fields, which are then ignored.
            if (p.length() > 0) {
                //polar adjust-handle
                Argument[] result = VmlParseUtil.tokenize(p, ",");
                if (result.length < 2) {
                    System.err.println("polar: " + p);
                }
                handles[ii].handleType = 3;
                handles[ii].cx = result[0];
                handles[ii].cy = result[1];
            } else if (r.length() > 0) {
                if (y.length() > 0) {
                    //adjust-handle vertical + horizontal
                    handles[ii].handleType = 2;
                    handles[ii].xRange = VmlParseUtil.parseRange(r);
                    handles[ii].yRange = VmlParseUtil.parseRange(y);
                } else {
                    //adjust-handle horizontal
                    handles[ii].handleType = 0;
                    handles[ii].xRange = VmlParseUtil.parseRange(r);
                }
            } else if (y.length() > 0) {
                //adjust-handle vertical
                handles[ii].handleType = 1;
                handles[ii].yRange = VmlParseUtil.parseRange(y);
            } else {
                // With no range and no polar field the type is still 2, with neither range set.
                handles[ii].handleType = 2;
            }
        }
        paramModel.setOwnObjectProperty(IShape.OBJECT_PROP_32, handles);
    }
}

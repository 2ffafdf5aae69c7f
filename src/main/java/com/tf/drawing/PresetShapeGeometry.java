package com.tf.drawing;

import java.util.HashMap;

/**
 * The preset geometry of shape types, in VML notation: each record holds the type, its default
 * adjust values, path, formulas (separated by ';'), adjust handles (separated by '|'), text box
 * rectangle and connection locations, and VmlShapeReader reads each field into the shape. Types
 * without a record (and those ShapeDefaults draws: rectangle, rounded rectangle, ellipse, arc,
 * line) get ShapeDefaults' geometry alone.
 */
public final class PresetShapeGeometry {

    /** type, adj, path, formulas, handles, textboxrect, connectlocs */
    private static final String[][] PRESETS = {
        {"4", "", "m10800,l,10800,10800,21600,21600,10800xe", "", "", "5400,5400,16200,16200",
            "10800,0;0,10800;10800,21600;21600,10800"},
        {"5", "10800", "m@0,l,21600r21600,xe", "val #0;prod #0 1 2;sum @1 10800 0", "#0,topLeft:::0,21600:", "",
            "@0,0;@1,10800;0,21600;10800,21600;21600,21600;@2,10800"},
        {"6", "", "m,l,21600r21600,xe", "", "", "1800,12600,12600,19800",
            "0,0;0,10800;0,21600;10800,21600;21600,21600;10800,10800"},
        {"7", "5400", "m@0,l,21600@1,21600,21600,xe", "val #0;sum width 0 #0", "#0,topLeft:::0,21600:", "", ""},
        {"9", "5400", "m@0,l,10800@0,21600@1,21600,21600,10800@1,xe", "val #0;sum width 0 #0",
            "#0,topLeft:::0,10800:", "", ""},
        {"11", "5400", "m@0,l@0@0,0@0,0@2@0@2@0,21600@1,21600@1@2,21600@2,21600@0@1@0@1,xe",
            "val #0;sum width 0 #0;sum height 0 #0", "#0,topLeft:::0,10800:", "", ""},
        {"10", "6326", "m@0,l0@0,0@2@0,21600@1,21600,21600@2,21600@0@1,xe",
            "val #0;sum width 0 #0;sum height 0 #0", "#0,topLeft:::0,10800:", "", ""},
        {"13", "16200,5400", "m@0,l@0@1,0@1,0@2@0@2@0,21600,21600,10800xe",
            "val #0;val #1;sum height 0 #1", "#0,#1:::0,21600:0,10800", "", ""},
        {"15", "16200", "m@0,l0,0,0,21600@0,21600,21600,10800xe", "val #0", "#0,topLeft:::0,21600:", "", ""},
        {"16", "5400", "m@0,l0@0,,21600@1,21600,21600@2,21600,xe", "val #0;sum width 0 #0;sum height 0 #0",
            "#0,topLeft:::0,21600:", "", ""},
        {"22", "5400", "m10800,qx0@1l0@2qy10800,21600,21600@2l21600@1qy10800,xe", "val #0;prod #0 1 2;sum height 0 @1",
            "center,#0::::0,10800", "", ""},
        {"55", "16200", "m@0,l,0@1,10800,,21600@0,21600,21600,10800xe", "val #0;sum 21600 0 @0",
            "#0,topLeft:::0,21600:", "", ""},
        {"56", "", "m10800,l,8259,4200,21600r13200,l21600,8259xe", "", "", "", ""},
        {"66", "5400,5400", "m@0,l@0@1,21600@1,21600@2@0@2@0,21600,,10800xe",
            "val #0;val #1;sum height 0 #1", "#0,#1:::0,21600:0,10800", "", ""},
        {"67", "16200,5400", "m0@0l@1@0@1,0@2,0@2@0,21600@0,10800,21600xe",
            "val #0;val #1;sum width 0 #1", "#1,#0:::0,10800:0,21600", "", ""},
        {"68", "5400,5400", "m0@0l@1@0@1,21600@2,21600@2@0,21600@0,10800,xe",
            "val #0;val #1;sum width 0 #1", "#1,#0:::0,10800:0,21600", "", ""},
        {"69", "4320,5400", "m,10800l@0,21600@0@3@2@3@2,21600,21600,10800@2,0@2@1@0@1@0,xe",
            "val #0;val #1;sum width 0 #0;sum height 0 #1", "#0,#1:::0,10800:0,10800", "", ""},
        {"84", "2700", "m,l,21600,21600,21600,21600,xe", "val #0;sum width 0 #0;sum height 0 #0",
            "#0,topLeft:::0,10800:", "", ""},
        {"96", "", "", "", "", "3163,3163,18437,18437",
            "10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163"},
    };

    private static final HashMap TABLE = new HashMap();

    static {
        for (int i = 0; i < PRESETS.length; i++) {
            TABLE.put(Integer.valueOf(PRESETS[i][0]), PRESETS[i]);
        }
    }

    private PresetShapeGeometry() {
    }

    /**
     * Returns a new shape holding the preset geometry of the type, or null when the type has no
     * preset record.
     */
    public static AutoShape getAutoShape(int shapeType) {
        String[] record = (String[]) TABLE.get(Integer.valueOf(shapeType));
        if (record == null) {
            return null;
        }
        AutoShape shape = new AutoShape();
        if (record[1].length() > 0) {
            VmlShapeReader.applyAdjustValues(shape, record[1]);
        }
        if (record[2].length() > 0) {
            VmlShapeReader.applyPath(shape, record[2]);
        }
        if (record[3].length() > 0) {
            VmlShapeReader.applyFormulas(shape, record[3].split(VmlShapeReader.SEMICOLON_PATTERN));
        }
        if (record[4].length() > 0) {
            VmlShapeReader.applyAdjustHandles(shape, record[4].split(VmlShapeReader.PIPE_PATTERN));
        }
        if (record[5].length() > 0) {
            VmlShapeReader.applyTextRect(shape, record[5]);
        }
        if (record[6].length() > 0) {
            VmlShapeReader.applyConnectionPoints(shape, record[6]);
        }
        return shape;
    }

    /**
     * Returns the type's default adjust values as written in VML ("5400,10800"), or null.
     */
    public static String getAdjustDefault(int shapeType) {
        String[] record = (String[]) TABLE.get(Integer.valueOf(shapeType));
        return record == null || record[1].length() == 0 ? null : record[1];
    }
}

package com.tf.drawing;

import java.util.HashMap;

/**
 * The preset geometry of the shape types whose outline is not one of ShapeDefaults' plain paths:
 * each record holds, in VML notation, the type, its default adjust values, path, formulas
 * (separated by ';'), adjust handles (separated by '|'), text box rectangle and connection
 * locations. VmlShapeReader reads each field into the shape.
 */
public final class PresetShapeGeometry {

    /** type, adj, path, formulas, handles, textboxrect, connectlocs */
    private static final String[][] PRESETS = {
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

/*
 * Turns an adjust value, given as text, a coordinate or an angle, into a FixedValue holding a
 * number or a GuideReference holding a guide name.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

public class AdjustValue {
    /**
     * Any text Float.parseFloat accepts becomes a FixedValue; anything else becomes a
     * GuideReference. A null argument makes parseFloat throw NullPointerException, which the catch
     * does not handle.
     */
    public static AdjustValue fromString(String adj) {
        AdjustValue adjValue;
        try {
            adjValue = new FixedValue(Float.parseFloat(adj));
        } catch (NumberFormatException e) {
            adjValue = new GuideReference(adj);
        }
        return adjValue;
    }

    /**
     * A set coordinate wins over a guide name. The name goes through fromString, so a name that
     * parses as a number becomes a FixedValue. Returns null when neither is set.
     */
    public static AdjustValue fromCoordinate(DrawingMLSTAdjCoordinate adjCoord) {
        if (adjCoord.coordinate != null) {
            return new FixedValue(adjCoord.coordinate.value.longValue());
        }
        if (adjCoord.geomGuideName != null) {
            return fromString(adjCoord.geomGuideName);
        }
        return null;
    }

    /**
     * A missing angle always gives a GuideReference, even for a null name, and the name is never
     * parsed as a number.
     */
    public static AdjustValue fromAngle(DrawingMLSTAdjAngle adjAngle) {
        AdjustValue fixedValue;
        if (adjAngle.angle != null) {
            fixedValue = new FixedValue(adjAngle.angle.value.intValue());
        } else {
            fixedValue = new GuideReference(adjAngle.geomGuideName);
        }
        return fixedValue;
    }
}

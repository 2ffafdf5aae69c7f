/*
 * Serializes StrokeData into one static short buffer of 1022 entries that the recognition engine
 * reads. reset must come before encodeStrokes, because encoding an empty stroke list writes
 * nothing, and only the marker written by reset then shows the buffer as empty.
 */
package com.tf.thinkdroid.recognize.gesture;

import com.tf.thinkdroid.recognize.gesture.graphic.GesturePoint2;
import com.tf.thinkdroid.recognize.gesture.graphic.StrokeBounds;
import com.tf.thinkdroid.recognize.gesture.graphic.StrokeData;

import java.util.ArrayList;
import java.util.Iterator;

public final class StrokeEncoder {
    // Layout: x,y pairs per point, (-1, 0) after each stroke, (-1, -1) at the end.
    protected static short[] strokeBuffer;

    static {
        StrokeEncoder.strokeBuffer = new short[1022];
    }

    /**
     * Returns false only for null data. An empty stroke list returns true and leaves the buffer
     * unchanged.
     */
    public static boolean encodeStrokes(StrokeData data) {
        boolean result = false;
        if (data != null) {
            ArrayList<StrokeBounds> strokes = data.points;
            if (strokes.size() > 0) {
                Iterator<StrokeBounds> enumerator = strokes.iterator();
                int index = 0;

                while (enumerator.hasNext()) {
                    StrokeBounds stroke = enumerator.next();
                    Iterator<GesturePoint2> points = stroke.points.iterator();

                    while (points.hasNext()) {
                        GesturePoint2 point = points.next();
                        int newIndex = index + 1;
                        // Coordinates are cast to short, so fractions are dropped and values
                        // outside -32768 to 32767 are not kept.
                        strokeBuffer[index] = (short)point.posX;
                        StrokeEncoder.strokeBuffer[newIndex] = (short)point.posY;
                        index = newIndex + 1;
                        // index is always even. Stopping once it passes 1016 bounds the worst
                        // case: a stroke cut off at 1018 gets its terminator at slots 1018 and
                        // 1019, index becomes 1020, the outer loop stops, and the end marker fills
                        // 1020 and 1021, the last two slots. Points beyond the cap are dropped.
                        if (index > 1016) {
                            break;
                        }
                    }

                    StrokeEncoder.strokeBuffer[index] = -1;
                    StrokeEncoder.strokeBuffer[index + 1] = 0;
                    index += 2;
                    if (index > 1016) {
                        break;
                    }
                }

                StrokeEncoder.strokeBuffer[index] = -1;
                StrokeEncoder.strokeBuffer[index + 1] = -1;
            }

            result = true;
        }
        return result;
    }

    public static void reset() {
        StrokeEncoder.strokeBuffer[0] = -1;
        StrokeEncoder.strokeBuffer[1] = -1;
    }


}

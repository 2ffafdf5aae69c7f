/*
 * Wraps a pen-gesture recognizer loaded from a raw resource and feeds it stroke points. One shared
 * instance comes from getInstance. initRecognizer must run before loadStrokes, because it creates
 * the gesture object that loadStrokes appends to. loadStrokes walks each stroke's points in order
 * and closes each stroke. toInternalType maps a type number to another code and changes only 23.
 */
package com.tf.thinkdroid.recognize.gesture;

import android.content.Context;

import com.tf.thinkdroid.recognize.R;
import com.tf.thinkdroid.recognize.gesture.graphic.GesturePoint2;
import com.tf.thinkdroid.recognize.gesture.graphic.StrokeBounds;
import com.tf.thinkdroid.recognize.gesture.graphic.StrokeData;
import com.jaldevex.pen.core.PenGesture;
import com.jaldevex.pen.core.PenWiseRecognizer;
import com.jaldevex.pen.core.RecognitionResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class PenGestureRecognizer {
    static final Object instanceLock;
    private static PenGestureRecognizer instance;
    int lastRecognized;
    public PenGesture gesture;
    PenWiseRecognizer recognizer;
    RecognitionResult result;

    static { 
        instanceLock = new Object();
    }

    public PenGestureRecognizer() {
        super();
        this.recognizer = null;
        this.lastRecognized = -1;
    }

    /**
     * Uses the same lazy, lock-guarded creation as HandwritingRecognizer.getInstance.
     */
    public static PenGestureRecognizer getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new PenGestureRecognizer();
            }
        }

        return instance;
    }

    public final boolean initRecognizer(Context ctx) {
        boolean success = true;
        try {
            // The resource stream is handed to createRecognizer. An IOException skips the
            // remaining lines, so gesture and result stay null and the method returns false.
            this.recognizer = PenWiseRecognizer.createRecognizer(ctx.getResources().openRawResource(R.raw.penwise_gesture));


            // A null recognizer also yields false, but gesture and result are still created below,
            // so loadStrokes can run even though no recognizer is available.
            if (this.recognizer == null) {
                success = false;
            }

            this.result = new RecognitionResult(5);
            this.gesture = new PenGesture();
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }


    /**
     * Appends to the existing gesture without clearing it, so a second call adds its strokes after
     * the first call's strokes. Each point goes in with its timestamp, and endStroke separates
     * strokes. If initRecognizer failed with an IOException or was never called, gesture is null
     * and this throws NullPointerException.
     */
    public final void loadStrokes(StrokeData data) {
        Iterator<StrokeBounds> strokes = data.points.iterator();

        while (strokes.hasNext()) {
            StrokeBounds stroke = strokes.next();
            Iterator<GesturePoint2> points = stroke.points.iterator();

            while (points.hasNext()) {
                GesturePoint2 point = points.next();
                this.gesture.addPoint(point.posX, point.posY, point.timestamp);
            }

            this.gesture.endStroke();
        }
    }

    /**
     * Returns its input for 0 to 24, except 23, which becomes 10, so 10 and 23 give the same
     * result. Any other input, such as 25 or -3, gives -1. The byte result widens to int on
     * return.
     */
    static int toInternalType(int type) {
        byte result;
        switch (type) {
        case 0:
            result = 0;
            break;
        case 1:
            result = 1;
            break;
        case 2:
            result = 2;
            break;
        case 3:
            result = 3;
            break;
        case 4:
            result = 4;
            break;
        case 5:
            result = 5;
            break;
        case 6:
            result = 6;
            break;
        case 7:
            result = 7;
            break;
        case 8:
            result = 8;
            break;
        case 9:
            result = 9;
            break;
        case 10:
            result = 10;
            break;
        case 11:
            result = 11;
            break;
        case 12:
            result = 12;
            break;
        case 13:
            result = 13;
            break;
        case 14:
            result = 14;
            break;
        case 15:
            result = 15;
            break;
        case 16:
            result = 16;
            break;
        case 17:
            result = 17;
            break;
        case 18:
            result = 18;
            break;
        case 19:
            result = 19;
            break;
        case 20:
            result = 20;
            break;
        case 21:
            result = 21;
            break;
        case 22:
            result = 22;
            break;
        case 23:
            result = 10;
            break;
        case 24:
            result = 24;
            break;
        default:
            result = -1;
            break;
        }

        return result;
    }
}

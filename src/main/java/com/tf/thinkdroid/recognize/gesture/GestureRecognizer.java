/*
 * Turns buffered pen strokes into one GestureType plus a few reference points and hands them to a
 * GestureResultListener. The constructor readies one of three backends chosen by the mode field.
 * Because mode is initialised to 2 before the constructor body runs, a new instance readies the
 * pen gesture engine unless mode is changed. Callers fill strokes and charStrokes for
 * recognizeLibrary, or inkStrokes for recognizeWithSdk and recognizeWithEngine. Each of these
 * measures start, end, extreme and mean points of the ink, maps the recognizer's answer to a
 * gesture type, notifies the listener when there is an answer, and then empties the buffers
 * through clearBuffers. The readiness flags gate every recognize method, and the two engine paths
 * keep their engine state in the HandwritingRecognizer and PenGestureRecognizer objects returned
 * by getInstance().
 */
package com.tf.thinkdroid.recognize.gesture;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureStroke;
import android.gesture.Prediction;
import android.graphics.PointF;
import android.util.Log;

import com.velvalia.GestureRecog.GestureRecog;
import com.tf.thinkdroid.recognize.Constants.GestureType;
import com.tf.thinkdroid.recognize.R;
import com.tf.thinkdroid.recognize.gesture.graphic.GesturePoint2;
import com.tf.thinkdroid.recognize.gesture.graphic.StrokeBounds;
import com.tf.thinkdroid.recognize.gesture.graphic.StrokeData;

import java.util.ArrayList;

/**
 * Holds per-instance ink buffers and readiness flags, while both engines are reached through
 * getInstance() calls rather than through fields of this class.
 */
public final class GestureRecognizer {

    /**
     * Set only by loadLibrary and null until then. It can stay non-null after load() fails, which
     * is why recognizeLibrary checks libraryLoaded as well as this field.
     */
    GestureLibrary gestureLibrary = null;

    private Context context;

    /**
     * Receives each recognition result. It may be null, in which case the recognize methods still
     * run and clear buffers but report nothing.
     */
    public GestureResultListener listener;

    /**
     * Untyped list that the shown code only clears, in the constructor's mode 0 branch and in
     * clearBuffers.
     */
    public ArrayList gestureList = new ArrayList();
    /**
     * Strokes for the library path; recognizeLibrary adds all of them to one Gesture for matching.
     */
    public ArrayList<GestureStroke> strokes = new ArrayList<GestureStroke>();
    /**
     * Point lists for the library path's geometry. Start, end, extremes and mean are measured from
     * these and not from strokes, so callers must fill both lists.
     */
    public ArrayList<GesturePointList> charStrokes = new ArrayList<GesturePointList>();

    /**
     * Only cleared in the shown code, always together with inkStrokes.
     */
    public ArrayList inkBuffer = new ArrayList();
    /**
     * Raw ink for both engine paths; recognizeWithSdk and recognizeWithEngine wrap it in a
     * StrokeData.
     */
    public ArrayList inkStrokes = new ArrayList();

    /**
     * Read by the constructor to pick a backend and by clearBuffers to pick which lists to empty.
     * Any value other than 0, 1 or 2 makes both do nothing.
     */
    public int mode = 2; // current mode (0 - GestureLibrary, 1 - GestureRecog engine, 2 - pen gesture engine)

    /**
     * These flags are per-instance and start false on every new object, so each constructor call
     * repeats the readiness step for its mode. A failed step leaves the flag false, and the
     * matching recognize method then does nothing.
     */
    public boolean libraryLoaded = false;
    public boolean recognizerReady = false; // GestureRecog engine
    public boolean nativeReady = false; // pen gesture engine

    /**
     * Stores the context, readies the backend for the current mode, then empties that mode's
     * buffers. Every failure returns early without throwing, so callers learn of it only through
     * the readiness flags.
     */
    public GestureRecognizer(Context context) {
        this.context = context;

        //////////////////////////////////////////////////////////////////////////////////////////
        // 0|1|2 == GestureLibrary|GestureRecog|pen gesture engine
        //////////////////////////////////////////////////////////////////////////////////////////
        if (mode == 0) {
            //
            // use GestureLibrary
            //
            if (!libraryLoaded) {
                // loadLibrary returns 0 on success. On -1 the constructor returns before the
                // buffers are cleared and libraryLoaded stays false.
                if (loadLibrary(this.context) == 0) {
                    libraryLoaded = true;
                } else {
                    return;
                }
            }
            gestureList.clear();
            strokes.clear();
        }
        //////////////////////////////////////////////////////////////////////////////////////////
        else if (mode == 1) {
            //
            // use GestureRecog engine
            //
            if (!recognizerReady) {
                // The instance is obtained and cleanup() is called before the instance used below
                // is fetched again, so initialisation works on whatever getInstance() returns
                // after cleanup.
                HandwritingRecognizer.getInstance();
                HandwritingRecognizer.cleanup();

                HandwritingRecognizer recognizer = HandwritingRecognizer.getInstance();
                boolean ok;
                // When the shared recognizer already reports ready, engine setup is skipped and ok
                // is taken as true, so a GestureRecog is created only while ready is false.
                if (!recognizer.ready) {
                    recognizer.recognizerEngine = new GestureRecog();
                    // The init result is logged at error level whether it succeeded or not.
                    // HZSetParam and HZSetDefGesture below still run when ok is false; the check
                    // after them decides readiness.
                    ok = recognizer.recognizerEngine.HZInitCharacterRecognition(recognizer.dataBuffer, null);
                    Log.e("jFreeGestureEngine", "Initialize -> " + ok);
                    recognizer.recognizerEngine.HZSetParam(1, 128);
                    // Registers gesture codes 1 through 50 as the engine's default gesture set.
                    recognizer.recognizerEngine.HZSetDefGesture(new short[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
                            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36,
                            37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50});
                } else {
                    ok = true;
                }
                // On failure recognizerReady stays false, so recognizeWithEngine later returns
                // false without touching or clearing the ink.
                if ( !ok ) {
                    return;
                }
                recognizerReady = true;
            }
            inkBuffer.clear();
            inkStrokes.clear();
        }
        //////////////////////////////////////////////////////////////////////////////////////////
        else if (mode == 2) {
            //
            // use pen gesture engine
            //
            if (!nativeReady) {
                // A false result from initRecognizer leaves nativeReady false. After that,
                // recognizeWithSdk returns false and keeps the buffered ink.
                if ( !PenGestureRecognizer.getInstance().initRecognizer(context) ) {
                    return;
                }
                nativeReady = true;
            }
            inkBuffer.clear();
            inkStrokes.clear();
        }
        //////////////////////////////////////////////////////////////////////////////////////////
    }

    /** Recognizes the buffered strokes with the gesture library. */
    public int recognizeLibrary() {
        // Returns 0 whether or not anything was recognised, so the result reaches callers only
        // through the listener. All seven reference points start at (-1,-1), and the listener
        // receives that value for any point the stroke loop never sets.
        if (libraryLoaded) {
            GestureType resValue = GestureType.GESTURE_UNKNOWN;

            PointF startPoint = new PointF(-1,-1); 
            PointF endPoint = new PointF(-1,-1);
            PointF minXPoint = new PointF(-1,-1);
            PointF minYPoint = new PointF(-1,-1);
            PointF maxXPoint = new PointF(-1,-1);
            PointF maxYPoint = new PointF(-1,-1);
            PointF midPoint = new PointF(-1,-1);
            ArrayList<PointF> points = new ArrayList<PointF>();

            int ptCount = 0;
            float xSum = 0, ySum = 0, xAve = 0, yAve = 0;
            // All buffered GestureStrokes go into one Gesture so a multi-stroke shape is matched
            // as a whole.
            Gesture gesture = new Gesture();

            if (strokes.size() > 0) {
                for (int key = 0; key < strokes.size(); key++) {
                    GestureStroke gestureStroke = strokes.get(key);
                    gesture.addStroke(gestureStroke);
                }
            }

            if (gestureLibrary != null) {
                if (strokes.size() > 0) {
                    // Only the top-ranked prediction, index 0, drives every decision below.
                    ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);

                    int strokeNum = 1;

                    // For the charsdelete family the geometry is measured over the first two point
                    // lists; every other name uses only the first list.
                    if ((predictions.get(0).name.equals("charsdelete"))
                            || (predictions.get(0).name.equals("charsdelete1"))
                            || (predictions.get(0).name.equals("charsdelete2"))
                            || (predictions.get(0).name.equals("charsdelete3"))) {

                        strokeNum = 2;
                    }

                    // Caps strokeNum at the number of point lists. For example, one list with a
                    // charsdelete match gives strokeNum 1.
                    if (charStrokes.size() < strokeNum) {
                        strokeNum = charStrokes.size();
                    }

                    // Only the first strokeNum lists are scanned, but endPoint is set only at the
                    // last point of the last list in charStrokes. With three lists and strokeNum
                    // 1, that list is never visited and endPoint stays (-1,-1).
                    if (charStrokes.size() > 0) {
                        for (int key = 0; key < strokeNum; key++) {

                            for (int subkey = 0; subkey < charStrokes.get(key).points.size(); subkey++) {
                                // The very first point seeds the start point and all four
                                // extremes. The branches are exclusive, so a single-point gesture
                                // never sets endPoint.
                                if (key == 0 && subkey == 0) {
                                    startPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                    minXPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                    minYPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                    maxXPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                    maxYPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                } else if (key == charStrokes.size() - 1
                                        && subkey == charStrokes.get(key).points.size() - 1) {
                                    endPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes.get(key)
                                            .getPoint(subkey).y);
                                }

                                // Each extreme keeps the whole point, not just the one coordinate.
                                // Because the comparisons are strict, a tie keeps the earlier
                                // point.
                                if (minXPoint.x > charStrokes.get(key).getPoint(subkey).x) {
                                    minXPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                }
                                if (minYPoint.y > charStrokes.get(key).getPoint(subkey).y) {
                                    minYPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                }
                                if (maxXPoint.x < charStrokes.get(key).getPoint(subkey).x) {
                                    maxXPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                }
                                if (maxYPoint.y < charStrokes.get(key).getPoint(subkey).y) {
                                    maxYPoint.set(charStrokes.get(key).getPoint(subkey).x, charStrokes
                                            .get(key).getPoint(subkey).y);
                                }

                                // Running sums for the mean. For points (0,0), (10,0) and (20,30)
                                // the sums are 30 and 30 over 3 points, giving midPoint (10,10).
                                xSum += charStrokes.get(key).getPoint(subkey).x;
                                ySum += charStrokes.get(key).getPoint(subkey).y;
                                ptCount += 1;
                            }
                        }

                        // Guards the division; with no points midPoint stays at (-1,-1).
                        if (ptCount > 0) {
                            xAve = xSum / ptCount;
                            yAve = ySum / ptCount;
                            midPoint.set(xAve, yAve);
                        }
                    }

                    // The listener is called whenever there is a prediction, including when no
                    // branch below matches and resValue stays GESTURE_UNKNOWN. isCollected marks
                    // that one reference point was added, and it is reported as a count of 1.
                    if (predictions.size() > 0) {
                        boolean isCollected = false;

                        // A negative score leaves the result unknown, but the listener is still
                        // called.
                        if (predictions.get(0).score < 0.0) {
                        } else if (predictions.get(0).name.equals("space")
                                || predictions.get(0).name.equals("space1")) {
                            resValue = GestureType.GESTURE_SPACE;
                            isCollected = true;
                            // The point with the largest y is the reference for this space.
                            points.add(maxYPoint);
                        } else if (predictions.get(0).name.equals("space2")
                                || predictions.get(0).name.equals("space3")
                                || predictions.get(0).name.equals("space4")) {
                            // Scores below 5.0 stay unknown, and otherwise the start-to-end offset
                            // picks the type. With start (100,200) and end (250,220), |dx| is 150
                            // > 70 and |dy| is 20 < 70, giving GESTURE_CHARS_DELETE. A |dx| over
                            // 70 with a |dy| of 70 or more stays unknown, and a |dx| of 70 or less
                            // is a space at the mean point.
                            if (predictions.get(0).score < 5.0) {
                            } else if (Math.abs(startPoint.x - endPoint.x) > 70) { // drag(horizontal)
                                if (Math.abs(startPoint.y - endPoint.y) < 70) {
                                    resValue = GestureType.GESTURE_CHARS_DELETE;
                                }
                            } else {
                                resValue = GestureType.GESTURE_SPACE;
                                isCollected = true;
                                points.add(midPoint);
                            }
                        } else if (predictions.get(0).name.equals("linefeed")
                                || predictions.get(0).name.equals("linefeed1")
                                || predictions.get(0).name.equals("linefeed2")
                                || predictions.get(0).name.equals("linefeed3")
                                || predictions.get(0).name.equals("linefeed4")
                                || predictions.get(0).name.equals("linefeed5")) {

                            // For these names only the score decides the type; the geometry
                            // supplies just the mean point as reference.
                            if (predictions.get(0).score < 5.0) {
                            } else {
                                resValue = GestureType.GESTURE_LINEFEED;
                                isCollected = true;
                                points.add(midPoint);
                            }
                        } else if (predictions.get(0).name.equals("linefeed6")
                                || predictions.get(0).name.equals("linefeed7")
                                || predictions.get(0).name.equals("linefeed8")
                                || predictions.get(0).name.equals("linefeed9")) {
                            // A mostly vertical drag (|dx| < 70 and |dy| > 70) becomes
                            // GESTURE_LINESPACE_LEFT, with the rightmost point as reference. A
                            // |dx| under 70 with a short vertical span stays unknown. A |dx| of 70
                            // or more becomes GESTURE_LINEFEED, anchored at the start point.
                            if (predictions.get(0).score < 5.0) {
                            } else if (Math.abs(startPoint.x - endPoint.x) < 70) { // vertical
                                if (Math.abs(startPoint.y - endPoint.y) > 70) {
                                    resValue = GestureType.GESTURE_LINESPACE_LEFT;
                                    isCollected = true;
                                    points.add(maxXPoint);
                                }
                            } else {
                                resValue = GestureType.GESTURE_LINEFEED;
                                isCollected = true;
                                points.add(startPoint);
                            }
                        } else if (predictions.get(0).name.equals("linespaceleft")
                                || predictions.get(0).name.equals("linespaceleft1")
                                || predictions.get(0).name.equals("linespaceleft2")
                                || predictions.get(0).name.equals("linespaceleft3")) {

                            // After the score check there are three cases. A flat drag (|dy| < 70)
                            // is a merge only when |dx| > 70. Otherwise a |dx| above 30 leads to
                            // the linefeed test below, and anything narrower is a left line space
                            // anchored at the rightmost point.
                            if (predictions.get(0).score < 5.0) {
                            } else if (Math.abs(startPoint.y - endPoint.y) < 70) {
                                if (Math.abs(startPoint.x - endPoint.x) > 70) { // horizontal
                                    resValue = GestureType.GESTURE_MERGE;
                                }
                            } else if (Math.abs(startPoint.x - endPoint.x) > 30) {
                                if (Math.abs(startPoint.y - endPoint.x) > 30) {
                                    resValue = GestureType.GESTURE_LINEFEED;
                                    isCollected = true;
                                    points.add(startPoint);
                                }
                            } else {
                                resValue = GestureType.GESTURE_LINESPACE_LEFT;
                                isCollected = true;
                                points.add(maxXPoint);
                            }
                        } else if (predictions.get(0).name.equals("linespaceright")
                                || predictions.get(0).name.equals("linespaceright1")
                                || predictions.get(0).name.equals("linespaceright2")
                                || predictions.get(0).name.equals("linespaceright3")) {
                            // Accepted without any score or geometry check and anchored at the
                            // leftmost point.
                            resValue = GestureType.GESTURE_LINESPACE_RIGHT;
                            isCollected = true;
                            points.add(minXPoint);
                        } else if (predictions.get(0).name.equals("delete")
                                || predictions.get(0).name.equals("delete1")
                                || predictions.get(0).name.equals("delete2")
                                || predictions.get(0).name.equals("delete3")) {
                            // Delete carries no reference point, so the listener receives a count
                            // of 0 and an empty list.
                            resValue = GestureType.GESTURE_DELETE;
                        } else if (predictions.get(0).name.equals("charsdelete")) {
                            // Above the score floor, a tall drag is read as a space at the mean
                            // point only when it is also narrow (|dx| < 70). A tall, wide drag
                            // stays unknown, and anything with |dy| of 70 or less deletes
                            // characters.
                            if (predictions.get(0).score < 5.0) {
                            } else {
                                if (Math.abs(startPoint.y - endPoint.y) > 70) { // drag(vertical)
                                    if (Math.abs(startPoint.x - endPoint.x) < 70) {
                                        resValue = GestureType.GESTURE_SPACE;
                                        isCollected = true;
                                        points.add(midPoint);
                                    }
                                } else {
                                    resValue = GestureType.GESTURE_CHARS_DELETE;
                                }
                            }
                        } else if (predictions.get(0).name.equals("charsdelete1")
                                || predictions.get(0).name.equals("charsdelete2")) {
                            // Same geometry as charsdelete, but with a stricter score floor of
                            // 15.0.
                            if (predictions.get(0).score < 15.0) {
                            } else if (Math.abs(startPoint.y - endPoint.y) > 70) { // drag(vertical)
                                if (Math.abs(startPoint.x - endPoint.x) < 70) {
                                    resValue = GestureType.GESTURE_SPACE;
                                    isCollected = true;
                                    points.add(midPoint);
                                }
                            } else {
                                resValue = GestureType.GESTURE_CHARS_DELETE;
                            }

                        } else if (predictions.get(0).name.equals("merge")
                                || predictions.get(0).name.equals("merge1")
                                || predictions.get(0).name.equals("merge2")
                                || predictions.get(0).name.equals("merge3")) {
                            // No score check here. A tall, narrow drag becomes a left line space,
                            // a tall, wide one stays unknown, and anything with |dy| of 70 or less
                            // is a merge.
                            if (Math.abs(startPoint.y - endPoint.y) > 70) { // drag(vertical)
                                if (Math.abs(startPoint.x - endPoint.x) < 70) {
                                    resValue = GestureType.GESTURE_LINESPACE_LEFT;
                                    isCollected = true;
                                    points.add(maxXPoint);
                                }
                            } else {
                                resValue = GestureType.GESTURE_MERGE;
                            }

                        } else if (predictions.get(0).name.equals("linemergeleft")
                                || predictions.get(0).name.equals("linemergeleft1")) {
                            resValue = GestureType.GESTURE_LINEMERGE_LEFT;
                        } else if (predictions.get(0).name.equals("linemergeright")
                                || predictions.get(0).name.equals("linemergeright1")) {
                            resValue = GestureType.GESTURE_LINEMERGE_RIGHT;
                        }

                        // The result string is the enum's text with a leading space. The second
                        // argument is always null on this path.
                        if (listener != null) {
                            listener.onGestureRecognized(" " + resValue, null, // result string
                                    resValue, // gesture type
                                    startPoint, endPoint, isCollected ? 1 : 0, // reference point count
                                    points);
                        }
                    }

                }
            }
            // Runs whenever the library is loaded, even with no strokes or no library object.
            // Which lists it empties depends on mode, not on this method.
            clearBuffers();
        }

        return 0;
    }

    /** Recognizes the buffered ink with the pen gesture engine. */
    public boolean recognizeWithSdk() {
        // Returns true only when the pen engine produced a result. It returns false when the
        // engine is not ready, when a stroke is too long, or when recognition fails. Too-long ink
        // is cleared on its own path, and ink is kept when the engine is not ready.
        boolean ret = false;

        GestureType resValue = GestureType.GESTURE_UNKNOWN;
        PointF startPoint = new PointF(-1,-1); 
        PointF endPoint = new PointF(-1,-1);
        PointF minXPoint = new PointF(-1,-1);
        PointF minYPoint = new PointF(-1,-1);
        PointF maxXPoint = new PointF(-1,-1);
        PointF maxYPoint = new PointF(-1,-1);
        PointF midPoint = new PointF(-1,-1);
        ArrayList<PointF> points = new ArrayList<PointF>();
        int ptCount = 0;
        float xSum = 0, ySum = 0, xAve = 0, yAve = 0;

        if (nativeReady) {
            // Wraps the raw ink with both offsets 0. Its points list is read below as StrokeBounds
            // entries, each with a pointCount and a list of GesturePoint2.
            StrokeData strokes = new StrokeData(inkStrokes, 0, 0);
            int strokeNum = strokes.points.size();
            if (strokeNum < 0) {
                ret = false;
            } else {
                // reject ink containing a stroke with more than 2000 points
                boolean invalidInk = false;
                // A single stroke over 2000 points rejects the whole ink. The buffers are cleared
                // and false is returned without calling the engine or the listener.
                for (int s = 0; s < strokeNum; ++s) {
                    StrokeBounds sb = (StrokeBounds) strokes.points.get(s);
                    if (sb.pointCount > 2000) {
                      invalidInk = true;
                      break;
                    }
                }
                if (invalidInk) {
                    clearBuffers();
                    return false;
                }
                // Strokes are loaded into the shared recognizer before recognize() reads its
                // gesture.
                PenGestureRecognizer.getInstance().loadStrokes(strokes);
                PenGestureRecognizer recognizer = PenGestureRecognizer.getInstance();
                // A null engine object is handled like a failed recognition, and only a positive
                // return from recognize() counts as success.
                if (recognizer.recognizer != null && recognizer.recognizer.recognize(recognizer.gesture, recognizer.result) > 0) {
                    // Only the top candidate is used, and its error decides validity. Above 500.0
                    // the code -1 is passed to toInternalType instead of the candidate code, and
                    // the converted value is stored in lastRecognized for the lines below.
                    int candidateCode = recognizer.result.getCandidateCode(0);
                    // candidates with a large error are treated as unknown
                    recognizer.lastRecognized = PenGestureRecognizer.toInternalType(
                            recognizer.result.getCandidateError(0) > 500.0F ? -1 : candidateCode);
                    // The gesture is reset on both outcomes, so the next call starts from empty
                    // ink.
                    recognizer.gesture.reset();
                    ret = true;
                } else {
                    recognizer.gesture.reset();
                    ret = false;
                }
                if (ret) {
                    // Read back from the singleton after conversion, so res uses the numbering
                    // matched by the chain below.
                    int res = PenGestureRecognizer.getInstance().lastRecognized;
                    ArrayList<StrokeBounds> pointStrokes = strokes.points;
                    // Same measurement as the library path, but over every stroke, so endPoint is
                    // the last point of the last stroke. One-point ink leaves endPoint at (-1,-1)
                    // because the first-point branch wins.
                    if (strokeNum > 0) {
                        for (int key = 0; key < strokeNum; key++) {
                            for (int subkey = 0; subkey < pointStrokes.get(key).pointCount; subkey++) {
                                if (key == 0 && subkey == 0) {
                                    startPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    minXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    minYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    maxXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    maxYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                } else if (key == strokeNum - 1
                                        && subkey == pointStrokes.get(key).pointCount - 1) {
                                    endPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }

                                if (minXPoint.x > ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX) {
                                    minXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                if (minYPoint.y > ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY) {
                                    minYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                if (maxXPoint.x < ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX) {
                                    maxXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                if (maxYPoint.y < ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY) {
                                    maxYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }

                                xSum += ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX;
                                ySum += ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY;
                                ptCount += 1;
                            }
                        }

                        // With no points midPoint stays at (-1,-1).
                        if (ptCount > 0) {
                            xAve = xSum / ptCount;
                            yAve = ySum / ptCount;
                            midPoint.set(xAve, yAve);
                        }
                    }

                    // Codes 0 to 24 are handled explicitly. Any other value leaves GESTURE_UNKNOWN
                    // with isCollected false and no reference points.
                    boolean isCollected = false;
                    if (res == 0) { // code 0
                        resValue = GestureType.GESTURE_SPACE;
                        isCollected = true;
                        // The point with the largest y is the reference for a space.
                        points.add(maxYPoint);
                    } else if (res == 1 || res == 2) { // code 1, 2
                        resValue = GestureType.GESTURE_UNKNOWN; // ignore
                    } else if (res == 3) { // code 3
                        resValue = GestureType.GESTURE_LINEFEED;
                        isCollected = true;
                        points.add(midPoint);
                    } else if (res == 4) { // code 4
                        resValue = GestureType.GESTURE_LINESPACE_LEFT;
                        isCollected = true;
                        points.add(maxXPoint);
                    } else if (res == 5) { // code 5
                        resValue = GestureType.GESTURE_LINESPACE_RIGHT;
                        isCollected = true;
                        points.add(minXPoint);
                    } else if (res == 6 // code 6
                            || res == 7) { // code 7
                        resValue = GestureType.GESTURE_UNKNOWN; // ignore
                    } else if (res == 8) { // code 8
                        resValue = GestureType.GESTURE_DELETE;
                        isCollected = true;
                        points.add(startPoint);
                    } else if (res == 9) { // code 9
                        // Two-point results are added in a fixed order, and the listener receives
                        // them in that order; here it is leftmost, then rightmost.
                        resValue = GestureType.GESTURE_CHARS_DELETE;
                        isCollected = true;
                        points.add(minXPoint);
                        points.add(maxXPoint);
                    } else if (res == 10) { // code 10
                        resValue = GestureType.GESTURE_MERGE;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    } else if (res == 11) { // code 11
                        resValue = GestureType.GESTURE_MERGE;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    } else if (res == 12) { // code 12
                        resValue = GestureType.GESTURE_LINEMERGE_LEFT;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    } else if (res == 13) { // code 13
                        resValue = GestureType.GESTURE_LINEMERGE_RIGHT;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    } else if (res == 14 // code 14
                            || res == 15 // code 15
                            || res == 16 // code 16
                            || res == 17 // code 17
                            || res == 18) { // code 18
                        resValue = GestureType.GESTURE_UNKNOWN;
                    } else if (res == 19) { // code 19
                        // This is the only case that lists endPoint before startPoint.
                        resValue = GestureType.GESTURE_SAM_CHARS_DELETE;
                        isCollected = true;
                        points.add(endPoint);
                        points.add(startPoint);
                    } else if (res == 20) { // code 20
                        resValue = GestureType.GESTURE_DELETE;
                        isCollected = true;
                        points.add(startPoint);
                    } else if (res == 21) { // code 21
                        resValue = GestureType.GESTURE_SAM_SPACE_H;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    } else if (res == 22) { // code 22
                        resValue = GestureType.GESTURE_SAM_SPACE_V;
                        isCollected = true;
                        points.add(midPoint);
                    } else if (res == 23) { // code 23
                        resValue = GestureType.GESTURE_MERGE;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    } else if (res == 24) { // code 24
                        resValue = GestureType.GESTURE_SAM_LINEFEED;
                        isCollected = true;
                        points.add(startPoint);
                    }

                    // Unlike the library path, the count passed is points.size(), so two-point
                    // results report 2 and ignored codes report 0.
                    if (listener != null) {
                        listener.onGestureRecognized(" " + resValue, null, // result string
                                resValue, // gesture type
                                startPoint, // first stroke start point
                                endPoint, // last stroke end point
                                isCollected ? points.size() : 0, // reference point count
                                points); // reference points

                    }
                }
                // Reached after both success and failed recognition, so ink that gave no result is
                // not retried on the next call.
                clearBuffers();
            }
        }

        return ret;
    }
    
    /** Recognizes the buffered ink with the GestureRecog engine. */
    public boolean recognizeWithEngine() {
        // Returns the value of recognizeHandwriting(), or false when the engine is not ready, in
        // which case the ink is left in place.
        boolean ret = false;
        
        GestureType resValue = GestureType.GESTURE_UNKNOWN;
        
        PointF startPoint = new PointF(-1,-1); 
        PointF endPoint = new PointF(-1,-1);
        PointF minXPoint = new PointF(-1,-1);
        PointF minYPoint = new PointF(-1,-1);
        PointF maxXPoint = new PointF(-1,-1);
        PointF maxYPoint = new PointF(-1,-1);
        PointF midPoint = new PointF(-1,-1);
        ArrayList<PointF> points = new ArrayList<PointF>();
        
        int ptCount = 0;
        float xSum = 0, ySum = 0, xAve = 0, yAve = 0;
        
        if (recognizerReady)  {
            // Same wrapping as recognizeWithSdk, but without the per-stroke limit of 2000 points.
            StrokeData strokes = new StrokeData(inkStrokes, 0, 0);
            int strokeNum = strokes.points.size(); 
            if (strokeNum < 0) {
                ret = false;
            } 
            else {
                // recognize() must run before recognizeHandwriting(), which reports success; the
                // gesture code is then read from lastResult.
                HandwritingRecognizer.getInstance().recognize(strokes);
                ret = HandwritingRecognizer.getInstance().recognizeHandwriting();
                if (ret) {
                    int res = HandwritingRecognizer.getInstance().lastResult;
                    
                    ArrayList<StrokeBounds> pointStrokes = strokes.points;
                    
                    // Same geometry pass as recognizeWithSdk. The first point seeds start and the
                    // extremes, the last point of the last stroke sets endPoint, and the mean
                    // gives midPoint.
                    if (strokeNum > 0) {
                        for (int key = 0; key < strokeNum; key++) {
                            for (int subkey = 0; subkey < pointStrokes.get(key).pointCount; subkey++) {
                                if (key == 0 && subkey == 0) {
                                    startPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    minXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    minYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    maxXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                    maxYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                } else if (key == strokeNum - 1
                                        && subkey == pointStrokes.get(key).pointCount - 1) {
                                    endPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                
                                if (minXPoint.x > ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX) {
                                    minXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                if (minYPoint.y > ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY) {
                                    minYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                if (maxXPoint.x < ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX) {
                                    maxXPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                if (maxYPoint.y < ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY) {
                                    maxYPoint.set(((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX,
                                            ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY);
                                }
                                
                                xSum += ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posX;
                                ySum += ((GesturePoint2) pointStrokes.get(key).points.get(subkey)).posY;
                                ptCount += 1;
                            }
                        }
                        
                        if (ptCount > 0) {
                            xAve = xSum / ptCount;
                            yAve = ySum / ptCount;
                            midPoint.set(xAve, yAve);
                        }
                    }
                    
                    // The code-to-type mapping and the reference points added match
                    // recognizeWithSdk case for case. Keep the two chains in step when changing
                    // either one.
                    boolean isCollected = false;
                    if (res == 0) {
                        resValue = GestureType.GESTURE_SPACE;        // 0
                        isCollected = true;
                        points.add(maxYPoint);
                    } 
                    else if (res == 1 || res == 2) {             // 1 or 2
                        resValue = GestureType.GESTURE_UNKNOWN;     // ignore
                    }
                    else if (res == 3) {
                        resValue = GestureType.GESTURE_LINEFEED;     // 3
                        isCollected = true;
                        points.add(midPoint);
                    }
                    else if (res == 4) {
                        resValue = GestureType.GESTURE_LINESPACE_LEFT;   // 4
                        isCollected = true;
                        points.add(maxXPoint);
                    }
                    else if (res == 5) {
                        resValue = GestureType.GESTURE_LINESPACE_RIGHT;   // 5
                        isCollected = true;
                        points.add(minXPoint);
                    }
                    else if (res == 6 || res == 7) {             // 6 or 7
                        resValue = GestureType.GESTURE_UNKNOWN;     // ignore
                    }
                    else if (res == 8) {
                        resValue = GestureType.GESTURE_DELETE;       // 8
                        isCollected = true;
                        points.add(startPoint);
                    }
                    else if (res == 9) {
                        resValue = GestureType.GESTURE_CHARS_DELETE; // 9
                        isCollected = true;
                        points.add(minXPoint);
                        points.add(maxXPoint);
                    }
                    else if (res == 10) {
                        resValue = GestureType.GESTURE_MERGE;   // 10
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    }
                    else if (res == 11) {//11
                        resValue = GestureType.GESTURE_MERGE;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    }
                    else if (res == 12) {
                        resValue = GestureType.GESTURE_LINEMERGE_LEFT;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    }
                    else if (res == 13) {
                        resValue = GestureType.GESTURE_LINEMERGE_RIGHT;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    }
                    else if (res == 14 || res == 15 ||res == 16 
                            || res == 17 || res == 18
                            ) { // 14, 15, 16, 17, 18                        
                        resValue = GestureType.GESTURE_UNKNOWN;     // unknown
                    }
                    else if (res == 19) {   // 19
                        resValue = GestureType.GESTURE_SAM_CHARS_DELETE;
                        isCollected = true;
                        points.add(endPoint);
                        points.add(startPoint);
                    }
                    else if (res == 20) { // 20
                        resValue = GestureType.GESTURE_DELETE;
                        isCollected = true;
                        points.add(startPoint);
                    }
                    else if (res == 21) { // 21
                        resValue = GestureType.GESTURE_SAM_SPACE_H;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    } 
                    else if (res == 22) { // 22
                        resValue = GestureType.GESTURE_SAM_SPACE_V;
                        isCollected = true;
                        points.add(midPoint);
                    } 
                    else if (res == 23) { // 23
                        resValue = GestureType.GESTURE_MERGE;
                        isCollected = true;
                        points.add(startPoint);
                        points.add(endPoint);
                    }
                    else if (res == 24) { // 24
                        resValue = GestureType.GESTURE_SAM_LINEFEED;
                        isCollected = true;
                        points.add(startPoint);
                    }

                    // Called only after a successful recognition; a failed one clears the ink
                    // without notifying.
                    if (listener != null) {
                        listener.onGestureRecognized(" " + resValue, null, // result string
                                resValue, // gesture type
                                startPoint, // first stroke start point
                                endPoint, // last stroke end point
                                isCollected ? points.size() : 0, // reference point count
                                points);
                    }
                }
                clearBuffers();
            }
            
        }

        return ret;
    }

    /**
     * Empties the lists that belong to the current mode, not to the method that was just run. With
     * mode 2, a call after recognizeLibrary empties inkBuffer and inkStrokes and leaves strokes
     * and charStrokes full. Modes 1 and 2 clear the same lists.
     */
    public final void clearBuffers() {
        if (mode == 0) {
            gestureList.clear();
            strokes.clear();
            charStrokes.clear();
        }
        else if (mode == 1) {
            inkBuffer.clear();
            inkStrokes.clear();
        }
        else if (mode == 2) {
            inkBuffer.clear();
            inkStrokes.clear();
        }
    }

    /** Loads the gesture library from the raw resource; returns 0 on success, -1 otherwise. */
    private int loadLibrary(Context context) {
        // Starts at the failure value, so both a false load() and an exception yield -1.
        int nResult = -1;

        try {
            gestureLibrary = GestureLibraries.fromRawResource(context, R.raw.gestures);
            // gestureLibrary is assigned before load() runs, so it stays non-null when load()
            // returns false or throws.
            if (gestureLibrary.load()) {
                nResult = 0;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the caller sees only -1.
            e.printStackTrace();
        }

        return nResult;
    }

}

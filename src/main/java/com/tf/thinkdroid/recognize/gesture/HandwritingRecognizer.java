/*
 * Runs handwritten strokes through a recognition engine and turns the engine's first candidate
 * into a shape code stored in lastResult. One shared instance is obtained through getInstance.
 * Callers first pass StrokeData to recognize, which clears and fills the shared StrokeEncoder
 * buffer. They then call recognizeHandwriting, which hands that buffer to recognizerEngine.
 * Because the buffer is static, encoding for one caller overwrites whatever another caller
 * prepared.
 */
package com.tf.thinkdroid.recognize.gesture;

import com.velvalia.GestureRecog.GestureRecog;
import com.tf.thinkdroid.recognize.gesture.graphic.StrokeData;

public final class HandwritingRecognizer {
    static final Object instanceLock;
    private static HandwritingRecognizer instance;
    byte[] dataBuffer;
    /**
     * Never assigned in this class. recognizeHandwriting dereferences it directly, so it must be
     * set before that call.
     */
    public GestureRecog recognizerEngine;
    public boolean ready;
    /**
     * Code from the latest successful recognition, starting at -1. It keeps its old value whenever
     * the engine reports no result.
     */
    int lastResult;

    static {
        instanceLock = new Object();
    }

    public HandwritingRecognizer() {
        super();
        this.ready = false;
        this.lastResult = -1;
    }

    /**
     * Creation is guarded by instanceLock, so concurrent first calls share one instance. The read
     * in the return statement happens after the lock is released.
     */
    public static HandwritingRecognizer getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new HandwritingRecognizer();
            }
        }

        return instance;
    }


    /**
     * reset writes the (-1, -1) end marker first. If data holds no strokes, or is null, the buffer
     * therefore reads as empty instead of keeping a previous encoding.
     */
    public static void recognize(StrokeData data) {
        StrokeEncoder.reset();
        StrokeEncoder.encodeStrokes(data);
    }

    public final boolean recognizeHandwriting() {
        boolean resultReady = false;
        // Holds 51 slots for the engine's output, but only result[0], the first candidate, is read
        // below.
        short[] result = new short[51];
        // A return of zero or below means nothing was recognized: resultReady stays false and
        // lastResult is left untouched.
        if (this.recognizerEngine.HZCharacterRecognize(StrokeEncoder.strokeBuffer, result) > 0) {
            resultReady = true;
            // The candidate number is turned into a decimal string and matched against fixed keys.
            // Most keys come in pairs that share a code: for example, result[0] = 12 gives "12",
            // which maps to code 24, and 13 maps to the same code.
            String key = new StringBuilder().append((int)result[0]).toString();
            if (key.equals("1") || key.equals("2")) {
                this.lastResult = 0;
            }
            else if (key.equals("3") || key.equals("4")) {
                this.lastResult = 2;
            }
            else if (key.equals("5") || key.equals("6")) {
                this.lastResult = 5;
            }
            else if (key.equals("7") || key.equals("8")) {
                this.lastResult = 4;
            }
            else if (key.equals("9") || key.equals("10")) {
                this.lastResult = 8;
            }
            else if (key.equals("11")) {
                this.lastResult = 19;
            }
            else if (key.equals("12") || key.equals("13")) {
                this.lastResult = 24;
            }
            else if (key.equals("14")) {
                this.lastResult = 21;
            }
            else if (key.equals("15") || key.equals("16") || key.equals("17") || key.equals("18")) {
                this.lastResult = 1;
            }
            else if (key.equals("19") || key.equals("20")) {
                this.lastResult = 3;
            }
            else if (key.equals("21") || key.equals("22")) {
                this.lastResult = 6;
            }
            else if (key.equals("23") || key.equals("24")) {
                this.lastResult = 7;
            }
            else if (key.equals("25") || key.equals("26") || key.equals("27") || key.equals("28")) {
                this.lastResult = 9;
            }
            else if (key.equals("29") || key.equals("30")) {
                this.lastResult = 10;
            }
            else if (key.equals("31") || key.equals("32")) {
                this.lastResult = 11;
            }
            else if (key.equals("33") || key.equals("34")) {
                this.lastResult = 12;
            }
            else if (key.equals("35") || key.equals("36")) {
                this.lastResult = 13;
            }
            else if (key.equals("37") || key.equals("38")) {
                this.lastResult = 15;
            }
            else if (key.equals("39") || key.equals("40")) {
                this.lastResult = 14;
            }
            else if (key.equals("41") || key.equals("42")) {
                this.lastResult = 16;
            }
            else if (key.equals("43") || key.equals("44")) {
                this.lastResult = 17;
            }
            else if (key.equals("45") || key.equals("46")) {
                this.lastResult = 18;
            }
            else if (key.equals("47") || key.equals("48")) {
                this.lastResult = 20;
            }
            else if (key.equals("49")) {
                this.lastResult = 22;
            }
            else if (key.equals("50")) {
                // Key 50, and any key outside 1 to 50 such as "0", gives -1, the same value
                // lastResult starts with. resultReady still returns true in these cases.
                this.lastResult = -1;
            }
            else {
                this.lastResult = -1;
            }
        }

        return resultReady;
    }

    public static void cleanup() {

    }
}

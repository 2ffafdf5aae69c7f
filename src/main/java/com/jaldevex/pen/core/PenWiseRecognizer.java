/*
 * Loads a set of reference shapes from a binary stream and ranks an input shape against every one
 * of them. createRecognizer calls reloadReferenceData, which reads a shape count and then, for
 * each shape, a header and 37 fixed-size line records. From these it builds a PenShape with its
 * bounds and stroke count, then picks a comparison type from the first template's code and sets up
 * one shared Compare. recognizeShape filters templates by stroke count, scores the rest with that
 * Compare, and hands each score to a RecognitionResult that keeps the best ones sorted.
 * getFirstCode, getLastCode and getKodeShape assume the shapes array is filled and ordered by
 * code.
 */
package com.jaldevex.pen.core;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PenWiseRecognizer {

    protected PenWiseRecognizer() {
    }

    /**
     * Assumes codes run consecutively from the first shape to the last, e.g. 'a' to 'z' gives 26.
     */
    public int getCodeCount() {
        return getLastCode() - getFirstCode() + 1;
    }

    /**
     * Comparison types: SPECIAL changes how Compare scores lines and gives a narrower alignment
     * wedge; LATIN and NUMBER are treated alike.
     */
    public static final int SPECIAL = 0x00;
    public static final int LATIN = 0x01;
    public static final int NUMBER = 0x02;

    public static PenWiseRecognizer createRecognizer(String filename) throws IOException {
        return createRecognizer(new FileInputStream(filename));
    }

    public static PenWiseRecognizer createRecognizer(InputStream inputStream)
            throws IOException {
        PenWiseRecognizer res = new PenWiseRecognizer();
        res.reloadReferenceData(inputStream);

        return res;
    }

    /**
     * Reads two bytes, low byte first, so 0x34 then 0x12 gives 0x1234. read returns -1 at end of
     * stream, so the OR of the two bytes is negative if either is missing.
     */
    short readShort_LE(DataInputStream in) throws IOException {
        final int ch1 = in.read();
        final int ch2 = in.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short) ((ch1 << 0) + (ch2 << 8));
    }

    boolean reloadReferenceData(InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(
                inputStream, 8 * 1024));
        in.read(); // leading byte is not used
        // The shape count is a single unsigned byte, so at most 255 templates. An empty stream
        // yields -1 here, and allocating the array then throws NegativeArraySizeException.
        setShapeCount(in.read());
        PenBound bound = new PenBound();

        int readStrokes;
        for (int counterGesture = 0; counterGesture < cntGesture; counterGesture++) {
            final PenShape currShape = new PenShape(37);
            // Each shape header is 8 bytes: code, option flags, a stroke count that is overwritten
            // at the end of the loop, and 2 skipped bytes.
            currShape.kode = (char) readShort_LE(in);
            currShape.optionFlags = readShort_LE(in);
            currShape.cntStroke = readShort_LE(in);
            final long skip = in.skip(2);
            assert skip == 2;

            boolean lastPointUp = true;
            int y = 0, x = 0;
            readStrokes = 1;
            bound.setEmpty();

            // Each of the 37 line records is 8 bytes: two unused bytes, a quantized y, a force
            // byte, and little-endian dx and dy.
            for (int counterLine = 0; counterLine < 37; counterLine++) {
                in.readByte(); // unused
                in.readByte(); // unused
                final byte quantizedY = in.readByte();
                final int force = in.readByte() & 0xFF;
                final short dx = readShort_LE(in);
                final short dy = readShort_LE(in);
                // Every line gets weight 100. A force of 0xFF marks the line as pen-up (not
                // visible).
                final Line line = currShape.addLine(dx, dy, 100, force < 0xFF);
                // a force below 0xFF starts a new stroke after a pen-up run
                if (force < 0xFF) {
                    if (lastPointUp) {
                        lastPointUp = false;
                        // readStrokes starts at 1 and grows at the start of each visible run. A
                        // shape drawn in one continuous visible run therefore ends with 2, and
                        // each pen-up gap that is followed by visible lines adds one more.
                        readStrokes++;
                    }
                } else {
                    lastPointUp = true;
                }
                x += dx;
                y += dy;
                // dx and dy are relative moves. Summing them gives absolute points, so the bound
                // covers the whole path from the origin.
                bound.union(x, y);
                line.py = (short) quantizedY;
            }
            // The bound's centre is passed negated, together with its width and height.
            currShape.setBoundInfo(-bound.exactCenterX(), -bound.exactCenterY(), bound.width(), bound.height());
            currShape.cntStroke = (short) readStrokes;
            shapes[counterGesture] = currShape;
        }
        // Closing the wrapper also closes the caller's stream.
        in.close();

        {
            // the first template code decides the comparison mode
            final int type = getFirstCode() == 'a' ? LATIN
                    : getFirstCode() == '0' ? NUMBER : SPECIAL;
            comparer = new Compare(type);
            // The grid is 37 by 37, one cell per template line, with shrink 1 for SPECIAL and 2
            // otherwise. A larger shrink lets paths stray further from the diagonal near the
            // corners.
            comparer.init(37, type == SPECIAL ? 1 : 2);
        }
        return true;
    }

    /**
     * A single instance is reused for every recognition. Each call overwrites its noJoin flag and
     * the per-cell errors in its grid.
     */
    private Compare comparer;

    protected final void setShapes(PenShape[] pens) {
        shapes = pens;
        cntGesture = pens.length;
    }

    public final PenShape getShapeAt(int index) {
        return shapes[index];
    }

    final char getKodeAt(int index) {
        return getShapeAt(index).kode;
    }

    /**
     * Linear scan that returns the first shape with a matching code, or -1 if none matches.
     */
    final int indexOf(int kode) {
        int cntGesture = this.cntGesture;
        for (int i = 0; i < cntGesture; i++) {
            if (getShapeAt(i).kode == kode) {
                return i;
            }
        }
        return -1;
    }

    public int recognize(PenGesture gesture, RecognitionResult result) {
        return recognizeShape(gesture.getShape(false), result);
    }

    public int recognizeShape(PenShape shape, RecognitionResult result) {
        // reset the previous result
        result.reset();

        // Shapes with one line or none produce no candidates; the result stays empty after the
        // reset.
        int numStrokes = shape.cntLine;
        if (numStrokes > 1) {
            for (int i = 0; i < cntGesture; i++) {
                float errorRate = Float.MAX_VALUE;
                final PenShape ls = shapes[i];
                if (ls == null)
                    continue;

                // A template with fewer strokes than the input can never match. A template with
                // more strokes is only kept when it allows strokes to be joined.
                if (shape.cntStroke > ls.cntStroke) {
                    continue;
                }

                if (ls.cntStroke > shape.cntStroke && ls.isNoSingleStroke()) {
                    continue;
                }

                if (comparer != null) {
                    // Compare reads noJoin inside calcError, so it must be set before compare
                    // runs.
                    comparer.noJoin = ls.isNoSingleStroke();

                    // directly calculate the error rate for ranking
                    errorRate = comparer.compare(ls, shape);
                }
                // add all the recognized results, not only the matched single one
                result.addCandidate(ls, errorRate);
            }
        }

        return result.getCandidateCount();
    }

    final PenShape getKodeShape(int kode) {
        // The scan starts at the position the code would have if codes ran consecutively from the
        // first, so templates must be sorted by code. A code below the first gives a negative
        // start index.
        for (int i = kode - getFirstCode(); i < shapes.length; i++) {
            if (shapes[i].kode == kode) {
                return shapes[i];
            }
        }
        return null;
    }

    public final int getFirstCode() {
        return shapes[0].kode;
    }

    public final int getLastCode() {
        return shapes[cntGesture - 1].kode;
    }

    void setShapeCount(int count) {
        cntGesture = count;
        shapes = new PenShape[count];
    }

    public final int getShapeCount() {
        return cntGesture;
    }

    public PenShape getAlternateShapeAt(int index) {
        return null;
    }

    /**
     * shapes and cntGesture are always replaced together, by setShapeCount or setShapes.
     */
    PenShape[] shapes;
    private int cntGesture;
}

/*
 * Extends Path so that every moveTo, lineTo, quadTo, cubicTo and close also lands in a Trace of op
 * codes and coordinates. The trace lets a path be replayed into another, bounded from its points
 * and written as a VML path string. reset empties the trace and transform maps its points with the
 * same matrix, keeping it in step with the drawn path. Only calls through these overrides are
 * recorded.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Matrix;
import android.graphics.Path;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * A Path that also keeps the operations it was built from (its trace), so that it can be copied,
 * measured and written out as a VML path.
 */
public class TraceablePath extends Path {

    /**
     * The trace is reset with the path, replayed by copyTo, and read by writePath and
     * ScribbleShape.writeTo.
     */
    public final Trace trace = new Trace();

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        trace.add(Trace.MOVE, x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        trace.add(Trace.LINE, x, y);
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        trace.add(Trace.QUAD, x1, y1, x2, y2);
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        super.cubicTo(x1, y1, x2, y2, x3, y3);
        trace.add(Trace.CUBIC, x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void close() {
        super.close();
        trace.add(Trace.CLOSE);
    }

    @Override
    public void reset() {
        super.reset();
        // Counts go back to zero while the arrays stay allocated for reuse.
        trace.opCount = 0;
        trace.coordCount = 0;
    }

    @Override
    public void transform(Matrix matrix) {
        super.transform(matrix);
        // coords holds x,y pairs, so coordCount / 2 points are mapped in place.
        matrix.mapPoints(trace.coords, 0, trace.coords, 0, trace.coordCount / 2);
    }

    /** Replays this path's operations into dest. */
    public final void copyTo(TraceablePath dest, float scale, float width) {
        final Trace t = trace;
        final float[] c = t.coords;
        int k = 0;
        for (int i = 0; i < t.opCount; i++) {
            // k walks the coords array by each op's count (2, 4, 6 or 0), keeping it aligned with
            // ops. Any code other than MOVE to CUBIC is taken as a close.
            switch (t.ops[i]) {
            case Trace.MOVE:
                dest.moveTo(c[k], c[k + 1]);
                break;
            case Trace.LINE:
                dest.lineTo(c[k], c[k + 1]);
                break;
            case Trace.QUAD:
                dest.quadTo(c[k], c[k + 1], c[k + 2], c[k + 3]);
                break;
            case Trace.CUBIC:
                dest.cubicTo(c[k], c[k + 1], c[k + 2], c[k + 3], c[k + 4], c[k + 5]);
                break;
            default:
                dest.close();
                break;
            }
            k += Trace.coordsOf(t.ops[i]);
        }
    }

    /**
     * Writes the operations as a VML path ("m x,y l x,y c ... x e"), with coordinates relative to
     * the top left of the trace's bounds.
     */
    public final void writePath(Appendable out) throws IOException {
        final Trace t = trace;
        final Rectangle b = t.getBounds();
        final float[] c = t.coords;
        int k = 0;
        for (int i = 0; i < t.opCount; i++) {
            final byte op = t.ops[i];
            out.append(Trace.VML[op]);
            // Pairs are comma-separated, so a cubic writes "c" and six numbers, such as
            // c1,2,3,4,5,6, and a close writes x with none. Each value is rounded after the
            // bounds' corner is subtracted.
            for (int j = 0; j < Trace.coordsOf(op); j += 2) {
                if (j > 0) {
                    out.append(',');
                }
                out.append(String.valueOf(Math.round(c[k + j] - b.x))).append(',')
                   .append(String.valueOf(Math.round(c[k + j + 1] - b.y)));
            }
            k += Trace.coordsOf(op);
        }
        out.append('e');
    }

    /** The recorded operations: a kind per operation and its points' coordinates. */
    public static final class Trace {
        static final byte MOVE = 0, LINE = 1, QUAD = 2, CUBIC = 3, CLOSE = 4;
        static final String[] VML = {"m", "l", "qb", "c", "x"};

        public int opCount;
        byte[] ops = new byte[16];
        float[] coords = new float[32];
        int coordCount;

        static int coordsOf(byte op) {
            return op == CLOSE ? 0 : op == QUAD ? 4 : op == CUBIC ? 6 : 2;
        }

        /**
         * ops doubles when full, and coords grows to twice the needed size: with 32 slots, 30 used
         * and a cubic's 6 added, it becomes 72. A close passes no coordinates.
         */
        void add(byte op, float... xy) {
            if (opCount == ops.length) {
                byte[] n = new byte[opCount * 2];
                System.arraycopy(ops, 0, n, 0, opCount);
                ops = n;
            }
            if (coordCount + xy.length > coords.length) {
                float[] n = new float[(coordCount + xy.length) * 2];
                System.arraycopy(coords, 0, n, 0, coordCount);
                coords = n;
            }
            ops[opCount++] = op;
            System.arraycopy(xy, 0, coords, coordCount, xy.length);
            coordCount += xy.length;
        }

        /** The smallest integer rectangle holding every recorded point (control points too). */
        public Rectangle getBounds() {
            // An empty trace gives a zero rectangle at the origin.
            if (coordCount == 0) {
                return new Rectangle();
            }
            float x0 = coords[0], y0 = coords[1], x1 = x0, y1 = y0;
            for (int i = 2; i < coordCount; i += 2) {
                x0 = Math.min(x0, coords[i]);
                x1 = Math.max(x1, coords[i]);
                y0 = Math.min(y0, coords[i + 1]);
                y1 = Math.max(y1, coords[i + 1]);
            }
            // Edges are floored and ceiled: points (1.5, 2.2) and (10.1, 4) give x 1, y 2, width
            // 10 and height 2.
            int x = (int) Math.floor(x0), y = (int) Math.floor(y0);
            return new Rectangle(x, y, (int) Math.ceil(x1) - x, (int) Math.ceil(y1) - y);
        }
    }
}

package com.tf.thinkdroid.common.util;

import android.graphics.Paint;

import java.util.ArrayDeque;

/**
 * Reuses Paint objects across drawing calls: obtain gives a reset paint, release takes it back.
 */
public final class PaintPool {

    private static final int MAX_POOLED = 16;

    private static final ArrayDeque<Paint> pool = new ArrayDeque<Paint>();

    private PaintPool() {
    }

    public static synchronized Paint obtain() {
        Paint paint = pool.poll();
        if (paint == null) {
            return new Paint();
        }
        paint.reset();
        return paint;
    }

    public static synchronized void release(Paint paint) {
        if (paint != null && pool.size() < MAX_POOLED && !pool.contains(paint)) {
            pool.push(paint);
        }
    }
}

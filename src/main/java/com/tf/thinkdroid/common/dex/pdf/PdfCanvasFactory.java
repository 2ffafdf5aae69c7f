/*
 * Type of the writer returned by PdfReflectionLoader.createWriter. It produces an Android Canvas
 * from the given coordinates, slice offsets and flags.
 */
package com.tf.thinkdroid.common.dex.pdf;

import android.graphics.Canvas;

public interface PdfCanvasFactory {
    Canvas createCanvas(float startX, float endX, float startY, float endY, float boundWidth,
            float boundHeight, int sliceLeft, int sliceTop, boolean array, boolean rgbBuffer, float count);
}

/*
 * Only the String overloads of drawText choose a font. The char[] and CharSequence overloads and
 * drawTextOnPath just log and draw, and drawPosText draws directly. PdfExporter creates one
 * FontCanvas per page on the native path and registers it with TfPdfWriter.setCanvas, so any
 * drawing code given this canvas gets font selection without extra calls. On API 19 and later
 * setFontForString does nothing, so these overrides then only draw.
 */
package com.tf.thinkdroid.pdf.export;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

/**
 * Canvas that sets the PDF font for the text before drawing a String.
 */
public final class FontCanvas extends Canvas {
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void drawText(String text, float x, float y, Paint paint) {
        // The caller's Paint is what setFontForString may change, and nothing here restores it
        // after drawing.
        PdfExporter.setFontForString(text, paint);
        super.drawText(text, x, y, paint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void drawText(String text, int start, int end, float x, float y, Paint paint) {
        // The font is chosen from the whole string, not just the start-to-end range that is drawn.
        PdfExporter.setFontForString(text, paint);
        super.drawText(text, start, end, x, y, paint);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void drawPosText(String text, float[] pos, Paint paint) {
        // Positioned text is drawn with the Paint as given, with no font selection.
        super.drawPosText(text, pos, paint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
        super.drawPosText(text, index, count, pos, paint);
    }
    
    /**
     * Logs the call; the font is not changed.
     */
    @Override
    public final void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        Log.e("CANVAS", "drawText2");
        super.drawText(text, start, end, x, y, paint);
    }
    
    /**
     * Logs the call; the font is not changed.
     */
    @Override
    public final void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        Log.e("CANVAS", "drawText3");
        super.drawText(text, index, count, x, y, paint);
    }
    
    /**
     * Logs the call; the font is not changed.
     */
    @Override
    public final void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint){
        Log.e("CANVAS", "drawTextOnPath");
        super.drawTextOnPath(text, path, hOffset, vOffset, paint);
    }
    
    /**
     * Logs the call; the font is not changed.
     */
    @Override
    public final void drawTextOnPath(char[] text, int index, int count, Path path, float hOffset, float vOffset, Paint paint) {
        Log.e("CANVAS", "drawTextOnPath2");
        super.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
    }
}

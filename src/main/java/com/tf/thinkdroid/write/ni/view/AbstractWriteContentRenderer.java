/*
 * Base of the page view's content renderers. Both setters must be called before anything is drawn;
 * until then, and while the document id is negative, only the background is painted. draw
 * re-renders everything and swaps bitmaps, while subclasses use drawLastFrame to show the previous
 * frame shifted or scaled during a gesture without swapping.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.ni.Bounds;
import com.tf.ni.Position;
import com.tf.thinkdroid.write.ni.WriteBitmapInfo;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;

import java.util.ArrayList;

/**
 * Draws the document content of the page view through the shared double buffer: the pages that
 * the engine lays out on the screen (their screen bounds) are painted as sheets, and the engine
 * draws their content into the buffered bitmap, which then becomes the active one.
 */
public abstract class AbstractWriteContentRenderer {
    private static final int BACKGROUND_COLOR = 0xFFD0D0D0;

    protected final WriteBitmapInfo mBitmapInfo;
    protected WriteDocument mDocument;
    protected WriteInterface mWriteInterface;
    /**
     * Grows by union with each setInvalidRect call and is emptied after every full render.
     */
    protected final Rect mInvalidRect = new Rect();
    private final Paint mPagePaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    /**
     * Reused list that the engine fills with page bounds on each render.
     */
    private final ArrayList mPageBoundsList = new ArrayList();
    /**
     * Scratch position that subclasses read the engine's current position into.
     */
    protected final Position mPosition = new Position();

    public AbstractWriteContentRenderer(WriteBitmapInfo bitmapInfo) {
        mBitmapInfo = bitmapInfo;
        mPagePaint.setColor(Color.WHITE);
        mBorderPaint.setColor(Color.GRAY);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDocument(WriteDocument document) {
        mDocument = document;
    }

    public void setWriteInterface(WriteInterface writeInterface) {
        mWriteInterface = writeInterface;
    }

    public void setInvalidRect(int left, int top, int right, int bottom) {
        mInvalidRect.union(left, top, right, bottom);
    }

    public void resetInvalidRect() {
        mInvalidRect.setEmpty();
    }

    /** Renders the whole screen into the buffered bitmap and makes it the active one. */
    public void drawFullScreenBitmap() {
        Bitmap buffered = mBitmapInfo.getBufferedBitmap();
        // Without a buffer nothing is rendered and the active bitmap is not switched.
        if (buffered == null) {
            return;
        }
        renderPages(new Canvas(buffered), buffered.getWidth(), buffered.getHeight());
        mBitmapInfo.switchActiveBitmap();
        // The full render covered every dirty area, so the collected rectangle is dropped.
        resetInvalidRect();
    }

    /** Shows the last rendered frame again. */
    public void drawLastBitmap() {
        mBitmapInfo.setDrawFullBitmap(true);
    }

    public void draw(Canvas canvas, int width, int height) {
        // Every draw call renders the whole screen anew before copying the active bitmap out.
        drawFullScreenBitmap();
        Bitmap active = mBitmapInfo.getActiveBitmap();
        if (active != null) {
            canvas.drawBitmap(active, 0, 0, null);
        }
    }

    /**
     * Draws the last frame (the active bitmap) moved by (dx, dy) and scaled by scale, over a fresh
     * frame of the pages that shows where the last one no longer reaches.
     */
    protected void drawLastFrame(Canvas canvas, int width, int height, float dx, float dy, float scale) {
        Bitmap buffered = mBitmapInfo.getBufferedBitmap();
        Bitmap last = mBitmapInfo.getActiveBitmap();
        if (buffered == null || last == null) {
            return;
        }
        // Renders into the buffer without switching, so the active bitmap still holds the last
        // frame, which is drawn on top.
        renderPages(new Canvas(buffered), buffered.getWidth(), buffered.getHeight());
        canvas.drawBitmap(buffered, 0, 0, null);
        canvas.save();
        // Translate then scale maps a point x of the last frame to dx + x × scale: with dx 50 and
        // scale 2, x 10 lands at 70.
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        canvas.drawBitmap(last, 0, 0, null);
        // Restoring keeps the transform from reaching whatever draws on this canvas next.
        canvas.restore();
    }

    /** Paints the background, each laid-out page as a sheet, and the engine's page content. */
    protected void renderPages(Canvas canvas, int width, int height) {
        // The background is painted first, so the screen is cleared even when there is no
        // document.
        canvas.drawColor(BACKGROUND_COLOR);
        if (mDocument == null || mWriteInterface == null || mDocument.getDocId() < 0) {
            return;
        }
        mPageBoundsList.clear();
        mWriteInterface.getPageBoundsListInScreen(mDocument.getDocId(), mPageBoundsList, false);
        for (Object bounds : mPageBoundsList) {
            Bounds page = (Bounds) bounds;
            // Each page is filled, then outlined with the stroke paint.
            canvas.drawRect(page.left, page.top, page.right, page.bottom, mPagePaint);
            canvas.drawRect(page.left, page.top, page.right, page.bottom, mBorderPaint);
        }
        Bitmap target = mBitmapInfo.getBufferedBitmap();
        if (target != null) {
            Position pos = mBitmapInfo.getActivePos();
            mWriteInterface.getPosition(mDocument, pos);
            // The engine draws the content straight into the buffered bitmap at the active
            // position, after the sheets painted through the canvas.
            mWriteInterface.draw(mDocument, target, pos.x, pos.y, width, height,
                    mWriteInterface.getZoom(mDocument), height);
        }
    }
}

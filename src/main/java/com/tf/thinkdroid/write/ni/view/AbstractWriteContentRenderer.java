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

/**
 * Draws the document content of the page view through the shared double buffer: the pages that
 * the engine lays out (their screen bounds) are painted as sheets, and the engine draws their
 * content into the buffered bitmap, which then becomes the active one.
 */
public abstract class AbstractWriteContentRenderer {
    private static final int BACKGROUND_COLOR = 0xFFD0D0D0;

    protected final WriteBitmapInfo mBitmapInfo;
    protected WriteDocument mDocument;
    protected WriteInterface mWriteInterface;
    protected final Rect mInvalidRect = new Rect();
    private final Paint mPagePaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Bounds mPageBounds = new Bounds();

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
        if (buffered == null) {
            return;
        }
        renderPages(new Canvas(buffered), buffered.getWidth(), buffered.getHeight());
        mBitmapInfo.switchActiveBitmap();
        resetInvalidRect();
    }

    /** Shows the last rendered frame again. */
    public void drawLastBitmap() {
        mBitmapInfo.setDrawFullBitmap(true);
    }

    public void draw(Canvas canvas, int width, int height) {
        drawFullScreenBitmap();
        Bitmap active = mBitmapInfo.getActiveBitmap();
        if (active != null) {
            canvas.drawBitmap(active, 0, 0, null);
        }
    }

    /** Paints the background, each laid-out page as a sheet, and the engine's page content. */
    protected void renderPages(Canvas canvas, int width, int height) {
        canvas.drawColor(BACKGROUND_COLOR);
        if (mDocument == null || mWriteInterface == null || mDocument.getDocId() < 0) {
            return;
        }
        int docId = mDocument.getDocId();
        int pageCount = mWriteInterface.getTotalPageCount(docId);
        for (int page = 0; page < pageCount; page++) {
            if (!mWriteInterface.getPageBounds(docId, page, mPageBounds)) {
                continue;
            }
            if (mPageBounds.bottom < 0 || mPageBounds.top > height) {
                continue;
            }
            canvas.drawRect(mPageBounds.left, mPageBounds.top, mPageBounds.right, mPageBounds.bottom, mPagePaint);
            canvas.drawRect(mPageBounds.left, mPageBounds.top, mPageBounds.right, mPageBounds.bottom, mBorderPaint);
        }
        Bitmap target = mBitmapInfo.getBufferedBitmap();
        if (target != null) {
            Position pos = mBitmapInfo.getActivePos();
            mWriteInterface.getPosition(mDocument, pos);
            mWriteInterface.draw(mDocument, target, pos.x, pos.y, width, height,
                    mWriteInterface.getZoom(mDocument), height);
        }
    }
}

/*
 * saveCurrentPosition must run when a move begins; each draw then shows the last frame shifted by
 * how far the engine position has moved since.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;

import com.tf.ni.Position;
import com.tf.thinkdroid.write.ni.WriteBitmapInfo;

/** Content renderer while the document is moved (draw mode 4). */
public class WriteMoveRenderer extends AbstractWriteContentRenderer {
    private final Position mSavedPosition = new Position();

    public WriteMoveRenderer(WriteBitmapInfo bitmapInfo) {
        super(bitmapInfo);
    }

    public void saveCurrentPosition() {
        if (mDocument != null && mWriteInterface != null) {
            mWriteInterface.getPosition(mDocument, mSavedPosition);
        }
    }

    /** The last frame, moved by the distance the document has moved since the move began. */
    @Override
    public void draw(Canvas canvas, int width, int height) {
        if (mDocument == null || mWriteInterface == null) {
            return;
        }
        mWriteInterface.getPosition(mDocument, mPosition);
        // Saved y 1000 and current y 1200 give dy −200: the old frame is drawn 200 px higher, with
        // freshly rendered pages below it.
        drawLastFrame(canvas, width, height, mSavedPosition.x - mPosition.x, mSavedPosition.y - mPosition.y, 1f);
    }

    public Position getSavedPosition() {
        return mSavedPosition;
    }

    public void removeMessage() {
    }
}

package com.tf.thinkdroid.write.ni.view;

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

    public Position getSavedPosition() {
        return mSavedPosition;
    }

    public void removeMessage() {
    }
}

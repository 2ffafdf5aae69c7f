package com.tf.thinkdroid.write.ni.view;

import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * The viewer's event handler: it handles the page view's events itself and ties the scroll bar
 * and the preview frame to them.
 */
public class WriteEventController extends WriteViewEventHandler {
    private final WriteScrollView mScrollView;
    private final WritePreviewView mPreviewView;

    public WriteEventController(WriteInterface writeInterface, WriteDocument document,
            AbstractWriteActivity activity, IWriteView view, WriteScrollView scrollView,
            WritePreviewView previewView) {
        super(writeInterface, document, activity, view);
        mScrollView = scrollView;
        mPreviewView = previewView;
        view.setWriteEventHandler(this);
    }

    /** The handler that takes the events now. */
    public WriteViewEventHandler getActiveEventHandler() {
        return this;
    }

    public WriteScrollView getScrollView() {
        return mScrollView;
    }

    public WritePreviewView getPreviewView() {
        return mPreviewView;
    }
}

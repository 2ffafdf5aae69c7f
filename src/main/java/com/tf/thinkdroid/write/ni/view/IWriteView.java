/*
 * Contract of the page view: it holds the document and engine interface it draws with, takes the
 * event handler, is torn down by destory, and carries a content draw mode.
 */
package com.tf.thinkdroid.write.ni.view;

import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;

/** The page view that shows a write document. */
public interface IWriteView {
    WriteDocument getDocument();

    void setDocument(WriteDocument document);

    WriteInterface getWriteInterface();

    void setWriteInterface(WriteInterface writeInterface);

    void setWriteEventHandler(WriteEventHandler handler);

    void destory();

    int getContentDrawMode();

    void setContentDrawMode(int drawMode);
}

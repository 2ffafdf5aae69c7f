/*
 * Holds a public holder reference and a raw list of DocumentChangeListener objects, with no logic
 * of its own. Callers read holder directly and must handle null until the import ends. Listeners
 * are only stored here.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.thinkdroid.show.event.DocumentChangeListener;

import java.util.ArrayList;

/**
 * The slide controller's handle on the open document: holder is set when the import ends and
 * stays null until then. Views that show the document register here for its changes.
 */
public final class DocumentWrapper {
    public DocumentHolder holder;
    public final ArrayList documentListeners = new ArrayList(2);

    public void addDocumentChangeListener(DocumentChangeListener listener) {
        documentListeners.add(listener);
    }
}

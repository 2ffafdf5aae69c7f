/*
 * Mutable holder for one text-extraction session: the request and token, cached flags, selection
 * bounds, a reused ExtractedText result, monitoring and change flags, and a batch nesting depth.
 */
package com.tf.thinkdroid.common.text;

import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

final class ExtractSession {
    ExtractedTextRequest request;
    int token;

    int flagsCached;

    int selectionStart;
    int selectionEnd;

    final ExtractedText result;

    boolean monitoring;

    boolean selectionChanged;

    boolean partialEdit;

    int batchDepth;

    private ExtractSession() {
        this.result = new ExtractedText();
        this.selectionStart = 0;
        this.selectionEnd = 0;
        this.batchDepth = 0;
    }

    /**
     * The only non-private constructor; the byte argument is ignored.
     */
    ExtractSession(byte dummy) {
        this();
    }
}

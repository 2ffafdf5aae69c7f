/*
 * One object serves as both TextWatcher and SpanWatcher for a TFTextView and forwards every
 * callback to it. After each text change it also ends the meta selecting state if that state is
 * still set. Span events are passed to spanChange as old start, new start, old end, new end, with
 * -1 for the missing side when a span is added or removed.
 */
package com.tf.thinkdroid.common.text;

import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.MetaKeyKeyListener;

/**
 * Forwards text and span changes to the view.
 */
class TextViewWatcher implements SpanWatcher, TextWatcher {
    final TFTextView view;

    private TextViewWatcher(TFTextView textView) {
        this.view = textView;
    }

    /**
     * The byte argument is ignored.
     */
    TextViewWatcher(TFTextView view, byte dummy) {
        this(view);
    }

    public void beforeTextChanged(CharSequence buffer, int start, int count, int after) {
        view.sendBeforeTextChanged(buffer, start, count, after);
    }

    public void onTextChanged(CharSequence buffer, int start, int before, int after) {
        view.handleTextChanged(buffer, start, before, after);
    }

    public void afterTextChanged(Editable buffer) {
        view.sendAfterTextChanged(buffer);

        // Stop selecting if the selecting meta state (1 << 16) is still set.
        if (MetaKeyKeyListener.getMetaState(buffer, 65536) != 0) {
        	// Failures inside the helper are printed and swallowed, so this callback does not
        	// throw from it.
        	MetaKeyListenerHelper.stopSelectingText(view, buffer);
        }
    }

    public void onSpanChanged(Spannable buf, Object what, int s, int e, int st, int en) {
        // Argument order is reordered here: old start, new start, old end, new end.
        view.spanChange(buf, what, s, st, e, en);
    }

    public void onSpanAdded(Spannable buf, Object what, int s, int e) {
        view.spanChange(buf, what, -1, s, -1, e);
    }

    public void onSpanRemoved(Spannable buf, Object what, int s, int e) {
        view.spanChange(buf, what, s, -1, e, -1);
    }
}

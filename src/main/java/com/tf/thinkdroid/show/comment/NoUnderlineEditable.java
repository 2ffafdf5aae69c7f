/*
 * Editable text buffer that strips underline spans from any spannable text inserted into it, so
 * underlined input is stored without underlines.
 */
package com.tf.thinkdroid.show.comment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

/**
 * The NoUnderlineEditable which does not
 * support any underline effect.
 */
final class NoUnderlineEditable extends SpannableStringBuilder {
    
    public NoUnderlineEditable(CharSequence source) {
        this(source, 0, source.length());
    }
    
    private NoUnderlineEditable(CharSequence source, int start, int end) {
        super(source, 0, end);
    }
    
    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart,
            int tbend) {
        // The spans are removed from the incoming text object itself, so the caller's Spannable
        // also loses its underlines. Plain CharSequences pass through unchanged.
        if (tb instanceof Spannable) {
            Spannable sp = (Spannable) tb;
            UnderlineSpan[] spans = sp.getSpans(tbstart, tbend, UnderlineSpan.class);
            for (int i = 0; i < spans.length; i++) {
                sp.removeSpan(spans[i]);
            }
        }
        return super.replace(start, end, tb, tbstart, tbend);
    }
}

/*
 * Strips disallowed characters from text typed or pasted into an edit field. filter walks the
 * incoming text, drops every surrogate char and every code point UiUtils.isKnownCode accepts, and
 * shows the toast for each dropped char; the toast exists only when the Context constructor was
 * used.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Input filter that prevents the user from entering emoticons into a field or comment. If the user tries to do so, a
 * helpful Toast pops.
 */
public final class EmoticonInputFilter implements InputFilter {
    private Toast toast;

    public EmoticonInputFilter() {
    }

    public EmoticonInputFilter(Context context) {
        if (toast == null) {
            int s = R.string.tfp_err_cant_insert_emoticon_comment;
            toast = Toast.makeText(context, context.getResources().getString(s), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public final CharSequence filter(CharSequence source, int start,
                                                int end, Spanned dest,
                                                int dstart, int dend) {
        StringBuffer sb = new StringBuffer(source);
        StringBuffer vetted = new StringBuffer();
        boolean changed = false;
        for (int i = 0; i < sb.length(); ++i) {
            char ch = sb.charAt(i);
            // Each half of a surrogate pair is dropped on its own pass, so one such symbol leads
            // to two show calls.
            boolean isSurrogate = Character.isHighSurrogate(ch) || Character.isLowSurrogate(ch);
            if (isSurrogate || UiUtils.isKnownCode(sb.codePointAt(i))) {
                if (toast != null) {
                    toast.show();
                }
                changed = true;
            } else {
                vetted.append(sb.charAt(i));
            }
        }
        // Null tells the framework to keep the original replacement, so a new buffer is returned
        // only when at least one char was removed; for example "a", a surrogate pair, then "b"
        // gives "ab".
        CharSequence result = null;
        if (changed) {
            result = vetted;
        }
        return result;
    }
}

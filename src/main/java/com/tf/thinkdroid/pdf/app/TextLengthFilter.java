package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

public final class TextLengthFilter implements InputFilter {
    private int maxLength;
    private Toast toast;

    public TextLengthFilter(final Context context, final int maxLength) {
        this.maxLength = maxLength;
        // toast is always null at this point, so the toast is always created with maxLength put in
        // place of %1.
        if (toast == null) {
            int s = R.string.tfp_err_text_max_length;
            String suf = Integer.toString(this.maxLength);
            toast = Toast.makeText(context, UiUtils.formatResource(context, s, "%1", suf), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * This method is called when the buffer is going to replace the
     * range dstart. . . dend of dest with the new text from the range
     * start . . . end of source. Return the CharSequence that you would
     * like to have placed there instead, including Spans if desired.
     * Return null to accept the original replacement.
     */
    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end,
                                     final Spanned dest, final int dstart, final int dend) {
        // The user is entering new text here
        int keep = maxLength - (dest.length() - (dend - dstart));
        // keep is how many characters may still be added once the replaced range is removed. For
        // example, with max 10, dest length 8 and 2 chars replaced, keep is 4.
        CharSequence r = null;
        if (keep <= 0) {
            if (toast != null) {
                toast.show();
            }
            r = "";
        } else if (keep >= end - start) {
            // keep original, not too long yet
            r = null;
        } else {
            // The input is cut back by one when the last kept char is a high surrogate. If that
            // leaves nothing, the input is rejected.
            int cut = start + keep;
            // do not split a surrogate pair
            if (Character.isHighSurrogate(source.charAt(cut - 1)) && --cut == start) {
                if (toast != null) {
                    toast.show();
                }
                r = "";
            } else {
                if (toast != null) {
                    toast.show();
                }
                r = source.subSequence(start, cut);
            }
        }
        return r;
    }
}

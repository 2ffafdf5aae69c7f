/*
 * Limits an input field to 60 characters, showing a toast whenever an edit would go past the
 * limit. The trimming itself is left to LengthFilter.
 */
package com.tf.thinkdroid.manager.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.tf.thinkdroid.manager.R;

public final class TextLengthFilter extends InputFilter.LengthFilter {
    private Context context;
    private Toast toast;

    public TextLengthFilter(Context context) {
        // 60 is both the LengthFilter limit and the limit checked in filter; both must change
        // together.
        super(60);
        this.context = context;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend) {

        // Length after the edit is the old length minus the replaced span plus the inserted text.
        // Example: 58 - 0 + 5 = 63, which is over 60, so the toast shows and LengthFilter keeps
        // only 2 of the 5 characters.
        if (dest.length() - (dend - dstart) + (end - start) > 60) {
            if (toast == null) {
                toast = Toast.makeText(this.context, R.string.msg_text_input_limited, Toast.LENGTH_SHORT);
            }

            // Shown on every over-limit edit, even while the previous one is still visible.
            toast.show();
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }
}

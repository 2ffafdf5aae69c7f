/*
 * Rejects typed or pasted text that FileUtils does not accept as a file name, showing a short
 * warning toast. Empty input such as a deletion always passes.
 */
package com.tf.thinkdroid.manager.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.R;

public final class FileNameFilter implements InputFilter {
    private Context context;
    private Toast toast;

    public FileNameFilter(Context context) {
        this.context = context;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend) {

        // A null result tells the EditText to keep the proposed text unchanged.
        String result = null;

        // The whole inserted text is checked, not the name it would produce, and empty source text
        // is let through so deletions still work.
        if (!source.toString().equals("") && !FileUtils.isValidFileName(source.toString())) {
            if (toast == null) {
                toast = Toast.makeText(this.context, R.string.msg_invalid_filename, Toast.LENGTH_SHORT);
            }

            // The toast is shown only when it is not already on screen, so fast typing does not
            // queue repeats.
            if (!toast.getView().isShown()) {
                toast.show();
            }

            // Returning "" drops the whole inserted chunk, even if only one character in it is
            // invalid.
            result = "";
        }

        return result;
    }
}

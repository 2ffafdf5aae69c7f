/*
 * Caps comment text at 20000 characters through the platform length filter, and shows a long toast
 * whenever an edit brings in more characters than still fit.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.tf.thinkdroid.write.ni.R;

public class CommentInputLengthFilter extends InputFilter.LengthFilter {
    private static final int MAX_LENGTH = 20000;
    private Context mContext;
    private Toast mToast = null;
    
    public CommentInputLengthFilter(Context context) {
        super(MAX_LENGTH);
        mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Room left once the replaced span is gone: with 19990 characters and nothing selected,
        // keep is 10, so pasting 15 shows the toast and the parent filter keeps the first 10.
        int keep = MAX_LENGTH - (dest.length() - (dend - dstart));
        
        if (end - start > keep) {
            
            // Built once and shown again on later overflows, rather than making a new toast each
            // time.
            if(mToast == null) {
            mToast = Toast.makeText(mContext, R.string.comment_text_max_size_temp, Toast.LENGTH_LONG);
            }
            mToast.show();
           
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}

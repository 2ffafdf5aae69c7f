/*
 * Plain preference that lets its title and summary wrap; it also holds the static helper that the
 * checkbox, dialog and list subclasses call from their own onBindView.
 */
package com.tf.thinkdroid.common.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TFPreference extends Preference {

    public TFPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TFPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        allowMultilineText(view);
    }

    /**
     * Looks up the standard title and summary views in a bound row. A null lookup, as with a
     * layout lacking those ids, skips that view. The summary's line cap is raised to
     * Integer.MAX_VALUE so that long text shows in full.
     */
    static void allowMultilineText(View view) {
        TextView textView;
        textView = (TextView) view.findViewById(android.R.id.title);
        if(textView != null){
            textView.setSingleLine(false);
        }
        textView = (TextView) view.findViewById(android.R.id.summary);
        if(textView != null){
            textView.setSingleLine(false);
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }
}

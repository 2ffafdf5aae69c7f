/*
 * List preference whose title and summary wrap instead of being cut to one line, done by handing
 * each bound row view to TFPreference's helper after the superclass binds it.
 */
package com.tf.thinkdroid.common.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

public class TFListPreference extends ListPreference {

    public TFListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TFPreference.allowMultilineText(view);
    }
}

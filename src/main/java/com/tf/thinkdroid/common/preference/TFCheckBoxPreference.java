/*
 * Checkbox preference whose title and summary wrap over several lines instead of being cut to one,
 * done each time its row view is bound.
 */
package com.tf.thinkdroid.common.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

public class TFCheckBoxPreference extends CheckBoxPreference {

    public TFCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TFCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Runs after the superclass has filled in the texts, so the shared helper finds views that
        // are already bound.
        TFPreference.allowMultilineText(view);
    }
}

/*
 * Dialog preference that lets its title and summary wrap over several lines by passing its row
 * view to TFPreference's shared helper each time the view is bound.
 */
package com.tf.thinkdroid.common.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

public class TFDialogPreference extends DialogPreference {

    public TFDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TFDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TFPreference.allowMultilineText(view);
    }
}

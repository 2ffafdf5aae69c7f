/*
 * Moves focus to the given EditText, then asks the input method service to show the soft keyboard
 * for it. Focus comes first because the keyboard is requested for that specific view.
 */
package com.tf.thinkdroid.calc;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.thinkdroid.common.util.SoftInputUtils;

final class CalcViewerActivity$3 implements Runnable {
    final CalcViewerActivity activity;
    final EditText editText;
    
    CalcViewerActivity$3(CalcViewerActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }
    
    @Override
    public final void run() {
        editText.requestFocus();
        SoftInputUtils.showSoftInput((InputMethodManager) activity.getSystemService("input_method"), editText, 0, null);
    }
}

/*
 * On any touch of the font size input, focuses it with its text selected and asks the input method
 * manager to show the soft keyboard.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

final class RenderView$27 implements View.OnTouchListener {
    final RenderView view;
    final AutoCompleteTextView input;

    RenderView$27(RenderView rv, AutoCompleteTextView aa) {
        view = rv;
        input = aa;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Select-all-on-focus is set before requestFocus, so the text is selected when focus
        // arrives.
        input.setSelectAllOnFocus(true);
        input.requestFocus();
        input.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
        return true;
    }
}

/*
 * Opening the font size list hides the soft keyboard, shows the dropdown and highlights the entry
 * at fontSizeIndex as stored by RenderView$28.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

final class RenderView$29 implements View.OnClickListener {
    final RenderView view;
    final AutoCompleteTextView input;

    RenderView$29(RenderView rv, AutoCompleteTextView aa) {
        view = rv;
        input = aa;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.showDropDown();
        input.setListSelection(view.fontSizeIndex);
    }
}

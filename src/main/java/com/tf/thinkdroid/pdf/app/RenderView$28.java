/*
 * Remembers the chosen font size position in fontSizeIndex, which RenderView$29 uses to highlight
 * it the next time the list opens, and drops the input's focus.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

final class RenderView$28 implements AdapterView.OnItemClickListener {
    final RenderView view;
    final AutoCompleteTextView input;

    RenderView$28(RenderView rv, AutoCompleteTextView aa) {
        view = rv;
        input = aa;
    }

    @Override
    public final void onItemClick(AdapterView av, View v, int index, long id) {
        view.fontSizeIndex = index;
        input.setFocusable(false);
    }
}

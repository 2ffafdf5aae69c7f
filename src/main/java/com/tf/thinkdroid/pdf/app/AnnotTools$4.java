/*
 * Click listener for the arrow button that asks its AnnotTools to toggle that button, selecting or
 * clearing arrow drawing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class AnnotTools$4
    implements android.view.View.OnClickListener
{

    final AnnotTools tools;

    AnnotTools$4(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void onClick(View view)
    {
        tools.toggleTool(tools.arrowButton);
    }
}

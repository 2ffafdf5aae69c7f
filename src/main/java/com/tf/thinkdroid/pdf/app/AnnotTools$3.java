/*
 * Click listener for the line button that asks its AnnotTools to toggle that button, selecting or
 * clearing line drawing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class AnnotTools$3
    implements android.view.View.OnClickListener
{

    final AnnotTools tools;

    AnnotTools$3(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void onClick(View view)
    {
        tools.toggleTool(tools.lineButton);
    }
}

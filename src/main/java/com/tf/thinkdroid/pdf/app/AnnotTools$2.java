/*
 * Click listener for the oval button that asks its AnnotTools to toggle that button, selecting or
 * clearing oval drawing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class AnnotTools$2
    implements android.view.View.OnClickListener
{

    final AnnotTools tools;

    AnnotTools$2(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void onClick(View view)
    {
        tools.toggleTool(tools.ovalButton);
    }
}

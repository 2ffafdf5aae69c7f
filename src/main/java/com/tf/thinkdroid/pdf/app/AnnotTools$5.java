/*
 * Click listener for the freehand button that asks its AnnotTools to toggle that button, selecting
 * or clearing freehand drawing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class AnnotTools$5
    implements android.view.View.OnClickListener
{

    final AnnotTools tools;

    AnnotTools$5(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void onClick(View view)
    {
        tools.toggleTool(tools.freehandButton);
    }
}

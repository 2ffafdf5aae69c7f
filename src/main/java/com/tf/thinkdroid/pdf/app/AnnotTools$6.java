/*
 * Click listener for the text box button that asks its AnnotTools to toggle that button, selecting
 * or clearing text box drawing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class AnnotTools$6
    implements android.view.View.OnClickListener
{

    final AnnotTools tools;

    AnnotTools$6(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void onClick(View view)
    {
        tools.toggleTool(tools.textBoxButton);
    }
}

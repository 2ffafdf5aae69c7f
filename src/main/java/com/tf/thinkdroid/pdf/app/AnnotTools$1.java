/*
 * Click listener for the rectangle button that asks its AnnotTools to toggle that button,
 * selecting or clearing rectangle drawing.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class AnnotTools$1
    implements android.view.View.OnClickListener
{

    final AnnotTools tools;

    AnnotTools$1(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void onClick(View view)
    {
        tools.toggleTool(tools.rectangleButton);
    }
}

/*
 * Close-button listener that hides the toolbar, clearing its selection and draw mode, then sets
 * enabled to true.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class AnnotTools$7
    implements android.view.View.OnClickListener
{

    final AnnotTools tools;

    AnnotTools$7(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void onClick(View view)
    {
        tools.setToolsVisible(false);
        tools.enabled = true;
    }
}

/*
 * Runnable posted when the toolbar is shown, which moves it back inside its parent.
 */
package com.tf.thinkdroid.pdf.app;

final class AnnotTools$8
    implements Runnable
{

    final AnnotTools tools;

    AnnotTools$8(AnnotTools annotTools)
    {
        tools = annotTools;
    }

    @Override
    public final void run()
    {
        tools.keepInBounds();
    }
}

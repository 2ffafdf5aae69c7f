/*
 * Runnable that recomputes the owner editor's scroll offset with
 * InplaceTextEditor.computeScrollOffset and calls updateScroll only when the new offset differs
 * from the stored scrollOffset.
 */
package com.tf.thinkdroid.pdf.app;

final class InplaceEditorPostRunnable implements Runnable
{
  final InplaceEditorResultReceiver receiver;

  InplaceEditorPostRunnable(InplaceEditorResultReceiver resultReceiver)
  {
    receiver = resultReceiver;
  }

  @Override
  public final void run()
  {
    int offset = InplaceTextEditor.computeScrollOffset(receiver.owner);
    if(receiver.owner.scrollOffset != offset)
      receiver.owner.updateScroll(offset);
  }
}

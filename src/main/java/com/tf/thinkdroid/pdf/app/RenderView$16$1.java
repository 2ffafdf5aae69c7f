/*
 * Writes the text entered in the note dialog back as the contents of the annotation held by
 * RenderView$16.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$16$1 implements NoteListener {
    final RenderView$16 outer;

    RenderView$16$1(RenderView$16 this$outer) {
        outer = this$outer;
    }

    @Override
    public final void onNoteEntered(String text) {
        outer.annotation.setContents(text);
    }
}

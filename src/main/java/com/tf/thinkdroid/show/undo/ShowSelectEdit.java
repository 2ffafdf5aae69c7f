/*
 * Holds a slide with its selection before and after a change, and adds no undo or redo behavior of
 * its own. ShowUndoManager.recordSelection adds one whose end selection is every shape on the
 * current slide.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;

class ShowSelectEdit extends SUndoableEdit {
    private ShapeRange beginSelection;
    private ShapeRange endSelection;
    private Slide slide;
    
    public ShowSelectEdit(ShowActivity activity, Slide slide, ShapeRange beginSelection, ShapeRange endSelection) {
        super(activity);
        this.slide = slide;
        this.beginSelection = beginSelection;
        this.endSelection = endSelection;
    }
}

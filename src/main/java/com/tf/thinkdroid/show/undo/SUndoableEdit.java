/*
 * Base AbstractUndoableEdit that keeps the ShowActivity passed to it, for subclasses to use.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.thinkdroid.show.ShowActivity;

import javax.swing.undo.AbstractUndoableEdit;

public class SUndoableEdit extends AbstractUndoableEdit {
    protected ShowActivity activity;
    
    public SUndoableEdit(ShowActivity activity) {
        this.activity = activity;
    }
}

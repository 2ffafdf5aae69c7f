/*
 * Passes undoable edits to an UndoableEditSupport. Before each post it flushes any pending text
 * compound edit, so that text edit is posted as one edit ahead of the new one.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.thinkdroid.show.ShowActivity;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public final class ShowUndoController {
    public UndoManager undoManager;
    private UndoableEditSupport undoSupport;
    public ShowTextCompoundEdit textCompoundEdit = null;
    public ShowUndoManager showUndoManager = null;
    private boolean inProgress = false;
    
    /**
     * Compound edits must already be ended. An edit that is neither compound nor an SUndoableEdit
     * is accepted only while the edit support's update level is above zero. Anything else throws
     * IllegalStateException.
     */
    public final void postEdit(UndoableEdit edit) {
        if (edit instanceof CompoundEdit) {
            CompoundEdit ce = (CompoundEdit) edit;
            if (ce.isInProgress()) {
                throw new IllegalStateException("Can't post SCompoundEidt is in progress : should call end");
            }
        } else {
            if (!(edit instanceof SUndoableEdit)) {
                if (undoSupport.getUpdateLevel() <= 0) {
                    throw new IllegalStateException("Can't post UndoableEdit");
                }
            }
        }
        
        // A pending text edit is posted first, as one edit of its own
        if (!inProgress && textCompoundEdit != null) {
            textCompoundEdit.end();
            // inProgress keeps the recursive post from flushing again. The text edit was ended
            // just above, so it passes the compound check.
            inProgress = true;
            postEdit(textCompoundEdit);
            inProgress = false;
            textCompoundEdit = null;
            ShowActivity.notifyEditPosted();
        }
        
        undoSupport.postEdit(edit);
    }
}

package com.tf.thinkdroid.show.undo;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;

import javax.swing.undo.UndoableEdit;

/**
 * Drawing undo manager tied to the show activity. Its edits go to the activity's shared undo
 * controller.
 */
public final class ShowUndoManager extends DrawingUndoManager {
    private ShowActivity activity;
    
    @Override
    public final DrawingContext getContext() {
        // The drawing context is always the current slide.
        return activity.getCurrentSlide();
    }
    
    @Override
    public final void addUndoableEdit(UndoableEdit edit) {
        // Edits are not kept here. They are forwarded so they join the shared undo history.
        ShowActivity.getUndoManager2().postEdit(edit);
    }

    @Override
    protected final void recordSelection() {
        Slide slide = activity.getCurrentSlide();
        ShapeRange range = slide.getShapeContainer().getAllShapes();
        // The end selection is every shape on the current slide, not only the user's selection.
        compoundEdit.addEdit(new ShowSelectEdit(activity, slide, beginSelection, range));
    }
    
    @Override
    public final void applyTextFormat(TextFormat format) {
        // The reset entry is recorded before the parent applies the format. A null format records
        // nothing. The open text editor (RootView, SelectableRootView) lays its text out by the
        // format's TEXT_FLOW (horizontal or vertical): a format that defines it makes undo/redo
        // close the editor rather than leave it with the other direction.
        // Outside an open compound edit nothing is being recorded.
        if (format != null && format.isDefined(TextFormat.TEXT_FLOW)
                && compoundEdit != null && compoundEdit.isInProgress()) {
            compoundEdit.addEdit(new ShowResetEditModeEdit(activity));
        }
        
        super.applyTextFormat(format);
    }
}

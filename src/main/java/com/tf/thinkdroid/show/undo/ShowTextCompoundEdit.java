/*
 * A compound edit whose toString prints its own text, then a >>> marker, then the text of each
 * child edit in order.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.thinkdroid.show.SlideController;

import java.util.List;
import java.util.Vector;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class ShowTextCompoundEdit extends CompoundEdit {
    private List shapeObject = null;
    private SlideController core = null;
    
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(super.toString() + " >>> ");
        
        Vector<UndoableEdit> v = edits;
        
        for (UndoableEdit e : v) {
            s.append(e);
        }
        
        return s.toString();
    }
}

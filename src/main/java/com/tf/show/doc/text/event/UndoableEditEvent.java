package com.tf.show.doc.text.event;

import java.util.EventObject;

import javax.swing.undo.UndoableEdit;

public class UndoableEditEvent extends EventObject {

    private UndoableEdit myEdit;



    /**
     * Constructs an <code>UndoableEditEvent</code> object.
     * @param source The source of the event
     * @param edit The <code>UndoableEdit</code> that has happened
     */
    public UndoableEditEvent(Object source, UndoableEdit edit) {
        super(source);
        myEdit = edit;

    }

    /**
     * Returns a description of the UndoableEdit that has happened.
     */
    @Override
    public String toString() {
        // Throws if the event was built with a null edit.
        return "UndoableEditEvent : myEdit is " + myEdit.toString();
    }

}

/*
 * Adds nothing to PropertyChangeEvent beyond its own type; the constructor passes source, property
 * name and old and new values straight up.
 */
package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeEvent;

/**
 * A change in a workbook (the active sheet, the sheet selection, a sheet's contents) that the
 * workbook's EventDispatcher hands to its listeners.
 */
public class CVEvent extends PropertyChangeEvent {
    private static final long serialVersionUID = 1L;

    public CVEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }
}

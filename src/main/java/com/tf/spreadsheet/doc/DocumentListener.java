/*
 * A property change listener type that adds no methods of its own.
 */
package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeListener;

public interface DocumentListener extends PropertyChangeListener {

}

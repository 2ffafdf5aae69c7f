/*
 * Marker type; it adds nothing to TextChangeListener, which it extends.
 */
package com.tf.show.doc.text;

public interface AttributeSet extends TextChangeListener {
}

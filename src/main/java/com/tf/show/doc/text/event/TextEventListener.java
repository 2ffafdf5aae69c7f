/*
 * Marker listener type for text events; it declares no methods.
 */
package com.tf.show.doc.text.event;

import java.util.EventListener;

public interface TextEventListener extends EventListener {
}

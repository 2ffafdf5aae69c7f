package com.tf.thinkdroid.common.widget.contextmenu;

/**
 * Empty interface with no methods; ContextMenuButton holds a field of this type.
 */
public interface ContextMenuCallback {
}

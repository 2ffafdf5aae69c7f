package com.tf.thinkdroid.drawing.view;

import java.awt.Rectangle;

/**
 * An  interface definition for group child renderer.
 */
public interface GroupChildRenderer {
	/**
	 * Enclosing group renderer, or null at the top level.
	 */
	GroupShapeRenderer getParent();

	void setParent(GroupShapeRenderer parent);
	
	/**
	 * Bounds are absolute and set by the parent group while building its renderers.
	 */
	void setBounds(Rectangle bounds);
	
	Rectangle getBounds();
}

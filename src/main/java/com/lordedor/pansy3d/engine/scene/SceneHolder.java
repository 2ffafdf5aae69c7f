/*
 * Keeps a fixed back-reference to the Scene given at construction.
 */
package com.lordedor.pansy3d.engine.scene;

final class SceneHolder {

	final Scene	scene;
	SceneHolder( Scene target ) {
		this.scene = target;
	}

}

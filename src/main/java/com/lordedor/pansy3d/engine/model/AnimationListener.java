/*
 * Empty hooks that Tween.update calls: onStart once an end is reached, onEnd once a stop is
 * processed.
 */
package com.lordedor.pansy3d.engine.model;

public class AnimationListener {

	public void onStart() {

	}

	public void onEnd() {

	}

}

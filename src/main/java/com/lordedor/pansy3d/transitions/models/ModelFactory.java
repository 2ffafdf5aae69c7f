package com.lordedor.pansy3d.transitions.models;

import com.lordedor.pansy3d.engine.model.Sprite;

/** ModelFactory
 *
 *	Constructs new model transition instances.
 */
abstract class ModelFactory {

	/** The host scene. */
	final ModelTransitionScene transition;
	
	ModelFactory( ModelTransitionScene transition ) {
		this.transition = transition;
	}
	
	/**
	 * Each call must return a new instance, since models carry their own animation state.
	 */
	public abstract Sprite createModel();
	
}

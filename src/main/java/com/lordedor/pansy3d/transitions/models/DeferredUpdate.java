/*
 * Buffers a single start request for its owner and applies it on flush only while dirty is set.
 * The flag is cleared before the call, so the request runs once. When immediate is set,
 * assignAndStart runs and both indices are ignored; otherwise startModel receives them.
 */
package com.lordedor.pansy3d.transitions.models;

import com.lordedor.sidetransition.SideTransitionHandler;

/** DeferredUpdate
 *
 *	Holds a pending model start and applies it on flush.
 */
final class DeferredUpdate {

	final ModelTransitionScene owner;
	SideTransitionHandler effect;
	int fromIndex;
	int toIndex;
	float progress;
	boolean dirty, reverse;
	boolean immediate;

	DeferredUpdate( ModelTransitionScene owner ) {
		this.owner = owner;
		this.immediate = false;
	}

	final void flush() {
		if (dirty) {
			dirty = false;
			if (immediate) {
				owner.assignAndStart( reverse, progress, effect );
			} else {
				owner.startModel( fromIndex, toIndex, reverse, progress, effect );
			}
		}
	}

}

/*
 * Both parts stay at z -1. Only part 1's alpha follows progress, so part 1, drawn second, fades in
 * over part 0.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

/** Fades the incoming slide in over the outgoing one. */
public final class AlphaPanel extends PanelPairModel {

	@Override
	protected void place(float progress, float x, float y) {
		parts[0].setTranslation(0, 0, -1.0f);
		parts[1].setTranslation(0, 0, -1.0f);
		alpha[1] = progress;
	}
}

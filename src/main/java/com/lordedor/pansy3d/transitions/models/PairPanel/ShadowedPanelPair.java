/*
 * Part 1 moves from 2x to the centre over part 0. Part 0 stays centred and darkens to 0.5, while
 * part 1's darkness stays at its start value of 0.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

/** The incoming slide slides in from the right over the outgoing one, which falls into shadow. */
public final class ShadowedPanelPair extends PanelPairModel {

	@Override
	protected void place(float progress, float x, float y) {
		parts[0].setTranslation(0, 0, -1.0f);
		parts[1].setTranslation((1.0f - progress) * 2.0f * x, 0, -1.0f);
		darkness[0] = 0.5f * progress;
	}
}

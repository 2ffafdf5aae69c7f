/*
 * Part 0 moves left by progress times 2x, and part 1 moves from 2x to the centre. Each darkens
 * with its distance from the centre, so at 0.5 they sit at -x and +x, both half dark.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

/** The outgoing slide darkens as it slides out to the left; the incoming one slides in from the right, brightening. */
public final class DarknessPanelPair extends PanelPairModel {

	@Override
	protected void place(float progress, float x, float y) {
		parts[0].setTranslation(-progress * 2.0f * x, 0, -1.0f);
		parts[1].setTranslation((1.0f - progress) * 2.0f * x, 0, -1.0f);
		darkness[0] = progress;
		darkness[1] = 1.0f - progress;
	}
}

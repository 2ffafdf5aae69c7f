/*
 * Each face turns about y and shifts sideways and back by up to the half width x, so the faces
 * meet like the sides of a box. Darkness reaches 0.6 on the face turned fully away. At 0.5 part 0
 * is at 45 degrees, part 1 at -45, and both are 0.3 dark.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

/** Turns a box a quarter turn about the vertical axis: the outgoing face turns away to the left while the incoming face turns in from the right, each shaded by its angle. */
public final class FourPanelBox extends PanelPairModel {

	@Override
	protected void place(float progress, float x, float y) {
		parts[0].rotateY(90.0f * progress);
		parts[0].setTranslation(-progress * x, 0, -1.0f - progress * x);
		parts[1].rotateY(-90.0f * (1.0f - progress));
		parts[1].setTranslation((1.0f - progress) * x, 0, -1.0f - (1.0f - progress) * x);
		darkness[0] = 0.6f * progress;
		darkness[1] = 0.6f * (1.0f - progress);
	}
}

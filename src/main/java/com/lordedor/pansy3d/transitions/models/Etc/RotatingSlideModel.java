/*
 * Part 0 spins about z, shrinks and fades as progress grows, over part 1, which stays full size at
 * the same depth. drawOrder draws part 0 last, so it is on top.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.transitions.models.PairPanel.PanelPairModel;

/**
 * The outgoing slide spins a full turn about the screen's normal while it shrinks away and
 * fades, uncovering the incoming slide behind it.
 */
public final class RotatingSlideModel extends PanelPairModel {

	@Override
	protected void place(float progress, float x, float y) {
		float shrink = 1.0f - progress;
		// onTick resets the rotation before place, so the angle does not add up across ticks. At
		// progress 0.5 the angle is 180, the scale is half and the alpha is 0.5.
		parts[0].rotateZ(360.0f * progress);
		parts[0].setScale(x * shrink, y * shrink, 1.0f);
		parts[0].setTranslation(0, 0, -1.0f);
		parts[1].setTranslation(0, 0, -1.0f);
		alpha[0] = shrink;
		drawOrder[0] = 1;
		drawOrder[1] = 0;
	}
}

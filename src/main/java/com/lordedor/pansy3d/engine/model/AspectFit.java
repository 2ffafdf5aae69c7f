/*
 * Turns a view ratio and a content ratio into the scale and fitted size that Sprite reads.
 */
package com.lordedor.pansy3d.engine.model;

public final class AspectFit {
	public float scale;
	public float fittedSize;
	final Sprite owner;

	public AspectFit(Sprite owner) {
		this.owner = owner;
	}

	/**
	 * If either ratio is zero, both fields keep their old values. For example, fit(2, 0.5) gives
	 * scale 1 and fittedSize 0.5, while fit(0.5, 2) gives scale 0.25 and fittedSize 0.5.
	 */
	public final void fit(float ratio, float secondRatio)

	{
		if (secondRatio != 0 && ratio != 0) {
			if (ratio > secondRatio) {
				this.scale = 1f;
				this.fittedSize = secondRatio;
			} else {
				this.scale = ratio / secondRatio;
				this.fittedSize = ratio;
			}
		}
	}
}

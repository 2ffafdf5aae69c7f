/*
 * Places both parts 1 unit along -z, scaled by the base ratio and the ratio. As the tween runs,
 * part 1 grows from zero to full size while spinning one full turn about z, with the angle negated
 * when frame is 65536. onScene turns depth testing off before handing drawing to the base class.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class RotatePairPanel extends TwoPartModel {
	
	float scaleX = 1.0f, scaleY = 1.0f;

	@Override
	public final void onResize(int width, int height, EngineResources r) {
		super.onResize(width, height, r);

		parts[0].setTranslation(0, 0, -1);
		parts[1].setTranslation(0, 0, -1);
	}

	@Override
	protected final void rebuild() {
		scaleX = getBaseRatio(); scaleY = getRatio();
		parts[0].setScale(scaleX , scaleY, 1);
		parts[1].setScale(scaleX , scaleY, 1);
	}

	@Override
	public final void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);
		scaleX = getBaseRatio(); scaleY = getRatio();
		parts[0].setScale(scaleX , scaleY, 1);
		parts[1].setScale(scaleX , scaleY, 1);
	}
	
	@Override
	public final void onTick(float dt) {
		super.onTick(dt);

		float time = tween.getProgress();

		float angle = 360.0f * time;

		switch (frame) {
		case 65536:
			angle = -angle;
			break;
		}

		parts[0].setScale(scaleX , scaleY, 1);
		// The rotation is reset before rotateZ so the angle is absolute on each tick rather than
		// added to the last one. For example, progress 0.25 gives 90 degrees at a quarter of full
		// size.
		parts[1].resetRotation();
		parts[1].setScale(scaleX * time, scaleY * time, 1);
		parts[1].rotateZ(angle);
	}
		
	@Override
	public final void onScene(Camera2 camera) {
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		super.onScene(camera);
	}

	@Override
	public final void onShown() {
	}

}

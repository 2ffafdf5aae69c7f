/*
 * Models a panel that turns through up to 180 degrees as the tween advances, using two transforms
 * for its front and back. onTick picks the rotation axis from the low four bits of frame, pushes
 * the panel back by |sin| so it stays behind the plane while turning, and chooses a texture from
 * the sign of cos. onScene then draws only the part facing the camera, using that texture. onShown
 * swaps the textures and restarts the tween.
 */
package com.lordedor.pansy3d.transitions.models;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

/** HingeModel
 *
 *	Two faces rotated around an axis; the visible one is chosen by the current angle.
 */
public final class HingeModel extends Sprite {

	// assets
	protected ShaderProgram renderer = null;
	protected MeshBuffers shape = null;
	// elements
	protected TransformStack[] parts = new TransformStack[2];
	// animation state
	float angle;
	float width;
	float height;

	@Override
	public final void onResize( int fw, int fh, EngineResources res ) {
		super.onResize( fw, fh, res );
		// assets
		renderer = res.shaderManager.getProgram( ShaderProgram.panelVs, ShaderProgram.panelFs );
		shape = res.shapeManager.getShape( "solidshape" );
		// view
		for (int i = 0; i < 2; i++) {
			parts[i] = new TransformStack();
			parts[i].setTranslation( 0, 0, -1 );
		}
		layer = renderer.getUniformLocation( "TextureAlpha" );
	}

	@Override
	protected final void rebuild() {
		width = getBaseRatio();
		height = getRatio();
		for (int i = 0; i < 2; i++) {
			parts[i].setScale( width, height, 1 );
		}
	}
	
	@Override
	public final void onRatioChanged( float ratio ) {
		super.onRatioChanged( ratio );
		width = getBaseRatio();
		height = getRatio();
		for (int i = 0; i < 2; i++) {
			parts[i].setScale( width, height, 1 );
		}
	}

	@Override
	public final void onShown() {
		swapTextures();		
		tween.reset();
	}

	@Override
	public final void onTick( float delta ) {
		super.onTick( delta );
		final float t = tween.getProgress();
		// For example, t = 0.25 gives −45 degrees, about −0.785 rad, so effectD ≈ 0.707 and z ≈
		// −1.707.
		float angleDeg = -t * 90f;
		angleDeg *= 2;
		angle = (float) (angleDeg / 180f * Math.PI);
		// part matrix
		float effectD = (float) Math.abs( Math.sin( (double) angle ) );
		for (int i = 0; i < 2; i++) {
			parts[i].resetRotation();
			parts[i].setTranslation(0,0,-1 - effectD);
		}
		// Values 1 and 2 turn around Y and values 3 and 4 around X, with the even value reversing
		// the direction; any other value leaves both parts unrotated after resetRotation. parts[1]
		// is offset by 180 degrees so that it faces the opposite way.
		switch(frame & 0xf) {
		case 1:
			parts[0].rotateY( angleDeg );
			parts[1].rotateY(angleDeg+180);
			break;
		case 2:
			parts[0].rotateY( -angleDeg );
			parts[1].rotateY(-angleDeg+180);
			break;
		case 3:
			parts[0].rotateX( angleDeg );
			parts[1].rotateX(angleDeg+180);
			break;
		case 4:
			parts[0].rotateX(-angleDeg );
			parts[1].rotateX(-angleDeg+180);
			break;
		}
		
		// cos is positive while |angleDeg| < 90, that is for t below about 0.5, so the base
		// texture shows in the first half of the turn and the current texture in the second.
		if (Math.cos( (double) angle ) > 0.0f) {
			this.pendingTexture = baseTexture;
		} else {
			this.pendingTexture = texture;
		}
	}
	
	@Override
	public final void onScene(Camera2 scene) {
		if (renderer != null && shape != null) {
			renderer.use();		
			renderer.bindMesh( shape );
			renderer.bindTexture( pendingTexture );

			// Uses the same test as onTick, so the part drawn always matches the texture it chose.
			if (Math.cos( (double) angle ) > 0.0) {
				renderer.applyMatrices(parts[0], scene, null);
			} else {
				renderer.applyMatrices(parts[1], scene, null);
			}
			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
			ShaderProgram.setUniformFloat( layer, 1 );
			shape.draw();
		
			renderer.unbind();
		}
	}

}

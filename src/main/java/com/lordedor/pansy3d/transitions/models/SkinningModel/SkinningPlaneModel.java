/*
 * Draws a transition in which a dense 30x30 mesh, deformed by the rolling shader, moves over the
 * incoming image. The incoming image is shown on a larger plane placed further back. Each frame, a
 * mask pass draws texture on transforms[1]. The main program then draws the mesh on transforms[0]
 * twice with baseTexture, once with each front-face winding. Tween progress, the mode flag, a
 * rotation matrix and actualWidth reach the shader as uniforms. playAnimation picks the mode and
 * base angle from the frame bits, and onTick rebuilds the rotation and measures how wide the
 * rotated plane reaches.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

public final class SkinningPlaneModel extends Sprite {
	protected TransformStack[] transforms = new TransformStack[2];
	protected ShaderProgram mainProgram = null;
	protected ShaderProgram maskProgram = null;
	protected MeshBuffers mesh = null;
	/**
	 * Sent as the Flag uniform: 0 holds a fixed angle, while 1 adds a tilt that fades as progress
	 * grows.
	 */
	int mode = 0;

	int aniRatioLoc;
	int flagLoc;
	int backFaceLoc;
	int rotMatrixLoc;
	int actualWidthLoc;
	/**
	 * Aspect-corrected z rotation, sent as RotMatrix.
	 */
	TransformMatrix rotationMatrix = new TransformMatrix();
	float angle = 0;
	
	int useColorLoc;
	int maskUseColorLoc;
	float scaleX;
	float scaleY;
	float manualAngle;
	/**
	 * Twice the largest |x| of the rotated corners, computed in onTick.
	 */
	float actualWidth;
	PlaneCorners planeCorners = new PlaneCorners(this);
	boolean autoRotate = true;
	private boolean nearestFilter;
	private boolean doubleSided;

	@Override
	public final void onResize(int width, int height, EngineResources r) {
		super.onResize(width, height, r);
		this.mainProgram = r.shaderManager.getProgram(ShaderProgram.rollingVs, ShaderProgram.rollingFs);
		this.maskProgram = r.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
		this.mesh = r.shapeManager.getShape("densedshape30x30");

		// rebuild and onRatioChanged use these stacks, so they need onResize to have run first.
		for(int i=0; i<2; i++) {
			this.transforms[i] = new TransformStack();
		}

		this.transforms[0].setTranslation(0, 0, -9);
		this.transforms[1].setTranslation(0, 0, -14);

		// transforms[0] gets explicit rotation, scale and translation parts so onTick can reset
		// and set its rotation every tick.
		this.transforms[0].clearTransforms();
		this.transforms[0].addRotation();
		this.transforms[0].addScale();
		this.transforms[0].addTranslation();

		this.aniRatioLoc = this.mainProgram.getUniformLocation("AniRatio");
		this.flagLoc = this.mainProgram.getUniformLocation("Flag");
		this.backFaceLoc = this.mainProgram.getUniformLocation("BackFace");
		this.rotMatrixLoc = this.mainProgram.getUniformLocation("RotMatrix");
		this.actualWidthLoc = this.mainProgram.getUniformLocation("ActualWidth");
		this.useColorLoc = this.mainProgram.getUniformLocation("UseColor");
		this.maskUseColorLoc = this.maskProgram.getUniformLocation("UseColor");
	}

	@Override
	protected final void rebuild() {
		// Both axes of transforms[0] use scaleX, so the mesh is square in scene units; the aspect
		// ratio enters through scaleY/scaleX in the rotation matrix instead.
		this.scaleX = this.getBaseRatio() * 10 / 2;
		this.scaleY = this.getRatio() * 10 / 2;
		this.transforms[0].setScale(this.scaleX, this.scaleX, 1.0f);

		// The mask plane is 1.5 times larger and sits further back (-14 against -9).
		float scaleX = this.getBaseRatio() * 15 / 2;
		float scaleY = this.getRatio() * 15 / 2;
		this.transforms[1].setScale(scaleX , scaleY, 1.0f);
	}
	@Override
	public final void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);
		this.scaleX = this.getBaseRatio() * 10 / 2;
		this.scaleY = this.getRatio() * 10 / 2;
		this.transforms[0].setScale(this.scaleX, this.scaleX, 1.0f);

		float scaleX = this.getBaseRatio() * 15 / 2;	
		float scaleY = this.getRatio() * 15 / 2;
		this.transforms[1].setScale(scaleX , scaleY, 1.0f);
	}
	
	@Override
	public final void playAnimation(float duration, int frame, boolean reverse,
			AnimationListener listener) {
		// If neither mode bit is set, mode stays 0, and any low nibble outside the listed cases
		// keeps the previous angle.
		this.mode = 0;
		this.doubleSided = true;

		if((frame & 0x1000000) == 0x1000000) {
			this.mode = 0;
			switch(frame&0xf) {
			case 1:
				this.angle = 0;
				break;
			case 2:
				this.angle = 180;
				break;
			case 3:
				this.angle = 90;
				break;
			case 4:
				this.angle = -90;
				break;
			case 5:
				this.angle = 45;
				break;
			case 6:
				this.angle = -45;
				break;
			case 7:
				this.angle = 135;
				break;
			case 8:
				this.angle =225;
				break;
			}
		} else if((frame & 0x2000000) == 0x2000000) {
			this.mode = 1;
			switch(frame&0xf) {
			case 1:
				this.angle = 0;
				break;
			case 2:
				this.angle = 180;
				break;
			case 3:
				this.angle =90;
				break;
			case 4:
				this.angle = -90;
				break;
			}
		}
		super.playAnimation(duration, frame, reverse, listener);
	}
	
	@Override
	public final void onScene(Camera2 camera) {
		if(this.mainProgram == null || this.mesh == null) return;
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		this.maskProgram.use();
		// Mask pass: shows the incoming texture, or a plain color (UseColor 1) when texture is
		// null.
		this.maskProgram.draw(this.transforms[1], camera, null);
		this.maskProgram.bindMesh(this.mesh);
		this.maskProgram.bindTextureToUnit(this.texture, 0);
		ShaderProgram.setUniformInt(this.maskUseColorLoc, this.texture == null ? 1 : 0);
		if(this.nearestFilter) {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}
		this.mesh.draw();
		this.maskProgram.unbind();

		this.mainProgram.use();
		this.mainProgram.bindMesh(this.mesh);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		
		// Raw, uneased tween progress.
		float aniRatio = this.tween.getProgress();
		ShaderProgram.setUniformFloat(this.aniRatioLoc, aniRatio );
		ShaderProgram.setUniformInt(this.flagLoc, this.mode);
		ShaderProgram.setUniformFloat(this.actualWidthLoc, this.actualWidth );
		GLES20.glUniformMatrix4fv(this.rotMatrixLoc, 1, false, this.rotationMatrix.matrix, 0);
		
		this.mainProgram.draw(this.transforms[0], camera, null);
		// Clockwise front faces with culling on draw one side of the mesh; the second draw
		// switches to counter-clockwise to draw the other side.
		GLES20.glFrontFace(GLES20.GL_CW);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// BackFace is 1 when there is no base texture.
		ShaderProgram.setUniformInt(this.backFaceLoc, this.baseTexture == null ? 1 : 0 );
		ShaderProgram.setUniformInt(this.useColorLoc, 0);
		this.mainProgram.bindTextureToUnit(this.baseTexture, 0);
		if(this.nearestFilter) {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		}

		this.mesh.draw();
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glFrontFace(GLES20.GL_CCW);
		// The second side is drawn with UseColor 1, blended only when doubleSided.
		if(this.doubleSided) {
			ShaderProgram.setUniformInt(this.useColorLoc, 1 );
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		this.mesh.draw();
		if(this.doubleSided) GLES20.glDisable(GLES20.GL_BLEND);
		this.mainProgram.unbind();
		// Culling is left enabled on return.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
	}

	@Override
	public final void onShown() {
		this.swapTextures();
		this.tween.reset();
	}
	
	@Override
	public final void onTick(float delta) {
		super.onTick(delta);
		// Example, mode 1, pattern 1: the tilt is 45 degrees at progress 0, 22.5 at 0.5 and 0 at
		// 1.
		float progress = this.tween.getProgress();
		this.rotationMatrix.setIdentity();
		if(this.mode == 1 ) {
			float ang = 0;
			if(this.autoRotate) {
				switch(this.frame&0xf) {
				case 1:
					ang = (1-progress) * 45;
					break;
				case 2:
					ang = (1-progress) * -45;
					break;
				case 3:
					ang = (1-progress) * -45;
					break;
				case 4:
					ang = (1-progress) * 45;
					break;
				}
			} else {
				ang = this.manualAngle;
			}
			this.rotationMatrix.applyScale(1f, this.scaleY / this.scaleX, 1f);
			// The shader matrix turns by +(angle+ang) while the mesh transform turns by the
			// opposite amount.
			this.rotationMatrix.applyRotate(this.angle+ang, 0, 0, 1);
			this.transforms[0].resetRotation();
			this.transforms[0].rotateZ(-ang - this.angle);
		} else if(this.mode == 0) {
			this.rotationMatrix.applyScale(1f, this.scaleY / this.scaleX, 1f);
			this.rotationMatrix.applyRotate(this.angle, 0, 0, 1);
			this.transforms[0].resetRotation();
			this.transforms[0].rotateZ(-this.angle);
		}
		// Example, ratio 1 and angle 45: one corner lands on x 0 and the other on x about 1.414,
		// so actualWidth is about 2.83; at angle 0 it is 2.
		TransformMatrix.transformVector(this.planeCorners.projectedTop, this.rotationMatrix, this.planeCorners.topPoint );
		TransformMatrix.transformVector(this.planeCorners.projectedBottom, this.rotationMatrix, this.planeCorners.bottomPoint );
		this.actualWidth = Math.max(Math.abs(this.planeCorners.projectedTop[0]), Math.abs(this.planeCorners.projectedBottom[0])) * 2f;
	}
}

/*
 * Holds one tile of a grid transition as a two-faced cube that turns 90 degrees: face 0 shows the
 * outgoing image and face 1 shows the incoming one. PieceGridModel.playAnimation builds each
 * Piece, filling faceModels with faceTransforms, its center and texCoords. After that, onTick
 * calls setProgress and onScene calls draw. setProgress turns the owner's overall progress into
 * this tile's own clamped progress. It then rewrites both face matrices and the two alpha values
 * that draw passes to the shader as Darkness.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.engine.smooth.GaussianEase;

import java.nio.FloatBuffer;

final class Piece {
	public Piece(PieceGridModel owner) {
		this.owner = owner;
		this.faceTransforms = new TransformMatrix[2];
		this.faceModels = new TransformStack[2];
		this.faceAlphas = new float[] {1.0f, 1.0f};
		this.faceTextures = new TextureInfo[2];
	}
	final PieceGridModel owner;
	/**
	 * Start offset in 0..1 within the transition; setProgress scales it by (1 - pieceDuration).
	 */
	float delay;
	float centerX, centerY;

	TransformMatrix[] faceTransforms;
	TransformStack[] faceModels;
	float[] faceAlphas;
	TextureInfo[] faceTextures;
	FloatBuffer texCoords;

	/**
	 * Example, not reversed, pieceDuration 0.5, delay 0.4: the window starts at 0.5*0.4 = 0.2, so
	 * overall progress 0.45 gives (0.45-0.2)/0.5 = 0.5, and the tile finishes at 0.7.
	 */
	final void setProgress(float progress) {
		// map the overall progress to this piece's own progress, shifted by its delay
		if(this.owner.reverse)
			progress = (progress - (1.0f - this.owner.pieceDuration) * (1.0f - this.delay)) / this.owner.pieceDuration;
		else
			progress = (progress - (1.0f - this.owner.pieceDuration) * this.delay) / this.owner.pieceDuration;
		// Clamping holds tiles at their start pose before their window and at their end pose after
		// it.
		if(progress <= 0) progress = 0;
		if(progress >= 1) progress = 1;
		if(this.owner.easing == 2) progress = GaussianEase.ease(progress);

		// s is the tile's edge along the turning direction, in the -width..width plane the grid
		// spans.
		float s = 2.0f * this.owner.width / this.owner.cols;
		if(this.owner.axis == 1) s = 2.0f * this.owner.height / this.owner.rows;
		float ang = -progress * 90.0f;
		float rad = (float) (ang / 180.0f * Math.PI);
		float len = (float)Math.sqrt(2.0) * s * 0.5f;
		float rs = s * 0.5f;
		// Pushes the cube back by up to 1.2 times the half-diagonal excess, peaking at 45 degrees;
		// with s=1 and progress 0.5 that is 1.2*(0.707-0.5), about 0.25.
		float dy = (float)Math.abs(Math.sin(rad*2.0)) * (len-rs) * 1.2f;
		rs += dy;
		
		this.faceTransforms[0].setIdentity();
		this.faceTransforms[0].scale(this.owner.pieceWidth, this.owner.pieceHeight, 1.0f);
		if(this.owner.axis == 0) {
			this.faceTransforms[0].applyTranslate(0, 0, s*0.5f);
			this.faceTransforms[0].applyRotate(ang*this.owner.direction, 0, 1, 0);
		} else	if(this.owner.axis == 1) {
			this.faceTransforms[0].applyTranslate(0, 0, s*0.5f);
			this.faceTransforms[0].applyRotate(ang*this.owner.direction, 1, 0, 0);			
		}
		this.faceTransforms[0].applyTranslate(this.centerX, this.centerY, -1-rs);
		
		// Face 1 starts turned 90*direction on the adjacent side, so at progress 1 (ang -90) its
		// rotation cancels and it faces front.
		this.faceTransforms[1].setIdentity();
		this.faceTransforms[1].scale(this.owner.pieceWidth, this.owner.pieceHeight, 1.0f);
		if(this.owner.axis == 0) {
			this.faceTransforms[1].applyRotate(90.0f*this.owner.direction, 0, 1, 0);
			this.faceTransforms[1].applyTranslate(s*this.owner.direction*0.5f, 0, 0);
			this.faceTransforms[1].applyRotate(ang*this.owner.direction, 0, 1, 0);
		} else	if(this.owner.axis == 1) {
			this.faceTransforms[1].applyRotate(90.0f*this.owner.direction, 1, 0, 0);
			this.faceTransforms[1].applyTranslate(0, -s*this.owner.direction*0.5f, 0);
			this.faceTransforms[1].applyRotate(ang*this.owner.direction, 1, 0, 0);
		}
		this.faceTransforms[1].applyTranslate(this.centerX, this.centerY, -1-rs);
		
		// Crossfade: the outgoing face darkens as the incoming one brightens.
		this.faceAlphas[0] = 1.0f-progress;
		this.faceAlphas[1] = progress;
	}
	
	/**
	 * Expects the caller to have set this tile's texCoords attribute already, as onScene does.
	 */
	final void draw(Camera2 camera) {
		ShaderProgram.setUniformInt(this.owner.useDarknessLoc, 1);
		this.faceTextures[0] = this.owner.baseTexture;
		this.faceTextures[1] = this.owner.texture;
		
		this.owner.program.bindTexture(this.faceTextures[0]);
		this.owner.program.draw(this.faceModels[0], camera, null);
		ShaderProgram.setUniformFloat(this.owner.darknessLoc, this.faceAlphas[0]);
		this.owner.shape.draw();

		this.owner.program.bindTexture(this.faceTextures[1]);
		this.owner.program.draw(this.faceModels[1], camera, null);
		ShaderProgram.setUniformFloat(this.owner.darknessLoc, this.faceAlphas[1]);
		this.owner.shape.draw();

		// Resets UseDarkness so later draws with this program run without darkness.
		ShaderProgram.setUniformInt(this.owner.useDarknessLoc, 0);
	}
}

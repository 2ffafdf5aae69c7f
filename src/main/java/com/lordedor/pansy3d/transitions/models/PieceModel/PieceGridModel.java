/*
 * Plays a tile-flip transition from baseTexture to texture by splitting the view into rows by cols
 * Piece cubes that turn in sequence. playAnimation decodes the frame bits into easing mode, axis
 * and direction, then builds the grid, texture coordinates and per-piece delays. onTick passes the
 * animation progress to each piece, and onScene draws either the whole base image or every piece
 * with its own texture coordinates. onResize fetches the program, mesh and uniform locations, and
 * onScene draws nothing until then.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.util.Random;

public final class PieceGridModel extends Sprite {
	protected ShaderProgram program = null;
	protected MeshBuffers shape = null;
	protected TransformStack transform = new TransformStack();
	
	/**
	 * axis 0 turns tiles about the y axis and axis 1 about the x axis; direction (+1 or -1) sets
	 * which way.
	 */
	protected int axis = 0;
	protected float direction = 1;

	/**
	 * Shader locations, filled in onResize.
	 */
	int darknessLoc;
	int useDarknessLoc;
	int texCoordLoc;

	// 1: pieces flip with a random delay, 2: eased strips along one axis
	int easing = 2; 

	/**
	 * Share of overall progress one tile's turn takes; it is 0 until playAnimation sets it.
	 */
	float pieceDuration = 0;
	float pieceWidth, pieceHeight;
	int rows,cols;
	boolean reverse;
	float spread;
	TextureInfo[] textures = new TextureInfo[2];

	Piece[][] pieces;
	Random random = new Random();

	/**
	 * Half extents of the plane; pieces are laid out across -width..width and -height..height.
	 */
	float width;
	float height;

	@Override
	public final void onResize(int width, int height, EngineResources r) {
		super.onResize(width, height, r);
		this.program = r.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
		this.shape = r.shapeManager.getShape("solidshape");
		this.texCoordLoc = this.program.getAttribLocation("TextureCoord");
		this.transform.setTranslation(0,0,-1);
		this.transform.setScale(this.width, this.height, 1.0f);	
		// Sprite's layer field holds the TextureAlpha location, which onScene sets to 1.
		this.layer = this.program.getUniformLocation("TextureAlpha");
		this.useDarknessLoc =  this.program.getUniformLocation("UseDarkness");
		this.darknessLoc =  this.program.getUniformLocation("Darkness");
	}
	
	@Override
	protected final void rebuild() {
		this.width = getBaseRatio();
		this.height = getRatio();
    	this.transform.setScale(this.width, this.height, 1.0f);
	}
	
	@Override
	public final void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);
		this.width = getBaseRatio();
		this.height = getRatio();
		this.transform.setScale(this.width, this.height, 1.0f);
	}
	
	@Override
	public final void playAnimation(float duration, int frame, boolean reverse,
			AnimationListener listener) {
		super.playAnimation(duration, frame, reverse, listener);
		
		this.easing = 1;
		// Bit 0x40000 selects eased strips; without it, tiles turn with random delays.
		if((this.frame & 0x40000) == 0x40000) this.easing = 2;
		this.reverse = reverse;
		this.swapTextures();
		// Low four bits choose the pattern; values 5 to 8 are diagonal orders that still turn
		// about y, and any other value keeps the previous axis and direction.
		switch(this.frame&0xf) {
		case 1:
			this.direction = 1.0f;
			this.axis = 0;
			break;
		case 2:
			this.direction = -1.0f;
			this.axis = 0;
			break;
		case 3:
			this.direction = 1.0f;
			this.axis = 1;
			break;
		case 4:
			this.direction = -1.0f;
			this.axis = 1;
			break;
		case 5:
		case 6:
			this.direction = 1.0f;
			this.axis = 0;
			break;
		case 7:
		case 8:
			this.direction = -1.0f;
			this.axis = 0;
			break;
		default:
			break;
		}
		
		if(this.easing == 1) this.pieceDuration = 0.5f;
		else if(this.easing == 2) this.pieceDuration = 0.40f;
		float w = this.getWidth();
		float h = this.getHeight();
		// Target tile size in getWidth() units. Example: 1080 by 1920 in mode 1 gives 10 cols and
		// 19 rows. A side shorter than s gives zero rows or cols, so no pieces are drawn while
		// animating.
		float s = 100.0f;
		if(this.easing == 2) s = 40.0f;
		
		this.cols = (int) (w/s);
		this.rows = (int) (h/s);
				
		// Strip mode keeps a single row (axis 0) or a single column (axis 1).
		if(this.easing == 2) {
			if(this.axis == 0) this.rows = 1;
			if(this.axis == 1) this.cols = 1;
		}		
		
		this.pieceWidth = this.width  / (float)this.cols;
		this.pieceHeight = this.height / (float)this.rows;
		
		this.pieces = new Piece[this.rows][this.cols];
		for(int y=0; y<this.rows; y++) {
			for(int x=0; x<this.cols; x++) {
				Piece p = new Piece(this);
				float l = 2.0f * p.owner.width / p.owner.cols;
				float m = 2.0f * p.owner.height/ p.owner.rows;
				// Example: width 1, cols 4 gives l 0.5, so column 0 is centered at 0.25-1 = -0.75
				// and column 3 at 0.75.
				p.centerX = l/2 + (l * x - 2.0f * p.owner.width / 2);
				p.centerY = m * y - 2.0f * p.owner.height/ 2 + m/2;
				
				// Each face gets its own stack holding only its matrix, which setProgress rewrites
				// every tick.
				for(int i=0; i<2; i++) {
					p.faceModels[i] = new TransformStack();
					p.faceModels[i].clearTransforms();
					p.faceTransforms[i] = new TransformMatrix();
					p.faceModels[i].addTransform( p.faceTransforms[i] );
				}
				
				float u0 = x / (float)p.owner.cols;
				// v runs opposite to y: row 0, lowest by centerY, samples v from (rows-1)/rows up
				// to 1.
				float v1 = (p.owner.rows - y) / (float)p.owner.rows;
				float u1 = (x+1) / (float)p.owner.cols;
				float v0 = (p.owner.rows - y - 1) / (float)p.owner.rows;
				// Two triangles, six (u,v) pairs, 12 floats.
				p.texCoords = MeshBuffers.createBuffer(new float[]{
					u0, v0, u1, v0, u0, v1,
					u1, v0, u1, v1, u0, v1
				}, 12);
				this.pieces[y][x] = p;
			}
		}
		
		this.spread = duration * 0.3f;

		for(int y=0; y<this.rows; y++) {
			for(int x=0; x<this.cols; x++) {
				Piece p = this.pieces[y][x];
				// Mode 1: base delay from the pattern, plus up to 0.5 random jitter, clamped to
				// 0..1.
				if(p.owner.easing == 1) {
					switch(p.owner.frame & 0xf) {
					case 1:
						p.delay = x / (float)p.owner.cols;
						break;
					case 2:
						p.delay = (p.owner.cols-x) / (float)p.owner.cols;
						break;
					case 3:
						p.delay = y / (float)p.owner.rows;
						break;
					case 4:
						p.delay = (p.owner.rows-y) / (float)p.owner.rows;
						break;
					case 5:
						p.delay = (float)(x+y) / (p.owner.cols+p.owner.rows);
						break;
					case 6:
						p.delay = (float)(x-y+p.owner.rows) / (p.owner.cols+p.owner.rows);
						break;
					case 7:
						p.delay = 1.0f - (float)(x-y+p.owner.rows) / (p.owner.cols+p.owner.rows);
						break;
					case 8:
						p.delay = 1.0f - (float)(x+y) / (p.owner.cols+p.owner.rows);
						break;
					}
					
					p.delay += p.owner.random.nextFloat() * 0.5f;
					
					if(p.delay < 0) p.delay = 0;
					if(p.delay > 1) p.delay = 1;
					
					// setProgress also uses 1-delay when reversed, so the start offset it computes
					// comes back to the unmirrored delay.
					if(p.owner.reverse) p.delay = 1-p.delay;
				} else if(p.owner.easing == 2) {
					switch(p.owner.frame&0xf) {
					case 1:
						p.delay = x / (float)p.owner.cols;
						if(p.owner.reverse) p.delay = (p.owner.cols-x) / (float)p.owner.cols;
						break;
					case 2:
						p.delay = (p.owner.cols-x) / (float)p.owner.cols;
						if(p.owner.reverse) p.delay = x / (float)p.owner.cols;
						break;
					case 3:
						p.delay = y / (float)p.owner.rows;
						if(p.owner.reverse) p.delay = (p.owner.rows-y) / (float)p.owner.rows;
						break;
					case 4:
						p.delay = (p.owner.rows-y) / (float)p.owner.rows;
						if(p.owner.reverse) p.delay = y / (float)p.owner.rows;
						break;
					}
				}
			}
		}
	}
	
	@Override
	public final void onShown() {
	}
	
	@Override
	public final void onScene(Camera2 camera) {
		// Skips drawing until onResize has supplied the program and mesh.
		if(this.program == null || this.shape == null) return;
		this.program.use();
		this.program.bindMesh(this.shape);

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		ShaderProgram.setUniformFloat(this.layer, 1.0f);
		// These parameters apply to whichever texture is bound at this moment.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		this.textures[0] = this.baseTexture;
		this.textures[1] = this.texture;
		
		// State 0 draws the whole base image as one quad, states 1 and 2 draw the tiles, and any
		// other state draws nothing.
		if( this.tween.getState() == 0 ) {
			this.program.bindTexture( this.textures[0] );
			this.program.draw(this.transform, camera, null);
			this.shape.draw();
		} else if(this.tween.getState() == 1 || this.tween.getState() == 2) {
			for(int y=0; y<this.rows; y++) {
				for(int x=0; x<this.cols; x++) {
					if(this.pieces[y][x] == null) continue;
					// Each piece has its own texture coordinates, so the attribute is rebound
					// before every piece draws.
					ShaderProgram.setAttribute(this.texCoordLoc, 2, this.pieces[y][x].texCoords);
					this.pieces[y][x].draw(camera);
				}
			}
		}
		// Depth testing is turned off again so it does not stay on for later draws.
		GLES20.glDisable( GLES20.GL_DEPTH_TEST );
		this.program.unbind();
	}

	@Override
	public final void onTick(float delta) {
		super.onTick(delta);
		float progress = this.getAnimationProgress();
		for(int y=0; y<this.rows; y++){
			for(int x=0; x<this.cols; x++) {
				if(this.pieces[y][x] == null) continue;
				this.pieces[y][x].setProgress(progress);
			}
		}
	}
}

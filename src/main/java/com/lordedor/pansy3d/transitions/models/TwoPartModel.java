/*
 * Abstract base that draws the base texture through parts[0] and then the current texture through
 * parts[1] with one shader and one mesh. onResize replaces both transforms with new ones on every
 * call, so subclasses must position the parts only after super.onResize. onScene draws nothing
 * until the renderer and the shape exist.
 */
package com.lordedor.pansy3d.transitions.models;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;

/* TwoPartModel
 * 
 * Draws the base texture and the current texture on two separate parts.
 */
abstract public class TwoPartModel extends Sprite {

	// assets
	protected ShaderProgram renderer = null;
	protected MeshBuffers shape = null;
	// elements
	protected TransformStack[] parts;

	@Override
	public void onResize( int fw, int fh, EngineResources res ) {
		super.onResize( fw, fh, res );
		// assets
		renderer = res.shaderManager.getProgram( ShaderProgram.panelVs, ShaderProgram.panelFs );
		shape = res.shapeManager.getShape( "solidshape" );
		// view
		parts = new TransformStack[2];
		for (int i = 0; i < 2; i++) {
			parts[i] = new TransformStack();
		}
		layer = renderer.getUniformLocation( "TextureAlpha" );
	}

	@Override
	public void onTick( float delta ) {
		super.onTick( delta );
	}

	@Override
	public void onScene( Camera2 scene ) {
		if (renderer != null && shape != null) {
			renderer.use();
			renderer.bindMesh( shape );
			ShaderProgram.setUniformFloat( layer, 1.0f );

			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );

			// Fixed order: the base texture is drawn first and the current texture second, each
			// with its own part's matrices.
			final TextureInfo[] faces = { baseTexture, texture };
			for (int i = 0; i < 2; i++) {
				renderer.bindTexture( faces[i] );
				renderer.applyMatrices( parts[i], scene, null );
				shape.draw();
			}

			renderer.unbind();
		}
	}

}

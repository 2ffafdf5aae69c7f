/*
 * Draws one quad that shows either the base texture or the current texture, chosen from the
 * tween's direction and state. onResize fetches the shader and mesh, places the quad at z −1 and
 * looks up the alpha uniform; rebuild, onRatioChanged and onTick keep its scale at base ratio by
 * ratio. onScene draws nothing until onResize has supplied the renderer and the shape.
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

/** FlipModel
 *
 *	Direct 1:1 renderer for visual transition models.
 */
public final class FlipModel extends Sprite {

	// assets
	protected ShaderProgram renderer = null;
	protected MeshBuffers shape = null;
	// elements
	protected TransformStack quad;
	TextureInfo faces[] = new TextureInfo[2];
	// animation state
	float scaleX;
	float scaleY;
	
	@Override
	public final void onResize( int fw, int fh, EngineResources res ) {
		super.onResize( fw, fh, res );
		renderer = res.shaderManager.getProgram( ShaderProgram.panelVs, ShaderProgram.panelFs );
		shape = res.shapeManager.getShape( "solidshape" );

		quad = new TransformStack();
		quad.setTranslation( 0, 0, -1 );
		layer = renderer.getUniformLocation( "TextureAlpha" );
	}

	@Override
	protected final void rebuild() {
		// 2f * x / 2 equals x, so a base ratio of 1 and a ratio of 1.5 give the scale (1, 1.5).
		scaleX = 2f * getBaseRatio() / 2;
		scaleY = 2f * getRatio() / 2;
		quad.setScale( scaleX, scaleY, 1 );
	}
	
	@Override
	public final void onRatioChanged( float ratio ) {
		super.onRatioChanged( ratio );
		scaleX = 2f * getBaseRatio() / 2;
		scaleY = 2f * getRatio() / 2;
		quad.setScale( scaleX, scaleY, 1 );
	}

	@Override
	public final void onShown() {
	}
	
	@Override
	public final void onTick( float delta ) {
		super.onTick( delta );
		// Reapplied on every tick, so any other scale change made to quad lasts at most one frame.
		quad.setScale( scaleX, scaleY, 1 );
	}

	@Override
	public final void onScene( Camera2 scene ) {
		if (renderer != null && shape != null) {
			renderer.use();
			renderer.bindMesh( shape );
    		// Reversed: the current texture shows in states 1 and 2 and the base texture in state
    		// 0. Forward: the base texture shows in states 0 and 1 and the current texture in
    		// state 2. Any other state binds nothing, which leaves the previously bound texture in
    		// place.
    		if (this.tween.isReverse()) {
    			faces[0] = texture;
    			faces[1] = baseTexture;
    			if (this.tween.getState() == 2 || this.tween.getState() == 1) {
    				renderer.bindTexture( faces[0] );
    			}
    			else if (this.tween.getState() == 0) {
    				renderer.bindTexture( faces[1] );
    			}
    		} else {
    			faces[0] = baseTexture;
    			faces[1] = texture;
    			if (this.tween.getState() == 0 || this.tween.getState() == 1) {
    				renderer.bindTexture( faces[0] );
    			}
    			else if (this.tween.getState() == 2) {
    				renderer.bindTexture( faces[1] );
    			}
			}

			renderer.applyMatrices( quad, scene, null );
			// Only clockwise faces are drawn. Depth testing is turned off for this draw and
			// restored afterwards, but face culling stays enabled.
			GLES20.glEnable( GLES20.GL_CULL_FACE );
			GLES20.glFrontFace( GLES20.GL_CW );		
			GLES20.glDisable( GLES20.GL_DEPTH_TEST );
			
	        // These filter settings apply to the texture bound just above.
	        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 
	                        GLES20.GL_TEXTURE_MIN_FILTER, 
	                        GLES20.GL_LINEAR);
			
	        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 
	                        GLES20.GL_TEXTURE_MAG_FILTER, 
	                        GLES20.GL_LINEAR);
	        
	        shape.draw();             
			
			GLES20.glEnable( GLES20.GL_DEPTH_TEST );

			renderer.unbind();
		}
	}

}

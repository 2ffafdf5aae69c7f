/*
 * Base scene with empty reset and update hooks. init stores only the frame timer, and resize
 * forwards the frame size to the camera, which rebuilds both of its matrices.
 */
package com.lordedor.pansy3d.engine.scene;

import android.content.Context;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.FrameTimer;

/** Scene
 *
 *	A scene receives update, reset and resize events.
 */
public class Scene {

	public FrameTimer engine;
	protected Camera2 camera = new Camera2();
	SceneHolder holder = new SceneHolder( this );

	// resources

	public void init( Context app, FrameTimer engine, int fw, int fh, EngineResources res ) {
		this.engine = engine;
	}

	// events

	public void reset() {
		
	}
	
	public void update( float delta ) {
		
	}
	
	public void resize( int fw, int fh ) {
		camera.setViewport(fw, fh);
	}

}

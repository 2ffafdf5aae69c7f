/*
 * Forwards per-frame updates to whichever scene is active; activate makes the host scene active
 * and returns it. An exception thrown by a scene's update is logged at debug level and swallowed,
 * so the caller's loop keeps running.
 */
package com.lordedor.pansy3d.transitions;

import com.lordedor.pansy3d.engine.scene.Scene;
import com.lordedor.pansy3d.transitions.models.ModelTransitionScene;
import com.tf.base.TFLog;

public final class TransitionManager {

	public Scene				scenes[] = new Scene[3];
	public ModelTransitionScene	host;

	public Scene			activeScene;

	public int		endIndex, startIndex;

	public void update( float delta ) {
		try {
			if (activeScene != null)
				activeScene.update( delta );
		} catch (Exception e) {
			TFLog.debug( TFLog.Category.COMMON, e.getMessage(), e );
		}
	}

	public ModelTransitionScene activate() {
		activeScene = host;
		return host;
	}

}

package com.lordedor.pansy3d.engine;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$1;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$10;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$11;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$12;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$13;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$14;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$15;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$16;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$17;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$2;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$3;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$4;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$5;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$6;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$7;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$8;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache$9;
import com.lordedor.pansy3d.transitions.TransitionManager;
import com.lordedor.pansy3d.transitions.models.ModelTransitionScene;
import com.tf.base.TFLog;
import com.tf.base.TFLog$Category;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Responsible for initializing and drawing per-frame scene updates. */
public final class PansyRenderer implements GLSurfaceView.Renderer {
	// reference the main engine instance
	final PansyEngine engine;

	/** Creates the renderer for the given engine. */
	public PansyRenderer(final PansyEngine engine) {
		// copy a reference to the main engine.
		this.engine = engine;
	}

	/**
	 * Called when Android is ready to let us initialize the graphics system.
	 * 
	 * @param unused GL reference.
	 * @param config GL configuration.
	 */
	@Override
	public final void onSurfaceCreated(GL10 unused, EGLConfig config) {

		// initialize the shape manager.
		ResourceCache shapeCache = engine.resources.shapeManager;

		// Runs on the GL thread once the surface exists. Factories are registered by name, and a
		// second surface creation simply replaces the entries under the same keys.
		shapeCache.context = engine.context;
		shapeCache.factories.put("mesh", new ResourceCache$1(shapeCache));
		shapeCache.factories.put("solidshape", new ResourceCache$10(shapeCache));
		shapeCache.factories.put("coloredshape", new ResourceCache$11(shapeCache));
		shapeCache.factories.put("solidbox", new ResourceCache$12(shapeCache));
		shapeCache.factories.put("quadshape", new ResourceCache$13(shapeCache));
		shapeCache.factories.put("densedshape10x10", new ResourceCache$14(shapeCache));
		shapeCache.factories.put("densedshape20x20", new ResourceCache$15(shapeCache));
		shapeCache.factories.put("densedshape30x30", new ResourceCache$16(shapeCache));
		shapeCache.factories.put("densedshape15x1", new ResourceCache$17(shapeCache));
		shapeCache.factories.put("densedshape4x4", new ResourceCache$2(shapeCache));
		shapeCache.factories.put("cone", new ResourceCache$3(shapeCache));
		shapeCache.factories.put("solidhasnormalshape", new ResourceCache$4(shapeCache));
		shapeCache.factories.put("heightshape", new ResourceCache$5(shapeCache));
		shapeCache.factories.put("circle", new ResourceCache$6(shapeCache));
		shapeCache.factories.put("diamond", new ResourceCache$7(shapeCache));
		shapeCache.factories.put("clockshape", new ResourceCache$8(shapeCache));
		shapeCache.factories.put("square", new ResourceCache$9(shapeCache));

		// initialize shader data.
		engine.resources.shaderManager.context = engine.context;

		// initialize data for background or loading thread.
		engine.resources.meshBuffers.context = engine.context;

		// Visible bounds of the view give the initial scene size before onSurfaceChanged reports
		// the real one.
		Rect v = new Rect();
		engine.view.getLocalVisibleRect(v);

		// set the transition bounds and create the host scene.
		TransitionManager transitions = engine.transitions;
		int width = v.width();
		int height = v.height();
		try {
			// startIndex and endIndex hold the current width and height. onSurfaceChanged compares
			// against them to skip redundant resizes.
			transitions.startIndex = width;
			transitions.endIndex = height;
			transitions.host = new ModelTransitionScene();
			transitions.host.init(engine.context, engine.frameTimer, width, height,
					engine.resources);
			// The host is put in slot 1 of scenes and made the scene that step renders.
			transitions.scenes[1] = transitions.host;
			transitions.activeScene = transitions.host;
		} catch (Exception ex) {
			TFLog.d(TFLog$Category.COMMON, ex.getMessage(), ex);
		}

		// make connections to the callback.
		if (engine.transitionCallback != null) {
			// If start throws, finish is called so the controller is not left waiting.
			try {
				engine.transitionCallback.start();
			} catch (Exception ex) {
				ex.printStackTrace();
				engine.transitionCallback.finish();
			}
		}

		// Clear the buffers
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

	}

	/**
	 * Called when a new frame is ready to be rendered.
	 * 
	 * @param unused GL reference.
	 */
	@Override
	public final void onDrawFrame(GL10 unused) {

		// update loaded resources.
		if (engine.renderFlag.pending) {
			// Uploads must run on the GL thread, so RenderLoop only sets the flag and the upload
			// happens here. The flag is cleared after loading.
			engine.resources.meshBuffers.loadPending();
			engine.renderFlag.pending = false;
		}
		// step the engine.
		if (this.engine.initialized) {
			// Before init completes, frames only upload pending data.
			engine.step();
		}

		// Pending items are walked only while the timer is stopped. The loop body is empty.
		if (!engine.frameTimer.running) {
			if (engine.pendingItems != null) {
				for (Object o : engine.pendingItems) {
				}
			}
		}

	}

	/**
	 * Occurs when there are GL configuration changes, such as if the view or device are rotated and
	 * when the render view is first loaded.
	 * 
	 * @param unused GL reference.
	 * @param width View width.
	 * @param height View height.
	 */
	@Override
	public final void onSurfaceChanged(GL10 unused, int width, int height) {
		try {
			// The viewport must always follow the surface size, even when the scene size is
			// unchanged.
			GLES20.glViewport(0, 0, width, height);

			// resize scene.
			if (engine.transitions.startIndex != width
					|| engine.transitions.endIndex != height) {
				// The host can still be null if its creation failed in onSurfaceCreated. The
				// stored size is updated anyway.
				if (engine.transitions.host != null) {
					engine.transitions.host.resize(width, height);
				}
				engine.transitions.startIndex = width;
				engine.transitions.endIndex = height;
			}
		} catch (Exception ex) {
		}
	}
}

package com.lordedor.pansy3d.engine;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.lordedor.pansy3d.engine.resourcemanager.*;
import com.lordedor.pansy3d.transitions.TransitionManager;
import com.lordedor.pansy3d.transitions.models.ModelTransitionScene;
import com.tf.base.TFLog;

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
		shapeCache.factories.put("mesh", new MeshBuffersFactory(shapeCache));
		shapeCache.factories.put("solidshape", new QuadMeshResourceFactory(shapeCache));
		shapeCache.factories.put("coloredshape", new QuadMeshResourceFactory(shapeCache));
		shapeCache.factories.put("solidbox", new CubeMeshFactory(shapeCache));
		shapeCache.factories.put("quadshape", new QuadMeshResourceFactory(shapeCache));
		shapeCache.factories.put("densedshape10x10", new GridMesh10x10Factory(shapeCache));
		shapeCache.factories.put("densedshape20x20", new GridMesh20x20Factory(shapeCache));
		shapeCache.factories.put("densedshape30x30", new GridMesh30x30Factory(shapeCache));
		shapeCache.factories.put("densedshape15x1", new GridMesh15x1Factory(shapeCache));
		shapeCache.factories.put("densedshape4x4", new GridMesh4x4Factory(shapeCache));
		shapeCache.factories.put("cone", new CylinderMeshFactory(shapeCache));
		shapeCache.factories.put("solidhasnormalshape", new PyramidMeshFactory(shapeCache));
		shapeCache.factories.put("heightshape", new QuadStripMeshFactory(shapeCache));
		shapeCache.factories.put("circle", new CircleMeshResourceFactory(shapeCache));
		shapeCache.factories.put("diamond", new DiskMeshFactory(shapeCache));
		shapeCache.factories.put("clockshape", new ArcMeshResourceFactory(shapeCache));
		shapeCache.factories.put("square", new GridMesh2x2Factory(shapeCache));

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
			TFLog.debug(TFLog.Category.COMMON, ex.getMessage(), ex);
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

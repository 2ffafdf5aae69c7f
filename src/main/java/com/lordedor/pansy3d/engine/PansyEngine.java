package com.lordedor.pansy3d.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.lordedor.pansy3d.R;
import com.lordedor.pansy3d.RenderOptions;
import com.lordedor.pansy3d.TransitionCallback;
import com.lordedor.pansy3d.engine.common.FrameState;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.transitions.TransitionManager;
import com.lordedor.pansy3d.transitions.models.ModelTransitionScene;
import com.lordedor.sidetransition.SideTransitionController;
import com.tf.base.TFLog;

import java.util.ArrayList;

/**
 * Provides resource caches required for each uploaded scene, as well as transition 
 * controls for manipulating model transitions.
 */
public final class PansyEngine {

  /** Set to true when you want to stop the 3d engine. */
  public boolean stopped = false;
  
  /** Manages render timing. */
  FrameTimer frameTimer = new FrameTimer();
  
  /** Contains resource caches for the uploaded scene. */
  public EngineResources resources;
  
  /** Receives the progress of the host model every frame. */
  public TransitionCallback listener;
  
  /** The rendering view. */
  public GLSurfaceView view;
  
  /** Render manager, manages transition scenes. */
  public TransitionManager transitions = new TransitionManager();
  
  /** Counter for tracking frame rate. */
  FrameState fpsCounter = new FrameState();
  
  /** Android context. */
  Context context;
  
  /** Set to true when the engine is ready to render. */
  boolean initialized;
  
  /** Render thread, continuously runs rendering frame requests. */
  Thread renderThread;
  
  /** Set when loaded items are waiting to be uploaded by the renderer. */
  RenderFlag renderFlag = new RenderFlag(this);
  
  /** Notified when the rendering surface has been created. */
  SideTransitionController transitionCallback;
  
  /** Items iterated by the renderer while the frame timer is stopped. */
  ArrayList pendingItems;

  /**
   * Initializes the 3d engine.
   * 
   * @param context Android context.
   * @param view View that will contain the rendering.
   * @param result Transition status callback.
   * @param options Rendering options, if desired.
   * @return Returns true if initialization was successful.
   */
  public final boolean init(final Context context, final GLSurfaceView view,
      SideTransitionController result, RenderOptions options) {

    // create cache
    this.resources = new EngineResources();
    // Stored before the GL check, so these fields are set even when init returns false.
    this.transitionCallback = result;
    this.context = context;
    this.view = view;
    // The GL ES version is read from the device configuration before touching the view, so
    // unsupported devices fail without creating a context.
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ConfigurationInfo info = am.getDeviceConfigurationInfo();

    // Check if the system supports OpenGL ES 2.0.
    if (info.reqGlEsVersion >= 0x20000) {

      // setEGLContextClientVersion throws if called after the renderer is set, so it comes first.
      // A failed call is retried once after one second before init gives up.
      try {
        // Request an OpenGL ES 2.0 compatible context.
        view.setEGLContextClientVersion(2);
      } catch (Exception e) {
        e.printStackTrace();
        // try again.
        try {
          Thread.sleep(1000);
          view.setEGLContextClientVersion(2);
        } catch (Exception ex) {
          ex.printStackTrace();
          // operation failed
          return false;
        }
      }

      // Request an RGBA8888 configuration with a 16-bit depth buffer.
      view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

      // Set our renderer to be the main renderer.
      view.setRenderer(new PansyRenderer(this));

      // Must follow setRenderer. Frames are drawn only when RenderLoop calls requestRender, not
      // continuously.
      view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

      // Set the render focus.
      view.requestFocus();

      // A null options argument means an opaque surface.
      if (options != null) {
        if (options.translucent) {
          view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
      }

      // create and start the thread.
      renderThread = new RenderLoop(this);
      // The thread is always new here, so the check always passes. Daemon status keeps it from
      // blocking process exit.
      if (!renderThread.isAlive()) {
        renderThread.setDaemon(true);
        renderThread.start();
      }
      this.frameTimer.thread = renderThread;
      // Low priority while idle. FrameTimer.start raises it to maximum during a transition and
      // stop lowers it again.
      this.frameTimer.thread.setPriority(Thread.MIN_PRIORITY);


      // Shader resource ids are static, so every engine shares them. They must be set before the
      // renderer compiles shaders on the GL thread.
      ShaderProgram.transitionVs = R.raw.transition_vs;
      ShaderProgram.transitionFs = R.raw.transition_fs;
      ShaderProgram.panelVs = R.raw.panel_vs;
      ShaderProgram.panelFs = R.raw.panel_fs;
      ShaderProgram.twistVs = R.raw.twist_vs;
      ShaderProgram.twistFs = R.raw.twist_fs;
      ShaderProgram.basicVs = R.raw.basic_vs;
      ShaderProgram.basicFs = R.raw.basic_fs;
      ShaderProgram.wipeoutVs = R.raw.wipeout_vs;
      ShaderProgram.wipeoutFs = R.raw.wipeout_fs;
      ShaderProgram.rollingVs = R.raw.rolling_vs;
      ShaderProgram.rollingFs = R.raw.rolling_fs;
      ShaderProgram.divideVs = R.raw.divide_vs;
      ShaderProgram.divideFs = R.raw.divide_fs;
      ShaderProgram.colorchangeVs = R.raw.colorchange_vs;
      ShaderProgram.colorchangeFs = R.raw.colorchange_fs;
      ShaderProgram.appearVs = R.raw.appear_vs;
      ShaderProgram.appearFs = R.raw.appear_fs;
      ShaderProgram.appearBackVs = R.raw.appear_back_vs;
      ShaderProgram.appearBackFs = R.raw.appear_back_fs;
      ShaderProgram.rippleVs = R.raw.ripple_vs;
      ShaderProgram.rippleFs = R.raw.ripple_fs;
      ShaderProgram.diagramVs = R.raw.diagram_vs;
      ShaderProgram.diagramFs = R.raw.diagram_fs;
      ShaderProgram.crossVs = R.raw.cross_vs;
      ShaderProgram.crossFs = R.raw.cross_fs;
      ShaderProgram.clockwiseVs = R.raw.clockwise_vs;
      ShaderProgram.clockwiseFs = R.raw.clockwise_fs;
      ShaderProgram.vclockwiseVs = R.raw.vclockwise_vs;
      ShaderProgram.vclockwiseFs = R.raw.vclockwise_fs;
      ShaderProgram.counterclockwiseVs = R.raw.counterclockwise_vs;
      ShaderProgram.counterclockwiseFs = R.raw.counterclockwise_fs;
      ShaderProgram.hiveVs = R.raw.hive_vs;
      ShaderProgram.hiveFs = R.raw.hive_fs;
      ShaderProgram.shredVs = R.raw.shred_vs;
      ShaderProgram.shredFs = R.raw.shred_fs;
      ShaderProgram.whirlpoolVs = R.raw.whirlpool_vs;
      ShaderProgram.whirlpoolFs = R.raw.whirlpool_fs;
      ShaderProgram.linepatternVs = R.raw.linepattern_vs;
      ShaderProgram.linepatternFs = R.raw.linepattern_fs;
      // Only after this is set does onDrawFrame call step.
      this.initialized = true;
      return true;
    }
    // Devices below GL ES 2.0 get false and no render thread is started.
    return false;

  }

  /** Runs an update of one frame. Called from the render thread. */
  protected final void step() {
    // All exceptions are swallowed so that one bad frame does not kill the GL thread.
    try {
      float p = 0;

      // update timer values
      if (this.frameTimer.lastTime == 0) {
        // The first frame has no previous time, so elapsed starts at 0 instead of the whole epoch.
        this.frameTimer.lastTime = System.currentTimeMillis();
      }

      // Elapsed time is in seconds; for example, 1500 ms between frames gives 1.5.
      float elapsed = (System.currentTimeMillis() - this.frameTimer.lastTime) / 1000.0f;

      this.frameTimer.lastTime = System.currentTimeMillis();
      
      // Report the progress of the host model and advance the transitions.
      if (this.transitions != null) {
        if (this.transitions.host != null) {
          if (this.transitions.host.current != null) {
            // Progress stays 0 when there is no host or current model. The listener gets that
            // value every frame.
            p = this.transitions.host.current.getAnimationProgress();
          }
        }

        // callback.
        if (this.listener != null) {
          listener.update(p);
        }

        // The transitions advance by real elapsed time, so animation speed does not depend on
        // frame rate.
        this.transitions.update(elapsed);
      }


      // render
      if (this.transitions != null) {
        // render current transitions.
        try {
          if (this.transitions.activeScene != null) {
            this.transitions.activeScene.reset();
          }
        } catch (Exception ex) {
          // A render failure is logged and the FPS count still advances.
          TFLog.debug(TFLog.Category.COMMON, ex.getMessage(), ex);
        }

        // compute effective FPS
        this.fpsCounter.frameIndex++;
        long now = System.currentTimeMillis();
        // Once a second the frames counted are stored as frameCount. For example, 58 frames in
        // 1000 ms gives frameCount 58.
        if (now - this.fpsCounter.timestamp >= 1000) {
          this.fpsCounter.frameCount = this.fpsCounter.frameIndex;
          this.fpsCounter.frameIndex = 0;
          this.fpsCounter.timestamp = now;
        }
      }

    } catch (Exception ex) {}
  }


  /**
   * Gets the current host model.
   * 
   * @return Scene host.
   */
  public final ModelTransitionScene getTransitionModel() {
    // Null until onSurfaceCreated has built the host scene.
    return transitions.host;
  }
}

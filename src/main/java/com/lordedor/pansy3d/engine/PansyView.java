package com.lordedor.pansy3d.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** GLSurfaceView that ignores renderers set on it. */
public class PansyView extends GLSurfaceView {
  /** See {@link GLSurfaceView#GLSurfaceView(Context)} */
  public PansyView(Context context) {
    // The view starts with no renderer. PansyEngine.init must install one before the view is
    // attached.
    super(context);
  }

  /**
   * Renderers passed in are dropped, so renderers cannot be swapped on this view.
   */
  @Override
  public void setRenderer(Renderer renderer) {
    // Intentionally does nothing.
  }
}

package com.lordedor.pansy3d.engine;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderCache;
import com.lordedor.pansy3d.engine.resourcemanager.ResourceCache;
import com.lordedor.pansy3d.engine.resourcemanager.TextureManager;

/**
 * Provides resource caches for engine rendering.
 */
public final class EngineResources {
  /**
   * All three caches exist from construction, but their contexts are only set in onSurfaceCreated.
   * They must not load anything before then.
   */
  public EngineResources() {
    meshBuffers = new TextureManager();
    shaderManager = new ShaderCache();
    shapeManager = new ResourceCache();
  }
  
  /** Shape factory cache. */
  public ResourceCache shapeManager;

  /** Contains items loaded onto the GPU. */
  public TextureManager meshBuffers;

  /** Contains available shaders. */
  public ShaderCache shaderManager;

}

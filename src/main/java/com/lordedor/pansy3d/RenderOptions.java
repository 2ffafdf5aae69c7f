package com.lordedor.pansy3d;

/** Rendering options. */
public final class RenderOptions {
  /** If true the rendering context is set to translucent mode. false by default */
  public boolean translucent = false;
}

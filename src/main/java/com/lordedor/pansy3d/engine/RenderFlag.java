package com.lordedor.pansy3d.engine;

/** Used for indicating to the render thread that there is new data available to upload. */
final class RenderFlag {
  /** Reference to the main engine. */
  final PansyEngine engine;

  /** If true, the render thread will upload pending data on the next render frame. */
  boolean pending;

  /** Creates a new render flag. */
  RenderFlag(final PansyEngine engine) {
    // make a reference for the engine.
    this.engine = engine;
    // Starts false so nothing is uploaded until RenderLoop sees queued loads.
    pending = false;
  }
}

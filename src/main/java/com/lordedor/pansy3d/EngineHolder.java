package com.lordedor.pansy3d;

import com.lordedor.pansy3d.engine.PansyEngine;

/** Holds reference to the 3d engine. */
public final class EngineHolder {
  /** The 3d engine. */
  public PansyEngine engine;
}

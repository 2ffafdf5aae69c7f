/*
 * Mutable holder of a frame count, a timestamp and a frame index starting at 0.
 */
package com.lordedor.pansy3d.engine.common;

public final class FrameState {
    public int frameCount;
    public long timestamp;
    public int frameIndex = 0;
}

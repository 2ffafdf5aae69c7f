package com.lordedor.pansy3d.engine.resourcemanager;

import java.nio.FloatBuffer;

/**
 * Mutable record that groups a buffer id, a float buffer, a size and a dirty flag.
 */
final class BufferSlot {
    int bufferId;
    FloatBuffer buffer;
    int size;
    boolean dirty;
}

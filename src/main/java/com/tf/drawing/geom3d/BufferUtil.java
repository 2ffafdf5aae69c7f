/*
 * Allocates a direct, native-order byte buffer of 4 × size bytes and returns it viewed as size
 * floats.
 */
package com.tf.drawing.geom3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferUtil {
    public static FloatBuffer allocateFloatBuffer(int size) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(4 * size);
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }
}

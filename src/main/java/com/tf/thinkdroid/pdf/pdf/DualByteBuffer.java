/*
 * Holds two parallel byte arrays of one length, values and flags. The constructor zeroes both
 * arrays, copy returns an independent duplicate, and copyFrom overwrites both arrays from another
 * buffer, which must be at least this size.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

public final class DualByteBuffer {
    int size;
    byte values[];
    byte flags[];

    DualByteBuffer(int i)
    {
        size = i;
        values = new byte[size];
        flags = new byte[size];
        clear();
    }

    final DualByteBuffer copy()
    {
        DualByteBuffer dualbytebuffer = new DualByteBuffer(size);
        System.arraycopy(values, 0, dualbytebuffer.values, 0, size);
        System.arraycopy(flags, 0, dualbytebuffer.flags, 0, size);
        return dualbytebuffer;
    }

    final void setValue(int i, int j, int k)
    {
        // Keeps only the low 8 bits of j and zeroes that slot's flag.
        values[i] = (byte)j;
        flags[i] = 0;
    }

    final void copyFrom(DualByteBuffer dualbytebuffer)
    {
        System.arraycopy(dualbytebuffer.values, 0, values, 0, size);
        System.arraycopy(dualbytebuffer.flags, 0, flags, 0, size);
    }

    final void clear()
    {
        Arrays.fill(values, (byte)0);
        Arrays.fill(flags, (byte)0);
    }
}

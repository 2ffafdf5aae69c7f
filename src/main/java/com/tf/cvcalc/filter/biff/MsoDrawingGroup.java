/*
 * Writes drawing-group bytes to the given BinaryOutputStream while counting them; getBinary closes
 * the stream and returns its result, so all bytes must be added before it is called.
 */
package com.tf.cvcalc.filter.biff;

import com.seltatec.io.BinaryOutputStream;
import com.seltatec.io.RoBinary;

import java.io.IOException;

public class MsoDrawingGroup {
    private BinaryOutputStream stream;
    private int size;
    
    public MsoDrawingGroup(BinaryOutputStream stream) {
        this.stream = stream;
    }

    public RoBinary getBinary() throws IOException {
        stream.close();
        
        if (stream.result == null) throw new IllegalStateException("OutputStream is not closed yet");
        
        return stream.result;
    }
    
    public final void addByte(byte[] b, int off, int len) throws IOException {
        // size sums the len of every call, not the array lengths.
        size += len;
        stream.write(b, off, len);
    }

    public final int getSize() {
        return size;
    }
}

/*
 * A ByteArrayRoBinary that also implements ProgressListener, storing the last progressMode passed
 * to onProgress in flag.
 */
package com.seltatec.io;

public class MSByteArrayRoBinary extends ByteArrayRoBinary implements ProgressListener {
    private int flag = 255;

    public MSByteArrayRoBinary(byte[] src) {
        super(src);
    }

    @Override
    public final void onProgress(int progressMode) {
        this.flag = progressMode;
    }

}

/*
 * A PartialRoBinary that also implements ProgressListener, storing the last progressMode passed to
 * onProgress in its private flag field.
 */
package com.seltatec.io;

public class MSPartialRoBinary extends PartialRoBinary implements ProgressListener {

    private int flag = 255;

    public MSPartialRoBinary(RoBinary src, int start, int length) {
        super(src, start, length);
    }

    @Override
    public final void onProgress(int progressMode) {
        this.flag = progressMode;
    }

}

/*
 * Holds a PictureRendering made for a named picture at a given size, and getPicture returns null
 * until load runs. load reads size, so only an instance built with a Dimension can be loaded.
 */
package com.tf.thinkdroid.show.view;

import android.graphics.Picture;

import com.seltatec.android.replay2d.PictureRendering;
import com.seltatec.android.replay2d.PictureRenderingFactory;

import java.awt.Dimension;

public final class Picture2 {
    protected Dimension size;
    public PictureRendering replayer;

    public Picture2() {
    }

    public Picture2(Dimension size) {
        this.size = size;
        replayer = null;
    }

    public final void load(final String picName) {
        replayer = PictureRenderingFactory.create(picName, size.width, size.height);
    }

    public final Picture getPicture() {
        return replayer != null ? replayer.picture : null;
    }
}

/*
 * Implements PictureBoard by creating a metafile board class by name through DexInstaller and
 * forwarding every call to it.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.drawable.Drawable;

import com.seltatec.io.RoBinary;

import com.tf.common.imageutil.ImageProperties;
import com.tf.thinkdroid.common.dex.DexInstaller;

/**
 * metafile 이미지를 외부모듈로 읽기위한 wrapper
 *
 */
public class TFMetaPictureBoardWrapper extends DexInstaller implements PictureBoard {

    /**
     * Set once in the constructor. Every method forwards to this delegate.
     */
    PictureBoard board;
    
    public TFMetaPictureBoardWrapper(RoBinary binary, int format)
                                    throws ClassNotFoundException {
        super();
        
        // The binary is loaded right away, so width and height can be read as soon as construction
        // returns. Exceptions propagate to the caller, and CustomBitmapDrawable catches and logs
        // them.
        board = (PictureBoard)createInstance("com.tf.common.imageutil.mf.TFMetaPictureBoard");
        board.load(binary, format);
    }
    
    /**
     * load() of {@link PictureBoard}.
     */
    @Override
    public final void load(RoBinary rb, int formatCode) {
        board.load(rb, formatCode);
    }

    /**
     * getWidth() of {@link PictureBoard}.
     */
    @Override
    public final int getWidth() {
        return board.getWidth();
    }

    /**
     * getHeight() of {@link PictureBoard}.
     */
    @Override
    public final int getHeight() {
        return board.getHeight();
    }
    
    /**
     * render() of {@link PictureBoard}.
     */
    @Override
    public final Drawable render(int width, int height, ImageProperties properties) {
        return board.render(width, height, properties);
    }
    
    /**
     * release() of {@link PictureBoard}.
     */
    @Override
    public final void release() {
        // CustomBitmapDrawable drops this wrapper right after calling release, so the board is not
        // used again.
        board.release();
    }
}

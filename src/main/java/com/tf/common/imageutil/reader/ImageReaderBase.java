package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.ImageProperties;
import com.seltatec.io.RoBinary;

/**
 * abstract class to load image file to shared data structure,
 * and paints loaded image eventually.
 * 
 */
abstract public class ImageReaderBase {
    /**
     * Package-private so that subclasses in this package can open the image data.
     */
    RoBinary binary;
    protected int formatType;
    /**
     * Not read or written by the code shown here.
     */
    private boolean loaded = false;

    /**
     * The format number is the value returned by ImageFormatDetector.detectFormat.
     */
    public ImageReaderBase(RoBinary binary, int format) {
        this.binary = binary;
        formatType = format;
    }

    /**
     * Render to the given size
     * 
     * @param w width to be rendered
     * @param h height to be rendered
     * @param properties imageProperties
     */
    public abstract Object render(int w, int h, ImageProperties properties);

    public abstract void dispose();
    
    public abstract int getWidth();
    
    public abstract int getHeight();

}

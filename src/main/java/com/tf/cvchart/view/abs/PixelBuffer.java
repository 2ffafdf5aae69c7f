package com.tf.cvchart.view.abs;

/**
 * A class with a buffer to store a mask for using by pattern painter.
 */
public abstract class PixelBuffer {
    
    /** The 8 by 8 raster. */    
    Object pixelData = createRaster(8, 8);
    
    /** A buffer view. */
    protected Object pixelView = createView(pixelData);
    
    /**
     * Raster and view are built by field initializers before subclass constructors run, so
     * createRaster and createView cannot rely on subclass state.
     */
    protected PixelBuffer() {
        
    }
    
    protected abstract Object createRaster(int w, int h);
    protected abstract Object createView(Object raster);
    protected abstract int widthOf(Object raster);
    protected abstract int heightOf(Object raster);
    
    public final int getWidth2() {
        return widthOf(pixelData);
    }
    
    public final int getHeight2() {
        return heightOf(pixelData);
    }
    
    public abstract void setMode(int mode);
    public abstract void setIndex(int i);
    public abstract void setPixel(int x, int y);
    
}

package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.ImageProperties;
import com.tf.common.imageutil.metafile.EmfLoader;
import com.tf.common.imageutil.metafile.EmfReaderBase;
import com.tf.common.imageutil.metafile.WmfReader;
import com.seltatec.io.RoBinary;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reader for metafile formats that decodes only on first use of size or rendering; the decoder
 * stays null until then and after dispose.
 */
public abstract class LazyImageReader extends ImageReaderBase {
    protected EmfReaderBase decoder;
    
    public LazyImageReader(RoBinary binary, int formatType) {
        super(binary, formatType);
    }

    @Override
    public final synchronized void dispose() {
        // Only a loaded decoder is flushed; calling dispose twice, or before any load, does
        // nothing.
        if (isLoaded()) {
            decoder.flush();
            decoder = null;
        }
    }
    
    private synchronized boolean isLoaded() {
        return decoder != null;
    }

    @Override
    public final int getWidth() {
        // The check and the load are not under one lock here, so two threads may both call
        // loadImage on first use.
        if (!isLoaded()) {
            loadImage();
        }
        // Returns -1 when loading failed or the format type has no decoder, so callers must treat
        // negative sizes as unknown.
        return decoder != null ? decoder.getViewport().width() : -1;
    }

    @Override
    public final int getHeight() {
        if (!isLoaded()) {
            loadImage();
        }
        return decoder != null ? decoder.getViewport().height() : -1;
    }
    
    @Override
    public final synchronized Object render(int w, int h, ImageProperties imageProperties) {
        if (!isLoaded()) 
            loadImage();
        
        // The scale is measured from the offset, e.g. scale 1.5 with offset 0.25 gives an
        // effective scale of 1.25.
        double scaleX = imageProperties.getScaleX() - imageProperties.getOffsetX();
        double scaleY = imageProperties.getScaleY() - imageProperties.getOffsetY();
        // Width 100 at effective scale 1.25 gives an image width of 80; a zero effective scale
        // divides by zero in double and the int cast yields Integer.MAX_VALUE.
        int scaledWidth = (int) (w / scaleX);
        int scaledHeight = (int) (h / scaleY);
        // The origin moves left by the offset share of the scaled size, e.g. 80 * 0.25 gives x =
        // -20.
        int scaledX = -(int) (scaledWidth * imageProperties.getOffsetX());
        int scaledY = -(int) (scaledHeight * imageProperties.getOffsetY());
        return renderScaled(scaledX, scaledY, scaledWidth, scaledHeight, w, h);
    }
    
    /**
     * Render image with scaling which is specified by scaledX, scaledY, scaledWidth, scaledHeight
     * 
     * @param scaledX x position within image to be rendered
     * @param scaledY y position within image to be rendered
     * @param scaledWidth scaled image width
     * @param scaledHeight scaled image height
     * @param surfaceWidth surface width to be rendered
     * @param surfaceHeight surface height to be rendered
     * @return rendered bitmap object of the class
     */
    public abstract Object renderScaled(int scaledX, int scaledY, int scaledWidth,
            int scaledHeight, int surfaceWidth, int surfaceHeight);
    
    /**
     * image decoding
     * 
     * @param in image data stream
     * @param osfHeader osf header specified
     * @return decoder for image
     */
    public abstract WmfReader decodeImage(InputStream in, boolean osfHeader);
    
    /**
     * image decoding
     * 
     * @param in image data stream
     * @return decoder for image
     */
    public abstract EmfLoader decodeImage(InputStream in);
    
    /**
     * Types 2, 5 and 11 go through the WMF decoder, 7 and 12 through the EMF decoder; any other
     * type leaves decoder null.
     */
    private void loadImage() {
        switch (formatType) {
        case 2:
        case 5:
        case 11: { 
            try {
                // Only type 5 passes true for the OSF header flag; break leaves the switch at
                // once.
                if (formatType == 5) {
                    InputStream in = binary.openStream();
                    decoder = decodeImage(in, true);
                    in.close();
                    break;
                }
                // Type 11 is gzip-compressed data and is unwrapped before decoding.
                InputStream in = formatType == 11 
                        ? (InputStream) new GZIPInputStream(binary.openStream())
                        : binary.openStream();
                decoder = decodeImage(in, false);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                decoder = null;
            }
        } break;
        case 7:
        case 12: {
            try {
                // Type 12 is gzip-compressed data and is unwrapped before decoding.
                InputStream in = formatType == 12 
                        ? (InputStream) new GZIPInputStream(binary.openStream())
                        : binary.openStream();
                decoder = decodeImage(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                decoder = null;
            }
        } break;
        }
    }
}

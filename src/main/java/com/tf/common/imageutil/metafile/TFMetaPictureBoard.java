/*
 * Loads metafile data and exposes its size and a rendered Drawable through PictureBoard. load
 * picks a reader by type. A passed type of 5, 6 or 10 is kept, and any other value is replaced by
 * the type detected from the bytes. Types 2, 5 and 11 get an EmfPictureReader, 7 and 12 get a
 * WmfPictureReader, and every other type leaves no reader. With no reader, the board reports 200
 * by 200 and render returns null. Two static settings, a debug flag and a default palette, are
 * read by MetaPictureReader whenever it renders.
 */
package com.tf.common.imageutil.metafile;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.ImageProperties;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.reader.ImageReaderBase;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.thinkdroid.common.image.PictureBoard;
import com.seltatec.io.RoBinary;

public final class TFMetaPictureBoard implements PictureBoard {
    
    /**
     * Read through isDebugEnabled and passed to the decoder as its stretch setting.
     */
    static boolean debugEnabled = false;
    
    /**
     * Read through getDefaultFormat and passed to the decoder as its color palette.
     */
    static Color2 defaultFormat = Color2.GRAY;
    
    /** manager member. */
    private ImageReaderBase reader;
    
    /** cached enabled value */
    private Boolean cachedEnabled = null;
    
    /**
     * Loads a metafile from binary data.
     */
    @Override
    public final void load(RoBinary in, int type) {
        try {
            if (type != 5 && type != 10 && type != 6) {
                type = ImageFormatDetector.detectFormat(in);
            }
        
            // select the right manager for the image type.
            switch (type) {
                case 2:
                case 5:
                case 11:
                    reader = new EmfPictureReader(in, type);
                    break;
                case 7:
                case 12:
                    reader = new WmfPictureReader(in, type);
                    break;
                default:
                    reader = null;
                    break;
            }
        
        } catch (Exception e) {

            // Failures are only printed, and reader keeps whatever value it had before.
            e.printStackTrace();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final int getWidth() {
        if (reader != null) {
            return reader.getWidth();
        } else {
            return 200;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getHeight() {
        if (reader != null) {
            return reader.getHeight();
        } else {
            return 200;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized Drawable render(int width, int height, ImageProperties properties) {
        if (reader == null) {
            return null;
        } else {
            Drawable d= (Drawable)reader.render(width, height, properties);
            //set rendered image's bounds to the requested size.
            d.setBounds(0, 0, width, height);
            return d;
        }
    }
    
    /**
     * @return true if debug is enabled.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
    
    /**
     * @return the default color format.
     */
    public static Color2 getDefaultFormat() {
        return defaultFormat;
    }
    
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[TFPicture] ");
        builder.append("manager=");
        builder.append(reader != null ? reader.getClass().getName() : "null");
        builder.append(",width=");
        builder.append(reader != null ? reader.getWidth() : 0);
        builder.append(",height=");
        builder.append(reader != null ? reader.getHeight() : 0);
        
        return builder.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void release() {
        if (reader != null) {
            // Does nothing when no reader was chosen.
            reader.dispose();
        }
    }
    
}

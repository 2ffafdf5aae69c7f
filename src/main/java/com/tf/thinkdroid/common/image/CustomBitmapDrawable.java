/*
 * Draws a metafile through a PictureBoard. On the first draw it renders once into a picture, and
 * later draws replay that picture scaled into the current bounds. The board is created in the
 * constructor and supplies the intrinsic size until rendering. After a successful render the board
 * is released and dropped, and the rendered drawable supplies the size from then on.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.tf.common.imageutil.ImageProperties;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;

/**
 * 커스텀 비트맵 Drawable.
 *
 */
public final class CustomBitmapDrawable extends Drawable {

    /**
     * Null when construction failed or after a successful render.
     */
    PictureBoard board;

    Drawable renderedDrawable;

    Rect bounds;
    
    /**
     * rendering stops a nested draw from starting a second render. allowRendering turns false
     * after an OutOfMemoryError, so later draws never retry.
     */
    private boolean rendering = false;
    private boolean allowRendering = true;

    /**
     * Caps on the render size, where 0 or less means no cap. CachedTFPictureDecoder sets both to
     * its targets.
     */
    int maxWidth;
    int maxHeight;

    public CustomBitmapDrawable(RoBinary rb) {
        try {
            // Any failure, including the wrapper's ClassNotFoundException, is logged and leaves
            // board null. The drawable then draws nothing and reports -1 sizes.
            board = new TFMetaPictureBoardWrapper(rb, ImageFormatDetector.detectFormat(rb));
        } catch (Throwable e) {
            Log.e("TFMetaFileDrawable", "Error creating PictureBoard for MetaFile");
            e.printStackTrace();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect r = copyBounds();
        
        if(this.board != null && this.allowRendering && !this.rendering && this.renderedDrawable == null) {
            this.bounds = r;
            
            this.rendering = true;
            
            Dimension imageSize = null;
            {

                int dx = r.width();
                int dy = r.height();
                
                int rectWidth = this.board.getWidth();
                int rectHeight = this.board.getHeight();
                
                float rate = (float) dx / (float) dy;
                
                if (this.maxWidth > 0) {
                    rectWidth = Math.min(rectWidth, this.maxWidth);
                }
                if (this.maxHeight > 0) {
                    rectHeight = Math.min(rectHeight, this.maxHeight);
                }
                
                if (dx > rectWidth) {
                    dx = rectWidth;
                }
                if (dy > rectHeight) {
                    dy = rectHeight;
                }
                
                // The aspect ratio of the bounds rebuilds the shorter side. Bounds of 400 x 200
                // over a 300 x 300 board give rate 2 and dx 300, then dy = 300 / 2 = 150.
                if (rate >= 1f) {
                    dy = (int) ((float) dx / rate);
                } else {
                    dx = (int) ((float) dy * rate);
                }
                
                // fall back to a fixed size when no usable size was computed
                if (dx <= 0 || dy <= 0) {
                    // Zero-height bounds make rate infinite and dy 0. Empty bounds make rate NaN
                    // and dx 0. Both cases land on the 300 x 300 fallback.
                    dx = 300;
                    dy = 300;
                }
                
                imageSize = new Dimension(dx, dy);
            }
            
            Drawable tmpBmpDrawable;
            
            try {
                tmpBmpDrawable = this.board.render(imageSize.width, imageSize.height, new ImageProperties());
                // Releasing right after the render frees the parsed metafile. Nulling board keeps
                // the render condition above from being met again.
                this.board.release();
                this.board = null;
                
                this.renderedDrawable = tmpBmpDrawable;
            } catch (Throwable e) {
                // Any other throwable leaves allowRendering true, so the next draw tries the
                // render again.
                if(e instanceof OutOfMemoryError) {
                    // DO NOT reserve drawing!!!
                    this.allowRendering = false;
                }
                e.printStackTrace();
            }
            
            this.rendering = false;
        }
        
        if(this.renderedDrawable != null) {
            // The picture is stretched into the current bounds, which may differ from the bounds
            // it was rendered at.
            canvas.drawPicture(((PictureDrawable)this.renderedDrawable).getPicture(), r);
        }
    }

    /**
     * Alpha and color filters have no effect on what draw produces.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
    @Override
    public final int getIntrinsicWidth() {
        // Before rendering, the size is the board's natural size. After rendering, it is the
        // rendered picture's size. It is -1 when neither exists.
        if(this.renderedDrawable != null) {
            return this.renderedDrawable.getIntrinsicWidth();
        } else if(this.board != null) {
            return this.board.getWidth();
        } else {
            return -1;
        }
    }
    @Override
    public final int getIntrinsicHeight() {
        if(this.renderedDrawable != null) {
            return this.renderedDrawable.getIntrinsicHeight();
        } else if(this.board != null) {
            return this.board.getHeight();
        } else {
            return -1;
        }
    }
}

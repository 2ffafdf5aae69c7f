/*
 * Keeps a pair of equally sized ARGB_8888 bitmaps for double-buffered drawing, along with the
 * renderers and a full-draw flag. confirmBitmap builds or rebuilds the pair for a given size and
 * makes the first bitmap active and the second buffered; switchActiveBitmap swaps those roles. The
 * getters return null or 0 until confirmBitmap succeeds, and clear recycles the pair.
 */
package com.tf.thinkdroid.write.ni;

import android.graphics.Bitmap;

import com.tf.ni.Position;
import com.tf.thinkdroid.write.ni.view.WriteDefaultRenderer;
import com.tf.thinkdroid.write.ni.view.WriteFlingRenderer;

public class WriteBitmapInfo
{
    private int activeBitmapIndex;
    private Position activePos = new Position();
    private Bitmap[] bitmaps;
    private int bufferedBitmapIndex;
    private WriteDefaultRenderer defaultRenderer;
    private WriteFlingRenderer flingRenderer;
    private boolean isDrawFullBitmap;

    public WriteBitmapInfo()
    {
        // x starts at -1 rather than the float default of 0.
        this.activePos.x = -1.0F;
    }

    public Bitmap[] getBitmaps()
    {
        return this.bitmaps;
    }

    public Position getActivePos()
    {
        return this.activePos;
    }

    public int getActiveBitmapIndex()
    {
        return this.activeBitmapIndex;
    }

    public int getBufferedBitmapIndex()
    {
        return this.bufferedBitmapIndex;
    }

    /**
     * Returns true only when a new pair was allocated. It returns false when either size is not
     * positive or when the existing pair already matches, so true tells the caller both buffers
     * are fresh.
     */
    public boolean confirmBitmap(int width, int height)
    {
        boolean bool = true;
        if (width <= 0 || height <= 0)
           return false;
        // Only the first bitmap's size is checked, since both are created with the same
        // dimensions. On a mismatch, both are recycled to free their pixel memory before new ones
        // are made.
        if (this.bitmaps != null && (width != this.bitmaps[0].getWidth() || height != this.bitmaps[0].getHeight()))
        {
            this.bitmaps[0].recycle();
            this.bitmaps[1].recycle();
            this.bitmaps = null;
        }
        if (this.bitmaps == null)
        {
            this.bitmaps = new Bitmap[2];
            try {
                this.bitmaps[0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                this.bitmaps[1] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (IllegalArgumentException e) {
                // retry with three quarters of the requested size
                this.bitmaps[0] = Bitmap.createBitmap(width/4*3, height/4*3, Bitmap.Config.ARGB_8888);
                // Division happens first, so 1080 by 1920 becomes 810 by 1440. The pair is then
                // smaller than requested, so the next call with the original size sees a mismatch
                // and tries the full size again.
                this.bitmaps[1] = Bitmap.createBitmap(width/4*3, height/4*3, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activeBitmapIndex = 0;
            this.bufferedBitmapIndex = 1;
        } else {
            bool = false;
        }
        return bool;
    }

    public void clear()
    {
        if (this.bitmaps != null)
        {
            Bitmap[] bitmaps = this.bitmaps;
            // The field is nulled before recycling so the getters see no bitmaps rather than
            // recycled ones.
            this.bitmaps = null;
            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i].recycle();
            }
        }
    }

    public Bitmap getActiveBitmap() {
        // Passing 0 by 0 makes confirmBitmap return false at once, so this call never allocates;
        // with no pair, the method falls through and returns null.
        if (this.bitmaps == null)
            confirmBitmap(0, 0);
        if (this.bitmaps == null)
            return null;
        return this.bitmaps[this.activeBitmapIndex] == null?null:this.bitmaps[this.activeBitmapIndex];
    }

    public Bitmap getBufferedBitmap() {
        if (this.bitmaps == null)
            confirmBitmap(0, 0);
        if (this.bitmaps == null)
            return null;
        return this.bitmaps[this.bufferedBitmapIndex] == null?null:this.bitmaps[this.bufferedBitmapIndex];
    }

    public void switchActiveBitmap() {
        int i = this.activeBitmapIndex;
        this.activeBitmapIndex = this.bufferedBitmapIndex;
        this.bufferedBitmapIndex = i;
    }

    public int getActiveBitmapWidth() {
        return (this.bitmaps == null) || (this.bitmaps[this.activeBitmapIndex] == null) ? 0 : this.bitmaps[this.activeBitmapIndex].getWidth();
    }

    public int getActiveBitmapHeight() {
        return (this.bitmaps == null) || (this.bitmaps[this.activeBitmapIndex] == null) ? 0 : this.bitmaps[this.activeBitmapIndex].getHeight();
    }

    public void setDrawFullBitmap(boolean isDrawBitmap)
    {
        this.isDrawFullBitmap = isDrawBitmap;
    }

    public boolean isDrawFullBitmap() {
        return this.isDrawFullBitmap;
    }

    public void setDefaultRenderer(WriteDefaultRenderer render) {
        this.defaultRenderer = render;
    }

    public WriteDefaultRenderer getDefaultRenderer() {
        return this.defaultRenderer;
    }

    public void setFlingRenderer(WriteFlingRenderer render) {
        this.flingRenderer = render;
    }

    public WriteFlingRenderer getFlingRenderer() {
        return this.flingRenderer;
    }
}

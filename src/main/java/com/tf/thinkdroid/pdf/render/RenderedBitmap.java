/*
 * Keeps a rendered bitmap together with the sizes it was made for. It can also keep compressed
 * data, and getByteSize then counts that data instead of the pixels. recycle frees the pixels but
 * keeps the data; release drops both.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.ByteArrayOutputStream;

/**
 * A rendered page or image: its bitmap, the size it was rendered at, the subsampling it was
 * rendered with, and, where it was asked for, its data compressed (PNG or JPEG), which tells the
 * memory it takes while cached. config is the render configuration a page was drawn with.
 */
public final class RenderedBitmap
{
  public Bitmap bitmap;
  public Background config;
  public int width;
  public int height;
  /** The subsampling (or display size) the bitmap was made for. */
  public int scaleX;
  public int scaleY;
  private byte[] data;

  public RenderedBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, int width, int height, int scaleX,
      int scaleY, boolean compress)
  {
    // without compress the bitmap is a render buffer that is drawn again: this keeps a copy
    this.bitmap = compress || bitmap == null || bitmap.isRecycled() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    this.width = width;
    this.height = height;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    // Only with compress is the data made; the bitmap itself is then kept rather than copied.
    if (compress && bitmap != null && !bitmap.isRecycled())
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // If compression fails, data stays null, and the size counts the pixels.
      if (bitmap.compress(format, quality, out))
        this.data = out.toByteArray();
    }
  }

  /** A bitmap from its compressed (PNG or JPEG) data. */
  public RenderedBitmap(byte[] data, int width, int height, int scaleX, int scaleY, boolean keepData)
  {
    this.width = width;
    this.height = height;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    if (data != null)
    {
      // BitmapFactory returns null for data it can't decode; getByteCount then counts 0.
      this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      // Without keepData, the cached size counts the decoded pixels.
      if (keepData)
        this.data = data;
    }
  }

  public final void setSize(int scaleX, int scaleY)
  {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  /** The memory the cached bitmap is counted at: its compressed data where it has some. */
  public final int getByteSize()
  {
    if (this.data != null)
      return this.data.length;
    return getByteCount();
  }

  /** The memory of the bitmap's pixels. */
  public final int getByteCount()
  {
    return this.bitmap == null || this.bitmap.isRecycled() ? 0 : this.bitmap.getByteCount();
  }

  /** Frees the pixels; the compressed data, if any, stays. */
  public final void recycle()
  {
    if (this.bitmap != null)
    {
      // Recycles under the bitmap's own monitor, so it waits for any code holding that lock.
      synchronized (this.bitmap)
      {
        this.bitmap.recycle();
      }
    }
  }

  /** Frees the pixels and the compressed data. */
  public final void release()
  {
    recycle();
    // Both fields are dropped, so getByteSize and getByteCount give 0 afterwards.
    this.bitmap = null;
    this.data = null;
  }
}

/*
 * Turns the bytes of a DCT-filtered stream into pixels or samples by handing them to Android's
 * BitmapFactory. rawData reads and caches the whole encoded stream and takes the component count
 * from its frame header. startDecode decodes a Bitmap from that cache, which readRow and
 * readCmykRow walk through the shared row counter. read and peek instead serve a byte array built
 * once from a full-size decode. reset rewinds both cursors but keeps the decoded data, and close
 * frees the bitmap.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.tf.thinkdroid.pdf.render.Resizable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decodes DCT (baseline or progressive JPEG) data with the platform's decoder. As a stream it
 * gives the samples (one byte per component, rows top to bottom); for drawing, startDecode and
 * readRow give whole rows of pixels, subsampled by a power of two.
 */
final class JpegStream extends FilterStream
{
  /** The number of colour components of the image, read from its frame header. */
  int numComponents;
  /** The subsampling the last startDecode chose. */
  int scaleFactor = 1;

  private final int colorTransform;
  private byte[] data;
  private Bitmap image;
  /**
   * Index of the next bitmap row that readRow or readCmykRow returns; startDecode and reset set it
   * back to 0.
   */
  private int row;
  /**
   * Decoded stream bytes, built once by decodeSamples; an empty array marks a failed decode.
   */
  private byte[] samples;
  private int pos;

  JpegStream(PdfStream source, int colorTransform)
  {
    super(source);
    this.colorTransform = colorTransform;
  }

  private byte[] rawData()
  {
    // The encoded data is read once; later decodes, even after reset, reuse the cache.
    if (this.data == null)
    {
      // Rewinds the source so the cache holds the data from its first byte.
      this.inner.reset();
      ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
      byte[] buf = new byte[4096];
      int n;
      try
      {
        while ((n = this.inner.read(buf, 0, buf.length)) > 0)
          out.write(buf, 0, n);
      }
      catch (IOException e)
      {
        // The bytes read before the error stay in the cache and are still handed to the decoder.
        PdfLog.log(-1, "DCT stream damaged: " + e.getMessage());
      }
      this.data = out.toByteArray();
      // Set here so every caller of rawData, startDecode among them, has numComponents before
      // readRow or decodeSamples test it.
      this.numComponents = frameComponents(this.data);
    }
    return this.data;
  }

  /** The component count of the first frame header (SOFn), 0 where there is none. */
  static int frameComponents(byte[] d)
  {
    // Starts past the SOI marker; the bound keeps d[i + 9], the component count of a frame header,
    // inside the array.
    int i = 2;
    while (i + 9 < d.length)
    {
      // Bytes outside a marker are skipped one at a time.
      if ((d[i] & 0xFF) != 0xFF)
      {
        i++;
        continue;
      }
      int marker = d[i + 1] & 0xFF;
      // SOF markers C0 to CF except DHT (C4), JPG (C8) and DAC (CC); the count follows marker,
      // length, precision, height and width, at i + 9.
      if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC)
        return d[i + 9] & 0xFF;
      // SOI, RST0 to RST7 and TEM carry no length; a doubled FF is fill, so only one byte is
      // skipped.
      if (marker == 0xD8 || (marker >= 0xD0 && marker <= 0xD7) || marker == 0x01 || marker == 0xFF)
      {
        i += marker == 0xFF ? 1 : 2;
        continue;
      }
      // The big-endian length counts itself but not the two marker bytes, hence the extra 2.
      int len = ((d[i + 2] & 0xFF) << 8) | (d[i + 3] & 0xFF);
      i += 2 + len;
    }
    return 0;
  }

  /**
   * Decodes the image subsampled by scale (rounded down to a power of two); returns the scale
   * used. indexed asks for full size.
   */
  final int startDecode(int scale, boolean indexed, Resizable resizable)
  {
    byte[] d = rawData();
    int s = 1;
    // Largest power of two not above scale: scale 5 goes 1, 2, 4 and stops since 8 exceeds 5;
    // scale 0 or 1 keeps 1.
    while (!indexed && s * 2 <= scale)
      s *= 2;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = s;
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    // Null for data the platform can't decode, which readRow reports by returning false and
    // readCmykRow by leaving colors unchanged.
    this.image = BitmapFactory.decodeByteArray(d, 0, d.length, options);
    this.row = 0;
    this.scaleFactor = s;
    return s;
  }

  /**
   * The next row: ARGB pixels for colour images, the gray value (0..255) of each pixel for one
   * component. False when the image could not be decoded or has no more rows.
   */
  final boolean readRow(int[] pixels, Resizable resizable)
  {
    if (this.image == null || this.row >= this.image.getHeight())
      return false;
    // A pixels array shorter than the bitmap gets only its first pixels.length pixels.
    int w = Math.min(pixels.length, this.image.getWidth());
    this.image.getPixels(pixels, 0, w, 0, this.row++, w, 1);
    // Gray takes the green byte of each ARGB pixel.
    if (this.numComponents == 1)
    {
      for (int x = 0; x < w; x++)
        pixels[x] = (pixels[x] >> 8) & 0xFF;
    }
    return true;
  }

  /**
   * The next row of a four-component image reduced by density in both directions, as ARGB
   * colours (the platform's decoder converts CMYK); invert flips the colours.
   */
  final void readCmykRow(int[] colors, boolean invert, int density)
  {
    if (this.image == null)
      startDecode(Math.max(1, density), false, null);
    if (this.image == null)
      return;
    int s = this.scaleFactor;
    // Maps output rows and columns onto the subsampled bitmap: density 3 makes startDecode use s =
    // 2, so output row 5 reads bitmap row 7; rows past the end repeat the last one.
    int srcY = Math.min(this.image.getHeight() - 1, this.row++ * density / s);
    int w = this.image.getWidth();
    int[] line = new int[w];
    this.image.getPixels(line, 0, w, 0, srcY, w, 1);
    for (int x = 0; x < colors.length; x++)
    {
      int c = line[Math.min(w - 1, x * density / s)];
      // XOR flips red, green and blue and keeps alpha.
      colors[x] = invert ? c ^ 0x00FFFFFF : c;
    }
  }

  /** Decodes the whole image into samples for reading as a stream. */
  private void decodeSamples()
  {
    // The empty array from a failed decode also stops here, so decoding is tried only once.
    if (this.samples != null)
      return;
    startDecode(1, true, null);
    if (this.image == null)
    {
      this.samples = new byte[0];
      return;
    }
    // Anything but gray comes out as three RGB bytes per pixel, four-component images included.
    int comps = this.numComponents == 1 ? 1 : 3;
    int w = this.image.getWidth();
    int h = this.image.getHeight();
    this.samples = new byte[w * h * comps];
    int[] line = new int[w];
    int p = 0;
    for (int y = 0; y < h; y++)
    {
      this.image.getPixels(line, 0, w, 0, y, w, 1);
      for (int x = 0; x < w; x++)
      {
        int c = line[x];
        if (comps == 1)
        {
          this.samples[p++] = (byte) (c >> 8);
        }
        else
        {
          this.samples[p++] = (byte) (c >> 16);
          this.samples[p++] = (byte) (c >> 8);
          this.samples[p++] = (byte) c;
        }
      }
    }
  }

  @Override
  public final void reset()
  {
    this.pos = 0;
    // Bitmap and samples stay, so reading again after reset needs no new decode.
    this.row = 0;
  }

  @Override
  final int read()
  {
    decodeSamples();
    return this.pos < this.samples.length ? this.samples[this.pos++] & 0xFF : -1;
  }

  @Override
  final int peek()
  {
    decodeSamples();
    return this.pos < this.samples.length ? this.samples[this.pos] & 0xFF : -1;
  }

  @Override
  public final void close()
  {
    // recycle frees the pixel memory; with image null, readRow returns false until startDecode
    // runs again.
    if (this.image != null)
      this.image.recycle();
    this.image = null;
    super.close();
  }
}

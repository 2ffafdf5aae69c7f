/*
 * Parses a bit-block-transfer record: a rectangle, a destination box, a raster operation, a source
 * origin, a Transform and a colour, then, for records over 100 bytes, further bitmap fields whose
 * pixels are decoded into the BitmapDecoder given to the constructor. render repeats the same size
 * test to choose between drawing that decoded bitmap and a plain fill with the colour.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.mf.data.Transform;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

/**
 *
 * EMR_BITBLT,EMR_TRANSPARENTBLT,EMR_ALPHABLEND -
 *
 */
public final class BitBltRecord2 extends MetaRecord {

  int destX;

  int destY;

  int destWidth;

  int destHeight;

  /** Raster Operation. */
  int rasterOp;

  int srcX;

  int srcY;

  int xformX;

  int xformY;

  int xformWidth;

  int xformHeight;

  int usageSrc;

  Transform bitmapHeader;

  Color2 dibInfo;

  Rect2 xform;

  int recordSize;
  BitmapDecoder state;

  /**
   * The decoder is kept by reference, and read fills it, so render must run after read.
   */
  public BitBltRecord2(BitmapDecoder state) {
    this.state = state;
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);

    aStream.setLimit(super.recordSize - 8);
    xform = aStream.readRect();
    destX = aStream.readInt();
    destY = aStream.readInt();
    destWidth = aStream.readInt();
    destHeight = aStream.readInt();
    rasterOp = aStream.readInt();
    srcX = aStream.readInt();
    srcY = aStream.readInt();
    bitmapHeader = new Transform(aStream);
    dibInfo = aStream.readColor();
    // only records larger than 100 bytes carry bitmap data
    if (super.recordSize > 100) {
      xformX = aStream.readInt();
      xformY = aStream.readInt();
      xformWidth = aStream.readInt();
      xformHeight = aStream.readInt();
      usageSrc = aStream.readInt();
      // Geometry and the extra offset are set before decodeImage, which reads the pixel data from
      // the current stream position; usageSrc and the raster op travel with them.
      state.setImageGeometry(xformY, xformWidth, xformHeight, usageSrc, rasterOp, false);
      state.setExtraOffset(xformX);
      state.decodeImage(aStream);
    }
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    // Same test as in read: a record of 100 bytes or fewer never read bitmap fields, so it takes
    // the brush-fill path instead of drawing the decoder.
    if (super.recordSize > 100) {
      aGdi.drawFrame(destX, destY, destWidth, destHeight, 0, 0, 0, 0, state, rasterOp, dibInfo);
    } else {
      aGdi.drawRecordWithBrush(destX, destY, destWidth, destHeight, rasterOp, dibInfo);
    }
  }
}

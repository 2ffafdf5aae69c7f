/*
 * Parses six ints followed by bitmap data, decodes that bitmap into the shared BitmapDecoder on
 * every read, and on replay registers a monochrome pattern brush under penIndex.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

/**
 * EMR_CREATEMONOBRUSH - 
 * 
 * 读取参数后交由 BitmapDecoder 解码位图数据。
 */
public final class CreatePenRecord extends MetaRecord {

  int penIndex;

  int penWidth;

  int penStyle;

  int penHeight;

  int penColor;

  int penHatch;
  BitmapDecoder penState;

  public CreatePenRecord(BitmapDecoder penState) {
    this.penState = penState;
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    penIndex = aStream.readInt();
    penWidth = aStream.readInt();
    penStyle = aStream.readInt();
    penHeight = aStream.readInt();
    penColor = aStream.readInt();
    penHatch = aStream.readInt();
    // penStyle minus 32 gives the bytes to skip before the bitmap, so 40 skips 8; a value beyond
    // the body size throws IOException, and 32 or less skips nothing.
    int sz = penStyle - 32;
    if (sz > recordSize - 8) {
      throw new IOException("Invalid data offset: " + penStyle);
    }
    if (sz > 0) {
      aStream.readBytes(sz);
    }
    // Only the extra offset is set here before decoding.
    penState.setExtraOffset(penWidth);
    penState.decodeImage(aStream);
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.createMonoPatternBrush(penIndex, penState);
  }
}

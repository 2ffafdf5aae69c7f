/*
 * Parses a brush-creation record of six leading ints; when the body exceeds 24 bytes its bitmap is
 * decoded into the shared BitmapDecoder, and replay registers a pattern brush under brushIndex
 * from that decoder.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

/**
 * 创建画刷的记录，可附带位图数据。
 */
public final class CreateBrushRecord extends MetaRecord {

  int brushIndex;

  int brushStyle;

  int brushColor;

  int brushHatch;
  int brushState;
  int brushUnused;
  int brushSize;

  int brushCount;
  BitmapDecoder brushState2;

  public CreateBrushRecord(BitmapDecoder brushState2) {
    this.brushState2 = brushState2;
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    this.brushSize = this.recordSize - 8;
    aStream.setLimit(brushSize);
    brushIndex = aStream.readInt();
    brushStyle = aStream.readInt();
    brushColor = aStream.readInt();
    brushHatch = aStream.readInt();
    brushState = aStream.readInt();
    this.brushUnused = aStream.readInt();
    // Ints between the six leading fields and the bitmap are skipped four bytes at a time:
    // brushColor minus 32 bytes, so 48 gives 16 bytes, four ints, and a value of 32 or less skips
    // nothing.
    this.brushCount = this.brushColor - 32;
    if (this.brushCount > 0) {
      for (int i = 0; i < (this.brushCount / 4); i++) {
        aStream.readInt();
      }
    }
    if (this.brushSize > 24) {
      brushState2.setImageGeometry(brushColor, brushHatch, brushState, brushUnused, -1, true);
      brushState2.setExtraOffset(brushStyle);
      brushState2.decodeImage(aStream);
    }
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.createDibPatternBrush(brushIndex, brushState2);
  }
}

/*
 * Parses an index followed by an ImageHeader built from the stream, and replays both through the
 * renderer's selectPen.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.ImageHeader;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_EXTCREATEFONTINDIRECTW
 * 
 *
 */
public final class SelectPaletteRecord extends MetaRecord {

  int paletteIndex;

  ImageHeader paletteData;

  public SelectPaletteRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // Order is fixed: the index comes first, then ImageHeader reads from the current position;
    // leftover body bytes are skipped so the next record starts in step.
    paletteIndex = aStream.readInt();
    paletteData = new ImageHeader(aStream);
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.selectPen(paletteIndex, paletteData);
  }
}

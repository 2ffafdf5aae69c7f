/*
 * Parses five ints followed by a Pen read from the stream; replay passes the first int and the Pen
 * to the renderer's selectBrush.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.Pen;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_EXTCREATEPEN - 
 *
 */
public final class SetColorAdjustRecord extends MetaRecord {

  int colorAdjustFlags;
  int adjustLeft;
  int adjustTop;
  int adjustRight;
  int adjustBottom;
  Pen adjustData;

  public SetColorAdjustRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // The four ints after the flags must be consumed before the Pen so its data starts at the
    // right position, since the Pen reads from wherever the stream stands.
    colorAdjustFlags = aStream.readInt();
    adjustLeft = aStream.readInt();
    adjustTop = aStream.readInt();
    adjustRight = aStream.readInt();
    adjustBottom = aStream.readInt();
    adjustData = new Pen(aStream);
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.selectBrush(colorAdjustFlags, adjustData);
  }
}

package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_ELLIPSE
 */
public class SetClipRegionRecord extends MetaRecord {

  RectF2 clipRegion;

  public SetClipRegionRecord() {
  }

  /**
   * @see MetaRecord#read(EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // skipRemaining discards any bytes after the bounds so the next record starts in step.
    clipRegion = aStream.readBounds();
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public void render(AbstractGdiRenderer aGdi) {
    // clipRegion is null until read has run.
    aGdi.setRect(clipRegion);
  }
}

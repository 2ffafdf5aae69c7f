/*
 * Parses two ints followed by a Region2 and replays only the region through the renderer's
 * selectClipRegion.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.Region2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_EXTSELECTCLIPRGN - 
 *
 */
public final class SetWorldTransformRecord2 extends MetaRecord {

  int transformFlags;
  int transformSize;
  Region2 transform;

  public SetWorldTransformRecord2() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // Both ints must be read first because Region2 reads from the current stream position; they
    // are kept on the record and render does not pass them on.
    transformFlags = aStream.readInt();
    transformSize = aStream.readInt();
    transform = new Region2(aStream);
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.selectClipRegion(transform);
  }
}

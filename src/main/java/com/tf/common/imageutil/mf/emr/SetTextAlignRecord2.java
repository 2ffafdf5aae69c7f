/*
 * Parses a rectangle, two ints and a Region2 in that order; replay selects the object numbered by
 * the second int and then executes the region.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.mf.data.Region2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_FILLRGN - 
 *
 */
public final class SetTextAlignRecord2 extends MetaRecord {

  Rect2 alignTarget;
  int alignFlags;
  int alignMode;
  Region2 alignRect;

  public SetTextAlignRecord2() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    alignTarget = aStream.readRect();
    alignFlags = aStream.readInt();
    alignMode = aStream.readInt();
    alignRect = new Region2(aStream);
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    // The object is selected before execute is called with the region; swapping the two calls
    // changes which object is selected when execute runs.
    aGdi.selectObject(alignMode);
    aGdi.execute(alignRect);
  }
}

/*
 * Parses a single rectangle into saveIndex, but replay does not use it and only calls the
 * renderer's init; subclasses may override render.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_FILLPATH - 
 *  
 */
public class SetViewportOriginRecord extends MetaRecord {

  Rect2 saveIndex;

  public SetViewportOriginRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // The rectangle is kept on the record while skipRemaining drops any further body bytes.
    saveIndex = aStream.readRect();
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public void render(AbstractGdiRenderer aGdi) {
    aGdi.init();
  }
}

/*
 * Parses an object index followed by a Brush built from the stream and replays both together
 * through the renderer's selectFont.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.Brush;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_CREATEBRUSHINDIRECT - 
 * 
 * 读取对象索引及其数据。
 */
public final class SelectObjectRecord2 extends MetaRecord {

  private int objectIndex;

  private Brush objectRef;

  public SelectObjectRecord2() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // The index must be read before the Brush, which consumes the following bytes; skipRemaining
    // then drops whatever the Brush left within the body.
    objectIndex = aStream.readInt();
    objectRef = new Brush(aStream);
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.selectFont(objectIndex, objectRef);
  }
}

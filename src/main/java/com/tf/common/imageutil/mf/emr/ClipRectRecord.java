/*
 * Parses a record whose body is one bounding rectangle and replays it by filling that rectangle as
 * an ellipse; subclasses keep the parsing and override render to use clipRect differently.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * 读取一个边界矩形的记录。
 */
public class ClipRectRecord extends MetaRecord {

  RectF2 clipRect;

  public ClipRectRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // Only the bounds are read; skipRemaining discards any trailing bytes of the body.
    this.clipRect = aStream.readBounds();
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public void render(AbstractGdiRenderer aGdi) {
    aGdi.fillEllipse(clipRect);
  }
  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "[" + this.getClass().getName() + "]\trectlClip = " + clipRect;
  }
}

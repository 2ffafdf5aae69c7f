/*
 * Parses one point and replays it by moving the renderer's current position to that point through
 * moveToPoint.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * 读取一个点的记录。
 */
public class SetWindowOrgRecord extends MetaRecord {

  PointF2 windowOrigin;

  public SetWindowOrgRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // read stops after the point without skipRemaining, so nothing past it within the body is
    // consumed here.
    this.windowOrigin = aStream.readPoint();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public void render(AbstractGdiRenderer aGdi) {
    aGdi.moveToPoint(windowOrigin);
  }
}

/*
 * Parses a record made of a bounding rectangle followed by a start point and an end point, and
 * replays it by passing all three to drawPolygon; ChordRecord and PieRecord reuse this read and
 * override only render.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * 由边界矩形和起止两点定义的图形记录解析类。
 */
public class ArcRecord2 extends MetaRecord {

  PointF2 start;

  PointF2 end;
  RectF2 bounds;

  public ArcRecord2() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // Fields are read in stream order, bounds then start then end, and skipRemaining then drops
    // any bytes left in the body.
    bounds = aStream.readBounds();
    start = aStream.readPoint();
    end = aStream.readPoint();
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public void render(AbstractGdiRenderer aGdi) {
    aGdi.drawPolygon(bounds, start, end);
  }
}

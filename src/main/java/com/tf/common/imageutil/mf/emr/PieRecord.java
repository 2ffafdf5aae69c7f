/*
 * Reuses the bounds-and-two-points parsing of ArcRecord2 and replays those values through the
 * renderer's drawPolyline.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * EMR_PIE - Pie  图形记录解析类。
 * 
 */
public final class PieRecord extends ArcRecord2 {

  public PieRecord() {
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.drawPolyline(bounds, start, end);
  }
}

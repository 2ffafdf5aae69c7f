/*
 * Reuses the bounds-and-two-points parsing of ArcRecord2 and replays it through the renderer's
 * drawArcRect.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * EMR_ARCTO - ArcTo 图形记录解析类。
 */
public final class ChordRecord extends ArcRecord2 {

  public ChordRecord() {
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.drawArcRect(bounds, start, end);
  }
}

/*
 * Inherits the single-rectangle parsing of ClipRectRecord and, on replay, hands that rectangle to
 * the renderer's setViewport instead of filling it.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.RecordMarker;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * EMR_EXCLUDECLIPRECT -
 *  
 */
public final class SetBkColorRecord2 extends ClipRectRecord implements RecordMarker {

  public SetBkColorRecord2() {
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.setViewport(clipRect);
  }
}

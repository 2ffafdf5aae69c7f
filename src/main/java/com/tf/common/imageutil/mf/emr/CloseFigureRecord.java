/*
 * Parameterless record whose replay calls the renderer's close and does nothing else.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * EMR_ENDPATH - 
 * 
 *
 */
public final class CloseFigureRecord extends MetaRecord {

  public CloseFigureRecord() {
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.close();
  }
}

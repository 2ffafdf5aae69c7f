package com.tf.common.imageutil.metafile;

/**
 * Marks the records that exclude a rectangle from the clip: a run of them is united into the clip
 * once it ends (AbstractGdiRenderer.endDraw).
 */
public interface RecordMarker {
}

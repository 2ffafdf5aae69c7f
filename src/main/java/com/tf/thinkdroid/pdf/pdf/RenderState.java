/*
 * Holds the clip and soft-mask state of one graphics-state level, linked to the level below
 * through parent. addClipPath builds a new array each time, so elements that keep an earlier array
 * keep their clip.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Vector;

/**
 * The clip state of the caching renderer, saved and restored with the graphics state: the clip
 * bounds and paths, the soft mask being recorded (maskElements, backdrop, maskFunction), and the
 * flags of the open text, group and path blocks.
 */
final class RenderState
{
  XYRect clipBounds;
  /** The clip paths, in device units; shared with the elements drawn under them, so never changed in place. */
  Path[] clipPaths;
  Vector maskElements;
  FixedPointVector backdrop;
  PDFFunction maskFunction;
  boolean isolated;
  boolean keepClippedPaths;
  int flags;
  RenderState parent;

  /** Adds a clip path: kind 1 nonzero fill, 5 even-odd fill, 2 stroke outline. */
  final void addClipPath(Path path, short kind)
  {
    // Copies the path, so later changes to the caller's path leave the clip as it is.
    Path copy = new Path(path);
    // Bit 4 selects even-odd, so kind 5 fills even-odd while 1 and 2 keep the path's own fill
    // type.
    if ((kind & 4) != 0)
      copy.setFillType(Path.FillType.EVEN_ODD);
    // Example: two clips give a new array of three, and the old array of two is left untouched for
    // the elements that hold it.
    int n = this.clipPaths == null ? 0 : this.clipPaths.length;
    Path[] paths = new Path[n + 1];
    if (n > 0)
      System.arraycopy(this.clipPaths, 0, paths, 0, n);
    paths[n] = copy;
    this.clipPaths = paths;
  }
}

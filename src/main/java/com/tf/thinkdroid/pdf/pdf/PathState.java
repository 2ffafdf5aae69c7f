/*
 * Holds a drawing path together with its stroke and fill attributes and a device-space bounding
 * box. The first call to transform, whether made directly or through getPath or getRenderBounds,
 * applies the given matrix to the path in place and caches ordered bounds. Later calls ignore
 * their matrix. clone copies the path and all attributes, including whether the transform has
 * already been applied, so a clone is never transformed twice.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

final class PathState implements Cloneable {
  int        renderMode;
  boolean    filled;
  Path       path;
  public RectF bounds;
  float      lineWidth;
  float      miterLimit;
  float      dashOffset;
  float      flatness;
  boolean    clipped;
  boolean    transformed;
  int        strokeCap;
  boolean    axisAligned;
  boolean    visible;

  PathState() {
    this.path = new Path();
    this.bounds = new RectF();
    this.axisAligned = true;
    this.visible = true;
    this.renderMode = 0;
  }

  final Path getPath(float[] ctm) {
    transform(ctm);
    // A copy is returned, so changes made by the caller do not reach the stored path.
    return new Path(this.path);
  }

  final com.tf.thinkdroid.pdf.render.XYRect getRenderBounds(float[] ctm, float strokePadding) {
    transform(ctm);
    com.tf.thinkdroid.pdf.render.XYRect rect = new com.tf.thinkdroid.pdf.render.XYRect();
    // Paddings above 2 are halved, so 6 becomes 3 while 1.5 stays 1.5.
    if (strokePadding > 2.0F) {
      strokePadding /= 2.0F;
    }
    rect.x = (int) (bounds.left - strokePadding);
    rect.y = (int) (bounds.top - strokePadding);
    // Adding 0.9999 before truncation rounds the right and bottom edges up: left 10.2, right 20.5
    // and padding 1 give x 9 and width 13, and a width or height of zero or less becomes 1.
    rect.width  = (int) (bounds.right + strokePadding + 0.9999F - rect.x);
    if (rect.width <= 0) {
      rect.width = 1;
    }
    rect.height = (int) (bounds.bottom + strokePadding + 0.9999F - rect.y);
    if (rect.height <= 0) {
      rect.height = 1;
    }
    return rect;
  }
  
  public final void transform(float[] ctm) {
    if (!transformed) {
      float[] f = new float[9];
      // A PDF matrix [a b c d e f] maps x to a·x + c·y + e and y to b·x + d·y + f, which is why b
      // goes to MSKEW_Y and c to MSKEW_X.
      f[Matrix.MSCALE_X] = ctm[0];
      f[Matrix.MSCALE_Y] = ctm[3];
      f[Matrix.MSKEW_X]  = ctm[2];
      f[Matrix.MSKEW_Y]  = ctm[1];
      f[Matrix.MTRANS_X] = ctm[4];
      f[Matrix.MTRANS_Y] = ctm[5];
      f[Matrix.MPERSP_2] = 1;
      Matrix mat = new Matrix();
      mat.setValues(f);
      path.transform(mat); 
      path.computeBounds(bounds, false);
      // Edges are swapped into order so that top never exceeds bottom and left never exceeds
      // right.
      if(bounds.bottom < bounds.top) {
        float tmp = bounds.bottom;
        bounds.bottom = bounds.top;
        bounds.top = tmp;
      }
      
      if(bounds.right < bounds.left) {
        float tmp = bounds.right;
        bounds.right = bounds.left;
        bounds.left = tmp;
      }
      // Any nonzero skew term clears the axis-aligned flag, and nothing here sets it back to true.
      if (ctm[1] != 0 || ctm[2] != 0) {
        this.axisAligned = false;
      }
      this.transformed = true;
    }
  }


  @Override
  public final Object clone() {
    PathState ps = new PathState();
    ps.filled = this.filled;
    ps.path.set(this.path);
    ps.bounds.set(this.bounds);
    ps.flatness  = this.flatness;
    ps.dashOffset = this.dashOffset;
    ps.miterLimit = this.miterLimit;
    ps.lineWidth = this.lineWidth;
    ps.clipped = this.clipped;
    ps.transformed = this.transformed;
    ps.strokeCap = this.strokeCap;
    ps.axisAligned = this.axisAligned;
    ps.visible = this.visible;
    ps.renderMode = this.renderMode;
    return ps;
  }
  
}

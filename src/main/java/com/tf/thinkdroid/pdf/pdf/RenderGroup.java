/*
 * Holds what a transparency group needs while it is recorded; its fields are set and read by the
 * renderer.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.GroupElement;
import java.util.Vector;

/**
 * A transparency group being recorded: the elements drawn into it, the list output went to
 * before it began, its colour space, the group element it becomes, and the group it is nested in.
 */
final class RenderGroup
{
  Vector children;
  Vector savedTarget;
  ColorSpace colorSpace;
  GroupElement element;
  RenderGroup parent;
  /**
   * Only a plain flag here; its meaning rests with the renderer that sets it.
   */
  boolean active;
}

/*
 * Wraps an image element as a cluster with a command list starting with that image. Its bounds are
 * clipped to the image's clip rectangle when one is set, and it stores width, height and area.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.ImageElement;

import java.util.Vector;

public final class Cluster
{
  public Vector commands;
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int id;
  public int width;
  public int height;
  public int area;

  public Cluster(ImageElement img, int imgIndex)
  {
    this.commands = new Vector(1, 10);
    this.commands.addElement(img);

    if(img.clipBounds != null)
    {
      // The clipped box is the intersection of the two rectangles. For example, image x 0..100 and
      // clip x 40..200 give left 40 and right 100.
      this.left = Math.max(img.bounds.x, img.clipBounds.x);
      this.top = Math.max(img.bounds.y, img.clipBounds.y);
      this.right = Math.min(img.bounds.x + img.bounds.width, img.clipBounds.x + img.clipBounds.width);
      this.bottom = Math.min(img.bounds.y + img.bounds.height, img.clipBounds.y + img.clipBounds.height);
    }
    else
    {
      this.left = img.bounds.x;
      this.top = img.bounds.y;
      this.right = img.bounds.x + img.bounds.width;
      this.bottom = img.bounds.y + img.bounds.height;
    }

    this.id = imgIndex;
    this.width = this.right - this.left;
    // Width and height are clamped to at least 1, so area is never zero. An image lying wholly
    // outside its clip still gets area 1, even though right may then be less than left.
    if (this.width <= 0)
    {
      this.width = 1;
    }
    this.height = this.bottom - this.top;
    if (this.height <= 0)
    {
      this.height = 1;
    }
    this.area = this.width * this.height;
  }
}

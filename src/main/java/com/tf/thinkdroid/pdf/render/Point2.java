/*
 * Mutable integer x/y pair, created empty or from two coordinates.
 */
package com.tf.thinkdroid.pdf.render;

public final class Point2{

    public int x, y;

   public Point2(){}

   public Point2(int x, int y){
      this.x=x;
      this.y=y;
   }
}

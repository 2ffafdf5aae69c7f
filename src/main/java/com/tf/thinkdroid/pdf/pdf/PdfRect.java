/*
 * An integer rectangle whose edges are in hundredths of a unit, as its toString shows by dividing
 * by 100.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PdfRect {
   int left = 0;
   int bottom = 0;
   int right = 0;
   int top = 0;


   PdfRect(int left, int bottom, int right, int top) {
      this.left = left;
      this.bottom = bottom;
      this.right = right;
      this.top = top;
   }

   PdfRect() {
   }

   /**
    * Each edge is clamped on its own into the other rectangle's range, without reordering. For
    * example, a left of -50 against 0..1000 becomes 0, and a top of 1200 becomes 1000.
    */
   final void clamp(PdfRect other) {
      if(this.left < other.left) {
         this.left = other.left;
      } else if(this.left > other.right) {
         this.left = other.right;
      }

      if(this.right < other.left) {
         this.right = other.left;
      } else if(this.right > other.right) {
         this.right = other.right;
      }

      if(this.bottom < other.bottom) {
         this.bottom = other.bottom;
      } else if(this.bottom > other.top) {
         this.bottom = other.top;
      }

      if(this.top < other.bottom) {
         this.top = other.bottom;
      } else if(this.top > other.top) {
         this.top = other.top;
      }

   }

   @Override
   public final boolean equals(Object o) {
      PdfRect other = (PdfRect)o;
      // Two rectangles are equal when all four edges match exactly.
      return other == null?false:this.left == other.left && this.bottom == other.bottom && this.right == other.right && this.top == other.top;
   }

   @Override
   public final String toString() {
      StringBuffer buffer;
      (buffer = new StringBuffer()).append('[');
      // Whole units print as integers, so 0 0 61200 79200 becomes "[0 0 612 792]". If any edge is
      // fractional, every edge prints as a float, such as 1.5.
      if(this.left % 100 == 0 && this.bottom % 100 == 0 && this.right % 100 == 0 && this.top % 100 == 0) {
         buffer.append(this.left / 100);
         buffer.append(' ');
         buffer.append(this.bottom / 100);
         buffer.append(' ');
         buffer.append(this.right / 100);
         buffer.append(' ');
         buffer.append(this.top / 100);
      } else {
         buffer.append((float)this.left / 100.0F);
         buffer.append(' ');
         buffer.append((float)this.bottom / 100.0F);
         buffer.append(' ');
         buffer.append((float)this.right / 100.0F);
         buffer.append(' ');
         buffer.append((float)this.top / 100.0F);
      }

      buffer.append(']');
      return buffer.toString();
   }
}

/*
 * Identifies an indirect object by its object number and generation.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PdfRef {
   public int objectNumber;
   public short generation;


   PdfRef(int objectNumber, int generation) {
      this.objectNumber = objectNumber;
      // The generation is narrowed to a short, so values above 32767 wrap.
      this.generation = (short)generation;
   }

   final boolean matches(PdfRef other) {
      return other.objectNumber == this.objectNumber && other.generation == this.generation;
   }

   @Override
   public final boolean equals(Object o) {
      // This method is false for anything that is not a PdfRef.
      return o instanceof PdfRef && ((PdfRef)o).objectNumber == this.objectNumber && ((PdfRef)o).generation == this.generation;
   }

   @Override
   public final String toString() {
      // Prints the form used for indirect references, for example "12 0 R".
      return this.objectNumber + " " + this.generation + " R";
   }
}

/*
 * Key built from three ints and a list; equals compares all four, and hashCode folds them in with
 * the usual multiply-by-31 scheme.
 */
package com.tf.spreadsheet.doc;

import java.util.List;

public final class IndexedListKey {
   private int dim1;
   private int dim2;
   private int dim3;
   private List items;

   public IndexedListKey(int dim1, int dim2, int dim3, List items) {
      this.dim1 = dim1;
      this.dim2 = dim2;
      this.dim3 = dim3;
      this.items = items;
   }

   @Override
   public final boolean equals(Object other) {
      IndexedListKey key = (IndexedListKey)other;
      return key.dim3 == this.dim3 && key.dim2 == this.dim2 && key.dim1 == this.dim1 && key.items.equals(this.items);
   }

   /**
    * A null list contributes 0, so keys with a null list still hash.
    */
   @Override
   public final int hashCode() {
      int result = this.dim1;
      result = 31 * result + this.dim2;
      result = 31 * result + this.dim3;
      result = 31 * result + (this.items == null ? 0 : this.items.hashCode());
      return result;
   }
}

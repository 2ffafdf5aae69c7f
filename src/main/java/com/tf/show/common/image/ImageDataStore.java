/*
 * Extends the picture table with releasing an index, clearing everything, and iterating stored
 * indexes.
 */
package com.tf.show.common.image;

import com.tf.drawing.PictureTable;

import java.util.Iterator;

public interface ImageDataStore extends PictureTable {

  boolean release(int index);

  void clear();
  
  Iterator keyIterator();

}

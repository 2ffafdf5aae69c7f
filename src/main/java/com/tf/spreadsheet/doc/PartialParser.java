/*
 * Declares a boolean data check and a parse step that takes an int count.
 */
package com.tf.spreadsheet.doc;

public interface PartialParser {
   boolean hasData();

   void parsePartly(int count);
}

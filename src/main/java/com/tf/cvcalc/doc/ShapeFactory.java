/*
 * Builds a shape for a worksheet and applies settings to comment info.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.Worksheet;

public interface ShapeFactory {
   IShape createShape(Worksheet sheet);

   void applyTo(CommentInfo2 info, boolean flag);
}

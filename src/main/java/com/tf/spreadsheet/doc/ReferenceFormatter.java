/*
 * Turns a CellRange back into reference text in A1 or R1C1 form. formatReference picks one of four
 * shapes: a column span, a row span, a single cell or a two-corner area. It builds each shape
 * through appendCellPart, which orders row and column for the notation, and through appendRow and
 * appendColumn. Each boolean passed down counts as relative: true writes no '$' in A1, and in R1C1
 * writes a bracketed offset from the base row or column.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ExtRangeMarker;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public final class ReferenceFormatter implements ExtRangeMarker {
   public static final String formatReference(SheetLimits limits, CellRange range, boolean r1c1, int baseRow, int baseCol) {
      StringBuffer buffer = new StringBuffer(15);
      if (range != null) {
         int firstRow = range.firstRow;
         short firstCol = range.firstCol;
         boolean startFixed = range.isStartFixed();
         boolean endFixed = range.isEndFixed();
         int lastRow = range.lastRow;
         short lastCol = range.lastCol;
         boolean fullRow = range.isFullRow();
         boolean fullColumn = range.isFullColumn();
         byte type = range.getValueClass();
         // Only these token types, or value class 0 on a range CellRange reports as one row and
         // one column, may collapse to a single cell.
         boolean singleCellToken = type == 0 && range.isSingleRow() && range.isSingleCol() || TokenTypes.isRefToken(type) || TokenTypes.isRefNToken(type) || TokenTypes.isRef3dToken(type);
         // Rows 0 through the sheet maximum print as a column span like "A:C". This test runs
         // first, so a whole-sheet range prints as columns, using endFixed for the first column
         // and fullColumn for the last.
         if (firstRow == 0 && lastRow == limits.getMaxRow()) {
            appendColumn(buffer, firstCol, endFixed, r1c1, baseCol);
            buffer.append(':');
            appendColumn(buffer, lastCol, fullColumn, r1c1, baseCol);
         } else if (firstCol == 0 && lastCol == limits.getMaxColumn()) {
            appendRow(buffer, firstRow, startFixed, r1c1, baseRow);
            buffer.append(':');
            appendRow(buffer, lastRow, fullRow, r1c1, baseRow);
         } else if (singleCellToken && firstRow == lastRow && startFixed == fullRow && firstCol == lastCol && endFixed == fullColumn) {
            appendCellPart(buffer, firstRow, firstCol, startFixed, endFixed, r1c1, baseRow, baseCol);
         } else {
            appendCellPart(buffer, firstRow, firstCol, startFixed, endFixed, r1c1, baseRow, baseCol);
            buffer.append(':');
            appendCellPart(buffer, lastRow, lastCol, fullRow, fullColumn, r1c1, baseRow, baseCol);
         }
      }

      return buffer.toString();
   }

   private static void appendCellPart(StringBuffer buffer, int row, int column, boolean rowRelative, boolean columnRelative, boolean r1c1, int baseRow, int baseCol) {
      if (r1c1) {
         appendRow(buffer, row, rowRelative, r1c1, baseRow);
         appendColumn(buffer, column, columnRelative, r1c1, baseCol);
      } else {
         appendColumn(buffer, column, columnRelative, r1c1, baseCol);
         appendRow(buffer, row, rowRelative, r1c1, baseRow);
      }

   }

   public static String formatCell(int row, int column, boolean rowRelative, boolean columnRelative, boolean r1c1, int baseRow, int baseCol) {
      StringBuffer buffer = new StringBuffer(7);
      appendCellPart(buffer, row, column, false, false, false, 0, 0);
      return buffer.toString();
   }

   public static String formatRowOrColumn(int column, boolean relative, boolean r1c1, int baseCol) {
      StringBuffer buffer = new StringBuffer(7);
      appendColumn(buffer, column, true, false, 0);
      return buffer.toString();
   }

   /**
    * R1C1 relative rows print as an offset: row 4 with baseRow 7 gives "R[-3]", and a zero offset
    * gives a bare "R". Absolute R1C1 rows and all A1 rows print 1-based.
    */
   public static void appendRow(StringBuffer buffer, int row, boolean relative, boolean r1c1, int baseRow) {
      if (r1c1) {
         buffer.append('R');
         if (relative) {
            if (row - baseRow != 0) {
               buffer.append('[');
               buffer.append(row - baseRow);
               buffer.append(']');
            }
         } else {
            buffer.append(row + 1);
         }
      } else {
         if (!relative) {
            buffer.append('$');
         }

         buffer.append(row + 1);
      }

   }

   /**
    * Same scheme as appendRow; in A1 the zero-based column becomes letters, preceded by '$' when
    * not relative.
    */
   public static void appendColumn(StringBuffer buffer, int column, boolean relative, boolean r1c1, int baseCol) {
      if (r1c1) {
         buffer.append('C');
         if (relative) {
            if (column - baseCol != 0) {
               buffer.append('[');
               buffer.append(column - baseCol);
               buffer.append(']');
            }
         } else {
            buffer.append(column + 1);
         }
      } else {
         if (!relative) {
            buffer.append('$');
         }

         // start is after any '$', so each inserted letter lands ahead of the letters already
         // written.
         int start = buffer.length();

         // Letters are produced from the last one backwards, each inserted at the same position.
         for(; column >= 26; column = column / 26 - 1) {
            // Bijective base 26: column 27 inserts 'B' (27 % 26 = 1) and becomes 27 / 26 - 1 = 0,
            // then 'A' is inserted in front, giving "AB".
            buffer.insert(start, (char)(column % 26 + 65));
         }

         buffer.insert(start, (char)(column + 65));
      }

   }
}

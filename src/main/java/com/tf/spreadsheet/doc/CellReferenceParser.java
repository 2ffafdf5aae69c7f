/*
 * Parses spreadsheet references in A1 or R1C1 form into a CellRange, throwing
 * NumberFormatException on malformed parts and on A1 rows or columns outside SheetLimits.
 * parseArea splits the text at the colon found by CharUtils.indexOfColon and passes each side to
 * parseCellPart, which reads rows and cells and hands column letters to parseColumn. In A1 a
 * partIndex tells each step which bounds to write: 0 sets both ends, 1 sets the start and
 * stretches the end to the sheet maximum, and 2 overwrites only the end, so a start part must be
 * parsed before its end part. spanMode 0 rejects whole-row or whole-column parts, while 1 widens
 * them across the sheet.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CharUtils;

public final class CellReferenceParser {
   /**
    * Reads the column letters of an A1 part from right to left as a bijective base-26 number, then
    * stores the zero-based column as partIndex dictates; a leading '$' sets the flag to true. For
    * "AB": B adds 2, A adds 1*26, total 28, so column 27 after the decrement. Each char goes
    * through CharUtils.toHalfWidthChar and toUpperCase, so lower-case letters are accepted.
    */
   private static final void parseColumn(SheetLimits limits, CellRange range, char[] chars, int offset, int length, int partIndex) {
      if (chars.length < offset + length) {
         throw new NumberFormatException();
      } else {
         boolean absolute;
         if (CharUtils.equalsNormalized(chars[offset], '$')) {
            ++offset;
            --length;
            absolute = true;
         } else {
            absolute = false;
         }

         int multiplier = 1;
         int column = 0;

         for(int pos = offset + length - 1; pos >= offset; --pos) {
            char ch = Character.toUpperCase(CharUtils.toHalfWidthChar(chars[pos]));
            if (ch >= 'A' && ch <= 'Z') {
               column += (ch - 64) * multiplier;
               multiplier *= 26;
            } else {
               // A ':' ends the scan early, keeping only the letters after it; any other
               // non-letter is rejected.
               if (ch != ':') {
                  throw new NumberFormatException();
               }
               break;
            }
         }

         // Removes the 1-based offset; an empty letter run leaves -1, which the range check below
         // rejects.
         --column;
         if (column >= 0 && column <= limits.getMaxColumn()) {
            if (partIndex == 0) {
               range.setColumnsWithFlags(absolute, column, absolute, column);
            } else if (partIndex == 1) {
               // Start of an area: the last column is provisionally the sheet's last column until
               // the end part overwrites it.
               range.setColumnsWithFlags(absolute, column, absolute, limits.getMaxColumn());
            } else {
               // End of an area: only the last column and its flag change, so the start set by
               // partIndex 1 survives.
               range.setLastCol(column);
               range.lastColFixed = absolute;
            }

         } else {
            throw new NumberFormatException();
         }
      }
   }

   // In A1 notation returns 0 for a column-only part, 1 for a row-only part and 2 for a cell; R1C1 parts always return 2.
   private static int parseCellPart(SheetLimits limits, CellRange range, int baseRow, int baseCol, char[] chars, int offset, int length, int spanMode, boolean r1c1, int partIndex) {
      if (chars.length < offset + length) {
         throw new NumberFormatException();
      } else {
         int pos;
         // R1C1: an optional R part, then an optional C part. Bracketed numbers are offsets from
         // baseRow or baseCol and get flag false; plain numbers are 1-based absolute indices and
         // get flag true. For "R[-2]C3" with baseRow 10, the row is 8 (relative) and the column is
         // 2 (absolute).
         if (r1c1) {
            boolean hasRow = false;
            pos = offset;
            if (CharUtils.equalsIgnoreCase(chars[offset], 'R')) {
               hasRow = true;
               ++pos;
               // A bare "R" with nothing after it means the base row.
               if (pos == offset + length) {
                  range.setRowsWithFlags(false, baseRow, false, baseRow);
               } else if (CharUtils.equalsNormalized(chars[pos], '[')) {
                  boolean negative = false;
                  if (chars[pos + 1] == '-') {
                     negative = true;
                     ++pos;
                  }

                  ++pos;
                  int end = CharUtils.skipDigits(chars, pos);
                  int row;
                  if (negative) {
                     row = baseRow - CharUtils.parseDigits(chars, pos, end - pos);
                  } else {
                     row = baseRow + CharUtils.parseDigits(chars, pos, end - pos);
                  }

                  if (chars[end] != ']') {
                     throw new NumberFormatException();
                  }

                  range.setRowsWithFlags(false, row, false, row);
                  pos = end + 1;
               } else if (CharUtils.equalsIgnoreCase(chars[pos], 'C')) {
                  range.setRowsWithFlags(false, baseRow, false, baseRow);
               } else {
                  // Plain digits give a 1-based absolute row, so "R5" gives row 4.
                  int end = CharUtils.skipDigits(chars, pos);
                  int row = CharUtils.parseDigits(chars, pos, end - pos) - 1;
                  range.setRowsWithFlags(true, row, true, row);
                  pos = end;
               }
            }

            boolean hasColumn = false;
            // Anything left after the row must start with C.
            if (pos < offset + length) {
               if (!CharUtils.equalsIgnoreCase(chars[pos], 'C')) {
                  throw new NumberFormatException();
               }

               hasColumn = true;
               if (pos == offset + length - 1) {
                  range.setColumnsWithFlags(false, baseCol, false, baseCol);
               } else {
                  ++pos;
                  if (CharUtils.equalsNormalized(chars[pos], '[')) {
                     boolean negative = false;
                     if (chars[pos + 1] == '-') {
                        negative = true;
                        ++pos;
                     }

                     ++pos;
                     int end = CharUtils.skipDigits(chars, pos);
                     int column;
                     if (negative) {
                        column = baseCol - CharUtils.parseDigits(chars, pos, end - pos);
                     } else {
                        column = baseCol + CharUtils.parseDigits(chars, pos, end - pos);
                     }

                     if (chars[end] != ']') {
                        throw new NumberFormatException();
                     }

                     range.setColumnsWithFlags(false, column, false, column);
                  } else {
                     int column = CharUtils.parseDigits(chars, pos, CharUtils.skipDigits(chars, pos) - pos) - 1;
                     range.setColumnsWithFlags(true, column, true, column);
                  }
               }
            }

            // Fills the missing axis: with spanMode 1 a row-only part covers every column and a
            // column-only part every row, and a part with neither axis is invalid.
            if (hasRow) {
               if (!hasColumn) {
                  if (spanMode == 0) {
                     throw new NumberFormatException();
                  }

                  if (spanMode == 1) {
                     range.setColumnsWithFlags(true, 0, true, limits.getMaxColumn());
                  }
               }
            } else {
               if (!hasColumn) {
                  throw new NumberFormatException();
               }

               if (spanMode == 0) {
                  throw new NumberFormatException();
               }

               if (spanMode == 1) {
                  range.setRowsWithFlags(true, 0, true, limits.getMaxRow());
               }
            }

            return 2;
         } else {
            // A1: the last character decides the shape; a digit means a row number is present, and
            // a letter means a column-only part.
            pos = offset + length - 1;
            char last = chars[pos];
            if (CharUtils.isDigit(last)) {
               if (chars.length < pos) {
                  throw new NumberFormatException();
               }

               // columnEnd is used as the index just before the row digits; everything from offset
               // up to it is the column text, possibly followed by a '$'.
               int columnEnd = CharUtils.skipDigitsBackward(chars, pos);
               int row = CharUtils.parseDigits(chars, columnEnd + 1, pos - columnEnd) - 1;
               if (row < 0 || row > limits.getMaxRow()) {
                  throw new NumberFormatException();
               }

               // A '$' right before the digits makes the row absolute and is dropped from the
               // column text. For "$B$3" the row is 2 (absolute), and "$B" goes to parseColumn,
               // giving column 1 (absolute).
               boolean absolute = columnEnd >= 0 && CharUtils.equalsNormalized(chars[columnEnd], '$');
               if (absolute) {
                  --columnEnd;
               }

               if (partIndex == 0) {
                  range.setRowsWithFlags(absolute, row, absolute, row);
               } else if (partIndex == 1) {
                  range.setRowsWithFlags(absolute, row, absolute, limits.getMaxRow());
               } else {
                  range.setLastRow(row);
                  range.lastRowFixed = absolute;
               }

               // Only characters at or after offset belong to this part; for an end part the colon
               // sits below offset and is excluded.
               if (columnEnd >= offset) {
                  parseColumn(limits, range, chars, offset, columnEnd - offset + 1, partIndex);
                  return 2;
               }

               // Row-only part such as "3": rejected for a single cell reference, widened to all
               // columns otherwise.
               if (spanMode == 0) {
                  throw new NumberFormatException();
               }

               if (spanMode == 1) {
                  range.setColumnsWithFlags(true, 0, true, limits.getMaxColumn());
               }

               return 1;
            } else {
               // Column-only part such as "C": spanMode 0 rejects it; otherwise the rows are
               // widened to the full sheet after the column is set.
               if (CharUtils.isLetter(last)) {
                  if (spanMode == 0) {
                     throw new NumberFormatException();
                  }

                  parseColumn(limits, range, chars, offset, length, partIndex);
                  if (spanMode == 1) {
                     range.setRowsWithFlags(true, 0, true, limits.getMaxRow());
                  }

                  return 0;
               }

               throw new NumberFormatException();
            }
         }
      }
   }

   /**
    * Parses the whole text as one part with spanMode 1, so a lone row such as "3" or column such
    * as "C" is accepted and widened to the whole row or column.
    */
   public static void parseReference(SheetLimits limits, CellRange range, int baseRow, int baseCol, String text, boolean r1c1) {
      char[] chars = text.toCharArray();
      parseCellPart(limits, range, baseRow, baseCol, chars, 0, chars.length, 1, r1c1, 0);
   }

   /**
    * A1 only, with both base coordinates 0.
    */
   public static void parseRange(SheetLimits limits, CellRange range, char[] chars, int offset, int length) {
      parseArea(limits, range, 0, 0, chars, offset, length, false);
   }

   public static void parseAbsoluteReference(SheetLimits limits, CellRange range, int baseRow, int baseCol, String text, boolean r1c1) {
      char[] chars = text.toCharArray();
      parseArea(limits, range, 0, 0, chars, 0, chars.length, r1c1);
   }

   /**
    * Without a colon the text must be one full cell (spanMode 0). With a colon the sides are
    * parsed as partIndex 1 then 2 and must be the same kind: "A:C", "1:3" and "A1:C5" pass, while
    * "A1:3" throws. For "A1:C5" at offset 0 the colon is at 2, so both sides have length 2.
    */
   public static void parseArea(SheetLimits limits, CellRange range, int baseRow, int baseCol, char[] chars, int offset, int length, boolean r1c1) {
      if (chars.length < offset + length) {
         throw new NumberFormatException();
      } else {
         int colon = CharUtils.indexOfColon(chars, offset, ':');
         if (colon == -1) {
            parseCellPart(limits, range, baseRow, baseCol, chars, offset, length, 0, r1c1, 0);
         } else {
            int startKind = parseCellPart(limits, range, baseRow, baseCol, chars, offset, colon - offset, 1, r1c1, 1);
            int endKind = parseCellPart(limits, range, baseRow, baseCol, chars, colon + 1, length - (colon - offset) - 1, 1, r1c1, 2);
            // For the values 0, 1 and 2 that parseCellPart returns, this amounts to startKind ==
            // endKind.
            boolean sameKind = startKind == 0 && endKind == 0 || startKind == 1 && endKind == 1 || startKind == 2 && endKind == 2;
            if (!sameKind) {
               throw new NumberFormatException();
            }

            // setRangeWithFlags pairs isStartFixed with the first row, isEndFixed with the first
            // column, isFullRow with the last row and isFullColumn with the last column, the same
            // pairing ReferenceFormatter reads.
            int firstRow = range.firstRow;
            short firstCol = range.firstCol;
            int lastRow = range.lastRow;
            short lastCol = range.lastCol;
            // Re-applies the bounds with every flag inverted.
            range.setRangeWithFlags(!range.isStartFixed(), firstRow, !range.isEndFixed(), firstCol, !range.isFullRow(), lastRow, !range.isFullColumn(), lastCol);
         }

      }
   }
}

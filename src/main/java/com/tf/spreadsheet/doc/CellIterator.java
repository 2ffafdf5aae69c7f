/*
 * Walks a Row's cell positions from first to last and stops at cells picked by a flag byte. reset
 * sets the span and the start position, advance moves to the next matching position, and
 * currentCell reads the cell there.
 */
package com.tf.spreadsheet.doc;

/**
 * Forward (second) iterator.<br>
 * 
 */
public final class CellIterator {
  private Row list;

  private short first, last;
  private byte flags;
  int position;

  CellIterator(Row list, byte flag, short start, short end) {
    reset(list, flag, start, end);
  }

  final void reset(Row list, byte flag, short start, short end) {
    flags = flag;
    this.list = list;

    // Bit 0 keeps the given span as is. Otherwise the span is clipped to the row's own first and
    // last index, so a row holding 3..8 with a request of 0..5 is walked over 3..5.
    if ((flags & 1) == 1) {
      first = start;
      last = end;
    } else {
      first = (short) Math.max(list.firstIndex(), start);
      last = (short) Math.min(list.lastIndex(), end);
    }
    // Position starts one before first so the first advance lands on first; a negative flag byte
    // puts it one past last instead.
    position = flag < 0 ? last + 1 : first - 1;
  }

  /**
   * Move to next cell.
   */
  public final boolean advance() {
    boolean f = true;

    while (++position <= last) {
      if ((flags & 0x7f) == 0x7f) {
        break;
      }
      // A zero flag byte makes advance return false.
      if (flags == 0) {
        f = false;
        break;
      }

      // Without a row, only a bit-0 walk is allowed, and it stops at every position.
      if (list == null) {
        // make sure it is one cell.
        if ((flags & 1) != 1) {
          throw new IllegalStateException();
        } else {
          break;
        }
      }
      CellValue cell = (CellValue) list.getAccessor(position);

      if (cell.isBlank()) {
        if ((flags & 1) == 1) {
          break;
        }
      } else {
        if ((flags & 0x7e) == 0x7e) {
          break;
        }
        // A formula cell is taken as a formula with bit 2, and otherwise by the kind of its result.
        if (cell.isFormula() && (flags & 2) == 2) {
          break;
        } else if ((flags & 0x7c) == 0x7c) {
          break;
        } else if ((flags & 4) == 4 && cell.isNumber()) {
          break;
        } else if ((flags & 0x10) == 0x10 && cell.isBoolean()) {
          break;
        } else if ((flags & 0x20) == 0x20 && cell.isByteValue()) {
          break;
        } else if ((flags & 8) == 8 && cell.isString()) {
          break;
        } else if ((flags & 0x40) == 0x40 && cell.isExtended()) {
          break;
        }
      }
    }

    return position <= last && f;
  }

  public final CellValue currentCell() {
    return (CellValue) (list != null ? list.getAccessor(position) : Row.emptyCell);
  }
}

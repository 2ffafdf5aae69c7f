/*
 * Measures how wide a cell's content needs to be and writes fitted sizes back into the sheet's
 * span records, using the book, sheet, padding, textPaint and measured members inherited from
 * AbstractCellLayout. getRowHeight reads a stored span size for an index. invalidateColumn
 * compares that size with what the sheet already holds and records a best-fit value when they
 * differ. getCellWidth returns zero for cells that take no part in fitting, or else the measured
 * text width plus padding and an alignment allowance.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;

public final class AutoFitCalculator extends AbstractCellLayout
{
  public AutoFitCalculator(CalcBook book)
  {
    super(book);
  }

  @Override
  protected final ColumnList createColumnModel(CVSheet sheet)
  {
    // The column model gets the first entry of the book's numberFormats, cast to FontFormat, as
    // its base font.
    return new ColumnList(book, sheet, (FontFormat) book.numberFormats.get(0));
  }

  @Override
  protected final short getRowHeight(int row)
  {
    // Returns 0 when columnWidths has no span for the index, and invalidateColumn treats 0 as
    // nothing to apply.
    OutlineRange r = columnWidths.findSpan(row);
    return r != null ? r.getHeight() : 0;
  }

  @Override
  protected final void invalidateColumn(int row)
  {
    OutlineRange r = segments.findSpan(row);
    // With no span yet, one is created only for a nonzero size that differs from the default
    // width. The span looked up again after setWidth is then marked best fit, and measured is set
    // to record the change.
    if (r == null)
    {
      short height = getRowHeight(row);
      if (height != 0 && height != ((ColumnList) sheet.getColumnModel()).getDefaultWidth())
      {
        ((ColumnList) sheet.getColumnModel()).setWidth(row, row, height);
        (segments.findSpan(row)).setBestFit(true);
        measured = true;
      }
    }
    else if (!r.isFitted())
    {
      // An existing span that is already fitted is left alone; otherwise a differing nonzero size
      // replaces its height and flags it as custom and best fit.
      short height = getRowHeight(row);
      if (height != 0 && height != r.getHeight())
      {
        r.setHeight(height);
        r.setCustomWidth(true, false);
        r.setBestFit(true);
        measured = true;
      }
    }
  }

  @Override
  protected final int getCellWidth(int row, int column)
  {
    CellFormat f = sheet.getCellFormat(row, column);
    // hidden starts true, so covered or hidden cells give width 0. A cell with the locked bit
    // counts only when it lies in a merged range exactly one column wide; any other locked-bit
    // cell also gives 0.
    boolean hidden = true;
    if (!sheet.isCellCovered(row, column) && !sheet.isCellHidden(row, column))
    {
      if (f.isLockedBit())
      {
        CellRange range = sheet.mergedRanges.findRange(row, column);
        if (range != null && range.colCount() == 1)
          hidden = false;
      }
      else
        hidden = false;
    }
    int width;
    if (hidden)
    {
      width = 0;
    }
    else
    {
      // The current column width is the result, before the alignment allowance, when there are no
      // formatted chars or the flag test below fails.
      width = ((ColumnList) sheet.getColumnModel()).getColumnWidth(column);
      CellAttributeAccessor ac = sheet.getCell(row, column);
      char[] ca = sheet.getFormattedCellChars(ac, f.fontIndex);
      // Text is measured only when the bits of packedFlags under mask 0x3f800000 differ from the
      // compared constant.
      if (ca != null && (f.packedFlags & 0x3f800000) != 268435456)
      {
        // Padding is rounded half up, so 3.6 gives 4, and a 64-pixel column then has a wrap limit
        // (available) of 60.
        int pad = (int) (padding + 0.5f);
        int available = width - pad;
        boolean wrapped = CalcUtil.hasEffectFlags(ac, f);
        StyleRun[] runs = sheet.getTextsAt(row, column);
        int textWidth;
        // Wrapped measurement adds one glyph width per char and starts a new line at '\n' or as
        // soon as the running width passes available, keeping the widest line in maxWidth; -1
        // means no break happened. With available 60 and 7-pixel glyphs, widths run 7 to 56, then
        // 63 passes 60, so 63 is recorded and counting restarts; a line can end one glyph over
        // available.
        if (wrapped)
        {
          if (runs != null)
          {
            textWidth = 0;
            int maxWidth = -1;
            // runs[0] is read, so a non-null runs array must hold at least one run; chars before
            // its charIndex use the cell's own font.
            if (runs[0].charIndex > 0)
            {
              PaintUtils.applyFontStyle(textPaint, sheet.getFontByFormat(f), 1.0f);
              for (int k = 0; k < runs[0].charIndex; k++)
              {
                if (ca[k] == '\n')
                {
                  maxWidth = Math.max(maxWidth, textWidth);
                  textWidth = 0;
                }
                else
                {
                  textWidth = (int) (textWidth + textPaint.measureText(ca, k, 1));
                  if (textWidth > available)
                  {
                    maxWidth = Math.max(maxWidth, textWidth);
                    textWidth = 0;
                  }
                }
              }
            }
            // Each run applies its own font from numberFormats and covers chars up to the next
            // run's charIndex, or to the end for the last run. textWidth carries across runs
            // because one line can span several runs.
            for (int r = 0; r < runs.length; r++)
            {
              PaintUtils.applyFontStyle(textPaint, (FontFormat) book.numberFormats.get(runs[r].formatIndex), 1.0f);
              int end = r == runs.length - 1 ? ca.length : runs[r + 1].charIndex;
              for (int k = runs[r].charIndex; k < end; k++)
              {
                if (ca[k] == '\n')
                {
                  maxWidth = Math.max(maxWidth, textWidth);
                  textWidth = 0;
                }
                else
                {
                  textWidth = (int) (textWidth + textPaint.measureText(ca, k, 1));
                  if (textWidth > available)
                  {
                    maxWidth = Math.max(maxWidth, textWidth);
                    textWidth = 0;
                  }
                }
              }
            }
            // The unfinished last line is compared with the widest broken line.
            if (maxWidth != -1)
              textWidth = Math.max(maxWidth, textWidth);
          }
          else
          {
            PaintUtils.applyFontStyle(textPaint, sheet.getFontByFormat(f), 1.0f);
            int lineWidth = 0;
            int maxWidth = -1;
            for (int k = 0; k < ca.length; k++)
            {
              if (ca[k] == '\n')
              {
                maxWidth = Math.max(maxWidth, lineWidth);
                lineWidth = 0;
              }
              else
              {
                lineWidth = (int) (lineWidth + textPaint.measureText(ca, k, 1));
                if (lineWidth > available)
                {
                  maxWidth = Math.max(maxWidth, lineWidth);
                  lineWidth = 0;
                }
              }
            }
            textWidth = maxWidth != -1 ? Math.max(maxWidth, lineWidth) : lineWidth;
          }
        }
        else if (runs != null)
        {
          textWidth = measureRuns(ca, f, runs);
        }
        else
        {
          textWidth = measureText(ca, f);
        }
        // The text width plus rounded padding replaces the column width, so the result can be
        // narrower or wider than the column.
        width = textWidth + pad;
      }
      // An amount derived from the cell's alignment value and scaled to pixels is added for each
      // cell that was not skipped.
      width = (int) (width + PaintUtils.scaleToPixels(f.getAlignment(), 1.0f));
    }
    return width;
  }
}

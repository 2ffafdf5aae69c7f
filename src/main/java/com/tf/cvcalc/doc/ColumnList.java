package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.LineSizeList;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.format.FontFormat;

/**
 * This is the column list on sheet document.
 */
public final class ColumnList extends LineSizeList {
    public static final OutlineRange DEFAULT_RANGE
            = new OutlineRange(-1, -1, (short)0, (short)-1);
    
    // Constructor.
    public ColumnList(CalcBook document, CVSheet sheet, FontFormat font) {
        super(document, sheet, font);
    }
    
    /** The standard column width in characters (STANDARDWIDTH), or 0 when the file gives none. */
    public double standardWidth;

    /**
     * Returns the default column width in characters.
     */
    public final short getDefaultWidth() {
        return defaultSize;
    }

    /**
     * Sets the standard column width in characters.
     */
    public final void setStandardWidth(double width) {
        this.standardWidth = width;
    }

    // Constructor for clone.
    private ColumnList(ColumnList original) {
        super(original);
    }
    
    // Computes the slots, doubled on a double-scale sheet.
    @Override
    public final short computeSlots() {
        boolean doubleScale = ((CVSheet)getView()).isLocked();
        int slots = super.computeSlots();
        // On a double-scale sheet, 10 slots become 20.
        return (short) (doubleScale ? slots * 2 : slots);
    }
    
    // Gets scaled default width.
    private short getScaledWidth(float scale, boolean viewFlag) {
        double width = super.scaleDefault(scale);
        // Doubling comes before truncation, so a width of 12.7 gives 25.
        return (short) (int) (viewFlag ? width * 2.0 : width);
    }

    // Scales the default size by the given scale.
    @Override
    public final short scaleDefault(float scale) {
        return getScaledWidth(scale, ((CVSheet)getView()).isLocked());
    }
    
    // Scales the whole sizes to the given zoom level.
    public final void applyScale(double scale) {
        // The default width is float value by measured value.
        // We have to set integer width to column when zoom level changes.
        int zoomWidth = (int) (baseSize * scale + 0.5);
        // Adding 0.5 rounds half up. baseSize 64 at scale 0.9 gives 57.6, which becomes 58.
        setDefaultHeight((short) zoomWidth);
    }
    
    /**
     * Gets width of the input range.
     * @param range range which counts number of columns as width.
     * @return width.
     */
    @Override
    public final short sizeOf(OutlineRange range) {
        short size = super.sizeOf(range);
        // Stored sizes are halves on a double-scale sheet, so reads double them.
        return ((CVSheet)getView()).isLocked() ? (short) (size * 2) : size;
    }    
    
    /**
     * Gets the width of a column, doubled on a double-scale sheet.
     * @param pos column index
     * @return width
     */
    public final short getColumnWidth(int pos) {
        OutlineRange col = findSpan(pos);
        short width = 0;
        
        if (col == null) {
            // A column without a span uses the default width totalSize.
            width = totalSize;
        } else {
            width = col.getHeight();
        }
        
        return ((CVSheet)getView()).isLocked() ? (short) (width * 2) : width;
    }
    
    
    /**
     * sums of column widths.
     * @param firstColumn first
     * @param lastColumn last
     * @return sums of it.
     */
    public final int getWidthSum(int firstColumn, int lastColumn) {
    	int size = 0;
    	// Both ends are inclusive, and first > last gives 0. Each column goes through
    	// getColumnWidth, including its doubling.
    	for (int col = firstColumn; col <= lastColumn; ++col) {
    		size += getColumnWidth(col);
    	}
        return size;
    }
    
    /**
     * sums of column widths.
     * @param startCol logical column index. first
     * @param endCol logical column index. last
     * @return sums of it.
     */
    public final int getRawWidthSum(int startCol, int endCol) {
        int size = 0;
        for (int headingCol = startCol; headingCol <= endCol; ++headingCol) {
            // Both ends are inclusive, and startCol > endCol gives 0.
            size += sizeAt(headingCol);
        }
        return size;
    }
    
    /**
     * Gets scaled size.
     * @see com.tf.spreadsheet.doc.LineSizeList#getScaledSize(int, float)
     */
    @Override
    public final short getScaledSize(int position, float scale) {
        OutlineRange obj = findSpan(position);
        
        double drawWidth = 0;
        boolean viewFlag = ((CVSheet)getView()).isLocked();
        
        if (obj == null) {
            // getScaledWidth already applies the doubling.
            drawWidth = getScaledWidth(scale, viewFlag);
        } else if (obj.isHidden()) {
            // Hidden flag is on.
            drawWidth = 0; 
        } else {
            // Because the rounding is always required, we add the rounding value (0.5).
            drawWidth = obj.getRawHeight() * scale + 0.5;
            if (viewFlag) {
                drawWidth *= 2.0;
            }
        }
        
        return (short) (int) drawWidth;
    }
    
    /**
     * Gets scaled size.
     * @see com.tf.spreadsheet.doc.LineSizeList#getValue(int, float)
     */
    @Override
    public final double getValue(int position, float scale) {
        
        OutlineRange obj = findSpan(position);
        double drawWidth = 0;
        boolean viewFlag = ((CVSheet)getView()).isLocked();
        
        if (obj == null) {
            // Unlike getScaledSize, this path does no rounding or truncation.
            drawWidth = totalSize * scale;
            if (viewFlag) {
                drawWidth *= 2.0;
            }
        } else if (obj.isHidden()) {
            // Hidden flag is on.
            drawWidth = 0;
        } else {
            drawWidth = obj.getRawHeight() * scale;
            if (viewFlag) {
                drawWidth *= 2.0;
            }
        }
        
        return drawWidth;
    }
    
    /**
     * Returns the ratio of the default width to the base width.
     * @return ratio.
     */
    public final double updateTotal() {
        // The cast avoids integer division. totalSize 80 and baseSize 64 give 1.25.
        return (double) totalSize / baseSize;
    }
    
    // Gets range from list.
    public final OutlineRange getRange(int index) {
        // The index is a position in spans, not a column. Past the end, it returns null.
        if (index < spans.size()) {
            return (OutlineRange)spans.get(index);
        }
        return null;
    }
    
    // Resets the span with the new values.
    private static void resetRange(OutlineRange range, boolean visible,
            boolean forced) {
        range.visible = visible;
        range.setCustomWidth(true, forced);
        range.setCollapsed2(false);
    }
    
    // Gets the span. If the span does not exists, creates a span.
    public final OutlineRange getOrCreateRange(int columnIndex) {
        OutlineRange range = findSpan(columnIndex);
        
        if (range == null) {
            // A new one-column span gets the default width totalSize.
            range = new OutlineRange(columnIndex, columnIndex, totalSize, (short)0);
            insertSpan(range);
        } else if (range.getLength() > 1) {
            if (range.getStartIndex() < columnIndex) {
                splitRangeAt(columnIndex);
                range = findSpan(columnIndex);
            }
            if (range.getEndIndex() > columnIndex) {
                splitRangeAt(columnIndex + 1);
            }
            // The splits change spans in place, so the span covering the column is looked up
            // again.
            range = findSpan(columnIndex);
        }
        
        return range;
    }
    
    // Clones a list.
    @Override
    public final Object clone() {
        return new ColumnList(this);
    }
    
    // Fires a sizeChanged event for the active sheet.
    private void notifySizeChanged() {
        ((CalcBook)getSheet()).fireEvent(((CalcBook)getSheet()).getActiveSheet2(), "sizeChanged", null, null);
    }
    
    // Splits the range at the given position.
    private void splitRangeAt(int splitPosition) {
        int index = -1;
        
        // First of all, search for the item to split.
        if (lastIndex() != -1) {
            // Only the search order differs. With non-overlapping spans, both loops find the same
            // span.
            if (splitPosition < firstIndex() + spans.size() / 2) {
                // Starts searching from the start.
                for (int i = 0; i < spans.size(); ++i) {
                    OutlineRange range = (OutlineRange)spans.get(i);
                    if (range.overlaps(splitPosition, splitPosition)) {
                        index = i;
                        break;
                    }
                }
            } else {
                // Starts searching from the end.
                for (int i = spans.size() - 1; i >= 0; --i) {
                    OutlineRange range = (OutlineRange)spans.get(i);
                    if (range.overlaps(splitPosition, splitPosition)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        
        // When no span covers the position, nothing is split.
        if (index >= 0) {
            splitRange(index, splitPosition);
        }
    }
    
    // Splits the range at the given position.
    public final void splitRange(int index, int splitPosition) {
        if (index < spans.size()) {
            OutlineRange range = (OutlineRange)spans.get(index);
            // The original keeps start..splitPosition-1, and the clone takes the rest right after
            // it, so spans stay in order. A span over 2..7 split at 5 gives 2..4 and 5..7. The
            // position must lie after the start and within the span.
            OutlineRange nextRange = (OutlineRange)range.clone();
            nextRange.setStartIndex(splitPosition);
            range.setEndIndex(splitPosition - 1);
            spans.add(index + 1, nextRange);
        }
    }

    private static void setRangeWidth(OutlineRange range, short width, boolean forced) {
        range.setCustomWidth(true, forced);
        range.setCollapsed2(false);
        range.setHeight(width);
        range.visible = false;
    }
    
    
    
    public final void setWidth(int first, int last, short width) {
        // The double-scale setting is read from the sheet at call time.
        setWidthInternal(first, last, width, ((CVSheet)getView()).isLocked());
    }
    
    /**
     * Set column widths.
     * @param first first column
     * @param last last column
     * @param width width
     * @param isDoubleScale double scale
     */
    private void setWidthInternal(int first, int last, short width, boolean isDoubleScale) {
        // A width of 0 resets the columns. Any other value sets them.
        if (width != 0) {
            
            boolean forced = false;
            if (isDoubleScale) {
            	// Getters double stored widths on a double-scale sheet, so half is stored. 50
            	// gives 25, and 51 also gives 25.
            	width = (short) (width / 2);
            }
            
            /*
             * Setting width operates as quite complicated management for split ranges.
             * 
             * Target range is always splitted to make a modification within a range.
             * Number of spans and range borders are changing as a result.
             */
            
            int i;
            // first moves forward as parts are handled. The remaining request is always
            // first..last.
            for (i = 0; i < spans.size(); i++) {
            	OutlineRange range = (OutlineRange)spans.get(i);
            	
                if (range.getStartIndex() == first) {
                    if (range.getEndIndex() == last) {
                        setRangeWidth(range, width, forced);
                        break;
                    } else if (range.getEndIndex() > last) {
                    	// The split keeps columns after last at their old width.
                    	splitRange(i, last + 1);
                        setRangeWidth(range, width, forced);
                        break;
                    } else {
                        // range.getEndIndex() <= last
                        setRangeWidth(range, width, forced);
                        // The request continues with the columns after this span.
                        first = range.getEndIndex() + 1;
                    } 
                } else if (range.getStartIndex() > first) {
                    if (range.getStartIndex() == last) {
                        // Same column.
                    	OutlineRange newRange = 
                            new OutlineRange(first, range.getStartIndex() - 1, totalSize, (short)0);
                        // The gap before this span gets a new span, and first moves to this span's
                        // start.
                        first = range.getStartIndex();
                        setRangeWidth(newRange, width, forced);
                        insertSpan(newRange);
                    } else if (range.getStartIndex() <= last /*
                                                               * You don't need
                                                               * to check if the
                                                               * start index is
                                                               * equal to the
                                                               * last parameter
                                                               * as it is tested
                                                               * above.
                                                               */) {
                    	OutlineRange newRange = 
                            new OutlineRange(first, range.getStartIndex() - 1, totalSize, (short)0);
                        first = range.getStartIndex();
                        setRangeWidth(newRange, width, forced);
                        insertSpan(newRange);
                    } else if (range.getStartIndex() > last) {
                        // Now, we can get the range for the new item.
                        break;
                    }
                } else if (range.getStartIndex() <= first) {
                	if (range.getEndIndex() == first) {
                    	// The split makes the part from first onward a separate span. That span
                    	// sits at i + 1, so the next pass sees it starting at first.
                    	splitRange(i, first);
                	} else if (range.getEndIndex() > first) {
                		splitRange(i, first);
                    } else {
                        // (range.getEndIndex() < first), we don't have to split.
                    }
                }
            }
            
            // Columns past all spans, or before a span beyond last, get one new span first..last.
            // After a break on a match, span i starts at or before last, so nothing is added.
            if (i >= spans.size() || ((OutlineRange)spans.get(i)).getStartIndex() > last) {
                OutlineRange newRange = new OutlineRange(first, last, totalSize, (short)0);
                newRange.visible = false;
                setRangeWidth(newRange, width, forced);
                insertSpan(newRange);
            }
        } else {
            // Reset walks the spans the same way but marks spans visible with forced flags. If
            // first > last, no span changes.
            boolean forced = true;
            /*
             * A width of 0 resets the spans in the range.
             * Unsetting width of columns operates as quite complicated management for split ranges. 
             * Target range is always splitted to make a modification within a range. 
             * Number of spans and range borders are changing as a result.  
             */
            if (first <= last) {
                int i;
                for (i = 0; i < spans.size(); i++) {
                    OutlineRange range = (OutlineRange)spans.get(i);
                    if (range.getStartIndex() == first) {
                        if (range.getEndIndex() == last) {
                            resetRange(range, true, forced);
                            break;
                        } else if (range.getEndIndex() > last) {
                            splitRange(i, last + 1);
                            resetRange(range, true, forced);
                            break;
                        } else {
                            // range.getEndIndex() <= last
                            resetRange(range, true, forced);
                            first = range.getEndIndex() + 1;
                        } 
                    } else if (range.getStartIndex() > first) {
                        if (range.getStartIndex() == last) {
                           final OutlineRange newRange =
                                 new OutlineRange(first, range.getStartIndex() - 1, totalSize, (short)0);
                           first = range.getStartIndex();
                           resetRange(newRange, true, forced);
                           insertSpan(newRange);
                        } else if (range.getStartIndex() <= last /* You don't need to check if the start index is
                                                                    equal to the last parameter as it is tested above.*/) {
                           final OutlineRange newRange =
                                 new OutlineRange(first, range.getStartIndex() - 1, totalSize, (short)0);
                           first = range.getStartIndex();
                           resetRange(newRange, true, forced);
                           insertSpan(newRange);
                        } else if (range.getStartIndex() > last) {
                            // Now, we can get the range for the new item.
                        	break;
                        }
                    } else if (range.getStartIndex() <= first) {
                        if (range.getEndIndex() == first) {
                            splitRange(i, first);
                        } else if (range.getEndIndex() > first) {                                          
                            splitRange(i, first);
                        } else {
                        	// (range.getEndIndex() < first), we don't have to split.
                        }
                    }
                }
                
                if (i >= spans.size() || ((OutlineRange)spans.get(i)).getStartIndex() > last) {
                    OutlineRange newRange = new OutlineRange(first, last, totalSize, (short)0);
                    resetRange(newRange, true, forced);
                    insertSpan(newRange);
                }
                notifySizeChanged();
            }
        }
        
        // This fires even when the reset range is empty.
        notifySizeChanged();
    }
    
    /**
     * Sets width for selected blocks.
     * @param selection current selection
     * @param width width
     */
    public final void setWidthForSelection(Selection2 selection, short width) {
        // The double-scale setting is read once for all ranges.
        boolean isDoubleScale = ((CVSheet)getView()).isLocked();
    	for (int j = 0; j < selection.size(); j++) {
            CellRange range = selection.getRaw(j);
            int first = range.firstCol;
            int last = range.lastCol;
            // Each selected range is set on its own, across its full column span.
            setWidthInternal(first, last, width, isDoubleScale);
        }
    }
    
}

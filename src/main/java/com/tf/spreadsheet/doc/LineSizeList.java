package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FontFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <code>LineSizeList</code> 记录指定轴上的单元格尺寸变更表。
 */
public class LineSizeList implements Cloneable {

	/** the default empty range */
	public static final OutlineRange EMPTY = new OutlineRange(-1, -1, (short) 0, (short) -1);

	/** the sheet object */
	protected WorkbookDocument sheet;

	/** the view object */
	protected Worksheet view;

	/** 尺寸变更的区间列表，按起始位置排序 */
	protected List spans;

	/** 基本尺寸 */
	protected short defaultSize;

	/** 由字体得到的基本宽度 */
	public short baseSize;
	/** 缺省的大小：基本宽度加格线后的总尺寸 */
	public short totalSize;

	
	/**
	 * Recreates the buffers used for storing outline range data.
	 */
	public LineSizeList(WorkbookDocument sheet, Worksheet view, FontFormat font) {
		this.sheet = sheet;
		this.view = view;
		// Spans are kept sorted by start index and must not overlap; findSpan and binarySearch
		// depend on this.
		this.spans = new ArrayList();

		setFormat(font);
	}

	/**
	 * Creates a copy of the given list, cloning each of its spans.
	 */
	protected LineSizeList(LineSizeList template) {
		this.sheet = template.sheet;
		this.view = template.view;
		
		this.defaultSize = template.defaultSize;
		this.baseSize = template.baseSize;
		this.totalSize = template.totalSize;

		// Iterate through all known spans and add them to our internal buffers.
		this.spans = new ArrayList(template.spans.size());
		for (Iterator iter = template.spans.iterator(); iter.hasNext();) {
			OutlineRange range = (OutlineRange) iter.next();
			// Each span is cloned so that edits to the copy do not change the template's spans.
			OutlineRange clone = (OutlineRange) range.clone();
			this.spans.add(clone);
		}
	}

	/**
	 * 根据字体设置当前轴的基本尺寸。
	 * 
	 * Re-FORMAT the metrics according to the new font being used in the
	 * worksheet.
	 */
	public final void setFormat(FontFormat font) {
		// The unit size starts at 8 each time the font changes, discarding any earlier
		// setUnitSize.
		this.defaultSize = 8;

		double originalBaseSize = CalcEnvironment.getInstance().getWidth(font);
		this.baseSize = (short) originalBaseSize;
		
		updateTotal();
	}

	private void updateTotal(){
		short slots = computeSlots();
		// The formula is (base + 1 + slots/8) * unit. With base 7, slots are 1 + ((6/4)+1)*2 = 5
		// and 5/8 = 0, so the total is 8*8 = 64.
		short total = (short) ((baseSize + 1 + slots / 8) * defaultSize);
		this.totalSize = total;
	}
	
	/**
	 * 计算格线比字符尺寸多出来的宽度。
	 */
	public short computeSlots() {
		short slotSize = 1;
		// This adds 2 for every 4 units of base size, rounded up. Base 7 gives 1 + 2*2 = 5.
		slotSize += ((baseSize - 1) / 4 + 1) * 2;
		return slotSize;
	}
	
	public Object clone() {
		return new LineSizeList(this);
	}
	
	/**
	 * 返回包含指定位置的区间，不存在时返回 null。
	 */
	public final OutlineRange findSpan(int n) {
		OutlineRange span = null;
		int sp = this.spans.size();
		// Indices outside the first start and the last end are rejected before the search, so an
		// empty list returns null.
		if (sp != 0) {
			// get the min/max indices
			int min = ((OutlineRange) this.spans.get(0)).startIndex;
			int max = ((OutlineRange) this.spans.get(sp - 1)).endIndex;
			// check the index with the bounds
			if (n >= min && n <= max) {
				span = binarySearch(n, 0, sp - 1);
			}
		}
		return span;
	}

	/**
	 * Helper routine to binary-search the specified outline range data.
	 */
	private final OutlineRange binarySearch(int n, int min, int max) {
		OutlineRange span;

		while (min != max) {
			int mid = (min + max) / 2;
			span = (OutlineRange) this.spans.get(mid);
			if (span.overlaps(n, n)) {
				return span;
			} else {
				if (span.startIndex > n) {
					// The upper bound is not allowed below min, so the loop ends with min == max.
					// The last candidate is checked after the loop.
					max = (mid - 1 <= min ? min : mid - 1);
				} else {
					min = mid + 1;
				}
			}
		}

		span = (OutlineRange) this.spans.get(max);
		if (!span.overlaps(n, n)) {
			span = null;
		}
		return span;
	}

	/**
	 * Returns the span that overlaps the specified index values.
	 * 
	 * @param fi
	 *            The first index (row for vertical, column for horizontal)
	 * @param li
	 *            The last index (row for vertical, column for horizontal)
	 * @return The only overlapping span, <code>EMPTY</code> if more than one
	 *         span overlaps, or null if none does
	 */
	public final OutlineRange findSpanRange(int fi, int li) {
		OutlineRange range = null;

		// check whether there are any known spans
		int sp = this.spans.size();
		// The scan starts from the front when fi lies in roughly the lower half, with span count
		// used as an approximate index. Either direction stops once spans pass the range.
		if (fi < this.spans.size() / 2 + firstIndex()) {
			for (int i = 0; i < sp; i++) {
				OutlineRange overlap = (OutlineRange) this.spans.get(i);
				if (overlap.overlaps(fi, li)) {
					if (range != null) {
						// EMPTY stands for "more than one span overlaps", which is different from
						// null for none.
						return EMPTY;
					}
					range = overlap;
				} else if (overlap.getStartIndex() > li) {
					// we are done
					break;
				}
			}
		} else {
			for (int i = sp - 1; i >= 0; i--) {
				OutlineRange overlap = (OutlineRange) this.spans.get(i);
				if (overlap.overlaps(fi, li)) {
					if (range != null) {
						return EMPTY;
					}
					range = overlap;
				} else if (overlap.getEndIndex() < fi) {
					// we are done
					break;
				}
			}
		}
		return range;
	}

	/**
	 * Returns the start index of the first span.
	 * 
	 * @return the start index of the first span (0 if there are no spans)
	 */
	public final int firstIndex() {
		return (this.spans.size() != 0) ? ((OutlineRange) this.spans.get(0)).getStartIndex() : 0;
	}

	/**
	 * Returns the end index of the last span. 返回轴上的最后一个定义。
	 * 
	 * @return the end index of the last span (-1 if there are no spans)
	 */
	public final int lastIndex() {
		return (this.spans.size() == 0) ? -1 : ((OutlineRange) this.spans.get(this.spans.size() - 1))
				.getEndIndex();
	}

	/**
	 * 返回指定位置按比例缩放后的尺寸，隐藏时为 0。
	 */
	public short getScaledSize(int n, float aValue) {
		OutlineRange span = findSpan(n);
		double size;
		if (span == null) {
			size = scaleDefault(aValue);
		} else {
			if (span.isHidden()) {
				return 0;
			}
			// Adding 0.5 before the short cast rounds to the nearest value for non-negative sizes.
			size = span.getHeight() * aValue + 0.5d; // 四舍五入
		}

		return (short) size;
	}

	/**
	 * 缺省大小的标定。
	 * 
	 * 当某轴内没有定义不同的高度/宽度的时候就用这个值来标定该轴。
	 */
	public short scaleDefault(float scale) {
		return (short) (this.totalSize * scale + 0.5d); // 四舍五入
	}	
	
	/**
	 * Returns the associated sheet object.
	 */
	public WorkbookDocument getSheet() {
		return this.sheet;
	}

	/**
	 * Returns the associated view object.
	 */
	public Worksheet getView() {
		return this.view;
	}

	/**
	 * Set the default size for all lines. Spans that use the default size
	 * take the new value.
	 * 
	 * @param aValue
	 *            the default size
	 */
	public final void setDefaultHeight(short aValue) {
		// Only spans flagged usesDefaultSize follow the new default; spans with explicit sizes
		// keep their value.
		this.totalSize = aValue;
		for (Iterator iter = this.spans.iterator(); iter.hasNext();) {
			OutlineRange span = (OutlineRange) iter.next();
			if (span.usesDefaultSize) {
				span.setHeight(aValue);
			}
		}
	}

	/**
	 * Return the end index of the last span with a non-zero outline level.
	 * 
	 * @return that end index, or -1 if there is none
	 */
	public final int lastVisibleIndex() {
		
		if (this.spans.size() != 0) {			
			int lastIdx = this.spans.size() - 1;
			
			for (int i = lastIdx; i >= 0; i--) {
				OutlineRange outline = (OutlineRange) this.spans.get(i);

				if (outline.typeCode() != 0) {
					return outline.getEndIndex();
				} 
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * Returns the size of the line at the given index.
	 */
	public final short sizeAt(int n) {
		return sizeOf(findSpan(n));
	}

	/**
	 * Get the total size of the lines between two indices.
	 * 
	 * @param fieldIndex
	 *            The 1st column or row index
	 * @param lastIndex
	 *            The last column or row index
	 * @return the total size of the range
	 */
	public final int sizeBetween(int fieldIndex, int lastIndex) {
		int size = 0;
		int sp = this.spans.size();
		short basicSize = this.totalSize;

		// Lines not covered by any span count as totalSize. Only the first span reaching the range
		// starts the inner walk, which moves through later spans as r2b passes them.
		if (fieldIndex < this.spans.size() / 2 + firstIndex()) {
			for (int i = 0; i < sp; i++) {
				OutlineRange span = (OutlineRange) this.spans.get(i);
				// Is the span above a new row?
				if (span.endIndex >= fieldIndex) {
					for (int r2b = fieldIndex; r2b <= lastIndex; r2b++) {
						// Is it in or after current row span?
						if (span != null && r2b > span.endIndex) {
							// Is there another span?
							if (i + 1 < sp) {
								span = (OutlineRange) this.spans.get(++i);
							} else {
								// There are no more spans
								span = null;
							}
						}
						// Its in current (or beyond last) row span
						// Is there an span?
						if (span != null && r2b >= span.startIndex) {
							// Is it on the row?
							if (span != null && r2b <= span.endIndex) {
								size += span.getHeight();
							}
						} else {
							size += basicSize;
						}
					}
					return size;
				}
			}
		} else {
			for (int i = sp - 1; i >= 0; i--) {
				OutlineRange span = (OutlineRange) this.spans.get(i);
				// Is the span above a new row?
				if (span.startIndex <= lastIndex) {
					for (int r2b = lastIndex; r2b >= fieldIndex; r2b--) {
						// Is it in or after current row span?
						if (span != null && r2b < span.startIndex) {
							// Is there another span?
							if (i == 0) {
								// There are no more spans
								span = null;
							} else {
								span = (OutlineRange) this.spans.get(--i);
							}
						}
						// Its in current (or beyond last) row span
						// Is there an span?
						if (span != null && r2b <= span.endIndex) {
							// Is it on the row?
							if (span != null && r2b >= span.startIndex) {
								size += span.getHeight();
							}
						} else {
							size += basicSize;
						}
					}
					return size;
				}
			}
		}
		// Reached when no span touches the range, so every line has the default size: 3 lines at
		// 64 give 192.
		return size + basicSize * (lastIndex - fieldIndex + 1);
	}

    /**
     * Returns the size for the provided line.
     * @param line The line for which the size should be returned
     * @return the size for the provided line
     */
    public short sizeOf(OutlineRange line) {
        return (line == null) ? this.totalSize : line.getHeight();
    }

    public final int spanCount() {
        return this.spans.size();
    }
    
	/**
	 * Get the value at the given index.
	 * 
	 * @param index
	 *            the row or column index
	 * @param resolution
	 *            the output resolution
	 * 
	 * @return the value
	 */
	public double getValue(int index, float resolution) {
		return 0;
	}

    
/***************************************************/
/*setters
/***************************************************/
    
	/**
	 * 设置基本尺寸单位，并重新计算缺省的大小。
	 */
    public final void setUnitSize(short units) {
        this.defaultSize = units;
        updateTotal();
    }

    
/***************************************************/
/*inserter
/***************************************************/    
    
    public final void addSpan(OutlineRange span) {
        this.spans.add(span);
    }

	/**
	 * 插入一个记录。
	 */
	public final void insertSpan(OutlineRange addSpan) {
		if (spans.size() > 0) {
			for (int i = 0; i < spans.size(); i++) {
				OutlineRange span = (OutlineRange) spans.get(i);
				// Spans that addSpan covers are trimmed, replaced or removed, so the list stays
				// sorted and free of overlaps.
				if (addSpan.getStartIndex() < span.getStartIndex()) {
					if (addSpan.getEndIndex() < span.getStartIndex()) {
						spans.add(i, addSpan);
						break;
					} else if (addSpan.getEndIndex() < span.getEndIndex()) {
						spans.add(i, addSpan);
						span.setStartIndex(addSpan.getEndIndex() + 1);
						break;
					} else if (addSpan.getEndIndex() == span.getEndIndex()) {
						spans.set(i, addSpan);
						break;
					} else if (addSpan.getEndIndex() > span.getEndIndex()) {
						// The index is decreased before the removal, so after the loop's i++ the
						// span that moved into this slot is checked next.
						i--; // step back so the same index is checked again after removal
						spans.remove(i+1);
						if(i == spans.size()-1){
							spans.add(addSpan);
							return ;
						}
					}
				} else if (addSpan.getStartIndex() == span.getStartIndex()) {

					if (addSpan.getEndIndex() == span.getEndIndex()) {
						spans.set(i, addSpan);
						break;
					} else if (addSpan.getEndIndex() < span.getEndIndex()) {
						span.setStartIndex(addSpan.getEndIndex() + 1);
						spans.add(i, addSpan);
						break;
					} else if (addSpan.getEndIndex() > span.getEndIndex()) {
						i--; // step back so the same index is checked again after removal
						spans.remove(i+1);
						if(i == spans.size()-1){
							spans.add(addSpan);
							return ;
						}
					}

				} else if (addSpan.getStartIndex() > span.getStartIndex()) {
					// A span that ends before the new one is passed over; the new one is appended
					// only if that span was the last.
					if (addSpan.getStartIndex() > span.getEndIndex()) {
						if(i == spans.size()-1){
							spans.add(addSpan);
							return ;
						}
					} else if (addSpan.getEndIndex() == span.getEndIndex()) {
						span.setEndIndex(addSpan.getStartIndex() - 1);
						spans.add(i+1, addSpan);
						break;
					} else if (addSpan.getEndIndex() < span.getEndIndex()) {

						// A span that strictly contains the new one is split in two: the part
						// before it, the new span, then a clone holding the remainder.
						OutlineRange dupOutlineRange = (OutlineRange) span
								.clone();
						span.setEndIndex(addSpan.getStartIndex() - 1);
						spans.add(i+1, addSpan);

						dupOutlineRange
								.setStartIndex(addSpan.getEndIndex() + 1);
						spans.add(i+2, dupOutlineRange);
						break;
					} else if (addSpan.getEndIndex() > span.getEndIndex()) {
						span.setEndIndex(addSpan.getStartIndex() - 1);
						if(i == spans.size()-1){
							spans.add(addSpan);
							return ;
						}
					}

				}
			}
		}else{
			spans.add(addSpan);
		}
	}

    
}

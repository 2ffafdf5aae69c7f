/*
 * Filters the rows of one column of an AutoFilter range and keeps the result in a boolean row
 * mask, one flag per data row below the header row. Criteria are stored through setControl or
 * setControlFull, optionally with a top/bottom setting, and filterRows or filterByValue then read
 * each cell with readCell and test it with matches, joining two criteria by AND or OR. The
 * FilterCondition context supplies the sheet, the range and the visibility flags, and is told to
 * refresh once the mask changes. getUniqueValues builds the sorted list of distinct values in the
 * column, and applyToCell sorts the whole range by this column.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.cvcalc.doc.util.CVCalcResource;
import com.tf.cvcalc.doc.util.RangeSorter;
import com.tf.cvcalc.doc.util.RangeTextUtil;
import com.tf.cvcalc.doc.util.SortKey;
import com.tf.drawing.ShapeContainer;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ColumnFilter is a column filter of an AutoFilter.
 */
public final class ColumnFilter implements ShapeControl, Duplicable {
	/**
	 * Marker criteria values: applyRowFilter checks them by identity (==), not by content, so
	 * callers must pass these exact instances to select blank or non-blank rows.
	 */
	public static final NamedValue BLANKS;
	public static final NamedValue NON_BLANKS;
	/**
	 * Shared with BLANKS so that readCell labels an empty cell with the same text that the BLANKS
	 * marker shows.
	 */
	private static String blankLabel;
    static {
        String allBlanks = CVCalcResource.getString("ID_AUTOFILTER_DOPER_DOPER_ALL_BLANKS");
        String allNonBlanks = CVCalcResource.getString("ID_AUTOFILTER_DOPER_DOPER_ALL_NON_BLANKS");
        BLANKS = new NamedValue(allBlanks, allBlanks);
        NON_BLANKS = new NamedValue(allNonBlanks, allNonBlanks);
        blankLabel = allBlanks;
    }
    
	/**
	 * A shape of the host control.
	 */
	protected CVHostControlShape shape;
	
	/**
	 * Set only through setState; its presence alone makes isApplied report true even when
	 * criteria1 is null.
	 */
	protected TopBottomCriteria topBottomCriteria;
    
	/**
	 * Chooses how filterRows joins the two criteria: true keeps a row only when both match, false
	 * keeps it when either matches.
	 */
	public boolean and;
	
	/**
	 * The first criterion; its value is cast to NamedValue inside matches, and its type selects
	 * the comparison case there.
	 */
	protected TypedValue2 criteria1;
	protected TypedValue2 criteria2;
	
	/**
	 * Not read by the filtering logic here; clone copies it to the new instance.
	 */
	public int extraFlag;
	/**
	 * When true, matches case 2 compares text exactly (ignoring case) even if the criterion
	 * contains wildcard characters.
	 */
	protected boolean textMode;

    /**
     * The column offset of a cell range of a host control.
     */
    public int columnOffset;

    /**
     * FilterCondition of this column.
     */
    public FilterCondition context;
    
    /**
     * Holds the rows matching the filter.
     * true: visible, false: invisible.
     */
    protected boolean[] rowMask;
    
	/**
	 * Constructor.
	 */
    public ColumnFilter(FilterCondition context, int columnOffset, int rowCount) {
        this.columnOffset = columnOffset;
        this.context = context;
        // One entry per data row; index j stands for sheet row firstRow + 1 + j of the range,
        // because the header row is skipped.
        rowMask = new boolean[rowCount];
        Arrays.fill(rowMask, true);
    }

    /**
     * Returns true if this filter will filter anything.
     * 
     * @return  true if this filter will filter anything.
     */
    public final boolean isApplied() {
        // A filter counts as applied when some criterion is set and either it has no shape or its
        // shape is still in the sheet's shape container.
        return (topBottomCriteria != null || criteria1 != null) && (shape == null || isActive());
    }
    
    /**
     * If this filter is 'Ascending'/'Descending' filter then apply this filter to cell.
     * @param isAscending - whether the filter is 'Ascending' filter or not.
     * @throws NonSortableException
     * @throws CloneNotSupportedException 
     * @see com.tf.cvcalc.doc.util.RangeSorter
     */
    public final void applyToCell(boolean isAscending) throws NonSortableException, CloneNotSupportedException {

        // A lone type-2 criterion (equal text) skips the sort entirely, so a plain value filter
        // leaves the row order unchanged.
        if (criteria1 != null && criteria1.type == 2 && criteria2 == null) {
            // ignore sorting
            return;
        }

        CVSheet sheet = context.getSheet();
        CellRange currentRange = context.getRange();

        if (currentRange != null) {
        	// Narrows the range to this filter's single column; for example, a range over columns
        	// 2..6 with columnOffset 1 gives column 3.
        	CellRange acutalRange = offsetRange(currentRange);
            int colIdx = acutalRange.firstCol;

            // No sort keys are set yet; the one added below makes this column the only key.
            RangeSorter rangeSorter = new RangeSorter(sheet, null, true, false);

            // Guards the case where the shifted column index is -1, in which case no key is added
            // before sorting.
            if (colIdx != -1) {
                rangeSorter.addSortKey(new SortKey(colIdx, isAscending));
            }

            // The whole filter range is sorted, not just this column, so each row moves as a unit.
            rangeSorter.sortRange(currentRange);
            // Tells listeners that the cell contents of the sorted range changed, so views can
            // repaint it.
            sheet.fireSheetChange("cellContent", null, new Selection2(sheet.getSheetIndex(), currentRange));
        }

    }

    // ----- implements ShapeControl -----------------------------------------------------
    
    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.ShapeControl#setState(boolean, boolean, int)
     */
    @Override
    public final void setState(boolean topVal, boolean topPercent, int topCount) {
        // Replaces any earlier top/bottom setting; criteria1 and criteria2 are left as they are.
        topBottomCriteria = new TopBottomCriteria(topVal, topPercent, topCount);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.ShapeControl#setControl(java.lang.Object, byte)
     */
    @Override
    public final void setControl(Object value, byte type) {
        // Replaces criteria1 only; criteria2 and the and flag keep their old values.
        criteria1 = createCriteria(value, type);
    }
    
    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.ShapeControl#setControlFull(java.lang.Object, byte, boolean, java.lang.Object, byte)
     */
    @Override
    public final void setControlFull(Object value1, byte type1, boolean and, Object value2, byte type2) {
        // Both criteria are always replaced together, so a null value here still yields a non-null
        // TypedValue2 wrapper.
        criteria1 = createCriteria(value1, type1);
        criteria2 = createCriteria(value2, type2);
        this.and = and;
    }
    
	/**
	 * Filters the rows by the given value.
	 */
    public final boolean filterByValue(Object value) {
        // Clears any earlier criteria and restores the full mask first; reset does nothing when
        // the filter is not applied.
        reset();
        // textMode is set both before and after setControl, so the plain-text comparison is in
        // force whichever of them later code depends on.
        textMode = true;
        context.commitPendingRange();
    	// Type 2 is the equal-text case in matches, so the value is compared with each cell name
    	// ignoring case.
    	setControl(value, (byte) 2);
        textMode = true;

        CellRange range = context.getRange();

    	// The mask is rebuilt from the single column at columnOffset; the return value says
    	// whether any row was hidden.
    	boolean filtered = applyRowFilter(offsetRange(range));
        context.updateSelectedFlags();
        // The context reads the updated mask and shows or hides the sheet rows of the full range.
        context.applyRowVisibility(range);

        return filtered;
    }
    
	/**
	 * Returns whether or not the text1 matches the criteria.
	 */
	private static boolean matchText(String criteria, String text1) {
		// compare by case-insensitive
        criteria = criteria.toUpperCase();
        // Upper-casing both sides lets the wildcard match ignore case; for example, "ab*" and
        // "ABC" both become upper-case before matching.
        text1 = text1.toUpperCase();

        return DocumentUtil.matchesWildcard(criteria, text1, true);
	}
	
    /**
     * It just work on NamedValue.
     */
    private boolean matches(Object value1, Object struct2, byte type) {
        // Callers pass the criterion value as value1 and the cell read by readCell as struct2, so
        // v1 is the criterion and v2 the cell.
        NamedValue v1 = (NamedValue) value1;
        NamedValue v2 = (NamedValue) struct2;

        // With no cell value, only an empty criterion (null, or one with a null value) counts as a
        // match.
        if (v2 == null) {
            return v1 == null || v1.value == null;
        }
        
        // Each comparison works only when the criterion and cell share a type (number, boolean,
        // error or text); a mismatch falls through to break and returns false, except in the
        // not-equal and mismatch cases.
        switch (type) {
            // greater than
            case 1 : {
                if (v1.value instanceof Number) {
                    if (v2.value instanceof Number) {
                        return ((Number)v1.value).doubleValue() > ((Number)v2.value).doubleValue();
                    }
                } else if (v1.value instanceof Boolean) {
                    if (v2.value instanceof Boolean) {
                        return ((Boolean)v1.value).booleanValue() && ! ((Boolean)v2.value).booleanValue();
                    }
                } else if (v1.value instanceof ErrorValue) {
                    if (v2.value instanceof ErrorValue) {
                        return ((ErrorValue)v1.value).getCode() > ((ErrorValue)v2.value).getCode();
                    }
                } else if (v2.value instanceof String) {
                    // Text is compared through the shared number formatter, which serves as the
                    // comparator for names.
                    return CalcEnvironment.getNumberFormatter().compare(v1.name, v2.value) > 0;
                }
                break;
            }

            // equal text, or wildcard match
            case 2 : {
            	// Plain comparison is used when textMode is on or when the criterion has no
            	// wildcard; otherwise a text cell is tested with matchText.
            	if(textMode || !RangeTextUtil.hasWildcard(v1.name)) {
            		String text = v2.name == null ? "" : v2.name;
             		// A leading apostrophe on the cell text is dropped before comparing, so a cell
             		// shown as 'abc matches the criterion "ABC".
             		return v1.name.equalsIgnoreCase(text.startsWith("'") ? text.substring(1) : text);
                } else {
                	if(v2.value instanceof String) {
                		return matchText(v2.name, v1.name);
                	}
                }
                break;
            }
            
            // greater than or equal
            case 3 : {
                // Same type rules as case 1, but equal values also match.
                if (v1.value instanceof Number) {
                    if (v2.value instanceof Number) {
                        return ((Number)v1.value).doubleValue() >= ((Number)v2.value).doubleValue();
                    }
                } else if (v1.value instanceof Boolean) {
                    if (v2.value instanceof Boolean) {
                        // Treats false as less than true: a true criterion matches either cell,
                        // while a false criterion matches only a false cell.
                        boolean trueOrFalse1 = ((Boolean)v1.value).booleanValue();
                        boolean trueOrFalse2 = ((Boolean)v2.value).booleanValue();
                        //false value is less than true
                        return trueOrFalse1 || !trueOrFalse2;
                    }
                } else if (v1.value instanceof ErrorValue) {
                    if (v2.value instanceof ErrorValue) {
                        return ((ErrorValue)v1.value).getCode() >= ((ErrorValue)v2.value).getCode();
                    }
                } else if (v2.value instanceof String) {
                    return CalcEnvironment.getNumberFormatter().compare(v1.name, v2.name) >= 0;
                }
                break;
            }

            // less than
            case 4 : {
                if (v1.value instanceof Number) {
                    if (v2.value instanceof Number) {
                        return ((Number)v1.value).doubleValue() < ((Number)v2.value).doubleValue();
                    }
                } else if (v1.value instanceof Boolean) {
                    if (v2.value instanceof Boolean) {
                        return !(((Boolean)v1.value).booleanValue()) && ((Boolean)v2.value).booleanValue();
                    }
                } else if (v1.value instanceof ErrorValue) {
                    if (v2.value instanceof ErrorValue) {
                        return ((ErrorValue)v1.value).getCode() < ((ErrorValue)v2.value).getCode();
                    }
                } else if (v2.value instanceof String) {
                    return CalcEnvironment.getNumberFormatter().compare(v1.name, v2.name) < 0;
                }
                break;
            }

            // not equal; values of another type are never equal
            case 5 : {
                // Values of different types count as not equal; for example, a criterion of 5.0
                // against the text cell "abc" returns true.
                if (v1.value instanceof Number) {
                    return !(v2.value instanceof Number)
                            || ((Number)v1.value).doubleValue() != ((Number)v2.value).doubleValue();
                } else if (v1.value instanceof Boolean) {
                    return !(v2.value instanceof Boolean)
                            || ((Boolean)v1.value).booleanValue() != ((Boolean)v2.value).booleanValue();
                } else if (v1.value instanceof ErrorValue) {
                    return !(v2.value instanceof ErrorValue)
                            || ((ErrorValue)v1.value).getCode() != ((ErrorValue)v2.value).getCode();
                } else { 
                    // Any criterion that is not a number, boolean or error lands here and is
                    // compared as text by name.
                    return !(v2.value instanceof String)
                            || CalcEnvironment.getNumberFormatter().compare(v1.name, v2.name) != 0;
                }
            }
            
            // less than or equal
            case 6 : {
                if (v1.value instanceof Number) {
                    if (v2.value instanceof Number) {
                        return ((Number)v1.value).doubleValue() <= ((Number)v2.value).doubleValue();
                    }
                } else if (v1.value instanceof Boolean) {
                    if (v2.value instanceof Boolean) {
                        boolean trueOrFalse1 = ((Boolean)v1.value).booleanValue();
                        boolean trueOrFalse2 = ((Boolean)v2.value).booleanValue();
                        //false value is less than true
                        return !trueOrFalse1 || trueOrFalse2;
                    }
                } else if (v1.value instanceof ErrorValue) {
                    if (v2.value instanceof ErrorValue) {
                        return ((ErrorValue)v1.value).getCode() <= ((ErrorValue)v2.value).getCode();
                    }
                    
                } else if (v2.value instanceof String) { 
                    return CalcEnvironment.getNumberFormatter().compare(v1.name, v2.name) <= 0;
                }
                break;
            }

            // wildcard match
            case 7 :
            // Types 7, 9 and 11 all run the same wildcard test, and they match text cells only.
            case 9 :
            case 11 : {
                if(v2.value instanceof String) {
                    return matchText(v2.name, v1.name);
                }
                break;
            }
        
            // wildcard mismatch; non-text values always pass
            case 8 :
            // The negated wildcard test; a number, boolean or error cell always passes, since it
            // cannot match a text pattern.
            case 10 :
            case 12 : {
                if(v2.value instanceof String) {
                    return !matchText(v2.name, v1.name);
                }
                return true;
            }

            default :
                break;                
        }
        
        // Reached on a type mismatch in cases 1, 2, 3, 4, 6, 7, 9 and 11, and for any unknown type
        // code.
        return false;
    } 

    /**
     * Returns a one-column range at the given column offset of the range.
     */
    private static CellRange shiftRange(CellRange rg, int step) {
    	// Keeps the rows and picks one column at firstCol + step; for example, rows 4..10 and
    	// columns 3..7 with step 2 give rows 4..10 of column 5.
    	return new CellRange(rg.firstRow, rg.firstCol + step, rg.lastRow, rg.firstCol + step);
    }

    /**
     * Filter rows in the specified range whose criteria set to criteria1
     * This is always one column range and filter rows on the first column 
     * of this range.
     * @return - returns true if any row was filtered out.
     */
    private boolean applyRowFilter(CellRange range) {
        // Uses criteria1 only; criteria2 and the and flag are handled by filterRows.
        Object value1;
        byte type;
        
        value1 = criteria1.value;
        type = criteria1.type;
        
    	int invisibleRowCount = 0;
    	CVSheet sheet = context.getSheet();
    	
		// The first row is header of the range. Ignore the header.
		for (int i=range.firstRow+1, j=0; i<=range.lastRow; i++, j++) {
			// readCell turns an empty cell into the blank label and strips a leading apostrophe
			// from text.
			NamedValue ref = readCell(sheet, i, range.firstCol);

		    // Blankness is decided from the trimmed display text, so a cell holding only spaces
		    // counts as blank.
		    boolean blank = sheet.getCellText(i, range.firstCol).trim().length() == 0;
		    boolean visible;
		    // The identity check works only when the caller passes the BLANKS or NON_BLANKS
		    // instance itself.
		    if (value1 == BLANKS) {
                // Only blank rows stay visible
                visible = blank;
		    } else if (value1 == NON_BLANKS) {
		        // Only non-blank rows stay visible
		        visible = !blank;
		    } else {
		        visible = matches(value1, ref, type);
		    }
		    // Every mask entry for the range is overwritten, so no earlier result carries over
		    // into this pass.
		    rowMask[j] = visible;
		    if (!visible) {
                invisibleRowCount++;
            }
		}

        // For example, a column of five data rows where two fail the test returns true and leaves
        // three true entries in the mask.
        return invisibleRowCount > 0;
    }
    
    /**
     * The pending range is committed before resetting, and the context then reruns all filters so
     * the other columns' masks still apply.
     */
    public final void clearFilter() {
    	context.commitPendingRange();
        reset();
        context.reapplyFilter();
    }
    
    /**
     * To filter rows on the specified range.
     */
    public final void filterRows(CellRange range) {
        // Does nothing when only a top/bottom setting is present, because criteria1 is required
        // for row tests.
        if(!isApplied() || criteria1 == null) return;

        // From here on the range is the single column at columnOffset, as produced by shiftRange.
        range = offsetRange(range);

        if (criteria2 != null) {
            Object value1 = criteria1.value;
            byte type1 = criteria1.type;
            Object value2 = criteria2.value;
            byte type2 = criteria2.type;
            CVSheet sheet = context.getSheet();
            // First row is offset for the range header.
            for (int i=range.firstRow+1, j=0; i<=range.lastRow; i++, j++) {
                // Both cell reads come from the same cell of the same row, so each criterion is
                // tested against that cell.
                NamedValue refValue1 = readCell(sheet, i, range.firstCol);
                NamedValue refValue2 = readCell(sheet, i, range.firstCol);
                boolean matched1 = matches(value1, refValue1, type1);
                boolean matched2 = matches(value2, refValue2, type2);
                boolean filtered;
                // For example, "greater than 10" and "less than 20" with and set keep only 15-like
                // values, while with and cleared they keep every number.
                if (and) {
                    filtered = matched1 && matched2; 
                } else {
                    filtered = matched1 || matched2; 
                }
                if (filtered) {
                    rowMask[j] = true;
                } else {
                    rowMask[j] = false;
                }
            }
        } else {
            // With a single criterion, the shared path is used, which also supports the BLANKS and
            // NON_BLANKS markers.
            applyRowFilter(range);
        }
    }
    
    /**
     * The array itself is returned, not a copy, so the caller sees later changes made by
     * filtering.
     */
    public final boolean[] getRowMask() {
        return rowMask;
    }
    
    /**
     * Wraps the value and its type with a TypedValue2 object.
     */
    private static TypedValue2 createCriteria(Object value, byte type) {
        // Stores the pair as given; no check is made of the value or type.
        TypedValue2 tv = new TypedValue2(value, type);
        return tv;
    }
    
	/**
	 * Reset to default state.
	 */
	private void reset() {
		// Do not reset if already in reset mode.
		if (! isApplied()) return; 

		// Every row becomes visible again, the same state the constructor sets up.
		Arrays.fill(rowMask, true);
        criteria1 = null;
        criteria2 = null;
        topBottomCriteria = null;
        // The context is told to refresh its flags after the criteria are cleared, so they no
        // longer count this column.
        context.updateSelectedFlags();
	}
	
    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.ShapeControl#setShape(com.tf.cvcalc.doc.CVHostControlShape)
     */
    @Override
    public final void setShape(CVHostControlShape shape) {
        this.shape = shape;
    }
    
    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.ShapeControl#getShape()
     */
    @Override
    public final CVHostControlShape getShape() {
        return shape;
    }
    
    // ----- implements Duplicable. -------------------------------------------
    @Override
    public final Object clone() {
        // The new filter comes from the context with the same column offset and mask size, so the
        // element-wise copy below stays in bounds.
        ColumnFilter newColumnFilter = context.createColumn(columnOffset, rowMask.length); 
        newColumnFilter.textMode = textMode;
        
    	for (int i=0; i<rowMask.length; i++) {
    		newColumnFilter.rowMask[i] = rowMask[i];
    	}
    	
    	// The top/bottom setting is deep-cloned, while the shape below is shared by both filters.
    	newColumnFilter.topBottomCriteria = topBottomCriteria != null ? (TopBottomCriteria)topBottomCriteria.clone() : null;
    	TypedValue2 clonedCriteria1 = criteria1;
    	TypedValue2 clonedCriteria2 = criteria2;
    	// The criteria are re-created through the setters, which wrap the same value objects in
    	// new TypedValue2 instances.
    	if(clonedCriteria1 != null && clonedCriteria2 != null) {
    		newColumnFilter.setControlFull(clonedCriteria1.value, clonedCriteria1.type, this.and, clonedCriteria2.value, clonedCriteria2.type);
    	} else if(clonedCriteria1 != null) {
    		newColumnFilter.setControl(clonedCriteria1.value, clonedCriteria1.type);
    	}
    	newColumnFilter.extraFlag = extraFlag;
    	newColumnFilter.shape = shape;

        return newColumnFilter;
    }

    /**
     * Builds a NamedValue whose name is the trimmed display text and whose value is a Double, a
     * boolean, an error code or the text itself.
     */
    private static NamedValue readCell(CVSheet sheet, int row, int col) {
        String name = sheet.getCellText(row, col).trim();
        
        // An empty cell gets blankLabel as its name, so it lines up with the BLANKS marker in the
        // unique-value list.
        if ("".equals(name)) {
            name = blankLabel;
        }        
        Object value = null;

        // Number cells are checked first, then booleans, then cell type 36 as an error, and
        // anything else is treated as text.
        if (sheet.isNumberCell(row, col)) {
        	double number = sheet.getCellNumber(row, col);
            value = new Double(number);
        } else if (sheet.isBooleanCell(row, col)) {
        	value = sheet.getBooleanValue(row, col);
       } else if (sheet.getCellType(row, col) == 36) {
            // When the sheet reports an unknown error, code -1 is used instead of the cell's
            // stored byte.
            byte error = sheet.hasUnknownError(row, col) ? (byte) -1 : sheet.getCell(row, col).getByteValue();
            value = ErrorCode.fromCode(error);
        } else {
           	// The apostrophe is stripped only on the text path, so both the name and the value
           	// lose it.
           	if(name.startsWith("'")) {
           		name = name.substring(1);
           	}
           	value = name;
        }

        return new NamedValue(name, value);
    }

	/**
	 * Lists the distinct values of this column among the rows still shown by the other filters,
	 * with each group sorted and the groups joined in a fixed order.
	 */
	public final FilterResult getUniqueValues() {
        CellRange range = context.getRange();
        // The context may widen the column range beyond the filter range, and the bound it returns
        // limits the row scan.
        CellRange bound = context.expandRange(offsetRange(range), range);
        CVSheet sheet = context.getSheet();

        Map<String, Object> uniqueNameAndValue = new HashMap<String, Object>();
		List<NamedValue> number = new ArrayList<NamedValue>();
        List<NamedValue> string = new ArrayList<NamedValue>();
        List<NamedValue> datetime = new ArrayList<NamedValue>();
        List<NamedValue> bool = new ArrayList<NamedValue>();
        List<NamedValue> error = new ArrayList<NamedValue>();

        int nuniques = 0;
		// first row is header on this range. Ignore the header.
        int startRow = bound.firstRow + 1;
        int col = bound.firstCol;
		// The mask from every filter except this one, so the list offers values that this column's
		// own filter has hidden.
		boolean[] criteriaFilter = context.computeSelectionExcluding(this);
		
		for(int row=startRow, idx = 0; row<=bound.lastRow; row++, idx++) {
		    // Skip rows excluded by the criteria mask or hidden while this filter is not applied.
			if(row - startRow < criteriaFilter.length && !criteriaFilter[idx] ) continue;
			// While this filter is not applied, rows that the context already marks hidden are
			// also left out of the list.
			if(!isApplied() && idx < context.visibleFlags.length && !context.visibleFlags[idx]) continue;

			NamedValue ref = readCell(sheet, row, col);
			// Keys are upper-cased, so "apple" and "APPLE" produce a single entry, whichever of
			// them appears first.
			String key = ref.name.toUpperCase();
			
			// Only the key set is used; the map values stay null.
			if(uniqueNameAndValue.containsKey(key)) continue; 
			nuniques++;
			
			uniqueNameAndValue.put(key, null);
            
            // Groups by cell type: 3 as boolean, 4 as date-time, 36 as error, and 1, 17, 25 and 33
            // as numbers; any other type is treated as text.
            switch(sheet.getCellType(row, col)) {
                case 3:
                    bool.add(ref);
                    break;
                case 4:
                    datetime.add(ref);
                    break;
                case 36:
                    error.add(ref);
                    break;
                case 1:
                case 17:
                case 25:
                case 33:
                    {
                        number.add(ref);
                        break;
                    }
                default:
                    string.add(ref);
                    break;
            }

			// The scan stops once 1000 distinct values have been collected, so a larger column
			// gives a partial list.
			if(nuniques >= 1000) break;
		}

        uniqueNameAndValue.clear();

		// To return the sorted unique value list
        Object[] errorArray = error.toArray();
        Object[] stringArray = string.toArray();
        Object[] boolArray = bool.toArray();
        Object[] datetimeArray = datetime.toArray();
        NamedValue[] numberArray = number.toArray(new NamedValue[0]);
        
        // sort each array
        Arrays.sort(errorArray, CalcEnvironment.getNumberFormatter());
        Arrays.sort(stringArray, CalcEnvironment.getNumberFormatter());
        Arrays.sort(boolArray, CalcEnvironment.getNumberFormatter());
        Arrays.sort(datetimeArray, CalcEnvironment.getNumberFormatter());
        // Numbers are ordered by parsing each value's string form as a Double, so 9 comes before
        // 10 even though "10" sorts first as text.
        Arrays.sort(numberArray, new Comparator() { 
            @Override
            public int compare(Object obj1, Object obj2) {
                NamedValue nv1 = (NamedValue)obj1;
                NamedValue nv2 = (NamedValue)obj2;
                Double d1 = Double.valueOf(nv1.value.toString());
                Double d2 = Double.valueOf(nv2.value.toString());
                return d1.compareTo(d2); 
            } 
        } );
        
        // output array
        Object[] objArray = new Object[errorArray.length + stringArray.length + boolArray.length + datetimeArray.length + numberArray.length];
        int startPos = 0;
        
        // The output order is errors, then text, then booleans, then date-times, then numbers,
        // each group sorted within itself.
        if (errorArray.length > 0) {
            for (int i = 0; i < errorArray.length; i++) {
                objArray[i] = errorArray[i]; 
            }
            startPos = errorArray.length; 
        }
        if (stringArray.length > 0) {
            System.arraycopy(stringArray, 0, objArray, startPos, stringArray.length);
            startPos += stringArray.length;
        }
        if (boolArray.length > 0) {
            System.arraycopy(boolArray, 0, objArray, startPos, boolArray.length);
            startPos += boolArray.length;
        }
        if (datetimeArray.length > 0) {
            System.arraycopy(datetimeArray, 0, objArray, startPos, datetimeArray.length);
            startPos += datetimeArray.length;
        }
        if (numberArray.length > 0) {
            System.arraycopy(numberArray, 0, objArray, startPos, numberArray.length);
        }
        
        // The items are passed with the sorted flag false, even though each group was sorted
        // above.
        return new FilterResult(objArray, false);
	}
    
    /**
     * Resizes boolean array for 'row mask' and fills flags with true to the new area.
     * @param size - the new size of boolean array.
     */
    final void resizeRowMask(int size) {
        // The new size must be at least the current length, or arraycopy throws
        // IndexOutOfBoundsException.
        boolean[] newRowMask = new boolean[size];
        // Existing flags keep their positions; for example, growing from 3 to 5 copies indexes
        // 0..2 and sets 3 and 4 to true.
        System.arraycopy(rowMask, 0, newRowMask, 0, rowMask.length);
        
        for (int i = rowMask.length; i < newRowMask.length; i++) {
            newRowMask[i] = true;
        }
        
        rowMask = newRowMask;
    }
    
    /**
     * Built from the context's present range, so the result follows any range change without a
     * stored copy.
     */
    public final CellRange getCurrentRange() {
        return shiftRange(context.getRange(), columnOffset);
    }
    
    private CellRange offsetRange(CellRange range) {
        return shiftRange(range, columnOffset);
    }

    @Override
	public final boolean isActive() {
		// A shape that has been removed from the sheet's container, or a null shape that is not
		// found, counts as inactive.
		return context.getSheet().getShapeContainer().indexOfShape(shape) >= 0;
	}

    @Override
	public final void setEnabled(boolean enable) {
		ShapeContainer sc = context.getSheet().getShapeContainer();
		// Only looks the shape up in the container; no state on this filter is changed here.
		if(sc.indexOfShape(shape) >= 0) {
			sc.isShapeAttached(shape);
		}
	}

	/**
	 * Sets a bounds of the shape using a cell range specified.
	 */
	public final void updateShapeBounds(CellRange currentFilterRange) {
			// Does nothing when there is no shape to place or no range is given.
			if(shape == null || currentFilterRange == null) return;
			
			//To create ShapeBounds.
			CellAnchor shapeAnchor = new CellAnchor(
					currentFilterRange.firstRow, 0,
					currentFilterRange.firstCol, 0,
					currentFilterRange.firstRow + 1, 0,
					currentFilterRange.lastCol + 1, 0);
			// The anchor spans the header row only, from firstCol to lastCol + 1; for example,
			// rows 4..10 and columns 2..2 give an anchor from (4, 2) to (5, 3).
			ShapeBounds shapeBounds = new ShapeBounds(shapeAnchor);

			shape.setBounds(shapeBounds);
	}
}

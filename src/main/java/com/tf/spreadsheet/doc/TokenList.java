package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A Token list is a variable-length list of cell ranges. Array references in the list are counted separately.
 */
public class TokenList implements Cloneable {

    /** The tokens. */
    protected List tokens;

    /**
     * The number of error (ErrorValue) entries in tokens. Every method that adds, replaces or removes
     * an entry must keep this count in step.
     */
    private short arrayCount;

    /**
     * Return a clone of this token list.
     * 
     * @return {@inheritDoc}
     */
    public Object clone() {
        // copy() leaves out array references, so the clone can have fewer tokens than the
        // original.
        return copy();
    }

    /**
     * Create a new, empty token list.
     */
    public TokenList() {
        this.clearTokens();
    }

    public TokenList(CellRange[] list) {
        // setAll keeps the given array elements themselves and does not copy them.
        setAll(list);
    }

    protected final void clearTokens() {
        if (tokens == null) {
            tokens = new LinkedList();
        } else {
            tokens.clear();
        }
        arrayCount = 0;
    }

    /**
     * Sets the value of the list to a single cell reference, by clearing the list and adding a cell reference to it.
     * 
     * @param row
     *            The first row in the cells's range
     * @param col
     *            The first column in the cell's range
     */
    public void setCell(int row, int col) {
        clearTokens();
        // Stores a one-cell range, so the first and last corners are the same cell.
        this.tokens.add(new CellRange(row, col, row, col));
    }

    public void setRange(int row1, int col1, int row2, int col2) {
        clearTokens();
        this.tokens.add(new CellRange(row1, col1, row2, col2));
    }

    /**
     * Add a token to this token list.
     * 
     * @param token
     *            the token to add
     */
    public final void add(CellRange token) {
        if (token instanceof ErrorValue) {
            arrayCount++;
        }
        tokens.add(token);
    }

    public void addRangeWithFlags(boolean remRow1, int row1, boolean remCol1, int col1, boolean remRow2, int row2, boolean remCol2, int col2) {
        // Does not check for ErrorValue, so arrayCount is left unchanged.
        tokens.add(new CellRange(remRow1, row1, remCol1, col1, remRow2, row2, remCol2, col2));
    }

    public final int getNonArrayCount() {
        return tokens.size() - arrayCount;
    }

    public final int size() {
        return tokens.size();
    }

    /**
     * Return the token at the given index among the tokens that are not array references.
     * 
     * @param index
     *            the index to return
     * @return the token at the given index
     */
    public final CellRange get(int index) {
        if (arrayCount == 0) {
            // With no array references, the filtered index and the raw index are the same, so the
            // list can be read directly.
            return getRaw(index);
        }

        Iterator i = tokens.iterator();
        int count = 0;
        while (i.hasNext()) {
            CellRange range = (CellRange) i.next();
            if (!(range instanceof ErrorValue)) {
                if (count == index) {
                    return range;
                }
                count++;
            }
        }
        // Reached only when the index is past the non-array entries; it then falls back to the raw
        // position, or throws if that is also out of range.
        return (CellRange) tokens.get(index);
    }

    public final CellRange getRaw(int index) {
        return (CellRange) tokens.get(index);
    }

    public final void setRangeWithFlagsAt(int index, boolean remRow1, int row1, boolean remCol1, int col1, boolean remRow2, int row2, boolean remCol2, int col2) {
        if (index < tokens.size()) {
            if (tokens.get(index) instanceof ErrorValue) {
                // The array reference is replaced by a plain range, so the count goes down by one.
                // The given absolute flags are stored with the range.
                arrayCount--;
                tokens.set(index, new CellRange(remRow1, row1, remCol1, col1, remRow2, row2, remCol2, col2));
            } else {
                ((CellRange) tokens.get(index)).setRangeWithFlags(remRow1, row1, remCol1, col1, remRow2, row2, remCol2, col2);
            }
        } else {
            // If index is at or past the end, the range is appended rather than placed at that
            // index.
            addRangeWithFlags(remRow1, row1, remCol1, col1, remRow2, row2, remCol2, col2);
        }
    }

    /**
     * Set the token at the given index of this token stack to a copy of the given value.
     * 
     * @param index
     *            the index to change
     * @param value
     *            the value to place in the list
     */
    public final void set(int index, CellRange value) {
        if (index < tokens.size()) {
            if (tokens.get(index) instanceof ErrorValue) {
                arrayCount--;
            }
            if (value instanceof ErrorValue) {
                arrayCount++;
            }
            // The list stores a copy of the value, but add() on the other branch stores the given
            // object itself.
            tokens.set(index, value.copy());
        } else {
            add(value);
        }
    }

    /**
     * Return an array representing this list. This is a O(n) operation.
     * 
     * @return the tokens in this list that are not array references
     */
    public final CellRange[] toArray() {
        if (arrayCount == 0) {
            CellRange[] ret = new CellRange[tokens.size()];
            tokens.toArray(ret);
            return ret;
        }

        List nonError = new LinkedList();
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange range = (CellRange) i.next();
            if (!(range instanceof ErrorValue)) {
                nonError.add(range);
            }
        }
        CellRange[] ret = new CellRange[nonError.size()];
        nonError.toArray(ret);
        return ret;
    }

    private CellRange[] copyNonArray() {
        if (arrayCount == 0) {
            // Goes to copyTokens when there are no array references, since nothing needs to be
            // left out. The filtering loop below only runs when there are entries to drop.
            return copyTokens();
        }

        CellRange[] ret;
        List nonError = new LinkedList();
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange range = (CellRange) i.next();
            if (!(range instanceof ErrorValue)) {
                nonError.add(range.copy());
            }
        }
        ret = new CellRange[nonError.size()];
        nonError.toArray(ret);
        return ret;
    }

    /**
     * Return and array containing deep copies of the items in the token list.
     * 
     * @return an array of copies of the tokens in this list
     */
    public final CellRange[] copyTokens() {
        CellRange[] ret = new CellRange[tokens.size()];
        Iterator it = tokens.iterator();
        int i = 0;
        while (it.hasNext()) {
            // Each token is copied with its own copy(), so changes to the returned ranges do not
            // reach this list.
            ret[i++] = ((CellRange) it.next()).copy();
        }
        return ret;
    }

    /**
     * Sets the value of this list to the given tokens.
     * 
     * @param array
     *            The tokens to store in the list
     */
    public final void setAll(CellRange[] array) {
        clearTokens();
        for (int i = 0; i < array.length; i++) {
            if (array[i] instanceof ErrorValue) {
                arrayCount++;
            }
            tokens.add(array[i]);
        }
    }

    /**
     * Check whether this token list contains a cell at the given row and column
     * 
     * @param row
     * @param col
     * @return true if the given cell is contained in one of the ranges indicated by this list
     */
    public final boolean containsCell(int row, int col) {
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange token = (CellRange) i.next();
            if (!(token instanceof ErrorValue)) {
                if (token.contains(row, col)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean containsRange(CellRange range) {
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange token = (CellRange) i.next();
            if (!(token instanceof ErrorValue)) {
                if (token.containsRange(range)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return a ref representing the bounding box of all of the refs in this list.
     * 
     * @return a ref with as large a area as the union of all refs in list.
     */
    public final CellRange combine() {
        // Starts from the first non-array range, then grows it over every token including array
        // references. Throws when the list is empty.
        CellRange result = get(0).copy();
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange range = (CellRange) i.next();
            result.expandToInclude(range);
        }
        return result;
    }

    public final void addRegion(SheetRegion region) {
        if (arrayCount == 0) {
            for (int i = 0; i < region.size(); i++) {
                // Appends the region's own range objects without copying them; add() keeps
                // arrayCount in step.
                add(region.getRaw(i));
            }
        } else {
            for (int i = 0; i < region.size(); i++) {
                if (!(region.getRaw(i) instanceof ErrorValue)) {
                    tokens.add(region.getRaw(i));
                }
            }
        }
    }

    final public void addNonArray(CellRange token) {
        if (!(token instanceof ErrorValue)) {
            tokens.add(token);
        }
    }

    public final void copyInto(SheetRegion region) {
        region.setAll(copyNonArray());
    }

    public TokenList copy() {
        return new TokenList(copyNonArray());
    }

    /** {@inheritDoc} */
    public boolean equals(Object o) {
        if (!(o instanceof TokenList)) {
            return false;
        }
        TokenList tl = (TokenList) o;

        // Together with the arrayCount check below, this makes the total sizes equal.
        if (tl.getNonArrayCount() != getNonArrayCount()) {
            return false;
        }
        if (tl.arrayCount != arrayCount) {
            return false;
        }
        int i = 0;

        Iterator i1 = tokens.iterator();
        while (i1.hasNext()) {
            CellRange range = (CellRange) i1.next();
            // Compares by walking this list's raw order against the other list's raw order,
            // position by position.
            if ((tl.getRaw(i) instanceof ErrorValue) != (range instanceof ErrorValue)) {
                return false;
            }
            if (!range.equals(tl.getRaw(i))) {
                return false;
            }
            i++;
        }
        return true;
    }

    public final Iterator iterator() {
        return tokens.iterator();
    }

    public final void setAllFlags(boolean value) {
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange range = (CellRange) i.next();
            // Sets every flag to the given value.
            range.setAllFlags(value);
        }
    }

    /**
     * True only when every token is a single cell; an empty list counts as constant.
     */
    public boolean isConstant() {
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange range = (CellRange) i.next();
            if (!range.isSingleCell()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isSimple() {
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            CellRange range = (CellRange) i.next();
            // A range that is absolute at either corner, or covers a full row or column, is not
            // simple.
            if (range.isStartFixed() || range.isEndFixed() || range.isFullRow() || range.isFullColumn()) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Turns one formula argument into a single string, deciding for each kind of value whether to
 * convert it, raise a FunctionException or use a default string from StringDefaultsBase. toText
 * unwraps a RangeValue and dispatches on the argument's runtime type, judging it by argFlags.
 * Arrays and cell ranges are reduced to one element, which valueText then converts under the
 * inherited flags instead. Each kind of value owns one hex digit of the flag word: its 0x2 bit
 * converts and its 0x4 bit throws, and for most kinds its 0x8 bit selects the default. The bits
 * are tested in that order, so the first set bit wins.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.RangeValue;

public class SingleValueFunction extends StringDefaultsBase {
    
    private int firstIndex;
    private int lastIndex;
    
    
    public SingleValueFunction( WorkbookDocument book, int category, int index, boolean areaAllowed, boolean singleCellOnly, boolean whats) {
        super( book, category, index, areaAllowed, singleCellOnly, whats);
    }
    
    /**
     * Passes flags and the minimum and maximum bounds to setReference and keeps min and max in
     * firstIndex and lastIndex; setFlags makes the same calls but always passes zero for both
     * reference bounds.
     */
    public final void setArguments( int flags, int min, int max, int minimum, int maximum) {
        super.setReference( flags, minimum, maximum);
        this.firstIndex = min;
        this.lastIndex = max;
    }
    
    public final void setFlags( int flags, int min, int max) {
        super.setReference( flags, 0, 0);
        this.firstIndex = min;
        this.lastIndex = max;
    }
    
    /**
     * Returns null when the unwrapped argument matches none of the handled types. Direct scalars
     * are judged by argFlags, while a value read from an array or range is judged by the inherited
     * flags through valueText, so the two flag words can treat the same value differently.
     */
    public final String toText( Object argument) throws FunctionException {
        String text = null;
            
            // A RangeValue is replaced by whatever getArray returns, so the type checks below
            // dispatch on that content instead of on the wrapper.
            if( argument instanceof RangeValue) {
                argument = ((RangeValue)argument).getArray();
            }
            
            if( argument instanceof Boolean) {
                text = booleanText( argFlags, (Boolean)argument);
            } else if( argument instanceof String) {
                text = textText( argFlags, (String)argument);
            } else if( argument instanceof Number) {
                text = numberText( argFlags, (Number)argument);
            } else if( argument instanceof ErrorValue) {
                text = referenceText( argFlags, (ErrorValue)argument);
            } else if( argument instanceof FormulaConstants) {
                // The three bits are tested in this order, so with both 0x20000000 and 0x40000000
                // set the empty string wins and no typeError is raised.
                String string;
                if( (argFlags & 0x20000000) != 0) {
                    string = "";
                } else if( (argFlags & 0x40000000) != 0) {
                    throw new FunctionException( typeError);
                } else if( (argFlags & 0x80000000) != 0) {
                    string = emptyDefault;
                } else throw new IllegalArgumentException();
                text = string;
            } else if( argument == null) {
                text = nullText( argFlags);
            } else if( argument instanceof Object[][]) {
                Object[][] array = (Object[][])argument;
                
                // Only the element at position 0, 0 is converted; every other element of the array
                // is ignored.
                if( (argFlags & 0x200000) != 0) {
                    text = valueText( FormulaValues.getValueAt( book, sheetIndex, array, 0, 0));
                } else if( (argFlags & 0x400000) != 0) {
                    throw new FunctionException( rangeError);
                } else if( (argFlags & 0x800000) != 0) {
                    text = arrayDefault;
                } else throw new IllegalArgumentException();
            } else if( argument instanceof SheetRegion) {
                // Only the first area of a multi-area region is converted, and only when the
                // function accepts such references at all.
                if( areaAllowed == false) throw new FunctionException( rangeError);
                text = rangeText( ((SheetRegion)argument).getRaw(0));
            } else if( argument instanceof CellRange) {
                text = rangeText( (CellRange)argument);
            }
            
        return text;
    }
    
    /**
     * With 0x20000 set, a range of more than one cell fails with rangeError when singleCellOnly is
     * true; otherwise only the value at position 0, 0 is converted, so a 3-by-3 range yields the
     * text of a single cell.
     */
    private String rangeText( CellRange argument) throws FunctionException {
        String text;
        if( (argFlags & 0x20000) != 0) {
            if( singleCellOnly && argument.isSingleCell() == false) {
                throw new FunctionException( rangeError);
            }
            text = valueText( FormulaValues.getValueAt( book, sheetIndex, argument, 0, 0));
        } else if( (argFlags & 0x40000) != 0) {
            throw new FunctionException( rangeError);
        } else if( (argFlags & 0x80000) != 0) {
            text = rangeDefault;
        } else throw new IllegalArgumentException();
        return text;
    }
    
    /**
     * Uses the inherited flags rather than argFlags, because the value comes from inside an array
     * or range; a value of any type not listed here gives null.
     */
    private String valueText( Object value) throws FunctionException {
        String text = null;
        
        if( value instanceof Boolean) {
            text = booleanText( flags, (Boolean)value);
        } else if( value instanceof String) {
            text = textText( flags, (String)value);
        } else if( value instanceof Number) {
            text = numberText( flags, (Number)value);
        } else if( value instanceof ErrorValue) {
            text = referenceText( flags, (ErrorValue)value);
        } else if( value == null) {
            text = nullText( flags);
        }
        
        return text;
    }
    
    private String nullText( int flags) throws FunctionException {
        String nullString;
        if( (flags & 0x2000000) != 0) {
            nullString = "";
        } else if( (flags & 0x4000000) != 0) {
            throw new FunctionException( blankError);
        } else if( (flags & 0x8000000) != 0) {
            nullString = this.nullDefault;
        } else throw new IllegalArgumentException();
        return nullString;
    }
    
    /**
     * With 0x4000 set, the FunctionException carries the error's own code instead of a fixed
     * error, so each distinct error value keeps its identity.
     */
    private String referenceText( int flags, ErrorValue error) throws FunctionException {
        String errorString;
        if( (flags & 0x2000) != 0) {
            errorString = error.getText();
        } else if( (flags & 0x4000) != 0) {
            throw new FunctionException( error.getCode());
        } else if( (flags & 0x8000) != 0) {
            errorString = this.referenceDefault;
        } else throw new IllegalArgumentException();
        return errorString;
    }
    
    /**
     * Whole numbers print without a fraction: 3.0 has longValue 3, the two compare equal and the
     * result is "3", while 2.5 has longValue 2 and falls to Double.toString, giving "2.5". A value
     * outside the long range, such as 1e20, saturates longValue, compares unequal and prints as
     * "1.0E20"; NaN never compares equal and prints as "NaN".
     */
    private String numberText( int flags, Number number) throws FunctionException {
        String numberString;
        if( (flags & 0x20) != 0) {
            if (number.doubleValue() == number.longValue()) {
                numberString = Long.toString(number.longValue());
            } else {
                numberString = Double.toString(number.doubleValue());
            }
        } else if( (flags & 0x40) != 0) {
            throw new FunctionException( numberError);
        } else if( (flags & 0x80) != 0) {
            numberString = this.numberDefault;
        } else throw new IllegalArgumentException();
        return numberString;
    }
    
    /**
     * Text passes through unchanged when 0x2 is set; otherwise the choice falls to textError or to
     * textDefault.
     */
    private String textText( int flags, String text) throws FunctionException {
        String string;
        if( (flags & 0x2) != 0) {
            string = text;
        } else if( (flags & 0x4) != 0) {
            throw new FunctionException( textError);
        } else if( (flags & 0x8) != 0) {
            string = this.textDefault;
        } else throw new IllegalArgumentException();
        return string;
    }
    
    /**
     * Converts with LogicalValues.toText when 0x200 is set and raises booleanError when 0x200 is
     * clear and 0x400 is set.
     */
    private String booleanText( int flags, Boolean boolValue) throws FunctionException {
        String booleanString;
        if( (flags & 0x200) != 0) {
            booleanString = LogicalValues.toText( boolValue);
        } else if( (flags & 0x400) != 0) {
            throw new FunctionException( booleanError);
        } else if( flags * 2048 != 0) {
            booleanString = this.booleanDefault;
        } else throw new IllegalArgumentException();
        return booleanString;
    }
}

/*
 * Flattens a list of formula arguments into one String array. collectStrings walks the arguments,
 * unwraps RangeValue arrays and converts scalars under argFlags. It expands arrays, multi-area
 * regions and cell ranges into one string per element or cell, and those elements are judged by
 * the inherited flags. A per-kind flag digit chooses among conversion, a SkipException that drops
 * the value, a FunctionException and a default from StringDefaultsBase. Ranges are read through a
 * CellRangeCursor whose skip policy is built from the flags, across every sheet the reference
 * spans.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.SkipException;

import java.util.LinkedList;
import java.util.List;

public final class StringArgsFunction extends StringDefaultsBase {
    
    /**
     * Raw argument values for collectStrings; a null entry matches no branch there and contributes
     * nothing.
     */
    public Object[] arguments;
    
    
    public StringArgsFunction( WorkbookDocument book, int category, int index, boolean areaAllowed, boolean singleCellOnly, boolean whats) {
        super( book, category, index, areaAllowed, singleCellOnly, false);
    }
    
    /**
     * Keeps the caller's array by reference rather than copying it, so later changes to its
     * entries show up in collectStrings.
     */
    public final void setArguments( int flags, Object[] arguments, int minimum, int maximum) {
        setReference( flags, minimum, 0x0200);
        this.arguments = arguments;
    }
    
    /**
     * Returns a new array holding array1 followed by array2 and leaves both inputs unchanged;
     * every call copies all elements, so joining many pieces one by one costs time in proportion
     * to the growing total.
     */
    private static String[] concat( String[] array1, String[] array2) {
        String[] combined = new String[array1.length + array2.length];
        System.arraycopy( array1, 0, combined, 0, array1.length);
        System.arraycopy( array2, 0, combined, array1.length, array2.length);
        return combined;
    }
    
    /**
     * Scalar strings are gathered in list and appended only after the loop, while array and range
     * strings are concatenated into result as they are met. The output therefore holds every
     * expanded string before any scalar one: for arguments "a", A1:A2 holding x and y, and 5, the
     * result is x, y, a, 5.
     */
    public final String[] collectStrings() throws FunctionException {
        String[] result = {};
        
        List list = new LinkedList();
        for( int i=0; i<arguments.length; i++) {
            // A SkipException drops the whole current argument and moves on to the next, while a
            // FunctionException ends the call with nothing returned.
            try {
                Object arg = arguments[i];
                
                if( arg instanceof RangeValue) {
                    arg = ((RangeValue)arg).getArray();
                }
                
                if( arg instanceof Boolean) {
                    list.add( booleanString( argFlags, (Boolean)arg));
                } else if( arg instanceof String) {
                    list.add( textString( argFlags, (String)arg));
                } else if( arg instanceof Number) {
                    list.add( numberString( argFlags, (Number)arg));
                } else if( arg instanceof ErrorValue) {
                    list.add( referenceString( argFlags, (ErrorValue)arg));
                } else if( arg instanceof FormulaConstants) {
                    String string;
                    if( (argFlags & 0x20000000) != 0) {
                        string = "";
                    } else if( (argFlags & 0x40000000) != 0) {
                        throw new FunctionException( typeError);
                    } else if( (argFlags & 0x80000000) != 0) {
                        string = emptyDefault;
                    } else throw new IllegalArgumentException();
                    list.add( string);
                } else if( arg instanceof Object[][]) {
                    Object[][] array = (Object[][])arg;
                    
                    String[] strings;
                    
                    // For arrays the skip bit is tested first and the error bit 0x400000 before
                    // the convert bit 0x200000, so an error setting beats conversion here, the
                    // reverse of the scalar converters.
                    if( (argFlags & 0x100000) != 0) {
                        throw SkipException.INSTANCE;
                    } else if( (argFlags & 0x400000) != 0) {
                        throw new FunctionException( arrayError);
                    } else if( (argFlags & 0x200000) != 0) {
                        strings = collectArrayStrings( array);
                    } else if( (argFlags & 0x800000) != 0) {
                        strings = new String[] { arrayDefault};
                    } else throw new IllegalArgumentException();
                    result = concat( result, strings);
                } else if( arg instanceof SheetRegion) {
                    // Multi-area references are rejected unless areaAllowed; otherwise every area
                    // is expanded in order.
                    if( areaAllowed == false) throw new FunctionException( rangeError);
                    String[] strings = collectMultiAreaStrings( (SheetRegion)arg);
                    result = concat( result, strings);
                } else if( arg instanceof CellRange) {
                    String[] strings = collectReferenceStrings( (CellRange)arg);
                    result = concat( result, strings);
                }
            } catch( SkipException e) {
            }
        }
        
        String[] args = new String[list.size()];
        list.toArray( args);
        result = concat( result, args);
        
        return result;
    }
    
    /**
     * Converts elements row by row under the inherited flags. Anything that is not a number,
     * string, error or boolean, null included, goes through nullString. A SkipException, which
     * booleanString throws when 0x100 is set and 0x200 is clear, drops just that element.
     */
    private String[] collectArrayStrings( Object[][] array) throws FunctionException {
        List list = new LinkedList();
        
        for( int i=0; i<array.length; i++) {
            for( int j=0; j<array[i].length; j++) {
                try {
                    if( array[i][j] instanceof Number) {
                        list.add( numberString( flags, (Number)array[i][j]));
                    } else if( array[i][j] instanceof String) {
                        list.add( textString( flags, (String)array[i][j]));
                    } else if( array[i][j] instanceof ErrorValue) {
                        list.add( referenceString( flags, (ErrorValue)array[i][j]));
                    } else if( array[i][j] instanceof Boolean) {
                        list.add( booleanString( flags, (Boolean)array[i][j]));
                    } else {
                        list.add( nullString( flags));
                    }
                } catch( SkipException e) {
                }
            }
        }
        
        String[] result = new String[list.size()];
        list.toArray( result);
        return result;
    }
    
    /**
     * Joins the areas in index order. A SkipException or FunctionException from any area
     * propagates, so the region contributes either all of its areas or nothing.
     */
    private String[] collectMultiAreaStrings( SheetRegion area) throws SkipException, FunctionException {
        String[] result = {};
        
        for( int i=0; i<area.size(); i++) {
            result = concat( result, collectReferenceStrings( area.getRaw( i)));
        }
        
        return result;
    }
    
    /**
     * The range digit is tested as skip (0x10000), error (0x40000), convert (0x20000) and default
     * (0x80000), in that order. When none of those bits is set, IllegalArgumentException follows.
     */
    private String[] collectReferenceStrings( CellRange arg) throws SkipException, FunctionException {
        String[] result;
        
        if( (argFlags & 0x10000) != 0) {
            throw SkipException.INSTANCE;
        } else if( (argFlags & 0x40000) != 0) {
            throw new FunctionException( rangeError);
        } else if( (argFlags & 0x20000) != 0) {
            int first, last;
            // The SheetRange's extra flags are the key into book.formulaInfo. When grow returns
            // true, the cells come from the one worksheet resolveWorksheet returns; otherwise they
            // come from every tab between firstTab and lastTab of the stored ExternalBookRange.
            if( arg instanceof SheetRange) {
                short externalSheetCode = ((SheetRange)arg).getExtraFlags();
                
                if( book.formulaInfo.grow( externalSheetCode)) {
                    Worksheet sheet = FormulaValues.resolveWorksheet( book, externalSheetCode, arg);
                    return collectCellStrings( sheet, arg);
                }
                
                first = ((ExternalBookRange) book.formulaInfo.get( externalSheetCode)).firstTab;
                last = ((ExternalBookRange) book.formulaInfo.get( externalSheetCode)).lastTab;
            } else {
                // A plain CellRange is read only on the sheet the function is being evaluated on.
                first = last = sheetIndex;
            }
            
            result = new String[0];
            // Both ends are inclusive and tabs go in increasing order, so firstTab 2 and lastTab 4
            // append the cells of sheets 2, 3 and 4 in that order; a first above last leaves the
            // result empty.
            for( int i=first; i<=last; i++) {
                Worksheet worksheet = book.getSheet( i);
                String[] strs = collectCellStrings( worksheet, arg);
                result = concat( result, strs);
            }
        } else if( (argFlags & 0x80000) != 0) {
            result = new String[] { rangeDefault};
        } else throw new IllegalArgumentException();
        
        return result;
    }
    
    /**
     * Converts each cell the cursor yields within the range's rows and columns on the given sheet,
     * under the inherited flags; a cell of an unhandled type is traced and produces no string.
     */
    private String[] collectCellStrings( Worksheet sheet, CellRange arg) throws FunctionException {
        // Cells the cursor should skip, derived from the reference flags
        int policy = 0;
        // A clear 0x10 sets 4, a clear 0x1 adds 8, a clear 0x100 adds 0x10 and a clear 0x1000 adds
        // 0x20, and a clear 0x1000000 then adds 3. With flags 0x22 all five are clear, giving
        // 4|8|0x10|0x20|3 = 0x3F, while flags with all five set give 0.
        if( (flags & 0x10) == 0) policy = 4;
        if( (flags & 0x1) == 0) policy |= 8;
        if( (flags & 0x100) == 0) policy |= 0x10;
        if( (flags & 0x1000) == 0) policy |= 0x20;
        
        // The largest possible value, 0x3F, fits in a byte, so the narrowing cast keeps every bit.
        byte type = (byte)( (flags & 0x1000000) == 0 ? policy | 3 : policy);
        CellRangeCursor iter = sheet.createRange( type, arg.firstRow, arg.firstCol, arg.lastRow, arg.lastCol);
        
        List list = new LinkedList();
        while( iter.next()) {
            CellValue element = iter.reader.currentCell();
            
            try {
                // Blank and empty cells are tested first, so they go through nullString before any
                // other type check is reached.
                if( element.isBlank() || element.isEmpty()) {
                    list.add( nullString( flags));
                } else if( element.isNumber()) {
                    // Wrapping the number as a Double lets numberString print whole values without
                    // a fraction, so 7.0 becomes "7".
                    list.add( numberString( flags, new Double( element.getNumber())));
                } else if( element.isString()) {
                    list.add( textString( flags, element.getFormattedValue( book, true)));
                } else if( element.isBoolean()) {
                    list.add( booleanString( flags, Boolean.valueOf( element.getBoolean())));
                } else if( element.isByteValue()) {
                    // A byte-valued cell is read as an error code and mapped through
                    // ErrorCode.fromCode before it is converted.
                    list.add( referenceString( flags, ErrorCode.fromCode( element.getByteValue())));
                } else {
                    TFLog.trace( Category.CALC, "Unsupported Cell Type.");
                }
            } catch( SkipException e) {
            }
        }
        
        String[] result = new String[list.size()];
        list.toArray( result);
        return result;
    }
    
    private String nullString( int flags) throws FunctionException {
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
    
    private String referenceString( int flags, ErrorValue error) throws FunctionException {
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
    
    private String numberString( int flags, Number number) throws FunctionException {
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
    
    private String textString( int flags, String text) throws FunctionException {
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
     * Unlike the other converters, booleans can also be skipped: with 0x200 clear and 0x100 set, a
     * SkipException drops the value, and that test comes before the 0x400 error bit.
     */
    private String booleanString( int flags, Boolean boolValue) throws SkipException, FunctionException {
        String booleanString;
        if( (flags & 0x200) != 0) {
            booleanString = LogicalValues.toText( boolValue);
        } else if( (flags & 0x100) != 0) {
            throw SkipException.INSTANCE;
        } else if( (flags & 0x400) != 0) {
            throw new FunctionException( booleanError);
        } else if( flags * 2048 != 0) {
            booleanString = this.booleanDefault;
        } else throw new IllegalArgumentException();
        return booleanString;
    }
    
}

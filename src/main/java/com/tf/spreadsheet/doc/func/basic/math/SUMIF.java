/*
 * Sums the numbers in a sum range whose matching cells in a criteria range satisfy one condition.
 * invoke checks the range arguments, splits a leading comparison operator off a text criterion
 * into an integer qualifier, and turns the rest into a number, boolean or text through
 * parseCriterion. It then hands off by the criterion's type to one of the sum*Criteria helpers, or
 * to sumWholeRange for an empty '=' or '<>' criterion. Every helper resolves both sheets through
 * resolveSheetIndex, pairs each criteria cell with the sum cell at the same offset from the sum
 * range's top-left corner, and adds only sum cells that hold numbers. Outside the sumWholeRange
 * path an infinite or NaN total becomes error code 5, and failures become ErrorCode values.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocumentUtil;

public class SUMIF extends BaseFunction
{
    private static final int[] argTypes = new int[] {3, 1, 3};
    
    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }
    
    public SUMIF()
    {
        paramKind = 1;
        
        tableIndex = 51;
        argIndex = 30;
    }
    
    @Override
    public final int getMinArgs()
    {
        return 1;
    }
    
    @Override
    protected final Object invoke(WorkbookDocument document, Object[] arguments, int sheetIndex, int row, int column, int rowOffset, int columnOffset, byte valueClass, boolean isFromTransaction)
    {
        Object returnValue = null;
        int i;
        
        try
        {
            // Only a range is accepted as the criteria argument, and anything else ends in error
            // code 2. An ErrorValue that is also a CellRange is rejected with error code 3.
            if(arguments[0] instanceof CellRange)
            {
                if(arguments[0] instanceof ErrorValue)
                    return new ErrorCode((byte) 3);
                
                CellRange q = (CellRange) arguments[0];
                Object criteria = arguments[1];
                
                CellRange sum_range;
                
                // Without a third argument the criteria range is also the sum range. A third
                // argument that is not a range gives error code 2.
                if(arguments.length == 3)
                {
                    if(!(arguments[2] instanceof CellRange))
                        return new ErrorCode((byte) 2);
                    
                    if(arguments[2] instanceof ErrorValue)
                        return new ErrorCode((byte) 3);
                    
                    sum_range = (CellRange) arguments[2];
                }
                else
                    sum_range = q;
                
                boolean useRefA1 = document.getFunctionTable().isRefA1();
                
                // qualifier: 0 '=', 1 '>', 2 '<', 3 '>=', 4 '<=', 5 '<>'
                Integer qualifier;
                
                if(criteria instanceof String)
                {
                	// split a leading comparison operator off the criterion
                	int length = ((String) criteria).length();
                	
                	// An empty string keeps qualifier 0 with empty text, so it reaches the
                	// whole-range path below.
                	if(length == 0)
                	{
                		qualifier = new Integer(0);
                		criteria = "";
                	}
                	else
                	{
                		// The first character is looked up in "=><": '=' gives 0, '>' gives 1 and
                		// '<' gives 2. Any other character gives -1, which lands in the final else
                		// and keeps the whole string with qualifier 0, so "abc" stays "abc"
                		// matched by '='.
                		qualifier = new Integer("=><".indexOf(String.valueOf(((String) criteria).charAt(0))));
                		if(qualifier.intValue() == 0)
                		{
                			qualifier = new Integer(0);
                			criteria = ((String) criteria).substring(1);
                		}
                		else if(qualifier.intValue() == 2 || qualifier.intValue() == 1)
                		{
                			// A bare ">" or "<" has no second character and keeps an empty
                			// criterion.
                			i = ((String) criteria).length() > 1 ? "=><".indexOf(String.valueOf(((String) criteria).charAt(1))) : -1;
                			
                			// A second '=' makes a two-character operator: ">=5" becomes qualifier
                			// 3 with "5", and "<=5" becomes qualifier 4 with "5".
                			if(i == 0)
                			{
                				String temp = ((String) criteria).substring(2);
                				
                				if(qualifier.intValue() == 2)
                				{
                					qualifier = new Integer(4);
                					criteria = temp;
                				}
                				else if(qualifier.intValue() == 1)
                				{
                					qualifier = new Integer(3);
                					criteria = temp;
                				}
                			}
                			else if(i == 1)
                			{
                				// A second '>' gives qualifier 5, so "<>x" becomes '<>' with "x".
                				qualifier = new Integer(5);
                				criteria = ((String) criteria).substring(2);
                			}
                			else
                			{
                				// Any other second character keeps the one-character operator, so
                				// ">10" becomes qualifier 1 with "10".
                				String temp = ((String) criteria).substring(1);
                				criteria = temp;
                			}
                		}
                		else {
                			qualifier = new Integer(0);
                		}
                	}
                }
                else
                {
                	// Numbers, booleans and error values passed directly as the criterion are
                	// compared for equality.
                	qualifier = new Integer(0);
                }
                
                Object[] parseCriteria = new Object[] {qualifier, criteria};
                
                qualifier = (Integer) parseCriteria[0];
                criteria = parseCriteria[1];
                
                double total = 0.0D;
                
                if(criteria instanceof String)
            	{
                	// An empty criterion, including a bare "=", takes the whole-range path, which
                	// sums the sum range cells whose criteria cell is blank, or not blank for "<>";
                	// the other operators compare the text cells with the empty text.
                	if(((String) criteria).equals("") && (qualifier.intValue() == 0 || qualifier.intValue() == 5))
                	{
                		total = sumWholeRange(document, sheetIndex, q, sum_range, qualifier.intValue() == 5);
                		return new Double(total);
                	}
                	else
                		criteria = parseCriterion(document, useRefA1, (String) criteria);
            	}
                
            	// parseCriterion may have turned the text into a Double or Boolean, which then
            	// picks the numeric or boolean branch: ">5" compares as the number 5. A criterion
            	// of any type not listed here matches no branch, and the total stays 0.
            	if(criteria instanceof Number)
            	{
            		double d = ((Number) criteria).doubleValue();
            		total = sumNumericCriteria(document, sheetIndex, q, sum_range, d, qualifier.intValue());
            	}
            	else if(criteria instanceof Boolean)
            	{
            		boolean b = ((Boolean) criteria).booleanValue();
            		total = sumBooleanCriteria(document, sheetIndex, q, sum_range, b, qualifier.intValue());
            	}
            	else if(criteria instanceof String)
            	{
            		String s = (String) criteria;
            		total = sumTextCriteria(document, sheetIndex, q, sum_range, s, qualifier.intValue());
            	}
                else if(criteria instanceof ErrorValue)
            	{
                    byte error = ((ErrorValue) criteria).getCode();
            		total = sumErrorCriteria(document, sheetIndex, q, sum_range, error, qualifier.intValue());
            	}
                
                // An overflowing total, for example two matched cells at Double.MAX_VALUE, is
                // reported as error code 5.
                if(Double.isInfinite(total) || Double.isNaN(total))
                {
                    throw new FunctionException((byte) 5);
                }
                
                returnValue = new Double(total);
            }
            else
            {
                returnValue = new ErrorCode((byte) 2);
            }
		}
        catch(FunctionException ex)
        {
            returnValue = new ErrorCode(ex.m_error);
		}
        catch(Throwable t)
        {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
		}
        
        return returnValue;
	}

    /**
     * Sums the numeric cells of the sum range whose matching cell in q is blank, or not blank when
     * nonBlank is set. Rows are clipped to the sum sheet's last row and to each row's last column.
     */
    private double sumWholeRange(WorkbookDocument document, int ref_sheet, CellRange q, CellRange sum_range, boolean nonBlank) throws FunctionException
    {
        double total = 0.0D;

        int sheetIndex = resolveSheetIndex(ref_sheet, q);
		Worksheet sheet = document.getSheet(sheetIndex);
		
        int first_row = q.firstRow;
        int last_row = q.lastRow;
        short first_col = q.firstCol;
        
        int last_row_in_sheet = sheet.getLastRow();
        
        if(last_row > last_row_in_sheet)
        {
            last_row = last_row_in_sheet;
        }
        
        int sum_sheet_index = resolveSheetIndex(ref_sheet, sum_range);
        
        if(sheetIndex == -1 || sum_sheet_index == -1)
        {
            throw new FunctionException((byte) 2);
        }
        
        short last_col = q.lastCol;

        // f_row and b_col translate a criteria cell to its sum cell. With criteria B2:B5 and a sum
        // range starting at D3, f_row is 1 and b_col is 2, so B2 pairs with D3. Only the sum
        // range's top-left corner is used, so the summed block has the criteria range's shape.
        int f_row = sum_range.firstRow - first_row;
        int b_col = sum_range.firstCol - first_col;

        Worksheet sumSheet = document.getSheet(sum_sheet_index);

        // blank criteria cells may lie past the criteria sheet's last row
        last_row = Math.min(q.lastRow, sumSheet.getLastRow() - f_row);

        for(int row = first_row; row <= last_row; row++)
        {
        	// A row missing on the sum sheet can hold no numbers, so it is skipped even when its
        	// criteria cells are blank.
        	Row rowObj = sumSheet.getCell(row + f_row);
        	if(rowObj == null)
        		continue;
        	Row critRow = sheet.getCell(row);

            // The sum row's last column is shifted back by b_col so that the bound is in criteria
            // columns; sum cells past it cannot hold numbers.
            int max_col = Math.min(last_col, rowObj.getLastColumn() - b_col);
            
            for(int j = first_col; j <= max_col; j++)
            {
                // A criteria cell counts as blank when its row is missing, when it lies past that
                // row's last column, or when the sheet reports it blank. Comparing with nonBlank
                // through != flips the test for '<>'.
                if((critRow == null || j > critRow.getLastColumn() || sheet.isCellBlank(row, j)) != nonBlank)
                {
                    com.tf.spreadsheet.doc.CellValue cr = (com.tf.spreadsheet.doc.CellValue) sumSheet.getCellAccessor(row + f_row, j + b_col);
                    if(cr.isNumber())
                    {
                    	total += cr.getDoubleValue();
                    }
                }
            }
        }
        
        return total;
    }
    
    /**
     * Returns a Double when the text parses as a number or through the document's date input
     * parsing, and a Boolean when it equals the logical TRUE or FALSE text, ignoring case.
     * Otherwise it returns the text itself.
     */
    private Object parseCriterion(WorkbookDocument document, boolean isRef, String criterion)
    {
        Object result = criterion;
        
        boolean mayBeNumber = true;
        
        char[] c = criterion.toCharArray();
        
        // Digits are always allowed. The signs, comma, '$', 'E', 'e', backslash and '.' are
        // allowed only in text longer than one character, so "-" or "." alone is never tried as a
        // number.
        for(int i = 0; i < c.length; i++)
        {
            if(c[i] > '/' && c[i] < ':')
            {
                continue;
            }
            else if(c.length > 1) // handle special cases:
            {
                if(c[i] == '-' || c[i] == '+')
                    continue;
                if(c[i] == ',')
                    continue;
                if(c[i] == '$')
                	continue;
                if(c[i] == 'E' || c[i] == 'e')
                    continue;
                if(c[i] == '\\')
                    continue;
                if(c[i] == '.')
                    continue;
            }
            mayBeNumber = false;
            break;
        }
        
        if(mayBeNumber)
        {
            try
            {
                // Double parsing takes plain forms such as "-5" or "1.5E3". Text such as "1,000"
                // or "$5" passes the scan but fails here and goes to parseDateInput.
                return new Double(criterion);
            }
            catch(Exception e)
            {
            	// fall back to the document's number parsing
            	try
            	{
                    double result_d = document.styleOverride.parseDateInput(criterion, isRef);
                    return new Double(result_d);
            	}
            	catch (Exception e2)
            		{
            	 // keep as text
            	}
            }
        }
        
        // Text that failed both number parses, or never qualified for them, is still checked
        // against the logical value strings.
        try
        {
            if(criterion.equalsIgnoreCase(LogicalValues.trueString())) 
            {
                return Boolean.TRUE;
            }
            else if(criterion.equalsIgnoreCase(LogicalValues.falseString()))
            {
                return Boolean.FALSE;
            }
        }
        catch(Exception ex)
        {
            // keep criterion as string
        }
        
        return result;
    }

	/**
	 * A plain CellRange stays on the calling sheet. A SheetRange gives its own index only while
	 * index equals originalIndex, and -1 otherwise, which each caller turns into error code 2.
	 */
	private static int resolveSheetIndex(int ref_sheet, CellRange q)
	{
		int sheetIndex = ref_sheet;
        if(q instanceof SheetRange) {
            SheetRange qq = (SheetRange) q;
            sheetIndex = (qq.index != qq.originalIndex)? -1: qq.index;
        }
		return sheetIndex;
	}

    /**
     * Compares each numeric criteria cell with compared_value using the operator coded by
     * comparison. For '>=' 5 with criteria 4, 5 and 7 beside sums 10, 20 and 30, the total is 50.
     * Text or blank criteria cells never match, not even for '<>'.
     */
    private double sumNumericCriteria(WorkbookDocument document, int ref_sheet, CellRange q, CellRange sum_range, final double compared_value, final int comparison) throws FunctionException
    {
        double total = 0.0D;
        
        int sheetIndex = resolveSheetIndex(ref_sheet, q);
		Worksheet sheet = document.getSheet(sheetIndex);
		
        int first_row = q.firstRow;
        int last_row = q.lastRow;
        short first_col = q.firstCol;
        
        int last_row_in_sheet = sheet.getLastRow();
        
        // Rows are clipped to the criteria sheet's last row; sumWholeRange instead clips against
        // the sum sheet.
        if(last_row > last_row_in_sheet)
        {
            last_row = last_row_in_sheet;
        }
        
        
        int sum_sheet_index = resolveSheetIndex(ref_sheet, sum_range);
        int f_row = sum_range.firstRow;
        short b_col = sum_range.firstCol;
        
        if(sheetIndex == -1 || sum_sheet_index == -1)
        {
            throw new FunctionException((byte) 2);
        }
        
        short last_col = q.lastCol;

        // From here on, f_row and b_col hold the offsets from a criteria cell to its sum cell, not
        // the sum range's corner.
        f_row -= first_row;
        b_col -= first_col;
        
        Worksheet sumSheet = document.getSheet(sum_sheet_index);
        
        double d;
        
        for(int row = first_row; row <= last_row; row++)
        {
        	Row rowObj = sheet.getCell(row);
            // A missing criteria row has no values to compare, so its sum cells are never added,
            // and columns stop at the row's last column.
            if(rowObj == null)
            	continue;
            
            int max_col = Math.min(last_col, rowObj.getLastColumn());
            
            for(int col = first_col; col <= max_col; col++)
            {
                com.tf.spreadsheet.doc.CellValue criteria = (com.tf.spreadsheet.doc.CellValue) sheet.getCellAccessor(row, col);
                com.tf.spreadsheet.doc.CellValue cr = (com.tf.spreadsheet.doc.CellValue) sumSheet.getCellAccessor(row + f_row, col + b_col);
                
                if(criteria.isNumber() && cr.isNumber())
                {
                    // The value of a number cell is cast to Double here.
                    d = ((Double) criteria.getValue(document)).doubleValue();
                    
                    if(comparison == 0 && d == compared_value)
                    	total += cr.getDoubleValue();
                    else if(comparison == 1 && d > compared_value)
                    	total += cr.getDoubleValue();
                    else if(comparison == 2 && d < compared_value)
                    	total += cr.getDoubleValue();
                    else if(comparison == 3 && d >= compared_value)
                    	total += cr.getDoubleValue();
                    else if(comparison == 4 && d <= compared_value)
                    	total += cr.getDoubleValue();
                    else if(comparison == 5 && d != compared_value)
                    	total += cr.getDoubleValue();
                }
            }
        }
        
        return total;
    }
    
    /**
     * Follows the same walk as sumNumericCriteria, but compares only text criteria cells. A number
     * cell never matches a text criterion, because digit-only criteria were already turned into
     * Doubles.
     */
    private double sumTextCriteria(WorkbookDocument document, int ref_sheet, CellRange q, CellRange sum_range, final String compared_value, final int comparison) throws FunctionException
    {
        double total = 0.0D;
        
        int sheetIndex = resolveSheetIndex(ref_sheet, q);
		Worksheet sheet = document.getSheet(sheetIndex);
		
		int first_row = q.firstRow;
        int last_row = q.lastRow;
        short first_col = q.firstCol;
        
        int last_row_in_sheet = sheet.getLastRow();
        
        if(last_row > last_row_in_sheet)
        {
            last_row = last_row_in_sheet;
        }
        
        
        int sum_sheet_index = resolveSheetIndex(ref_sheet, sum_range);
        int f_row = sum_range.firstRow;
        short b_col = sum_range.firstCol;
        
        if(sheetIndex == -1 || sum_sheet_index == -1)
        {
            throw new FunctionException((byte) 2);
        }
        
        short last_col = q.lastCol;
        
        f_row -= first_row;
        b_col -= first_col;
        
        Worksheet sumSheet = document.getSheet(sum_sheet_index);
        
        String d;
        
        for(int row = first_row; row <= last_row; row++)
        {
        	Row rowObj = sheet.getCell(row);
            if(rowObj == null)
            	continue;
            
            int max_col = Math.min(last_col, rowObj.getLastColumn());
            
            for(int col = first_col; col <= max_col; col++)
            {
                com.tf.spreadsheet.doc.CellValue criteria = (com.tf.spreadsheet.doc.CellValue) sheet.getCellAccessor(row, col);
                com.tf.spreadsheet.doc.CellValue cr = (com.tf.spreadsheet.doc.CellValue) sumSheet.getCellAccessor(row + f_row, col + b_col);
                
                if(criteria.isString() && cr.isNumber())
                {
                    // For '<' "b", the cell texts "a" and "B" both match, because compareTo orders
                    // uppercase letters before lowercase ones.
                    d = criteria.getText(document);
                    
                    // Equality uses DocumentUtil matching, which may apply patterns, but the
                    // ordering operators compare raw strings case-sensitively by code unit, and
                    // '<>' is the negation of that equality match.
                    if(comparison == 0 && DocumentUtil.matchesWildcard(d, compared_value, true))
                    	total += cr.getDoubleValue();
                    else if(comparison == 1 && d.compareTo(compared_value) > 0)
                    	total += cr.getDoubleValue();
                    else if(comparison == 2 && d.compareTo(compared_value) < 0)
                    	total += cr.getDoubleValue();
                    else if(comparison == 3 && d.compareTo(compared_value) >= 0)
                    	total += cr.getDoubleValue();
                    else if(comparison == 4 && d.compareTo(compared_value) <= 0)
                    	total += cr.getDoubleValue();
                    else if(comparison == 5 && !DocumentUtil.matchesWildcard(d, compared_value, true))
                    	total += cr.getDoubleValue();
                }
            }
        }
        
        return total;
    }

    /**
     * Only equality can match an error criterion. A criteria cell counts when isByteValue holds
     * and its byte equals error; any other operator leaves the total at 0.
     */
    private double sumErrorCriteria(WorkbookDocument document, int ref_sheet, CellRange q, CellRange sum_range, final byte error, final int comparison) throws FunctionException
    {
        double total = 0.0D;
        
        int sheetIndex = resolveSheetIndex(ref_sheet, q);
		Worksheet sheet = document.getSheet(sheetIndex);
		
        int first_row = q.firstRow;
        int last_row = q.lastRow;
        short first_col = q.firstCol;
        
        int last_row_in_sheet = sheet.getLastRow();
        
        if(last_row > last_row_in_sheet)
            last_row = last_row_in_sheet;
        
        
        int sum_sheet_index = resolveSheetIndex(ref_sheet, sum_range);
        int f_row = sum_range.firstRow;
        short b_col = sum_range.firstCol;
        
        if(sheetIndex == -1 || sum_sheet_index == -1)
            throw new FunctionException((byte) 2);
        
        short last_col = q.lastCol;

        f_row -= first_row;
        b_col -= first_col;
        
        Worksheet sumSheet = document.getSheet(sum_sheet_index);
        
        for(int row = first_row; row <= last_row; row++)
        {
        	Row rowObj = sheet.getCell(row);
            if(rowObj == null)
            	continue;
            
            int max_col = Math.min(last_col, rowObj.getLastColumn());
            
            for(int col = first_col; col <= max_col; col++)
            {
                com.tf.spreadsheet.doc.CellValue criteria = (com.tf.spreadsheet.doc.CellValue) sheet.getCellAccessor(row, col);
                com.tf.spreadsheet.doc.CellValue cr = (com.tf.spreadsheet.doc.CellValue) sumSheet.getCellAccessor(row + f_row, col + b_col);
                
                if(criteria.isByteValue() && cr.isNumber() && comparison == 0 && criteria.getByteValue() == error)
                	total += cr.getDoubleValue();
            }
        }
        
        return total;
    }

    /**
     * Adds the sum cell beside each boolean criteria cell that satisfies the operator. Numbers and
     * text in the criteria range never match a TRUE or FALSE criterion.
     */
    private double sumBooleanCriteria(WorkbookDocument document, int ref_sheet, CellRange q, CellRange sum_range, final boolean compared_value, final int comparison) throws FunctionException
    {
        double total = 0.0D;
        
        int sheetIndex = resolveSheetIndex(ref_sheet, q);
		Worksheet sheet = document.getSheet(sheetIndex);
		
        int first_row = q.firstRow;
        int last_row = q.lastRow;
        short first_col = q.firstCol;
        
        int last_row_in_sheet = sheet.getLastRow();
        
        if(last_row > last_row_in_sheet)
            last_row = last_row_in_sheet;
        
        
        int sum_sheet_index = resolveSheetIndex(ref_sheet, sum_range);
        int f_row = sum_range.firstRow;
        short b_col = sum_range.firstCol;
        
        if(sheetIndex == -1 || sum_sheet_index == -1)
            throw new FunctionException((byte) 2);
        
        short last_col = q.lastCol;

        f_row -= first_row;
        b_col -= first_col;
        
        Worksheet sumSheet = document.getSheet(sum_sheet_index);
        
        boolean d;
        
        for(int row = first_row; row <= last_row; row++)
        {
        	Row rowObj = sheet.getCell(row);
            if(rowObj == null)
            	continue;
            
            int max_col = Math.min(last_col, rowObj.getLastColumn());
            
            for(int col = first_col; col <= max_col; col++)
            {
                com.tf.spreadsheet.doc.CellValue criteria = (com.tf.spreadsheet.doc.CellValue) sheet.getCellAccessor(row, col);
                com.tf.spreadsheet.doc.CellValue cr = (com.tf.spreadsheet.doc.CellValue) sumSheet.getCellAccessor(row + f_row, col + b_col);
                
                if(criteria.isBoolean() && cr.isNumber())
                {
                    d = criteria.getBoolean();
                    
                    // '>' adds TRUE cells over a FALSE compared value; apart from it and '=', each
                    // operator ignores the compared value: '<>' adds FALSE cells, and '<', '>=' and
                    // '<=' add TRUE cells.
                    if(comparison == 0 && d == compared_value)
                    	total += cr.getDoubleValue();
                    else if(comparison == 1 && d && !compared_value)
                    	total += cr.getDoubleValue();
                    else if(comparison == 2 && d)
                    	total += cr.getDoubleValue();
                    else if(comparison == 3 && d)
                    	total += cr.getDoubleValue();
                    else if(comparison == 4 && d)
                    	total += cr.getDoubleValue();
                    else if(comparison == 5 && !d)
                    	total += cr.getDoubleValue();
                }
            }
        }
        
        return total;
    }
}

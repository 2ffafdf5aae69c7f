/*
 * Turns sheet data into text. getRangeText joins the cell texts of a range into tab-separated
 * columns and newline-separated rows, clipped to the sheet's extent. hasWildcard reports whether a
 * search key contains * or ?.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;

import java.util.Locale;

public final class RangeTextUtil {
    private static final Locale[] supportedLocales =
        {
            Locale.KOREA,
            Locale.KOREAN
        };

    public static boolean hasWildcard(String key) 
    {
        return (key.indexOf("*") >= 0 || key.indexOf("?") >= 0);
    }
    
    public static final String getRangeText(CVSheet sheet, CellRange range) {
        int row, maxRow, maxCol;
        short col;
        row = range.firstRow;
        col = range.firstCol;
        // Only the last row and column are clipped to the sheet's maximum; the first row and
        // column are used as given.
        maxRow = Math.min(range.lastRow, sheet.getMaxRow()); 
        maxCol = Math.min(range.lastCol, sheet.getMaxColumn());
        
        StringBuffer sb = new StringBuffer();
        
        for (; row <= maxRow; row++) 
        {
            for (int c = col; c <= maxCol; c++) 
            {
                if (!sheet.isCellEmpty(row, c)) 
                {
                    String cellText = sheet.getCellText(row, c);
                    if (cellText.compareTo("") != 0)
                        sb.append(cellText);
                }
                // Tabs go between cells but not after the last, and empty cells still get theirs,
                // so a two-row, three-column range with only the first row's middle cell filled
                // with X gives "\tX\t\n\t\t".
                if (c != maxCol)
                    sb.append("\t");
            }
            if (row < maxRow)
                sb.append("\n");
        }
        return sb.toString();
    }
}

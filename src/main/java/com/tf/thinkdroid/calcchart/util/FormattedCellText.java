package com.tf.thinkdroid.calcchart.util;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.FormatCode;

/**
 * A cell formatted text and color cache.
 */
public final class FormattedCellText {

	private CellAttributeAccessor cellRef;
	private WorkbookDocument doc;
	public boolean formatFlag;
	private short styleIndex;
	private byte[] formatBytes;
	
	private Worksheet sheet;
	private boolean resolved;
	
	private char[] rawChars;
	private String text;
	private int color;
	
	/**
	 * Sets this cache's context.
	 * 
	 * @param doc        a workbook document
	 * @param sheet      the sheet of the cell
	 * @param cellRef    a cell-reference
	 * @param styleIndex the style index of the cell
	 * @see    #setRawChars(char[]) 
	 */
	public final void setContext(WorkbookDocument doc, Worksheet sheet, CellAttributeAccessor cellRef, short styleIndex) {
		this.doc = doc;
		this.sheet = sheet;
		this.resolved = false;
		this.rawChars = null;
		this.cellRef = cellRef;

		// Loads the format bytes once for this style; whether the format is special is cached in
		// formatFlag.
		FormatCode code = (FormatCode) doc.xfTable.getFormat(styleIndex);
		this.styleIndex = styleIndex;
		this.formatBytes = code.bytes;
		
		formatFlag = doc.cellFormats.isTextFormat(formatBytes);
	}

	/**
	 * Sets this cache's already formatted characters instead of making them by self.
	 * If this method is called, this cache does not take
	 * context nor attempt to format for its formatted contents.
	 * 
	 * @param chars formatted characters (a clone of the required char array 
	 *              is stored, so the argument array can be reused immediately)
	 * @see         #setContext(WorkbookDocument, Worksheet, CellAttributeAccessor, short)
	 */
	public final void setRawChars(char[] chars) {
		// Clears the context so that resolve uses only the given characters. The sheet is kept,
		// and a null argument keeps any earlier rawChars.
		this.doc = null;
		this.cellRef = null;
		this.formatBytes = null;
		
		this.resolved = false;
		formatFlag = false;
		
		if (chars != null) {
		    this.rawChars = chars.clone();
		}
	}
	
	/**
	 * Answers the text being cached.
	 */
	public final String getText() {
		if (!resolved) {
			resolve();
		}
		return text;
	}
	
	/**
	 * Answers the cached color.
	 */
	public final int getColor() {
		if (!resolved) {
			resolve();
		}
		return color;
	}
	
	/**
	 * Resolves the cell reference or formatted-char array.
	 */
	private void resolve() {
		if (rawChars == null) {
			// Editable or bold cells are formatted by the sheet, locked cells as numbers and all
			// others as text.
			if(cellRef.isEditable() || cellRef.isBold()) {
				rawChars = sheet.getFormattedCellChars(cellRef, styleIndex);
			} else if (cellRef.isLocked()) {
	        	double val = cellRef.getDoubleValue();
				rawChars = doc.cellFormats.formatNumber(formatBytes, val,
						doc.getFunctionTable().isDate1904(), sheet.isGridlinesHidden());
			} else {
				String str = cellRef.getText(doc);
				rawChars = doc.cellFormats.formatText(formatBytes, str);
			}
	        // When formatting yields nothing, the cached text is null and the color is 0.
	        if(rawChars == null) {
	        	this.text = null;
	    		this.color = 0;            	
	            this.resolved = true;
	            return;
	        }
		}
		
		// resolve the formatted-char array. 
        char[] rawChars = this.rawChars;
		
        StringBuilder sb = new StringBuilder();
        
        // Formatted characters embed control sequences introduced by 0xFFFF. A skip or fill code
        // consumes one more character, and a color code is followed by two characters holding the
        // high and low 16 bits of the color.
        char escape = (char) 0xFFFF;
        char skip = '_';
        char color = 'c';
        char fill = '*';
        
        int fontColorIndex = 0;
        int i = 0;
        int limit = rawChars.length;
        for ( ; i < limit; i ++) {
            // Assumes every escape is followed by its full sequence; a truncated escape at the end
            // of the array would index past the limit.
            if (rawChars[i] == escape) {
                if (rawChars[++i] == skip) {
                    i++; // skip one character
                    
                } else if (rawChars[i] == color) {
                	int hh = ((int)(rawChars[++i])) << 16;
                	int ll = ((int)(rawChars[++i])); 
                	// For example, the characters 0x0001 and 0x0002 give a color of 0x00010002. A
                	// later color code overrides an earlier one.
                	fontColorIndex = (hh | ll);
                } else if (rawChars[i] == fill) {
                	i++; // just skip one character
                }                
                continue;
            }
           
            sb.append(rawChars[i]);
        }
        
        this.text = sb.toString();
        this.color = fontColorIndex;
        this.resolved = true;
	}
}

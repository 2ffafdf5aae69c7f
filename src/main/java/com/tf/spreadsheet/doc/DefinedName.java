/*
 * Represents a workbook defined name. It holds the name text (stored encoded when needed and
 * flagged by options bit 0x20), a formula byte array, option bits, a sheet link kept as an index
 * resolved through the workbook, and a cached value. Type and evaluation state follow the same
 * 0x60-bit scheme as the range classes. The static scanName finds where a name typed into a
 * character buffer ends.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaInspector;
import com.tf.spreadsheet.doc.formula.TokenTypes;
import com.tf.spreadsheet.doc.formula.TypedValue2;

public final class DefinedName implements TypedValue2
{
    protected WorkbookDocument sheetContext;

    /**
     * Stored from a short, so it can be negative. getSheetIndex masks it with 0xFFFF before the
     * lookup.
     */
    protected int externIndex;
    
    /**
     * Cached value. toSheetRegion turns a SheetRegion, or a CellRange that is not an error value,
     * into a region.
     */
    public Object value;

    protected byte[] data;
    
    private String text;

    public short options;
    
    public boolean isExternal;
    public boolean isPublic;
    public boolean isVisible;
    
    
    protected
    DefinedName( )
    {
    }
    
    
    public
    DefinedName( WorkbookDocument info, String text, byte[] data, int sheet, short opts, boolean ext )
    {
        // sheetContext must be set before setSheetIndex, which resolves through it. options must
        // be set before setName, which may OR bit 0x20 into it; the reverse order would overwrite
        // that bit.
        this.sheetContext = info;
        this.data = data;
        setSheetIndex(sheet);
        this.options = opts;
        this.isExternal = ext;
        this.isPublic = true;
        this.isVisible = true;
        
        setName( text );
    }
    
    
    public final String getName( )
    {
        // Decodes only when bit 0x20 is set; otherwise the stored text is returned as it is.
        return (options & 0x20) == 0x20 ? SelectionModel.decodeName(text) : text;
    }

    public final void setName(String text)
    {
        // An encoded name sets bit 0x20 and is stored encoded, so toString returns the encoded
        // form.
        if (SelectionModel.needsEncoding(text))
        {
            this.options |= 0x20;
            text = SelectionModel.encodeName(text);
        }
        this.text = text;
    }

    public final byte[] getData( )
    {
        // Returns the held array itself, so writes through it reach this name's formula.
        return data;
    }
    
    public final void setData( byte[] newData )
    {
        // Copies the input so later changes to the caller's array do not reach this name. null
        // clears the formula.
        if (newData != null)
        {
            data = new byte[newData.length];
            System.arraycopy( newData, 0, data, 0, newData.length );
        } else
        {
            data = null;
        }
    }
    
    public final boolean isTokenArray( )
    {
        // Needs data with at least three bytes; a null or shorter array throws.
        return data[2] == 28;
    }
    
    public final void setFunctionClass(byte clazz)
    {
        // Overwrites the first four bytes, so data must have length four or more. Class values 0,
        // 7, 15, 23, 29, 36 and 42 are written as given; any other value, such as 5, becomes 29.
        data[0] = 2;
        data[1] = 0;
        data[2] = 28;
        
        switch (clazz)
        {
            case 0:    data[3] = 0;     break;
            case 7:    data[3] = 7;     break;
            case 15:   data[3] = 15;    break;
            case 23:   data[3] = 23;    break;
            case 29:   data[3] = 29;    break;
            case 36:   data[3] = 36;    break;
            case 42:   data[3] = 42;    break;
            default:   data[3] = 29;    break;
        }
    }
    
    public final boolean isVolatile( )
    {
        return ((this.options) & 2) == 2;
    }
    
    public final boolean isHiddenName( )
    {
        return ((this.options) & 4) == 4;
    }
    
    public final int getSheetIndex( )
    {
        if ( this.isExternal == true )
        {
            return -1;
        } 
        else
        {
            // externIndex is a short widened to int, so a stored 40000 reads back as -25536;
            // masking with 0xFFFF restores 40000 for the lookup. The entry found must be an
            // ExternalBookRange, and its firstTab is returned.
            return ((ExternalBookRange) sheetContext.formulaInfo.get( externIndex & 0xFFFF )).firstTab;
        }
    }
    
    public final void setSheetIndex( int index )
    {
        // Passes the sheet as both ends of the reference and narrows the result to short.
        externIndex = (short) sheetContext.resolveReference( index, index );
    }
    
    @Override
    public final String toString( )
    {
        return text;
    }
    
    public final SheetRegion toSheetRegion( )
    {
        // Ranges that also implement ErrorValue, and any other kind of value, give null. A
        // SheetRange contributes its extra id as the region's sheet.
        if (this.value != null)
        {
            if (this.value instanceof SheetRegion)
            {
                return (SheetRegion) this.value;
            }
            else if (this.value instanceof CellRange && !(this.value instanceof ErrorValue))
            {
                SheetRegion region = new SheetRegion();
                if ( this.value instanceof SheetRange )
                {
                    region.sheet = ((SheetRange) this.value).getExtraFlags();
                }
                region.add((CellRange) this.value);
                return region;
            }
        }
        
        return null;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof DefinedName)
        {
            DefinedName def = (DefinedName) obj;
            
            // Two names match when they resolve to the same sheet index and their decoded text is
            // equal ignoring case.
            if (def.getSheetIndex() == this.getSheetIndex() &&
                def.getName().equalsIgnoreCase( this.getName() ))
            {
                return true;
            }
        }
        
        return false;
    }
    
    private byte typeFlags;
    
	@Override
	public void setValueClass( byte type )
	{
		if(typeFlags == 0) { // New type tokens set only once
			if(TokenTypes.isNameToken(type)) {
				typeFlags = type;
			} else {
				// Anything that is not a name token falls back to type 35. The 0x60 state is then
				// set by the same thresholds as CellRange.setValueClass.
				typeFlags = 35;
			}			
		}
		
		if(type - 0x60 >= 0) {
			beginEvaluation();
		} else if(type - 0x40 >= 0) {
			endEvaluation();
		} else {
			clearResult();				
		}		        
    }
	
	@Override
	public void beginEvaluation()
	{
		typeFlags = (byte) (typeFlags & ~0x60 | 0x60);
	}
	
	@Override
	public void endEvaluation()
	{
		typeFlags = (byte) (typeFlags & ~0x60 | 0x40);
	}
	
	@Override
	public void clearResult()
	{
		typeFlags = (byte) (typeFlags & ~0x60 | 0x20);
	}

	@Override
	public boolean isAssignable()
	{
		return (typeFlags & 0x60) == 0x20;
	}
	
	@Override
	public boolean isArray()
	{
		return (typeFlags & 0x60) == 0x40;
	}
	
	@Override
	public boolean isError()
	{
		return (typeFlags & 0x60) == 0x60;
	}	
	
	@Override
	public byte getValueClass()
	{
		return typeFlags;
	}
	
	public DefinedName copy( )
	{
	    // Shallow copy: the data array and value are shared, so setFunctionClass on either copy
	    // changes both. typeFlags is not copied, so the copy picks its type on its first
	    // setValueClass call.
	    DefinedName def = new DefinedName( );
	    def.sheetContext = sheetContext;
	    def.data = data;
	    def.externIndex = externIndex;
	    def.options = options;
	    def.isExternal = isExternal;
	    def.isPublic = isPublic;
	    def.isVisible = isVisible;
	    def.text = text;
	    def.value = value;
	    return def;
	}
	
    /**
     * Returns the index just past the name that starts at buf[src]. It returns src itself when
     * that character cannot start a name, and -1 when the name is too long or anything throws.
     */
    public static final int scanName( WorkbookDocument book, final char[] buf, int src, int srcLen )
    {
        try 
        {
            // Compiles the whole buffer, not just the part from src. If either compiler accepts it
            // and FormulaInspector.findSheetIndex reports 0, the method returns 0 at once.
            String oops = "=" + (new String( buf ));
            byte[] oopsData = null;
            
            try 
            {
                oopsData = book.getFormulaEngine().getCompiler().compileTextWithFlags( oops, book.getActiveSheetIndex(), true, true );
            } catch (Exception e)
            {
                try 
                {
                    oopsData = book.getFormulaEngine().getCompiler().compileTextAsPtg( oops, book.getActiveSheetIndex(), true );
                } catch (Exception e2)
                {
                    // neither parse succeeded; fall back to scanning the characters
                }
            }
            
            if (oopsData != null)
            {
                if (FormulaInspector.findSheetIndex( book, oopsData ) == 0)
                {
                    return 0;
                }
            }
            
            // end now points past the first character, which is buf[src].
            int end = ++src;
            
            char key = buf[end-1];
            // Characters that end the scan at once: the listed punctuation ranges, '{' through
            // 0x80, and newline. Digits are rejected just below, so for "1abc" with src 0 the
            // result is 0.
            boolean isReservedStart = (key >= ' '  && key <= '-') ||  //20 - 2D
                                      (key == '/') ||
                                      (key >= ':'  && key <= '@') ||  //3A - 40
                                      (key == '[') ||
                                      (key >= ']'  && key <= '^') ||  //5D - 5E
                                      (key == '`') ||
                                      (key >= '{'  && key <= 0x80)||  //7B - 80
                                      (key == 0x0A);
            if (isReservedStart || Character.isDigit( key ))
            {
                return end - 1;
            }         
            // Scans at most up to src + 255 or the buffer end. For "Sales+1" with src 0 and srcLen
            // 7, the loop stops at '+' and returns 5. If buf[src] through buf[src + 255] are all
            // name characters, the loop runs out and -1 is returned.
            int max = Math.min( srcLen, end + 254 );
            while (end <= max)
            {
                // end can equal srcLen here; the name then stops at the end of the buffer.
                if (end == srcLen)
                    return end;
                key = buf[end];
                boolean isValidName = Character.isJavaLetterOrDigit( key ) ||
                                      (key == '.') ||
                                      (key == '_') ||
                                      (key == '?') ||
                                      (key == '\\');
                if (isValidName == false)
                   return end;
                end++;
            }
            end = -1;
            return end;
        } catch (Exception x)
        {
            return -1;
        }
    }
}

/*
 * Builds a composite PDF font from its font dictionary and first descendant CID font, then turns
 * byte strings into character codes, CIDs, Unicode values and glyph metrics. The constructor reads
 * the descendant type, CID system info, ToUnicode data, the encoding CMap, an optional CID-to-GID
 * table and the horizontal and vertical width arrays. It stores the widths as ranges sorted by
 * first CID. decodeChar and getCharWidths both binary-search those sorted ranges, so the sort at
 * the end of each width parser must have run before either is called. clone shares the encoding,
 * Unicode map and width table with the source but copies the CID-to-GID array.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;
import java.util.Arrays;

public final class Type0Font extends Font
{
    /**
     * When null, text is decoded as two-byte big-endian codes in horizontal mode; otherwise it
     * supplies the byte tree and the writing mode.
     */
    private EncodingCMap encoding;
    /**
     * Glyph indices read from a CIDToGIDMap stream, one per CID. Only the first cidToGidCount
     * entries are filled, and the array stays null for /Identity or a missing entry.
     */
    int[] cidToGidMap;
    int cidToGidCount;
    private WidthTable widths;
    /**
     * Holds the subtype passed to the constructor; decodeChar compares it with IPAMincho.
     */
    private String fontName;
    /**
     * Set by decodeChar in horizontal mode when fontName equals IPAMincho.
     */
    private boolean isIpaMincho;
    
    /**
     * Throws SyntaxException when DescendantFonts, its first dictionary, the descendant Subtype or
     * a valid CIDSystemInfo is missing. Other malformed entries are logged or ignored and leave
     * their defaults in place.
     */
    Type0Font(PdfXrefTable xref, PdfRef dictRef, String subtype, PDFDict fontDict) throws SyntaxException
    {
    	super(dictRef, subtype);
        // Scratch buffer that CMap lookups write into while the Unicode table is remapped below.
        int[] tmpcid = new int[8];
        ascent = 950; descent = -350;
        fontBBox[0] = fontBBox[1] = fontBBox[2] = fontBBox[3] = 0.0F;
        encoding = null; widths = new WidthTable(); cidToGidMap = null; cidToGidCount = 0;
        
        fontName = subtype;
        isIpaMincho = false;
        
        Object descendantObj = fontDict.get("/DescendantFonts");
        if (!(descendantObj instanceof PDFArray)) throw new SyntaxException("Missing DescendantFonts entry in Type 0 font");
        // Only the first descendant font is used.
        descendantObj = ((PDFArray)descendantObj).getItem(0);
        if (!(descendantObj instanceof PDFDict)) throw new SyntaxException("Bad descendant font in Type 0 font");
        PDFDict descendantFont = (PDFDict)descendantObj;

        Object obj = descendantFont.get("/Subtype");
        if (obj == null) throw new SyntaxException("Missing Subtype entry in Type 0 descendant font");
        // Names are compared by reference. CIDFontType0 sets fontType 8 and CIDFontType2 sets 11,
        // which later decides whether a CIDToGIDMap is read.
        if (obj == "/CIDFontType0") fontType = 8;
        else if (obj == "/CIDFontType2") fontType = 11;
        else throw new SyntaxException("Unknown Type 0 descendant font type '" + (obj instanceof String ? (String)obj : "???") + "'");
        
        
        // Descendant font details are read and setupFont runs before the CIDSystemInfo checks
        // below.
        readFontDict(xref, descendantFont);
        setupFont();
        
        obj = descendantFont.get("/CIDSystemInfo");
        if (!(obj instanceof PDFDict)) throw new SyntaxException("Missing CIDSystemInfo dictionary in Type 0 descendant font");

        Object registryObj = ((PDFDict)obj).get("/Registry");
        Object orderingObj = ((PDFDict)obj).get("/Ordering");
        if (!(registryObj instanceof PDFString) || !(orderingObj instanceof PDFString)) throw new SyntaxException("Invalid CIDSystemInfo dictionary in Type 0 descendant font");
        // Registry Adobe and Ordering Japan1 give Adobe-Japan1. Interning lets the != tests
        // against literals below compare identity.
        String collection = (((PDFString)registryObj).value + "-" + ((PDFString)orderingObj).value).intern();

        toUnicode = readToUnicode(fontDict, 16, null);
        // An embedded ToUnicode CMap takes precedence. Otherwise the registry is asked for a map
        // by collection, except for Adobe-Identity and Adobe-UCS.
        if (toUnicode == null && collection != "Adobe-Identity" && collection != "Adobe-UCS")
        {
            toUnicode = CMapRegistry.instance.getUnicodeMap(collection, null);
        }
        
        // If the registry finds a map under unicodeMapKey, each code that already has a Unicode
        // mapping has its first value looked up again in that map, and the mapping is replaced by
        // what that lookup returns. Codes with no result keep their old mapping. With no ToUnicode
        // at all, the registry map is used directly.
        if (unicodeMapKey != null)
        {
            CMap embeddedCMap = CMapRegistry.instance.findUnicodeMap(unicodeMapKey);
            if (embeddedCMap != null)
            {
                if (toUnicode != null)
                {
                    for (int code = 0; code < toUnicode.entries.length; code++)
                    {
                        if (toUnicode.lookup(code, tmpcid) <= 0) continue;
                        int newCid = embeddedCMap.lookup(tmpcid[0], tmpcid);
                        if (newCid <= 0) continue;
                        toUnicode.setMapping(code, tmpcid, newCid);
                    }
                }
                else
                {
                    toUnicode = embeddedCMap;
                }
            }
        }

        obj = fontDict.get("/Encoding");
        // A name such as /UniJIS-UCS2-V is looked up without its slash. Any name ending in -V that
        // the registry lacks falls back to Identity-V.
        if (obj instanceof String && ((String)obj).startsWith("/"))
        {
            String encName = ((String)obj).substring(1);
            encoding = CMapRegistry.instance.getEncoding(collection, encName);
            if (encoding == null && encName.endsWith("-V"))
            {
                encoding = CMapRegistry.instance.getEncoding(collection, "Identity-V");
            }
        }
        else if (obj instanceof PdfStream)
        {
	        PdfStream encStream = (PdfStream)obj;
	        // The stream is reset before reading and closed after the data has been copied out.
	        encStream.reset();
	        byte[] data = null;
	        int len = 0;
	        
	        try
        	{
		        int size = 2048;
		        data = new byte[size];
		        int readSize = size;
		        // Each read asks for readSize bytes at offset len. A full read doubles the buffer,
		        // and the next read fills the new half. For 3000 bytes, the first read returns
		        // 2048 and the buffer grows to 4096; the second read returns 952, which ends the
		        // loop with len 3000. An IOException keeps whatever was read so far.
		        while (true)
		        {
		            int n;
		            if ((n = encStream.read(data, len, readSize)) > 0)
		            {
		                len += n;
		            }
		            if (n < readSize) break;
		            int newSize = size + size;
		            byte[] newData = new byte[newSize];
		            System.arraycopy(data, 0, newData, 0, len);
		            readSize = size;
		            data = newData;
		            size = newSize;
		        }
        	}
        	catch (IOException e) {}
	        
	        // Trims the buffer to the bytes actually read before the CMap parser sees it.
	        byte[] cmapData = new byte[len];
	        System.arraycopy(data, 0, cmapData, 0, len);
	        encStream.close();
	        encoding = EncodingCMap.parse(collection, cmapData);
        }

        // Only CIDFontType2 fonts look at CIDToGIDMap.
        if (fontType == 11)
        {
            obj = descendantFont.get("/CIDToGIDMap");
            if (obj instanceof PdfStream)
            {
                PdfStream mapStream = (PdfStream)obj;
                mapStream.reset();
        	    byte[] data = null;
        	    int len = 0;
        	    
        	    try
            	{
        		    int size = 1024;
        		    data = new byte[size];
        		    int readSize = size;
        		    // Same doubling read loop as for the encoding stream, starting at 1024 bytes.
        		    while (true)
        		    {
        		        int n;
        		        if ((n = mapStream.read(data, len, readSize)) > 0)
        		        {
        		            len += n;
        		        }
        		        if (n < readSize) break;
        		        int newSize = size + size;
        		        byte[] newData = new byte[newSize];
        		        System.arraycopy(data, 0, newData, 0, len);
        		        readSize = size;
        		        data = newData;
        		        size = newSize;
        		    }
            	}
            	catch (IOException e) {}
        	    
        	    // Each pair of bytes is a big-endian glyph index, so 0x01 0x02 gives 258. An odd
        	    // trailing byte is dropped because the loop needs i + 1 < len.
        	    cidToGidMap = new int[len / 2];
        	    for (int i = 0; i + 1 < len; i += 2)
        	    {
        	        cidToGidMap[cidToGidCount++] = ((data[i] & 0xFF) << 8) + (data[i + 1] & 0xFF);
        	    }
        	    mapStream.close();
            }
            else if (obj != "/Identity" && obj != null)
        	{
                // Reached only for a value that is neither a stream, /Identity nor absent; the map
                // stays null.
                PdfLog.log(-1, "Invalid CIDToGIDMap entry in CID font");
            }
        }

        int i;
        obj = descendantFont.get("/DW");
        // A non-integer /DW, such as a real number, is ignored and the default of 1000 stays.
        if (obj instanceof Integer)
        {
            widths.defaultWidth = ((Integer)obj).intValue();
        }

        obj = descendantFont.get("/W");
        if (obj instanceof PDFArray)
        {
        	i = 0;
            PDFArray wArray = (PDFArray)obj;
            int maxRanges = 0;
            // Each pass reads one of two forms. "first last width" adds one range covering
            // first..last. "first [w1 w2 ...]" adds one single-CID range per number, starting at
            // first. Anything else is logged and skipped one item at a time, so parsing resumes at
            // the next item.
            while (i + 1 < wArray.items.size())
            {
                Object widthObj0 = wArray.getItem(i);
                Object widthObj1 = wArray.getItem(i + 1);
                if (widthObj0 instanceof Integer && widthObj1 instanceof Integer && i + 2 < wArray.items.size())
                {
                    Object widthObj2 = wArray.getItem(i + 2);
                    if (widthObj2 instanceof Number)
                    {
                        // Capacity grows 16 slots at a time; maxRanges is local and starts at 0,
                        // matching the empty table.
                        if (widths.widthRangeCount == maxRanges)
                        {
                            maxRanges += 16;
                            WidthRange[] newRanges = new WidthRange[maxRanges];
                            if (widths.widthRangeCount > 0)
                            {
                                System.arraycopy(widths.widthRanges, 0, newRanges, 0, widths.widthRangeCount);
                            }
                            widths.widthRanges = newRanges;
                        }
                        widths.widthRanges[widths.widthRangeCount++] = new WidthRange(((Integer)widthObj0).intValue(), ((Integer)widthObj1).intValue(), ((Number)widthObj2).intValue());
                    }
                    else
                    {
                        PdfLog.log(-1, "Bad widths array in Type 0 font");
                    }
                    i += 3;
                    continue;
                }
                if (widthObj0 instanceof Integer && widthObj1 instanceof PDFArray)
                {
                    PDFArray subArray = (PDFArray)widthObj1;
                    if (widths.widthRangeCount + subArray.items.size() > maxRanges)
                    {
                        // Rounds the needed size up to a multiple of 16: 10 existing ranges plus 7
                        // new gives 17 + 15 = 32, which masks to 32.
                        maxRanges = widths.widthRangeCount + subArray.items.size() + 15 & 0xFFFFFFF0;
                        WidthRange[] newRanges = new WidthRange[maxRanges];
                        if (widths.widthRangeCount > 0)
                        {
                            System.arraycopy(widths.widthRanges, 0, newRanges, 0, widths.widthRangeCount);
                        }
                        widths.widthRanges = newRanges;
                    }
                    // loc advances only past numeric entries, so consecutive numbers map to
                    // consecutive CIDs starting at the given one.
                    int loc = ((Integer)widthObj0).intValue();
                    int j2 = 0;
                    while (j2 < subArray.items.size())
                    {
                        Object widthObj2 = subArray.getItem(j2);
                        if (widthObj2 instanceof Number)
                        {
                            widths.widthRanges[widths.widthRangeCount++] = new WidthRange(loc, loc, ((Number)widthObj2).intValue());
                            ++loc;
                        }
                        else
                        {
                            PdfLog.log(-1, "Bad widths array in Type 0 font");
                        }
                        ++j2;
                    }
                    i += 2;
                    continue;
                }
                PdfLog.log(-1, "Bad widths array in Type 0 font");
                ++i;
            }
            // Sorting by first CID is what lets decodeChar and getCharWidths binary-search the
            // ranges.
            if (widths.widthRangeCount > 0)
            {
                Arrays.sort(widths.widthRanges, 0, widths.widthRangeCount, new WidthRangeComparator());
            }
        }

        obj = descendantFont.get("/DW2");
        // Only a two-item /DW2 is read. Item 0 sets defaultVy and item 1 sets defaultW1y, and each
        // keeps its default if it is not numeric.
        if (obj instanceof PDFArray && ((PDFArray)obj).items.size() == 2)
        {
            Object w1yObj;
            PDFArray dw2Array = (PDFArray)obj;
            Object vyObj = dw2Array.getItem(0);
            if (vyObj instanceof Number)
            {
                widths.defaultVy = ((Number)vyObj).intValue();
            }
            if ((w1yObj = dw2Array.getItem(1)) instanceof Number)
            {
                widths.defaultW1y = ((Number)w1yObj).intValue();
            }
        }

        obj = descendantFont.get("/W2");
        if (obj instanceof PDFArray)
        {
            PDFArray w2Array = (PDFArray)obj;
            int maxRanges = 0;
            int idx = 0;
            // Same two forms as /W, but each width is a triple w1y vx vy. "first last w1y vx vy"
            // needs five items. "first [w1y vx vy ...]" adds one single-CID range per complete
            // triple. A triple cut short at the end of the sub-array is logged and dropped.
            while (idx + 1 < w2Array.items.size())
            {
                Object w2Obj0 = w2Array.getItem(idx);
                Object w2Obj1 = w2Array.getItem(idx + 1);
                if (w2Obj0 instanceof Integer && w2Obj1 instanceof Integer && idx + 4 < w2Array.items.size())
                {
                    Object w1yObj = w2Array.getItem(idx + 2);
                    Object vxObj;
                    Object vyObj;
                    if (w1yObj instanceof Number && (vxObj = w2Array.getItem(idx + 3)) instanceof Number && (vyObj = w2Array.getItem(idx + 4)) instanceof Number)
                    {
                        if (widths.verticalWidthRangeCount == maxRanges)
                        {
                            maxRanges += 16;
                            VerticalWidthRange[] newRanges = new VerticalWidthRange[maxRanges];
                            if (widths.verticalWidthRangeCount > 0)
                            {
                                System.arraycopy(widths.verticalWidthRanges, 0, newRanges, 0, widths.verticalWidthRangeCount);
                            }
                            widths.verticalWidthRanges = newRanges;
                        }
                        widths.verticalWidthRanges[widths.verticalWidthRangeCount++] = new VerticalWidthRange(((Integer)w2Obj0).intValue(), ((Integer)w2Obj1).intValue(), ((Number)w1yObj).intValue(), ((Number)vxObj).intValue(), ((Number)vyObj).intValue());
                    }
                    else
                    {
                        PdfLog.log(-1, "Bad widths (W2) array in Type 0 font");
                    }
                    idx += 5;
                    continue;
                }
                if (w2Obj0 instanceof Integer && w2Obj1 instanceof PDFArray)
                {
                    PDFArray subArray = (PDFArray)w2Obj1;
                    if (widths.verticalWidthRangeCount + subArray.items.size() / 3 > maxRanges)
                    {
                        // Room is sized for one range per three sub-array items, rounded up to a
                        // multiple of 16.
                        maxRanges = widths.verticalWidthRangeCount + subArray.items.size() / 3 + 15 & 0xFFFFFFF0;
                        VerticalWidthRange[] newRanges = new VerticalWidthRange[maxRanges];
                        if (widths.verticalWidthRangeCount > 0)
                        {
                            System.arraycopy(widths.verticalWidthRanges, 0, newRanges, 0, widths.verticalWidthRangeCount);
                        }
                        widths.verticalWidthRanges = newRanges;
                    }
                    int loc = ((Integer)w2Obj0).intValue();
                    int k = 0;
                    while (k < subArray.items.size())
                    {
                        Object w1yObj = subArray.getItem(k);
                        Object vxObj;
                        Object vyObj;
                        if (k + 2 < subArray.items.size() && w1yObj instanceof Number && (vxObj = subArray.getItem(k + 1)) instanceof Number && (vyObj = subArray.getItem(k + 2)) instanceof Number)
                        {
                            widths.verticalWidthRanges[widths.verticalWidthRangeCount++] = new VerticalWidthRange(loc, loc, ((Number)w1yObj).intValue(), ((Number)vxObj).intValue(), ((Number)vyObj).intValue());
                            ++loc;
                        }
                        else
                        {
                            PdfLog.log(-1, "Bad widths (W2) array in Type 0 font");
                        }
                        k += 3;
                    }
                    idx += 2;
                    continue;
                }
                PdfLog.log(-1, "Bad widths (W2) array in Type 0 font");
                ++idx;
            }
            // Vertical ranges are sorted by first CID for the same binary search in decodeChar.
            if (widths.verticalWidthRangeCount > 0)
            {
                Arrays.sort(widths.verticalWidthRanges, 0, widths.verticalWidthRangeCount, new VerticalWidthRangeComparator());
            }
        }
    }

    /**
     * Decodes one character code starting at offset and fills glyphInfo with its code, byte
     * length, Unicode values and either horizontal or vertical metrics.
     */
    @Override
    final void decodeChar(GlyphInfo glyphInfo, String string, int offset, int textLength)
    {
        int writingMode;
        int cid;
        CharCode mapping2;

        // Without an encoding CMap, two bytes form one big-endian code: 0x30 0x42 gives 0x3042,
        // which also becomes the single Unicode value. Fewer than two bytes give code 0.
        if (encoding == null)
        {
            if (textLength >= 2)
            {
                glyphInfo.length = 2;
                glyphInfo.code = ((string.charAt(offset) & 0xFF) << 8) + (string.charAt(offset + 1) & 0xFF);
            }
            else
            {
                glyphInfo.length = textLength;
                glyphInfo.code = 0;
            }
            glyphInfo.unicode[0] = glyphInfo.code;
            glyphInfo.unicodeCount = 1;
            glyphInfo.width = widths.defaultWidth;
            glyphInfo.vy = 0;
            glyphInfo.vx = 0;
            glyphInfo.w1y = 0;
            
            cid = glyphInfo.code - 31;
            writingMode = 0;
        }
        else
        {	        
	        CharCode mapping = null;
	        // codeTree is a tree of Object arrays indexed by byte value. Each byte descends one
	        // level until an Integer leaf gives the code, and the number of bytes walked becomes
	        // the length. If the string ends before a leaf, the rest is consumed as code 0.
	        Object cmapObj = encoding.codeTree;
	        if (cmapObj != null)
	        {
	            for (int pos = offset; pos < string.length(); ++pos)
	            {
	                int byteValue = string.charAt(pos) & 0xFF;
	                cmapObj = ((Object[])cmapObj)[byteValue];
	                if (cmapObj instanceof Integer) 
	                {
	                    mapping = new CharCode(pos + 1 - offset, (Integer)cmapObj);
	                    break;
	                }
	            }
	            if (mapping == null)
	            {
	                mapping = new CharCode(string.length() - offset, 0);
	            }
	        }
	        else if (string.length() - offset < 2)
	        {
	            // With no tree, a two-byte big-endian code is read, or code 0 if fewer than two
	            // bytes remain.
	            mapping = new CharCode(string.length() - offset, 0);
	        }
	        else
	        {
	            mapping = new CharCode(2, ((string.charAt(offset) & 0xFF) << 8) + (string.charAt(offset + 1) & 0xFF));
	        }
	        mapping2 = mapping;
	        
	        // Set character code
	        glyphInfo.code = mapping2.code;
	        glyphInfo.length = mapping2.length;
	        
	        // Set unicode values
	        if (toUnicode != null)
	        {
	            // lookup writes into glyphInfo.unicode and returns how many values it wrote.
	            glyphInfo.unicodeCount = toUnicode.lookup(mapping2.code, glyphInfo.unicode);
	        }
	        else
	        {
	            glyphInfo.unicodeCount = 0;
	        }
	        
	        writingMode = encoding.writingMode;
	        // With an encoding, the code itself serves as the CID for the width lookup.
	        cid = glyphInfo.code;
        }
        
        int defaultVx = 0;
        int defaultVy = 0;
        int defaultW1y = 0;
        int defaultW1x = 0;
        // Horizontal mode: the width comes from /DW unless a /W range covers the CID.
        if (writingMode == 0)
        {
            defaultW1x = widths.defaultWidth;
            
            // For a font named IPAMincho, codes up to 255 default to half of /DW, so 500 when /DW
            // is 1000; a matching /W range still overrides this.
            if (fontName.equals("IPAMincho"))
            {
            	isIpaMincho = true;
            	defaultW1x = glyphInfo.code <= 255 ? widths.defaultWidth / 2 : widths.defaultWidth;
            }
            
            // The first check skips CIDs below every range. The search then finds the last range
            // whose first is at most cid. With firsts 0, 100 and 200 and cid 150, low ends at 1,
            // and that range's width is used only if 150 does not exceed its last.
            if (widths.widthRangeCount > 0 && cid >= widths.widthRanges[0].first)
            {
                int low = 0;
                int high = widths.widthRangeCount;
                while (high - low > 1)
                {
                    int mid = (low + high) / 2;
                    if (widths.widthRanges[mid].first <= cid)
                    {
                        low = mid;
                        continue;
                    }
                    high = mid;
                }
                if (cid <= widths.widthRanges[low].last)
                {
                    defaultW1x = widths.widthRanges[low].width;
                }
            }
        }
        else
        {
            // Vertical mode: the defaults come from /DW2, with vx set to half of /DW. A /W2 range
            // found by the same search replaces all three.
            defaultW1y = widths.defaultW1y;
            defaultVx = widths.defaultWidth / 2;
            defaultVy = widths.defaultVy;
            if (widths.verticalWidthRangeCount > 0 && cid >= widths.verticalWidthRanges[0].first)
            {
                int low = 0;
                int high = widths.verticalWidthRangeCount;
                while (high - low > 1)
                {
                    int mid = (low + high) / 2;
                    if (widths.verticalWidthRanges[mid].first <= cid)
                    {
                        low = mid;
                        continue;
                    }
                    high = mid;
                }
                if (cid <= widths.verticalWidthRanges[low].last)
                {
                    defaultW1y = widths.verticalWidthRanges[low].w1y;
                    defaultVx = widths.verticalWidthRanges[low].vx;
                    defaultVy = widths.verticalWidthRanges[low].vy;
                }
            }
        }

        // Horizontal mode leaves w1y, vx and vy at 0, and vertical mode leaves width at 0.
        glyphInfo.width = defaultW1x;
        glyphInfo.w1y = defaultW1y;
        glyphInfo.vx = defaultVx;
        glyphInfo.vy = defaultVy;
    }

    /**
     * Writes a scaled advance for each chars[i] in offset..offset+length-1 into widths[i], at the
     * same index.
     */
    @Override
    public final void getCharWidths(char[] chars, int offset, int length, int size, float[] widths)
    {
        int cid;
        int low;
        for (int i = offset; i < offset + length; ++i)
        {
        	int writingMode;
            if (encoding == null)
            {
                cid = chars[i] - 31;
                writingMode = 0;
            }
            else
            {
                cid = chars[i];
                writingMode = encoding.writingMode;
            }

            int width = 0;
            if (writingMode == 0)
            {
                width = this.widths.defaultWidth;
                if (this.widths.widthRangeCount > 0 && cid >= this.widths.widthRanges[0].first)
                {
                    low = 0;
                    int high = this.widths.widthRangeCount;
                    while (high - low > 1)
                    {
                        int mid = (low + high) / 2;
                        if (this.widths.widthRanges[mid].first <= cid)
                        {
                            low = mid;
                            continue;
                        }
                        high = mid;
                    }
                    if (cid <= this.widths.widthRanges[low].last)
                    {
                        width = this.widths.widthRanges[low].width;
                    }
                }
            }
            else
            {
                // In vertical mode, every character gets 1000 without consulting /W2.
                width = 1000;
            }
            // Widths are in thousandths of the size, so 500 at size 12 gives 6.0.
            widths[i] = (float)width * size / 1000.0F;
        }
    }

    @Override
    public final int getWritingMode()
    {
        // Horizontal (0) when there is no encoding CMap.
        return encoding != null ? encoding.writingMode : 0;
    }
    
    // Used by clone
    Type0Font() {}
    
    @Override
    public final boolean isDoubleByte()
    {
    	return true;
    }
    
    @Override
    public final Object clone()
    {
    	Type0Font clone = new Type0Font();
    	
    	super.copyTo(clone);
    	
        // encoding, toUnicode and widths are shared with the source rather than copied, while
        // cidToGidMap gets its own array.
        clone.encoding = encoding;
        clone.toUnicode = toUnicode;
        clone.widths = widths;
        clone.fontName = fontName;
        
        clone.cidToGidMap = cidToGidMap != null ? cidToGidMap.clone() : null;
        clone.cidToGidCount = cidToGidCount;
        
        return clone;
    }
}

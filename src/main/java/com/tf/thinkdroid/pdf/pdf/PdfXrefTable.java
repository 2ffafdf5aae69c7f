/*
 * Reads a PDF file's cross-reference data and uses it to resolve indirect references to objects.
 * The constructor finds the last startxref offset near the end of the input. It then follows the
 * chain of classic xref tables or xref streams through each /Prev offset, filling one shared
 * XrefEntryArray in which the first entry written for an object number wins. If no section parses,
 * or the trailer has no /Root reference, it scans the whole file line by line and rebuilds the
 * entries. loadObject uses those entries to parse an object at a byte offset or to pick it out of
 * an object stream, which is cached by weak reference. The same instance holds the key and
 * settings used to encrypt strings for output.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.acroform.PdfUtils;
import com.tf.thinkdroid.pdf.render.Resizable;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances come only from the package-visible constructor. A caller may pass a Resizable whose
 * isReady() stops parsing early, which leaves the table partly filled.
 */
public final class PdfXrefTable
{

    /**
     * Resolves a reference by the type stored for its object number. Type 1 holds a byte offset in
     * the file. Type 2 holds an object-stream number in the offset slot and an index within that
     * stream in the generation slot. Every other type, and any object number outside the table,
     * yields null.
     */
    public final Object loadObject(PdfRef pdfref)
    {
        if(pdfref.objectNumber < 0 || pdfref.objectNumber >= xrefEntries.size)
            return null;
        XrefEntryArray entries = xrefEntries;
        int number = pdfref.objectNumber;
        // The entry is copied out of the parallel arrays, so later resizing of xrefEntries cannot
        // change the values used below.
        XrefEntry xrefentry = new XrefEntry();
        xrefentry.offset = entries.offsets[number];
        xrefentry.generation = entries.generations[number];
        xrefentry.type = entries.types[number];
        switch(xrefentry.type)
        {
        case 1:
            {
                // A generation that differs from the stored one marks a stale reference, so
                // nothing is parsed.
                if(xrefentry.generation != pdfref.generation)
                    return null;
                // Stored offsets are relative to baseOffset, the start of the PDF data within the
                // input, so the base is added back before seeking.
                PdfStream pdfstream = input.openStream(xrefentry.offset + baseOffset, false, 0, null);
                ObjectLexer objectlexer = new ObjectLexer(this, pdfstream);
                PdfParser pdfparser = new PdfParser(this, objectlexer, true);
                try
                {
                    Object objectNumber = pdfparser.nextObject();
                    Object generation = pdfparser.nextObject();
                    Object keyword = pdfparser.nextObject();
                    // The object header must read "<number> <generation> obj" and match the
                    // reference. The keyword test uses reference comparison, so it matches only
                    // when the parser hands back the same String instance as the literal. On a
                    // mismatch the break falls through to return null after the finally block
                    // closes the parser.
                    if(!(objectNumber instanceof Integer) || ((Integer)objectNumber).intValue() != pdfref.objectNumber
                            || !(generation instanceof Integer) || ((Integer)generation).intValue() != pdfref.generation || keyword != "obj")
                        break;
                    // The encryption key is handed over only when the file is encrypted. The
                    // object number and generation are passed with it.
                    return pdfparser.readIndirectObject(encrypted ? encryptionKey : null, encryptVersion, keyLength, pdfref.objectNumber, pdfref.generation);
                }
                finally
                {
                    // Runs on both the return and the break, so the parser is always closed.
                    pdfparser.close();
                }
            }

        case 2:
            {
                // For compressed objects the generation slot holds an index, not a generation, so
                // the caller's PdfRef is modified in place to generation 0.
                if(pdfref.generation != 0)
                {
                    pdfref.objectNumber = pdfref.objectNumber;
                    pdfref.generation = 0;
                }
                // object streams are cached under their offset shifted past the object number range
                ObjectStreamIndex objectstreamindex = (ObjectStreamIndex)getCachedObject(xrefentry.offset + xrefEntries.size);
                // The cache holds only weak references, so the index may have been collected and
                // then has to be rebuilt and cached again.
                if(objectstreamindex == null)
                {
                    int i = xrefentry.offset;
                    objectstreamindex = new ObjectStreamIndex(this, i);
                    putObject(xrefentry.offset + xrefEntries.size, objectstreamindex);
                }
                // The index read from the generation slot must lie within the stream's count. The
                // number stored at that position in the index's offsets array must equal the
                // requested object number, or the result is null.
                short index = xrefentry.generation;
                int objectNumber = pdfref.objectNumber;
                return index >= 0 && index < objectstreamindex.count && objectNumber == objectstreamindex.offsets[index] ? objectstreamindex.objects[index] : null;
            }

        default:
            break;
        }
        return null;
    }

    /**
     * Walks the xref chain from the startxref offset, following each returned /Prev until it
     * reaches 0. A startxref of 0, a chain in which the last section fails, or a trailer without
     * an indirect /Root falls back to reconstructXref. Returning early when resizable reports
     * ready skips the /Root lookup and the trailer back-link.
     */
    private PdfXrefTable(AbstractPdfStream abstractpdfstream, Resizable resizable, boolean flag)
        throws DamagedException
    {
        input = abstractpdfstream;
        // Every offset stored in the entries is relative to this start. loadObject and
        // reconstructXref both rely on that.
        baseOffset = input.getStart();
        int j = readStartXref();
        if(j != 0)
        {
            do
            {
                j = parseXrefSection(j, resizable);
                if(resizable != null && resizable.isReady())
                    return;
            } while(j != 0);
            // parsedXref reflects only the most recent section parsed, so a failure at the end of
            // the chain triggers a full rebuild even if newer sections succeeded.
            if(!parsedXref)
                reconstructXref();
        } else
        {
            reconstructXref();
        }
        // The first trailer seen, which belongs to the newest section, supplies /Root. A direct
        // object or a missing key makes the table get rebuilt.
        Object obj = trailer.get("/Root");
        if(obj instanceof PdfRef)
            rootRef = (PdfRef)obj;
        else
            reconstructXref();
        // Back-link so the trailer dictionary can resolve its references through this table.
        trailer.xref = this;
    }

    PdfXrefTable(AbstractPdfStream abstractpdfstream, Resizable resizable)
        throws DamagedException
    {
        this(abstractpdfstream, resizable, false);
    }

    /**
     * Searches 1024-byte windows for the last "startxref" keyword and returns the number after it,
     * or 0 when none is found. The window distance grows by 1016 per pass. The search gives up
     * once the distance passes the input length or 102400. The buffer is never cleared, so each
     * search covers every byte read so far.
     */
    private int readStartXref()
    {
        int offset = 0;
        StringBuffer stringbuffer = new StringBuffer(1024);
        boolean found = false;
        int distance = 1024;
        String s;
        int index;
        do
        {
            input.setPos(distance, -1);
            for(int k = 0; k < 1024; k++)
            {
                int c = input.read();
                if(c == -1)
                    break;
                stringbuffer.append((char)c);
            }
            s = stringbuffer.toString();
            // use the last "startxref" keyword in the buffer
            int nextIndex;
            // Stops at the final match because it breaks only when no later occurrence exists. For
            // example, with matches at 10 and 500, index ends at 500.
            for(index = s.indexOf("startxref"); index >= 0; index = nextIndex)
            {
                nextIndex = s.indexOf("startxref", index + 9);
                if(nextIndex < 0)
                    break;
            }
            if(index >= 0)
            {
                found = true;
            } else
            {
                if(distance > input.getLength() || distance > 102400)
                    break;
                distance += 1016;
            }
        } while(!found);
        if(index >= 0)
        {
            int start;
            // Skips whitespace after the 9-character keyword and takes characters up to the next
            // whitespace. A non-numeric token makes Integer.parseInt throw NumberFormatException,
            // which is not caught here.
            for(start = index + 9; start < s.length() && ObjectLexer.isWhitespace(s.charAt(start)); start++);
            int end;
            for(end = start + 1; end < s.length() && !ObjectLexer.isWhitespace(s.charAt(end)); end++);
            startXrefOffset = Integer.parseInt(s.substring(start, end));
            offset = startXrefOffset;
        }
        return offset;
    }

    /**
     * Parses one xref section at a relative offset and returns its /Prev offset, or 0 to end the
     * chain. The first token decides the format: the keyword "xref" starts a classic table.
     * Otherwise the section must be "<n> <g> obj" followed by a stream object, which is read as an
     * xref stream. parsedXref is left true only when a section was fully read.
     */
    private int parseXrefSection(int i, Resizable resizable)
    {
        parsedXref = false;
        PdfParser pdfparser = new PdfParser(null, new ObjectLexer(null, input.openStream(baseOffset + i, false, 0, null)), true);
        Object obj = pdfparser.nextObject();
        try
        {
            // Keywords are compared by reference, as in loadObject.
            if(obj == "xref")
            {
                parsedXref = true;
                int prev = parseXrefTable(pdfparser, resizable);
                if(resizable != null && resizable.isReady())
                    return 0;
                return prev;
            }
            if(!(obj instanceof Integer))
                return 0;
            if(!(pdfparser.nextObject() instanceof Integer))
                return 0;
            if(pdfparser.nextObject() != "obj")
                return 0;
            Object streamObj = pdfparser.nextObject();
            if(!(streamObj instanceof PdfStream))
                return 0;
            parsedXref = true;
            PdfStream pdfstream = (PdfStream)streamObj;
            int widths[] = new int[3];
            parsedXref = false;
            // Marks that entries came from an xref stream. parseXrefTable later sets 2 when a
            // hybrid /XRefStm is read.
            xrefType = 1;
            PDFDict pdfdict = pdfstream.getDictionary();
            Object sizeObj = pdfdict.get("/Size");
            if(!(sizeObj instanceof Integer))
                return 0;
            int size = ((Integer)sizeObj).intValue();
            if(size < 0)
                return 0;
            // Grows the table to /Size before any entry is written, so indexes up to Size - 1 are
            // valid.
            if(size > xrefEntries.size)
                xrefEntries.resize(size);
            Object widthsObj = pdfdict.get("/W");
            // /W must give three integer field widths of 0 to 4 bytes each. Widths above 4 would
            // overflow the int fields assembled below.
            if(!(widthsObj instanceof PDFArray) || ((PDFArray)widthsObj).items.size() < 3)
                return 0;
            for(int k = 0; k < 3; k++)
            {
                Object item = ((PDFArray)widthsObj).getItem(k);
                if(!(item instanceof Integer))
                    return 0;
                widths[k] = ((Integer)item).intValue();
                if(widths[k] < 0 || widths[k] > 4)
                    return 0;
            }
            // Rewinds so entry data is read from the start of the decoded stream.
            pdfstream.reset();
            Object indexObj = pdfdict.get("/Index");
            // /Index lists (first, count) pairs. For example, [0 5 20 3] reads objects 0 to 4 and
            // then 20 to 22. Without /Index, one run from 0 through Size - 1 is read. A trailing
            // unpaired item is ignored by the k + 1 bound.
            if(indexObj instanceof PDFArray)
            {
                for(int k = 0; k + 1 < ((PDFArray)indexObj).items.size(); k += 2)
                {
                    Object firstObj = ((PDFArray)indexObj).getItem(k);
                    if(!(firstObj instanceof Integer))
                    {
                        pdfstream.close();
                        return 0;
                    }
                    int first = ((Integer)firstObj).intValue();
                    Object countObj = ((PDFArray)indexObj).getItem(k + 1);
                    if(!(countObj instanceof Integer))
                    {
                        pdfstream.close();
                        return 0;
                    }
                    int count = ((Integer)countObj).intValue();
                    if(first < 0 || count < 0 || !readStreamEntries(pdfstream, widths, first, count, resizable) || resizable != null && resizable.isReady())
                    {
                        pdfstream.close();
                        return 0;
                    }
                }
            } else
            if(!readStreamEntries(pdfstream, widths, 0, size, resizable) || resizable != null && resizable.isReady())
            {
                pdfstream.close();
                return 0;
            }
            Object prevObj = pdfdict.get("/Prev");
            int prev = prevObj instanceof Integer ? ((Integer)prevObj).intValue() : 0;
            // Only the first trailer seen is kept. It belongs to the newest section because the
            // chain is walked from the end of the file.
            if(trailer == null)
                trailer = pdfdict;
            parsedXref = true;
            pdfstream.close();
            if(resizable != null && resizable.isReady())
                return 0;
            return prev;
        }
        finally
        {
            pdfparser.close();
        }
    }

    /**
     * Reads classic table subsections, each a "first count" header followed by count fixed 20-byte
     * entries, until the "trailer" keyword. It returns the trailer's /Prev, or 0 on any malformed
     * input or cancellation. The current token is inspected from pdfparser.token before the parser
     * advances.
     */
    private int parseXrefTable(PdfParser pdfparser, Resizable resizable)
    {
        parsedXref = false;
        while(true)
        {
            Object token;
            // Token type 1 becomes an Integer, type 2 becomes a Float, and every other token uses
            // its value object.
            switch(pdfparser.token.type)
            {
            case 1:
                token = new Integer(pdfparser.token.intValue);
                break;

            case 2:
                token = new Float(pdfparser.token.floatValue);
                break;

            default:
                token = pdfparser.token.value;
                break;
            }
            if(token == "trailer")
            {
                // The first call moves past the "trailer" keyword, and the second reads the
                // dictionary after it.
                pdfparser.nextObject();
                Object dictObj = pdfparser.nextObject();
                if(!(dictObj instanceof PDFDict))
                    return 0;
                PDFDict pdfdict = (PDFDict)dictObj;
                Object prevObj = pdfdict.get("/Prev");
                int prev;
                if(prevObj instanceof Integer)
                    prev = ((Integer)prevObj).intValue();
                else
                if(prevObj instanceof PdfRef)
                    prev = ((PdfRef)prevObj).objectNumber;
                else
                    prev = 0;
                if(trailer == null)
                    trailer = pdfdict;
                parsedXref = true;
                // hybrid files keep further entries in an xref stream
                Object xrefStm = pdfdict.get("/XRefStm");
                // The table's own entries are already stored, and first writer wins, so the stream
                // fills only empty slots. If the stream fails or parsing is cancelled, prev
                // becomes 0 and the chain ends here.
                if(xrefStm instanceof Integer)
                {
                    parseXrefSection(((Integer)xrefStm).intValue(), resizable);
                    if(parsedXref && (resizable == null || !resizable.isReady()))
                        xrefType = 2;
                    else
                        prev = 0;
                }
                return prev;
            }
            if(!(token instanceof Integer))
                return 0;
            int objectNumber = ((Integer)pdfparser.nextToken()).intValue();
            Object countObj = pdfparser.nextToken();
            if(!(countObj instanceof Integer))
                return 0;
            int count = ((Integer)countObj).intValue();
            // The sum check catches int overflow from a huge first or count.
            if(objectNumber < 0 || count < 0 || objectNumber + count < 0)
                return 0;
            // Growth starts from double the current size, or 1024 when empty, and keeps doubling
            // until it fits. A negative size means the shift overflowed. The result is capped at
            // the needed size plus 5000. For example, size 1024 with a subsection ending at 3000
            // grows to 4096. A subsection 0 200000 in an empty table would reach 262144 and is
            // capped at 205000.
            if(objectNumber + count > xrefEntries.size)
            {
                int newSize;
                if(xrefEntries.size > 0)
                    newSize = xrefEntries.size * 2;
                else
                    newSize = 1024;
                for(; objectNumber + count > newSize && newSize > 0; newSize <<= 1);
                if(newSize < 0)
                    return 0;
                if(newSize > objectNumber + count + 5000)
                    newSize = objectNumber + count + 5000;
                xrefEntries.resize(newSize);
            }
            // each entry is exactly 20 bytes: 10-digit offset, 5-digit generation, type, EOL
            byte data[] = new byte[count * 20];
            // Entries are read as raw bytes rather than tokens, so their fixed layout can be
            // sliced directly.
            PdfStream pdfstream = pdfparser.getRawStream(count * 20);
            pdfstream.reset();
            int length = count * 20;
            try
            {
                // A read failure abandons the whole table by returning 0.
                pdfstream.read(data, 0, length);
            }
            catch(IOException ioexception)
            {
                return 0;
            }
            pdfstream.close();
            int counter = 0;
            int pos = 0;
            int start = objectNumber;
            for(; objectNumber < start + count; objectNumber++)
            {
                // Polls the Resizable only every 30 entries, so cancellation takes effect without
                // a check per entry.
                counter++;
                if(counter > 30)
                {
                    if(resizable != null && resizable.isReady())
                        return 0;
                    counter = 0;
                }
                boolean malformed = false;
                int offset = 0;
                // Accumulates ten decimal digits, for example "0000001234" becomes 1234. A
                // non-digit only sets malformed, and that flag rejects in-use entries but not free
                // ones.
                for(int k = 0; k < 10; k++)
                {
                    int c = data[pos++] & 0xff;
                    if(c < 48 || c > 57)
                        malformed = true;
                    c -= 48;
                    offset = offset * 10 + c;
                }
                // Skips the single separator byte between fields.
                pos++;
                int generation = 0;
                for(int k = 0; k < 5; k++)
                {
                    int c = data[pos++] & 0xff;
                    if(c < 48 || c > 57)
                        malformed = true;
                    c -= 48;
                    generation = generation * 10 + c;
                }
                pos++;
                // Byte 110 is 'n' (in use) and 102 is 'f' (free). Any other byte ends the whole
                // table with 0.
                int kind = data[pos++] & 0xff;
                int type;
                if(kind == 110)
                {
                    if(malformed)
                        return 0;
                    type = 1;
                } else
                {
                    if(kind != 102)
                        return 0;
                    type = 0;
                }
                // Skips the two-byte end of line that completes each 20-byte entry.
                pos += 2;
                // A slot still holding -1 has not been filled by a newer section. Because sections
                // are parsed newest first, later updates take precedence over older ones.
                if(xrefEntries.offsets[objectNumber] == -1)
                {
                    xrefEntries.offsets[objectNumber] = offset;
                    xrefEntries.generations[objectNumber] = (short)generation;
                    xrefEntries.types[objectNumber] = (byte)type;
                    // a subsection wrongly starting at 1 with the free head entry: renumber from 0
                    if(objectNumber == 1 && start == 1 && offset == 0 && generation == 65535 && type == 0)
                    {
                        xrefEntries.offsets[objectNumber] = -1;
                        xrefEntries.offsets[0] = offset;
                        xrefEntries.generations[0] = (short)generation;
                        xrefEntries.types[0] = (byte)type;
                        objectNumber = 0;
                        start = 0;
                    }
                }
            }
        }
    }

    /**
     * Stores count xref-stream entries starting at object number first and returns false on an
     * unknown entry type, end of data or cancellation. One of three readers is chosen.
     * Byte-by-byte reading goes through the stream's own decoder when a predictor other than 1 is
     * set. A bulk array read is used when no predictor applies. Inline PNG row decoding covers the
     * common 1/n/1 layout over a FileStream source.
     */
    private boolean readStreamEntries(PdfStream pdfstream, int widths[], int first, int count, Resizable resizable)
    {
        // The same overflow check and doubling-with-cap growth as in parseXrefTable.
        if(first + count < 0)
            return false;
        if(first + count > xrefEntries.size)
        {
            int newSize;
            if(xrefEntries.size > 0)
                newSize = xrefEntries.size * 2;
            else
                newSize = 1024;
            for(; first + count > newSize && newSize > 0; newSize <<= 1);
            if(newSize < 0)
                return false;
            if(newSize > first + count + 5000)
                newSize = first + count + 5000;
            xrefEntries.resize(newSize);
        }
        boolean bulkRead = true;
        // PNG predictor rows can be decoded inline for the common 1/n/1 layout
        boolean inlinePredictor = widths[0] == 1 && widths[1] >= 2 && widths[1] <= 4 && widths[2] == 1;
        PredictorStream decodedStream;
        if(!(pdfstream instanceof PredictorStream))
        {
            inlinePredictor = false;
            decodedStream = null;
        } else
        {
            decodedStream = (PredictorStream)pdfstream;
            if(decodedStream.predictorParams == null)
            {
                inlinePredictor = false;
            } else
            {
                if(decodedStream.predictorParams.predictor < 10)
                    inlinePredictor = false;
                // Any predictor other than 1 forces byte-wise reads so the stream can undo the
                // prediction. With no parameters or predictor 1, the bulk read is kept.
                if(decodedStream.predictorParams.predictor != 1)
                    bulkRead = false;
            }
            if(!(decodedStream.getSource() instanceof FileStream))
                inlinePredictor = false;
        }
        try
        {
            if(!inlinePredictor)
            {
                if(!bulkRead)
                {
                    int counter = 0;
                    for(int n = first; n < first + count; n++)
                    {
                        counter++;
                        if(counter > 30)
                        {
                            if(resizable != null && resizable.isReady())
                                return false;
                            counter = 0;
                        }
                        int type;
                        // A zero type width means the field is absent and the entry defaults to
                        // type 1, as the PDF format specifies.
                        if(widths[0] != 0)
                        {
                            type = 0;
                            for(int k = 0; k < widths[0]; k++)
                            {
                                int c = pdfstream.read();
                                if(c == -1)
                                    return false;
                                type = (type << 8) + c;
                            }
                        } else
                        {
                            type = 1;
                        }
                        int offset = 0;
                        for(int k = 0; k < widths[1]; k++)
                        {
                            int c = pdfstream.read();
                            if(c == -1)
                                return false;
                            // Fields are big-endian. For example, with widths [1 2 1] the row 01
                            // 03 E8 00 gives type 1, offset 1000 and generation 0.
                            offset = c + (offset << 8);
                        }
                        int generation = 0;
                        for(int k = 0; k < widths[2]; k++)
                        {
                            int c = pdfstream.read();
                            if(c == -1)
                                return false;
                            generation = (generation << 8) + c;
                        }
                        // As in the classic table, an already filled slot is left as written by a
                        // newer section.
                        if(xrefEntries.offsets[n] == -1)
                        {
                            switch(type)
                            {
                            case 0:
                                xrefEntries.offsets[n] = offset;
                                xrefEntries.generations[n] = (short)generation;
                                xrefEntries.types[n] = 0;
                                break;

                            case 1:
                                xrefEntries.offsets[n] = offset;
                                xrefEntries.generations[n] = (short)generation;
                                xrefEntries.types[n] = 1;
                                break;

                            case 2:
                                xrefEntries.offsets[n] = offset;
                                xrefEntries.generations[n] = (short)generation;
                                xrefEntries.types[n] = 2;
                                break;

                            // An unknown type ends the whole run with false, while entries already
                            // stored are kept.
                            default:
                                return false;
                            }
                        }
                    }
                } else
                {
                    int typeWidth = widths[0];
                    int offsetWidth = widths[1];
                    int generationWidth = widths[2];
                    int length = (typeWidth + offsetWidth + generationWidth) * count;
                    byte data[] = new byte[length];
                    // Reads the whole run at once. Its length is the row width, the sum of the
                    // three field widths, times count.
                    pdfstream.read(data, 0, length);
                    int counter = 0;
                    int pos = 0;
                    for(int n = first; n < first + count; n++)
                    {
                        counter++;
                        if(counter > 30)
                        {
                            if(resizable != null && resizable.isReady())
                                return false;
                            counter = 0;
                        }
                        int type;
                        // Single-byte types, by far the common case, skip the shift loop.
                        if(typeWidth == 1)
                        {
                            type = data[pos++] & 0xff;
                        } else
                        if(typeWidth == 0)
                        {
                            type = 1;
                        } else
                        {
                            type = 0;
                            for(int k = 0; k < typeWidth; k++)
                                type = (type << 8) + (data[pos++] & 0xff);
                        }
                        int offset = 0;
                        for(int k = 0; k < offsetWidth; k++)
                            offset = (offset << 8) + (data[pos++] & 0xff);
                        int generation = 0;
                        for(int k = 0; k < generationWidth; k++)
                            generation = (generation << 8) + (data[pos++] & 0xff);
                        if(xrefEntries.offsets[n] == -1)
                        {
                            switch(type)
                            {
                            case 0:
                                xrefEntries.offsets[n] = offset;
                                xrefEntries.generations[n] = (short)generation;
                                xrefEntries.types[n] = 0;
                                break;

                            case 1:
                                xrefEntries.offsets[n] = offset;
                                xrefEntries.generations[n] = (short)generation;
                                xrefEntries.types[n] = 1;
                                break;

                            case 2:
                                xrefEntries.offsets[n] = offset;
                                xrefEntries.generations[n] = (short)generation;
                                xrefEntries.types[n] = 2;
                                break;

                            default:
                                return false;
                            }
                        }
                    }
                }
            } else
            {
                int offsetWidth = widths[1];
                // one predictor byte, one type byte, the offset bytes and one generation byte per row
                int length = (offsetWidth + 2 + 1) * count;
                byte data[] = new byte[length];
                decodedStream.readRaw(data, 0, length);
                // The stream's previousRow buffer holds the decoded previous row and is updated in
                // place, so each row becomes the reference row for the next one. This also holds
                // across calls. Column 0 is the type, columns 1 to offsetWidth are offset bytes,
                // and the next column is the generation.
                int row[] = decodedStream.previousRow;
                int counter = 0;
                int pos = 0;
                for(int n = first; n < first + count; n++)
                {
                    counter++;
                    if(counter > 30)
                    {
                        if(resizable != null && resizable.isReady())
                            return false;
                        counter = 0;
                    }
                    // The PNG filter byte per row: 1 is Sub, 2 is Up, 3 is Average and 4 is Paeth.
                    // Any other value, including 0, is copied unchanged.
                    byte filter = data[pos++];
                    int type;
                    int offset;
                    int generation;
                    if(filter == 1)
                    {
                        // Sub
                        row[0] = data[pos++] & 0xff;
                        type = row[0];
                        row[1] = row[0] + (data[pos++] & 0xff) & 0xff;
                        int high = row[1] & 0xff;
                        row[2] = (data[pos++] & 0xff) + row[1] & 0xff;
                        // The offset is assembled big-endian from columns 1 onward. With an offset
                        // width of 2, the generation sits in column 3.
                        offset = row[2] + (high << 8);
                        int column = 3;
                        if(offsetWidth >= 3)
                        {
                            row[3] = (data[pos++] & 0xff) + row[2] & 0xff;
                            column = 4;
                            offset = row[3] + (offset << 8);
                        }
                        if(offsetWidth >= 4)
                        {
                            row[column] = (data[pos++] & 0xff) + row[column - 1] & 0xff;
                            offset = row[column] + (offset << 8);
                            column++;
                        }
                        row[column] = (data[pos++] & 0xff) + row[column - 1] & 0xff;
                        generation = row[column];
                    } else
                    if(filter == 2)
                    {
                        // Up
                        row[0] = (data[pos++] & 0xff) + row[0] & 0xff;
                        type = row[0];
                        row[1] = row[1] + (data[pos++] & 0xff) & 0xff;
                        int high = row[1] & 0xff;
                        row[2] = (data[pos++] & 0xff) + row[2] & 0xff;
                        offset = row[2] + (high << 8);
                        int column = 3;
                        if(offsetWidth >= 3)
                        {
                            row[3] = (data[pos++] & 0xff) + row[3] & 0xff;
                            column = 4;
                            offset = row[3] + (offset << 8);
                        }
                        if(offsetWidth >= 4)
                        {
                            row[column] = (data[pos++] & 0xff) + row[column] & 0xff;
                            offset = row[column] + (offset << 8);
                            column++;
                        }
                        row[column] = (data[pos++] & 0xff) + row[column] & 0xff;
                        generation = row[column];
                    } else
                    if(filter == 3)
                    {
                        // Average
                        row[0] = (data[pos++] & 0xff) + (row[0] >>> 1) & 0xff;
                        type = row[0];
                        row[1] = (row[0] + row[1] >>> 1) + (data[pos++] & 0xff) & 0xff;
                        int high = row[1] & 0xff;
                        row[2] = (data[pos++] & 0xff) + (row[1] + row[2] >>> 1) & 0xff;
                        offset = row[2] + (high << 8);
                        int column = 3;
                        if(offsetWidth >= 3)
                        {
                            row[3] = (data[pos++] & 0xff) + (row[2] + row[3] >>> 1) & 0xff;
                            column = 4;
                            offset = row[3] + (offset << 8);
                        }
                        if(offsetWidth >= 4)
                        {
                            row[column] = (data[pos++] & 0xff) + (row[column - 1] + row[column] >>> 1) & 0xff;
                            offset = row[column] + (offset << 8);
                            column++;
                        }
                        row[column] = (data[pos++] & 0xff) + (row[column - 1] + row[column] >>> 1) & 0xff;
                        generation = row[column];
                    } else
                    if(filter == 4)
                    {
                        // Paeth
                        int columns = widths[0] + widths[1] + widths[2];
                        int upperLeft = 0;
                        int left = 0;
                        for(int column = 0; column < columns; column++)
                        {
                            int raw = data[pos++] & 0xff;
                            int up = row[column];
                            int estimate = left + up - upperLeft;
                            int distLeft = estimate - left;
                            if(distLeft < 0)
                                distLeft = -distLeft;
                            int distUp = estimate - up;
                            if(distUp < 0)
                                distUp = -distUp;
                            int distUpperLeft = estimate - upperLeft;
                            if(distUpperLeft < 0)
                                distUpperLeft = -distUpperLeft;
                            if(distLeft <= distUp && distLeft <= distUpperLeft)
                                row[column] = left + raw & 0xff;
                            else
                            if(distUp <= distUpperLeft)
                                row[column] = up + raw & 0xff;
                            else
                                row[column] = upperLeft + raw & 0xff;
                            left = row[column];
                            upperLeft = up;
                        }
                        type = row[0];
                        // Unlike the other filters, Paeth decodes all columns first and then
                        // rebuilds type, offset and generation from the row buffer.
                        offset = row[2] + (row[1] << 8);
                        int column = 3;
                        if(offsetWidth >= 3)
                        {
                            column = 4;
                            offset = row[3] + (offset << 8);
                        }
                        if(offsetWidth >= 4)
                        {
                            offset = (offset << 8) + row[column];
                            column++;
                        }
                        generation = row[column];
                    } else
                    {
                        // None
                        row[0] = data[pos++] & 0xff;
                        type = row[0];
                        row[1] = data[pos++] & 0xff;
                        int high = row[1];
                        row[2] = data[pos++] & 0xff;
                        offset = row[2] + (high << 8);
                        int column = 3;
                        if(offsetWidth >= 3)
                        {
                            row[3] = data[pos++] & 0xff;
                            column = 4;
                            offset = row[3] + (offset << 8);
                        }
                        if(offsetWidth >= 4)
                        {
                            row[column] = data[pos++] & 0xff;
                            offset = row[column] + (offset << 8);
                            column++;
                        }
                        row[column] = data[pos++] & 0xff;
                        generation = row[column];
                    }
                    // The same first-writer-wins store as the other two readers.
                    if(xrefEntries.offsets[n] == -1)
                    {
                        switch(type)
                        {
                        case 0:
                            xrefEntries.offsets[n] = offset;
                            xrefEntries.generations[n] = (short)generation;
                            xrefEntries.types[n] = 0;
                            break;

                        case 1:
                            xrefEntries.offsets[n] = offset;
                            xrefEntries.generations[n] = (short)generation;
                            xrefEntries.types[n] = 1;
                            break;

                        case 2:
                            xrefEntries.offsets[n] = offset;
                            xrefEntries.generations[n] = (short)generation;
                            xrefEntries.types[n] = 2;
                            break;

                        default:
                            return false;
                        }
                    }
                }
            }
        }
        catch(IOException ioexception)
        {
            // a read failure keeps the entries read so far
        }
        return true;
    }

    /**
     * Discards all entries and scans the input from its start one line at a time. For every line
     * of the form "<number> <generation> obj" it records the line's position as an in-use entry.
     * It keeps the last trailer whose /Root is an indirect reference, and it collects the
     * positions of "endstream" lines in streamOffsets. A DamagedException is thrown if no such
     * trailer is found.
     */
    private void reconstructXref()
        throws DamagedException
    {
        PdfLog.log(-1, "PDF file is damaged - attempting to reconstruct xref table...");
        xrefEntries = new XrefEntryArray();
        streamOffsets = new Vector<>();
        char line[] = new char[1024];
        input.reset();
        boolean foundTrailer = false;
        while(true)
        {
            int position = input.getPosition();
            int length = input.readLine(line);
            if(length < 0)
                break;
            String s = new String(line, 0, length);
            int k;
            for(k = 0; k < s.length() && ObjectLexer.isWhitespace(s.charAt(k) & 0xff); k++);
            if(k > 0)
                s = s.substring(k, s.length());
            if(s.startsWith("trailer"))
            {
                // Advances past the 7-character keyword so the parser starts at the dictionary.
                position += 7;
                PdfParser pdfparser = new PdfParser(null, new ObjectLexer(null, input.openStream(position, false, 0, null)), false);
                Object obj = pdfparser.nextObject();
                if(obj instanceof PDFDict)
                {
                    PDFDict pdfdict = (PDFDict)obj;
                    Object root = pdfdict.get("/Root");
                    if(root instanceof PdfRef)
                    {
                        rootRef = (PdfRef)root;
                        trailer = pdfdict;
                        foundTrailer = true;
                    }
                }
                pdfparser.close();
                continue;
            }
            // Lines that begin with a digit are only ever checked as object headers and never
            // reach the endstream test.
            if(s.length() > 0 && s.charAt(0) >= '0' && s.charAt(0) <= '9')
            {
                // look for "<number> <generation> obj"
                int end = 0;
                do
                    end++;
                while(end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9');
                int objectNumber;
                try
                {
                    objectNumber = Integer.parseInt(s.substring(0, end));
                }
                catch(NumberFormatException numberformatexception)
                {
                    // A number too large for int makes the whole line be skipped.
                    continue;
                }
                if(end < s.length() && ObjectLexer.isWhitespace(s.charAt(end)))
                {
                    do
                        end++;
                    while(end < s.length() && ObjectLexer.isWhitespace(s.charAt(end)));
                    if(end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9')
                    {
                        int genEnd = end;
                        do
                            genEnd++;
                        while(genEnd < s.length() && s.charAt(genEnd) >= '0' && s.charAt(genEnd) <= '9');
                        int generation;
                        try
                        {
                            generation = Integer.parseInt(s.substring(end, genEnd));
                        }
                        catch(NumberFormatException numberformatexception1)
                        {
                            continue;
                        }
                        if(genEnd < s.length() && ObjectLexer.isWhitespace(s.charAt(genEnd)))
                        {
                            do
                                genEnd++;
                            while(genEnd < s.length() && ObjectLexer.isWhitespace(s.charAt(genEnd)));
                            if(s.startsWith("obj", genEnd))
                            {
                                if(objectNumber >= xrefEntries.size)
                                {
                                    // Rounds the size up to a multiple of 256. For example, object
                                    // 300 gives 301 + 255 = 556, masked to 512. A negative result
                                    // means int overflow and is treated as damage.
                                    int newSize = objectNumber + 1 + 255 & ~0xff;
                                    if(newSize < 0)
                                    {
                                        PdfLog.log(-1, "Bad object number");
                                        throw new DamagedException();
                                    }
                                    xrefEntries.resize(newSize);
                                }
                                // A slot already in use keeps its entry when the new generation is
                                // lower. An equal or higher generation replaces it, so a later
                                // header in the file wins over an earlier one.
                                if(xrefEntries.types[objectNumber] != 0 && generation < xrefEntries.generations[objectNumber])
                                    continue;
                                // Stored relative to baseOffset so that loadObject's addition of
                                // the base gives back this absolute position.
                                xrefEntries.offsets[objectNumber] = position - baseOffset;
                                xrefEntries.generations[objectNumber] = (short)generation;
                                xrefEntries.types[objectNumber] = 1;
                            }
                        }
                    }
                }
                continue;
            }
            if(s.startsWith("endstream"))
                streamOffsets.addElement(new Integer(position));
        }
        if(!foundTrailer)
        {
            PdfLog.log(-1, "Couldn't find trailer dictionary");
            throw new DamagedException();
        }
    }

    /**
     * Turns a string into the bytes of a PDF literal. When encryption is on, the escaped literal
     * bytes are run through CryptoUtil with i and j. The cipher output is then escaped again so it
     * can sit between parentheses. Without encryption, the toLiteralBytes result is returned
     * unchanged.
     */
    public final byte[] encryptString(String s, int i, int j)
    {
        byte result[] = toLiteralBytes(s);
        if(encrypted)
        {
            byte encryptedBytes[] = decryptBytes(result, i, j);
            // Every input byte produces at most two output bytes, so three per byte plus two
            // always fits.
            byte escaped[] = new byte[encryptedBytes.length * 3 + 2];
            int k = 0;
            for(int l = 0; l < encryptedBytes.length; l++)
            {
                byte b = encryptedBytes[l];
                // Byte 40 '(', 41 ')' and 92 '\' get a backslash prefix. Line feed, carriage
                // return, tab and backspace become the two-character escapes \n, \r, \t and \b.
                if(b != 40 && b != 41 && b != 92)
                {
                    if(b == 10)
                    {
                        escaped[k++] = 92;
                        escaped[k++] = 110;
                        continue;
                    }
                    if(b == 13)
                    {
                        escaped[k++] = 92;
                        escaped[k++] = 114;
                        continue;
                    }
                    if(b == 9)
                    {
                        escaped[k++] = 92;
                        escaped[k++] = 116;
                        continue;
                    }
                    if(b == 8)
                    {
                        escaped[k++] = 92;
                        escaped[k++] = 98;
                        continue;
                    }
                    if(b == 255)
                    {
                        escaped[k++] = 92;
                        escaped[k++] = 102;
                        continue;
                    }
                } else
                {
                    escaped[k++] = 92;
                }
                escaped[k++] = b;
            }

            // Trims the work buffer down to the bytes actually written.
            result = new byte[k];
            System.arraycopy(escaped, 0, result, 0, k);
        }
        return result;
    }

    /**
     * Only a weak reference is stored, so the colour map may be collected at any time and
     * getCachedStream can then return null.
     */
    final void putStream(int i, SampledColorMap sampledcolormap)
    {
        WeakReference reference = new WeakReference<>(sampledcolormap);
        cachedStreams.put(i, reference);
    }

    /**
     * Wraps the input bytes in a MemoryStream and runs CryptoUtil over them with the stored key,
     * version and key length plus i and j. encryptMode is set to true before processing.
     */
    public final byte[] decryptBytes(byte abyte0[], int i, int j)
    {
        CryptoUtil cryptoutil = new CryptoUtil(new MemoryStream(abyte0, 0, abyte0.length, null), encryptionKey, encryptVersion, keyLength, i, j);
        cryptoutil.encryptMode = true;
        cryptoutil.process();
        return cryptoutil.getResult();
    }

    /**
     * Strings containing any character above 0x7F become UTF-16BE with a byte order mark, and each
     * byte equal to '(', ')' or '\' is backslash-escaped. Other strings are escaped as text and
     * encoded with the platform default charset. If the UTF-16 branch throws, the text path is
     * used instead.
     */
    private static byte[] toLiteralBytes(String s)
    {
        boolean needsUnicode = false;
        for(int i = 0; i < s.length(); i++)
        {
            if(s.charAt(i) > '\u007f')
            {
                needsUnicode = true;
                break;
            }
        }
        if(needsUnicode)
        {
            byte buffer[] = new byte[s.length() * 3 + 2];
            try
            {
                byte utf16[] = s.getBytes("UTF-16BE");
                // UTF-16BE byte order mark
                buffer[0] = -2;
                buffer[1] = -1;
                int k = 2;
                int length = utf16.length;
                for(int i = 0; i < length; i += 2)
                {
                    byte high = utf16[i];
                    byte low = utf16[i + 1];
                    if(high == 40 || high == 41 || high == 92)
                        buffer[k++] = 92;
                    buffer[k++] = high;
                    if(low == 40 || low == 41 || low == 92)
                        buffer[k++] = 92;
                    buffer[k++] = low;
                }

                byte result[] = new byte[k];
                System.arraycopy(buffer, 0, result, 0, k);
                return result;
            }
            catch(Exception exception)
            {
                // fall back to plain escaping
            }
        }
        // Backslashes are doubled first so that the backslashes added for the parentheses are not
        // doubled again. For example, "a(b" becomes "a\(b".
        return PdfUtils.replaceLiteral(PdfUtils.replaceLiteral(PdfUtils.replaceLiteral(PdfUtils.replaceLiteral(s, "\\", "\\\\"), "(", "\\("), ")", "\\)"), "\n", "\\r").getBytes();
    }

    /**
     * Turns encryption on and records permissions, the metadata flag, revision and version. The
     * key length is capped at 32 to fit the fixed key array. Only that many bytes are copied, so
     * abyte0 must hold at least min(j, 32) bytes.
     */
    final void setEncryption(int i, boolean flag, byte abyte0[], int j, int k, int l)
    {
        encrypted = true;
        encryptPermissions = i;
        encryptMetadata = flag;
        if(j <= 32)
            keyLength = j;
        else
            keyLength = 32;
        for(int i1 = 0; i1 < keyLength; i1++)
            encryptionKey[i1] = abyte0[i1];

        encryptRevision = k;
        encryptVersion = l;
    }

    /**
     * Returns null both when no entry exists and when its weak referent has been collected.
     * Callers must be ready to rebuild.
     */
    final Object getCachedObject(int i)
    {
        WeakReference reference = (WeakReference)cachedObjects.get(i);
        return reference != null ? reference.get() : null;
    }

    final SampledColorMap getCachedStream(int i)
    {
        WeakReference reference = (WeakReference)cachedStreams.get(i);
        return reference != null ? (SampledColorMap)reference.get() : null;
    }

    final void putObject(int i, Object obj)
    {
        WeakReference reference = new WeakReference<>(obj);
        cachedObjects.put(i, reference);
    }

    /**
     * Returns the number just past the last used slot, where a used slot is anything other than
     * type 0 with generation 0, and always gives generation 0. The table grows by 100 when that
     * number equals its size. For example, with 100 slots and slot 41 the last used one, it
     * returns 42. An empty table gets 100 slots and object 0.
     */
    final PdfRef newObjectRef()
    {
        if(xrefEntries.size == 0)
        {
            xrefEntries.resize(100);
            return new PdfRef(0, 0);
        }
        int i;
        for(i = xrefEntries.size - 1; xrefEntries.types[i] == 0 && xrefEntries.generations[i] == 0; i--);
        int j = i + 1;
        if(j == xrefEntries.size)
            xrefEntries.resize(xrefEntries.size + 100);
        return new PdfRef(j, 0);
    }

    /**
     * Grows the table so i is valid, then pairs i with its stored generation. Freshly grown slots
     * give whatever generation the resize leaves there.
     */
    final PdfRef refFor(int i)
    {
        if(i >= xrefEntries.size)
            xrefEntries.resize(i + 100);
        return new PdfRef(i, xrefEntries.generations[i]);
    }

    public boolean encrypted = false;
    int encryptPermissions = 65532;
    boolean encryptMetadata = false;
    PdfRef rootRef;
    int startXrefOffset;
    private int baseOffset;
    /**
     * Set to 1 when entries came from an xref stream and 2 after a hybrid table's /XRefStm was
     * read. It stays 0 for classic tables only.
     */
    int xrefType;
    AbstractPdfStream input;
    public PDFDict trailer = null;
    /**
     * Fixed at 32 bytes, of which only the first keyLength are meaningful.
     */
    private byte encryptionKey[] = new byte[32];
    private int encryptRevision;
    private int encryptVersion;
    private int keyLength;
    /**
     * Filled only by reconstructXref, with absolute positions of "endstream" lines.
     */
    Vector streamOffsets = null;
    /**
     * Shared by every parser method. An offset of -1 marks a slot that no section has filled yet.
     */
    XrefEntryArray xrefEntries = new XrefEntryArray();
    /**
     * Both caches map int keys to weak references. Object streams are stored under their offset
     * shifted by the table size, as noted in loadObject.
     */
    Hashtable cachedObjects = new Hashtable<>();
    Hashtable cachedStreams = new Hashtable<>();
    /**
     * Set by parseXrefSection and parseXrefTable to report whether the section just parsed was
     * complete. The constructor reads it to decide on a rebuild.
     */
    private boolean parsedXref;

}

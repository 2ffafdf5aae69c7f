/*
 * Turns a run of chart drawing records into shapes and text. readRecordGroups gathers consecutive
 * records of the group types into RecordGroup objects. copyRecordData appends their payloads into
 * the ChartData buffer that createEscherContainer sized, and readShapes parses that buffer through
 * a ChartShapeConverter. readFontRecord and readTextStyle fill the nameMap and idMap lookups that
 * the converter consults while building shapes. readFontRecord must run before readTextStyle for
 * the same object, because it leaves the object id in chartdata.shapeFlags and readTextStyle keys
 * its entry by that field.
 */
package com.tf.cvchart.filter;

import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.filter.ShapeConverter;
import com.tf.io.ByteUtils;
import com.tf.spreadsheet.doc.DocumentHeader;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.filter.FormulaMapper;
import com.tf.spreadsheet.filter.biff.RecordScanner;
import com.tf.spreadsheet.filter.biff.RecordStream;
import com.seltatec.io.DocumentSession;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

final class ChartFilterReader
{
    /**
     * Shared with every RecordGroup built here, so each group copies whatever record the stream
     * currently holds.
     */
    BiffReaderHolder reader;

    /**
     * Sizes the ChartData from the container header: the unsigned 32-bit length at offset 8 plus 8
     * header bytes. The limit 0x7ffffff7 is the largest length for which 8 + length still fits in
     * an int (0x7ffffff7 + 8 = 0x7fffffff), so larger values throw instead of overflowing the
     * cast.
     */
    public static ChartData createEscherContainer(DrawingContainer drawingcontainer, byte data[])
    {
        byte headerSize = 8;
        long rh = ByteUtils.readUnsignedInt(data, 8);
        if(rh > 0x7ffffff7L)
            throw new RuntimeException("Escher conatiner \uC758 \uAE38\uC774\uAC00 \uC720\uD6A8\uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4.");
        else
            return new ChartData(drawingcontainer, headerSize + (int)rh);
    }

    /**
     * Parses the bytes already collected in chartdata.buffer; the converter reads
     * chartdata.colorMaps as shapes are built, so those maps should be filled before this call.
     */
    public static void readShapes(DocumentSession documentsession, DrawingContext DrawingContext, ChartData chartdata)
        throws EOFException
    {
        ChartShapeConverter ChartShapeConverter = new ChartShapeConverter(documentsession, DrawingContext, chartdata);
        (new ShapeConverter(ChartShapeConverter)).convertFromBytes(chartdata.buffer, chartdata, false);
    }

    public ChartFilterReader(RecordStream RecordStream)
    {
        reader = new BiffReaderHolder(RecordStream);
    }

    /**
     * Starts from the record the stream currently holds and stops at the first record whose type
     * is not 236, 93, 438 or 60, leaving that record current for the caller. Each non-60 record
     * opens a new group, and the open group is only added when the next one starts, so the last
     * group is added after the loop. Example: types 236, 60, 93, 10 give two groups, [236, 60] and
     * [93], with 10 left current.
     */
    List readRecordGroups()
        throws IOException
    {
        ArrayList groups = new ArrayList();
        RecordGroup RecordGroup = null;
        boolean isGroupRecord;
        do
        {
            RecordStream biffreader = reader.biffReader;
            int recordType = biffreader.m_nRecordType;
            switch(recordType)
            {
            case 236:
            case 93:
            case 438:
            case 60:
                isGroupRecord = true;
                break;

             default:
                isGroupRecord = false;
                break;
            }
            if(!isGroupRecord)
                break;
            // record type 60 continues the current group
            boolean isContinue;
            if(reader.biffReader.m_nRecordType == 60)
                isContinue = true;
            else
                isContinue = false;
            if(isContinue)
            {
                RecordGroup.addRecord(reader);
            } else
            {
                if(RecordGroup != null)
                    groups.add(RecordGroup);
                RecordGroup = new RecordGroup(reader);
            }
            // Advancing only after the current record has been copied keeps each group's buffers
            // in stream order.
            reader.biffReader.readRecord();
        } while(true);
        groups.add(RecordGroup);
        return groups;
    }

    /**
     * Appends each record's payload, skipping its 4-byte header, at chartdata.shapeCount and
     * advances shapeCount by the payload size, so shapeCount acts as the write offset. Example:
     * buffers of 24 and 14 bytes add 20 then 10 bytes, moving shapeCount from 0 to 30;
     * chartdata.buffer must have room for the total.
     */
    static void copyRecordData(RecordGroup RecordGroup, ChartData chartdata)
    {
        byte bytes[];
        int length;
        for(Iterator iterator = RecordGroup.iterator(); iterator.hasNext();)
        {
            ByteBuffer bytebuffer = (ByteBuffer)iterator.next();
            bytes = bytebuffer.array();
            length = bytes.length - 4;
            System.arraycopy(bytes, 4, chartdata.buffer, chartdata.shapeCount, length);
            chartdata.shapeCount += length;
        }

    }

    /**
     * Reads only the group's first record; position 8 skips the 4-byte record header and four more
     * bytes. All reads are little-endian because RecordGroup orders its buffers that way.
     */
    static void readFontRecord(RecordGroup RecordGroup, ChartData chartdata)
    {
        byte bytes[];
        ByteBuffer bytebuffer = RecordGroup.getBuffer(0);
        ((Buffer)bytebuffer).position(8);
        short objectType = bytebuffer.getShort();
        // Only the low 10 bits form the id, so 0x0C05 gives 5.
        int objectId = bytebuffer.getShort() & 0x3ff;
        short options = bytebuffer.getShort();
        ((Buffer)bytebuffer).position(bytebuffer.position() + 12);
        bytes = new byte[bytebuffer.remaining()];
        bytebuffer.get(bytes, 0, bytes.length);
        new RecordScanner(bytes, null);
        DocumentHeader DocumentHeader = new DocumentHeader(objectType, options, bytes);
        // Leaves the id in shapeFlags for readTextStyle, which keys its RichText by the same
        // value.
        chartdata.shapeFlags = objectId;
        chartdata.colorMaps.nameMap.put(objectId, DocumentHeader);
    }

    /**
     * Expects up to three records in the group: the first holds options and sizes, the second the
     * characters and the third the style runs. The last two are read only when the text length is
     * non-zero; otherwise text and runs stay unset.
     */
    static void readTextStyle(RecordGroup RecordGroup, ChartData chartdata)
    {
        ByteBuffer bytebuffer = RecordGroup.getBuffer(0);
        ((Buffer)bytebuffer).position(4);
        short options = bytebuffer.getShort();
        short textFlags = bytebuffer.getShort();
        ((Buffer)bytebuffer).position(bytebuffer.position() + 6);
        int textLength = bytebuffer.getShort();
        // Each run takes 8 bytes, so a byte count of 24 gives 3 runs.
        short runCount = (short)(bytebuffer.getShort() / 8);
        new FormulaMapper(false);
        // Option bits 1-3 and 4-6 are each mapped through FormulaMapper, and bit 9 sets
        // visibility. Example: options 0x0216 passes 3 to getColumnFlag, 1 to getRowFlag and makes
        // visible true.
        int columnFlag = FormulaMapper.getColumnFlag((options & 0xe) >> 1);
        int rowFlag = FormulaMapper.getRowFlag((options & 0x70) >> 4);
        boolean visible = (options & 0x200) >> 9 == 1;
        RichText RichText = new RichText();
        RichText.flags = textFlags;
        RichText.color = columnFlag;
        RichText.extra = rowFlag;
        RichText.visible = visible;
        if(textLength != 0)
        {
            ByteBuffer textBuffer = RecordGroup.getBuffer(1);
            ((Buffer)textBuffer).position(4);
            // Only bit 0 of this flag byte is consulted below: when clear, each character is one
            // byte widened with & 0xff; when set, each is a two-byte little-endian char.
            byte flags = textBuffer.get();
            BitSet BitSet = new BitSet();
            for(int bit = 0; bit < 8; bit++)
                if((1 << bit % 8 & flags) > 0)
                    BitSet.set(bit);

            boolean isCompressed = !BitSet.get(0);
            StringBuilder StringBuilder = new StringBuilder(textLength);
            for(; textLength != 0; textLength--)
            {
                char chars = isCompressed ? (char)(textBuffer.get() & 0xff) : textBuffer.getChar();
                StringBuilder.append(chars);
            }

            RichText.text = StringBuilder.toString();
            ByteBuffer runBuffer = RecordGroup.getBuffer(2);
            ((Buffer)runBuffer).position(4);
            StyleRun runs[] = new StyleRun[runCount];
            int index = 0;
            // Each run is a char index, a font index and 4 skipped bytes.
            do
            {
                if(index >= runCount)
                    break;
                short charIndex = runBuffer.getShort();
                short fontIndex = runBuffer.getShort();
                ((Buffer)runBuffer).position(runBuffer.position() + 4);
                // Font indexes above 4 are lowered by one, so 6 becomes 5 while 4 and below stay
                // as read.
                runs[index] = new StyleRun(charIndex, (short)(fontIndex > 4 ? fontIndex - 1 : fontIndex));
                index++;
            } while(true);
            RichText.runs = runs;
        }
        // Relies on readFontRecord having stored this object's id in shapeFlags.
        int objectId = chartdata.shapeFlags;
        chartdata.colorMaps.idMap.put(objectId, RichText);
    }
}

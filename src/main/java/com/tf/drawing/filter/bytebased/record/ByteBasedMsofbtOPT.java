/*
 * Parses an option table from an in-memory byte array. readOptions decodes fixed 6-byte entries: a
 * 16-bit word holding two flags and a property id, then a little-endian 32-bit value. It then
 * calls readComplexData, which walks the variable-length data that follows the table and stores
 * decoded values in complexTable, keyed by property id. Each read is bounds-checked through fits.
 * A string, nested-record or raw block that does not fit stops all remaining complex parsing.
 */
package com.tf.drawing.filter.bytebased.record;

import com.tf.base.TFLog;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.RecordList;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ByteBasedMsofbtOPT extends MsofbtOPT {

	/**
	 * The raw record body: the option table followed by its complex data. While it is null,
	 * readOptions returns without touching opt.
	 */
	public byte[] byteBasedData;
	
	public ByteBasedMsofbtOPT(MHeader header, DocumentSession session) {
		super(header, session);
	}
	
	@Override
	public final void readOptions()
	{
		if(byteBasedData == null)
		{
			return;
		}
		
		// The entry count is the record instance, capped at the number of whole 6-byte entries in
		// the data. For example, instance 10 with 40 bytes gives 40/6 = 6 entries.
		int size = Math.min(getRecInstance(), byteBasedData.length / 6);
		int n = 0;
		
		opt = new Fopte[size];
		
		for(int i = 0; i<size; i++)
		{
			opt[i] = new Fopte();
			// Arguments are evaluated left to right, so the two n++ read bytes n and n+1 as low
			// and high byte. For example, word 0x8181 gives fComplex true, fBid false and PID
			// 0x181 = 385.
			short buffer = readShort(byteBasedData[n++], byteBasedData[n++]);
			opt[i].fComplex = (0x8000 & buffer) != 0 ? true : false;
			opt[i].fBid = (0x4000 & buffer) != 0 ? true : false;
			opt[i].PID = 0x3fff & buffer;
			
			// little-endian unsigned 32-bit value
			opt[i].op = ((long)(byteBasedData[n] & 0xff))
					+ ((long)(byteBasedData[n + 1] & 0xff) << 8)
					+ ((long)(byteBasedData[n + 2] & 0xff) << 16)
					+ ((long)(byteBasedData[n + 3] & 0xff) << 24);
			n += 4;
		}
		
		// Complex data starts right after the table, at offset 6 * size.
		readComplexData(n);
	}
	
	@Override
	public final void readComplexData(int offset)
	{
		// For a complex entry, op is the byte length of its data. The blocks lie in table order,
		// and offset moves past each one it uses.
		for(int i = 0; i<opt.length; i++)
		{
			if(opt[i].fComplex)
			{
	            // The cast keeps the low 32 bits, so op 0xFFFFFFFF becomes -1. Such an entry fails
	            // the > 0 test and leaves offset unchanged.
	            int dataLength = (int)opt[i].op;
	            if(dataLength > 0)
	            {
		            byte[] tmpBuf;
		            
		            switch(opt[i].PID)
		            {
		            case 192:
		            case 197:
		            case 261:
		            case 272:
		            case 391:
		            case 454:
		            case 896:
		            case 897:
		            	// String properties copy dataLength - 2 bytes and drop the trailing two,
		            	// while offset still advances by the full dataLength. For example, op 10
		            	// copies 8 bytes, which decode to 4 UTF-16LE characters.
		            	if(dataLength < 2 || !fits(offset, dataLength - 2))
		            	{
		            		return;
		            	}
		            	tmpBuf = new byte[dataLength-2];
		            	for(int j = 0; j<tmpBuf.length; j++)
		            	{
		            		tmpBuf[j] = byteBasedData[offset+j];
		            	}
		        		String tmpStr;
		        		try {
		        			tmpStr = new String(tmpBuf, "UTF-16LE");
		        		} catch (UnsupportedEncodingException e1) {
		        			TFLog.info(TFLog.Category.DRAWING, e1.getMessage(), e1);
		        			// If UTF-16LE is unavailable, the bytes are decoded with the platform
		        			// default charset instead.
		        			tmpStr = new String(tmpBuf);
		        		}
		                complexTable.put(opt[i].PID, tmpStr);
		            	break;
		            	
		            case 260:
		            case 271:
		            case 390:
		            case 453:
		            	if(!fits(offset, dataLength))
		            	{
		            		return;
		            	}
		            	tmpBuf = new byte[dataLength];
		            	for(int j = 0; j<tmpBuf.length; j++)
		            	{
		            		tmpBuf[j] = byteBasedData[offset+j];
		            	}
		    			// The block is parsed as one nested record. On an IOException the warning
		    			// is logged and no entry is stored, but offset still advances by
		    			// dataLength.
		    			RoBinary rb = RoBinary.wrap(tmpBuf);
		    			InputStream rbis = rb.openStream();
		    			RecordReader rr = new RecordReader(rbis, rb, getStream());
		    			MRecord record = null;
		    			try
		                {
		    				record = rr.readRecord();
		                }
		                catch(IOException e)
		                {
		                	TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		                }
		    			// Both streams are closed whether or not the read succeeded.
		    			IoUtil.closeQuietly((Closeable) rbis);
		    			rb.close();
		    			if(record != null)
		    			{
		    				complexTable.put(opt[i].PID, record);
		    			}
		    			break;
		            
		            case 325:
		            case 326:
		            case 337:
		            case 338:
		            case 341:
		            case 342:
		            case 343:
		            case 407:
		            case 463:
		            case 899:
		            case 928:
		                // For arrays the length comes from the array's own header, not from op.
		                // Bytes 0–1 give the element count and bytes 4–5 the element size, so the
		                // total is 6 + count * size. For example, count 3 and size 8 give 30
		                // bytes. A negative count becomes 0 and a negative size becomes 4. If the
		                // header or the total does not fit, cb is 0.
		                int cb;
		                {        	
				            int cbElem;
				        	byte[] buf = byteBasedData;
				        	if (offset >= 0 && buf != null && buf.length >= offset + 6) {
				                cb = readShort(buf[offset + 0], buf[offset + 1]);
				                cbElem = readShort(buf[offset + 4], buf[offset + 5]);
				                if (cb < 0) { cb = 0; }
				                if (cbElem < 0) { cbElem = 4; }
				                cb = 6 + cb * cbElem;
				                if (!fits(offset, cb)) { cb = 0; }
				            } else {
				                cb = 0;
				            }
		                }
		                // the array size read from the data replaces the property's length
		                dataLength = cb;
		                
		                // When cb is 0, nothing is stored and offset does not advance for this
		                // entry.
		                if (cb > 0) {
		                	// Each byte is widened as unsigned (0–255) into the int array that
		                	// MsoArray.createArray expects.
		                	int[] buffer = new int[cb];
		    	            for(int j=0; j<cb; j++) {
		    	            	buffer[j] = byteBasedData[offset + j] & 0xff;
		    	            }
		    	            RecordList fa = MsoArray.createArray(opt[i].PID, buffer);
		    	            complexTable.put(opt[i].PID, fa);
		                }
		                
		                break;
		                
		            default:
		            	// Any other complex property is stored as a raw copy of its dataLength
		            	// bytes.
		            	if(!fits(offset, dataLength))
		            	{
		            		return;
		            	}
		            	tmpBuf = new byte[dataLength];
		            	for(int j = 0; j<tmpBuf.length; j++)
		            	{
		            		tmpBuf[j] = byteBasedData[offset+j];
		            	}
		            	
		                complexTable.put(opt[i].PID, tmpBuf);
		                break;
		            }

	            	// For array properties this uses the size derived from the array header.
	            	offset += dataLength;
	            }
			}
		}
	}
	
	/**
	 * True when bytes offset to offset+length-1 lie inside the data. Comparing against length -
	 * offset avoids the int overflow that offset + length could cause.
	 */
	private boolean fits(int offset, int length)
	{
		return byteBasedData != null && offset >= 0 && length >= 0
				&& length <= byteBasedData.length - offset;
	}
	
	/**
	 * Little-endian: b1 is the low byte and b2 the high byte. The result is signed, so 0x80 0xFF
	 * gives 0xFF80, read as -128.
	 */
	private static short readShort(byte b1, byte b2)
	{
		int s = 0x00000000;
		
		s += (((int)b1) & 0x000000ff) << 0;
		s += (((int)b2) & 0x000000ff) << 8;
		
		return (short)s;
	}
}

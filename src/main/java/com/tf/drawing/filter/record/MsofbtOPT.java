/*
 * Parses a drawing option record. readOptions splits the record's data into six-byte table
 * entries, each decoded into two flags, a 14-bit property ID and a value. readComplexData then
 * walks the bytes after that table and gives each complex entry its share. It stores the result in
 * complexTable, keyed by property ID, as an embedded record, an MsoArray, a string or raw bytes.
 * getOptValue and getComplexValue see nothing until readOptions has run. The document session
 * given at construction goes to each embedded record's reader and is shared by clones.
 */
package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.filter.ComplexHeader;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.RecordReader;
import com.seltatec.io.RoBinary;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The general option is the general option record defined in MSOFBH.<br>
 */
public class MsofbtOPT extends MAtom {

    /** the array of the option. */
    protected Fopte[] opt = null;

    /** the table of complex data.  */
    protected HashMap complexTable = new HashMap();

    /** the document session. */
    protected transient DocumentSession stream;

    /**
     * The constructor.
     * @param header        the header.
     * @param binaryPackage the binary package.
     */
    public MsofbtOPT(MHeader header, DocumentSession binaryPackage) {
        super(header);
        // The session is kept for readComplexData, which passes it to the reader of each embedded
        // record.
        stream = binaryPackage;
    }

    /**
     * Reads the options.
     */
    public void readOptions() {
        // Without record data nothing is parsed and opt stays null, so getOptValue returns -1 and
        // getComplexValue returns null.
        if (data != null) {
            int offset = 0;
            // The entry count comes from the record instance but is capped by how many whole
            // six-byte entries fit: an instance of 5 with 20 bytes of data gives min(5, 3) = 3
            // entries, and the complex data then starts at offset 18.
            int l = Math.min(getRecInstance(), data.length / 6);

            // Fixed table.
            opt = new Fopte[l];
            for (int i = 0;i < l;i++ ) {
                opt[i] = new Fopte();
                // The top bit of the first two bytes becomes fComplex, the next bit fBid and the
                // low 14 bits the PID; 0x8104 gives fComplex true, fBid false and PID 0x104, which
                // is 260.
                int op = ByteUtil.readUnsignedShort(data,offset);
                opt[i].fComplex = ((op & 0x8000) != 0);
                opt[i].fBid = ((op & 0x4000) != 0);
                opt[i].PID = op & 0x3fff;
                // The value starts two bytes into the entry; for a complex entry it is the byte
                // length of that entry's data after the table.
                opt[i].op = ByteUtil.readLong(data,2+offset);
                offset += 6;
            }

            // Complex data
            readComplexData(offset);
        }
    }

    /**
     * reads the complex data.
     * @param offset the offset where the complex data starts.
     */
    public void readComplexData(int offset) {
        // Complex data lies back to back in table order, so offset moves on by each complex
        // entry's size; opt must already be filled by readOptions.
        for (int i = 0;i < opt.length;i++) {
            if (opt[i].fComplex) {
                int size = (int)opt[i].op;
                // Complex entries with a size of zero or less take no bytes and store nothing.
                if (size > 0) {
                    // An entry claiming more bytes than remain ends the scan, so neither it nor
                    // any later entry reaches complexTable.
                    if (size > data.length - offset) {
                        break;
                    }
                    switch (opt[i].PID) {
                        // embedded record
                        case 260:
                        case 271:
                        case 390:
                        case 453:
                            {
                                // The entry's bytes get their own buffer and are read as one
                                // record; a read error is logged and the entry is not stored.
                                byte[] byteArray = new byte[size];
                                for (int j = 0;j < size;j++) {
                                    byteArray[j] = (byte)data[offset+j];
                                }
                                RoBinary ms = RoBinary.wrap(byteArray);
                                RecordReader reader = new RecordReader(ms.openStream(), ms, stream);

                                MRecord value = null;
                                try {
                                    value = reader.readRecord();
                                } catch (IOException ignored) {
                                	TFLog.warn(Category.DRAWING, ignored.getMessage(), ignored);
                                }
                                if (value != null) {
                                    complexTable.put(opt[i].PID, value);
                                }
                            }
                            break;
                        // MSO array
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
                            {
                                // For these IDs the table value is replaced by a length worked out
                                // from the array header at offset, and offset later advances by
                                // this computed size.
                                size = ComplexHeader.computeDataSize(data, offset);
                                // A negative or overlong computed size stops all further complex
                                // parsing, including the entries after this one.
                                if (size < 0 || size > data.length - offset) {
                                    return;
                                }
                                if (size > 0) {
                                    // The data elements are copied as ints and handed to
                                    // MsoArray.createArray together with the property ID.
                                    int[] bytes = new int[size];
                                    System.arraycopy(data,offset,bytes,0,size);
                                    complexTable.put(opt[i].PID,MsoArray.createArray(opt[i].PID, bytes));
                                }
                            }
                            break;
                        // UTF-16LE strings
                        case 0xc0:
                        case 197:
                        case 261:
                        case 0x110:
                        case 0x187:
                        case 0x1c6:
                        case 0x380:
                        case 0x381:
                            {
                                // The last two bytes of the string's data are dropped before
                                // decoding, yet offset still advances by the full size: a size of
                                // 10 yields 8 bytes, four UTF-16LE code units, and a size under 2
                                // yields an empty string.
                                int length = Math.max(size - 2, 0);
                                byte[] byteArray = new byte[length];
                                for (int j = 0;j < length;j++) {
                                    byteArray[j] = (byte)data[offset+j];
                                }

                                String value = null;
                                try {
                                    value = new String(byteArray,"UTF-16LE");
                                } catch (UnsupportedEncodingException ignored) {
                                	// If the charset were unavailable, the bytes would be decoded
                                	// with the platform default instead.
                                	TFLog.info(Category.DRAWING, ignored.getMessage(), ignored);
                                    value = new String(byteArray);
                                }
                                complexTable.put(opt[i].PID, value);
                            }
                            break;
                        default:
                            {
                                // Any other complex ID keeps its bytes unparsed.
                                byte[] byteArray = new byte[size];
                                for (int j = 0;j < size;j++) {
                                    byteArray[j] = (byte)data[offset+j];
                                }
                                complexTable.put(opt[i].PID,byteArray);
                            }
                            break;
                    }
                    offset += size;
                }
            }
        }
    }

    /**
     * returns the Fopte array.
     * @return fopte array
     */
    public Fopte[] getOpt() {
        return opt;
    }

    /**
     * returns the option of specified property ID.
     * @param pid the property ID.
     * @return the option.
     */
    public long getOptValue(long pid) {
        // Returns the value of the first entry whose PID equals pid, or -1 when opt is null or no
        // entry matches.
        long result = -1;
        Fopte[] fopteArray = opt;

        if (opt != null) {
            for (int i = 0;i < Array.getLength(fopteArray);i++) {
                if (fopteArray[i] != null) {
                    if (fopteArray[i].PID == pid) {
                        result = fopteArray[i].op;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keys are the Integer property IDs put by readComplexData, so an int key boxes to a matching
     * key; an absent ID gives null.
     */
    public Object getComplexValue(int key) {
        return complexTable.get(key);
    }

    @Override
    public Object clone() {
        // The copy gets a cloned header but shares the same document session.
        final MsofbtOPT copy = new MsofbtOPT((MHeader)this.getHeader().clone(), this.stream);

        // option
        if (this.opt != null) {
            // Options and complex values are copied only when opt is set, so a clone taken before
            // readOptions has null opt and no complex values.
            final int optLength = Array.getLength(this.opt);
            // op, PID, fComplex and fBid are copied.
            copy.opt = new Fopte[optLength];
            // Each Fopte is rebuilt field by field, so changing an option in the copy leaves the
            // original's array untouched.
            for (int i = 0; i < optLength; i++) {
                copy.opt[i] = new Fopte();
                copy.opt[i].op = this.opt[i].op;
                copy.opt[i].PID = this.opt[i].PID;
                copy.opt[i].fComplex = this.opt[i].fComplex;
                copy.opt[i].fBid = this.opt[i].fBid;
            }

            final HashMap complexTable = this.complexTable; // used for retrieving
            Object retrievedObject;
            for (Iterator itr = complexTable.keySet().iterator(); itr.hasNext();) {
				final int currentKey = ((Integer)itr.next()).intValue();
				retrievedObject = complexTable.get(Integer.valueOf(currentKey));
				final Object complexValue;
				// Strings are shared as they are immutable, and so are embedded records (blips,
				// only read); arrays and raw bytes are cloned into the copy.
				if (retrievedObject instanceof String) {
					complexValue = (String)retrievedObject;
				} else if (retrievedObject instanceof MsoArray) {
					complexValue = ((MsoArray)retrievedObject).clone();
				} else if (retrievedObject instanceof MRecord) {
					complexValue = retrievedObject;
				} else if (retrievedObject instanceof byte[]) {
					complexValue = ((byte[])retrievedObject).clone();
				} else {
					// A value of any other type keeps its key in the copy but maps to null.
					complexValue = null;
				}
				copy.complexTable.put(currentKey, complexValue);
			}
        }

        return copy;
    }

    /**
     * @return the stream
     */
    public DocumentSession getStream() {
        return stream;
    }
}

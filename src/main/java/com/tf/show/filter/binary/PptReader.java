package com.tf.show.filter.binary;

import com.tf.base.TFLog;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.drawing.filter.MHeader;
import com.tf.io.Seekable;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.image.BinarySlideLoader;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.filter.binary.image.PersistEntry;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.seltatec.io.RoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import lombok.SneakyThrows;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PptReader extends AbstractShowReader {

    private PersistDirectory persistDirectory = null;

    public PptReader(DocumentSession paramBook) {
        super(paramBook);
        persistDirectory = new PersistDirectory(paramBook);
    }

    private PropertySet summaryInfo;
    private PropertySet documentSummaryInfo;

	@Override
	@SneakyThrows
	public void read(RoBinary reader, ShowDoc doc) {
		// read into document
		PersistDirectory directory = openDocument(reader);
		input.setAttribute("com.tf.show.persist.directory", directory);
        BinarySlideLoader loader = new BinarySlideLoader(directory, doc, input);
        try {
            loader.setListeners(listeners);
            loader.countImages();
            loader.loadMasterLayouts();
            loader.loadSlides();
        }
        catch(ShowFilterException e) {
            throw e;
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
        finally {
        	directory.close();
        }
		
		loader.resolveHyperlinks();

        for (Master master : (ArrayList<Master>) doc.getMasters()) {
        	master.finishLoading();
        }

        for (Layout layout : (ArrayList<Layout>) doc.getLayouts()) {
            layout.finishLoading();
        }
	}

    @Override
    public final DocumentProperties getDocument() {
		DocumentProperties doc = new DocumentProperties();

        Date    dt;
        String  str;
        Integer vt;
        Boolean flag;

        if (summaryInfo != null) {

            if (null != (dt = summaryInfo.getPropertyDate(12)))
                doc.setCreated(dt);
            if (null != (str = summaryInfo.getPropertyString(4)))
                doc.setCreator(str);
            if (null != (str = summaryInfo.getPropertyString(6)))
                doc.setDescription(str);
            if (null != (str = summaryInfo.getPropertyString(5)))
                doc.setKeywords(str);
            if (null != (str = summaryInfo.getPropertyString(8)))
                doc.setLastModifiedBy(str);
            if (null != (dt = summaryInfo.getPropertyDate(11)))
                doc.setLastPrinted(dt);
            if (null != (dt = summaryInfo.getPropertyDate(13)))
                doc.setModified(dt);
            if (null != (vt = summaryInfo.getPropertyInt(9)))
                doc.setRevision(vt);
            if (null != (str = summaryInfo.getPropertyString(3)))
                doc.setSubject(str);
            if (null != (str = summaryInfo.getPropertyString(2)))
                doc.setTitle(str);
            if (null != (str = summaryInfo.getPropertyString(18)))
                doc.setApplication(str);
            if (null != (vt = summaryInfo.getPropertyInt(16)))
                doc.setCharacters(vt);
            if (null != (vt = summaryInfo.getPropertyInt(19)))
                doc.setDocSecurity(vt);
            if (null != (vt = summaryInfo.getPropertyInt(14)))
                doc.setPages(vt);
            if (null != (str = summaryInfo.getPropertyString(7)))
                doc.setTemplate(str);
            Date editTime = summaryInfo.getPropertyDate(10);
            BigInteger b = null;
            if (editTime != null) {
            	// milliseconds since 1970 -> unsigned 100 ns ticks since 1601 -> minutes
            	long ticks = (editTime.getTime() + 11644473600000L) * 10000L;
            	b = null;
            	{
            		b = BigInteger.valueOf(ticks & 0x7fffffffffffffffL);
            		if ((ticks & 0x8000000000000000L) != 0) {
            			b = b.add(BigInteger.valueOf(Long.MAX_VALUE)).add(BigInteger.valueOf(1L));
            		}

            	}

            	if (b != null) {
            		b = b.divide(BigInteger.valueOf(600000000L));
            	}
            }
            if (b != null)
                doc.setTotalTime(b);
            if (null != (vt = summaryInfo.getPropertyInt(15)))
                doc.setWords(vt);

        }

        if (documentSummaryInfo != null) {

            if (null != (str = documentSummaryInfo.getPropertyString(2)))
                doc.setCategory(str);
            if (null != (str = documentSummaryInfo.getPropertyString(15)))
            	doc.setCompany(str);
            if (null != (vt = documentSummaryInfo.getPropertyInt(9)))
            	doc.setHiddenSlides(vt);
            if (null != (vt = documentSummaryInfo.getPropertyInt(5)))
            	doc.setLines(vt);
            if (null != (flag = documentSummaryInfo.getPropertyBoolean(16)))
            	doc.setProperty("LinksDirty", flag);
            if (null != (str = documentSummaryInfo.getPropertyString(14)))
                doc.setManager(str);
            if (null != (vt = documentSummaryInfo.getPropertyInt(10)))
                doc.setMMClips(vt);
            if (null != (vt = documentSummaryInfo.getPropertyInt(8)))
                doc.setNotes(vt);
            if (null != (vt = documentSummaryInfo.getPropertyInt(6)))
                doc.setParagraphs(vt);
            if (null != (str = documentSummaryInfo.getPropertyString(3)))
            	doc.setPresentationFormat(str);
            if (null != (flag = documentSummaryInfo.getPropertyBoolean(11)))
                doc.setScaleCrop(flag);
            if (null != (vt = documentSummaryInfo.getPropertyInt(7)))
            	doc.setSlides(vt);

        }

		return doc;
	}

	/**
     * Reads the current user atom and checks that the file is a supported,
     * unencrypted PowerPoint document.
     *
     * @param buffer
     *            the "Current User" stream entry
     * @exception ShowFilterException
     *                when the current user atom is missing, malformed or
     *                marks an encrypted file.
     */
    private void readCurrentUser(StreamEntry buffer) throws ShowFilterException {

        InputStream currentUserStream = null;
        try {
        	if (buffer == null || buffer.getSize() < 12) {
        		throw new ShowFilterException(1003);
        	}
        	
            currentUserStream = buffer.getBinary().openStream();
            // skip the record header
            readRecordHeader(currentUserStream);

            CurrentUserAtom cua = new CurrentUserAtom();

            cua.Size = readLittleEndianInt(currentUserStream);
            int b1 = readUnsignedByte(currentUserStream);
            int b2 = readUnsignedByte(currentUserStream);
            int b3 = readUnsignedByte(currentUserStream);
            int b4 = readUnsignedByte(currentUserStream);
            if ((b4 | b3 | b2 | b1) < 0) {
                throw new EOFException();
            }
            cua.Magic = (b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24);
            cua.OffsettoCurrentEdit = readLittleEndianInt(currentUserStream);
            cua.LenUserName = readLittleEndianUnsignedShort(currentUserStream);
            cua.DocFileVersion = readLittleEndianUnsignedShort(currentUserStream);

            if(cua.Magic == -204356385) {
            	throw new ShowFilterException(1004);
            }
            
            if((cua.Magic != -476987297) || (cua.DocFileVersion != 0x3f4)) {
            	throw new ShowFilterException(1003);
    		}

        } catch (IOException ex) {
        	throw new ShowFilterException(1003);
        } finally {
            if (currentUserStream != null) {
                try {
                    currentUserStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	@SneakyThrows
	public PersistDirectory openDocument(RoBinary reader) {
        try {
            IOleFileSystem pointer = OleFileSystemFactory.getShared().openFileSystem(reader, input);
            /* all cfb/ole file has root storage navigator, which has name, entry set, not stream. */
            StorageEntry rootNav = pointer.getRoot();
            
            EncryptedDocument decryptor = OleEncryptedDocument.getInstance();
            if(decryptor == null || !decryptor.isAgile(2)) {
            	if(rootNav.getEntry("EncryptedSummary") != null) {
            		throw new ShowFilterException(1004);
            	}
            	
            	Entry powerPointEntry = rootNav.getEntry("PP40");
                if (powerPointEntry != null) {
                	throw new ShowFilterException(1003);
                }
                
                Entry userEntry = rootNav.getEntry("Current User");
                if (userEntry == null) {
                	if(OleEncryptedDocument.hasEncryptionStreams(rootNav) == false) {
                		throw new ShowFilterException(1002);
                	} else {
                		throw new ShowFilterException(1104);
                	}
                }
                
                readCurrentUser((StreamEntry) userEntry);
            }
            
            Entry documentEntry = rootNav.getEntry("PowerPoint Document");

            RoBinary documentStore = ((StreamEntry) documentEntry).getBinary();
            persistDirectory.sourceBinary = documentStore;
            
            InputStream is;
            if(decryptor != null && decryptor.isAgile(2)) {
            	is = OleEncryptedDocument.getInstance().openStream("PowerPoint Document");
            } else {
            	is = documentStore.openStream();
            }
            
            int size = ((Seekable) is).size();
            List persistPointerBlocks = new ArrayList();
            MHeader rec;

            try {
                while ((offset + 8) <= size) {
                    rec = readRecordHeader(is);

                    if (rec == null) {
                        continue;
                    }
                	if (rec.getRecType() == 6002) {
                        PersistPtrIncrementalBlock block = readPersistPtrBlock(is, rec);
                        persistPointerBlocks.add(block);
                    } else {
                        long nextOffset = rec.getRecLen();

                        try {
                            is.skip(nextOffset);
                        } catch (Exception ex1) {
                        	TFLog.debug(TFLog.Category.SHOW, ex1.getMessage(), ex1);
                        }
                    }

                    offset += 8 + rec.getRecLen();
                }
            } catch (EOFException ex1) {
                // Out of data.
            }

            applyPersistDirectory(is, persistPointerBlocks);
            IoUtil.closeQuietly((Closeable) is);
            StreamEntry pictures = (StreamEntry) rootNav.getEntry("Pictures");
			if(pictures != null && pictures.getSize() != 0) {
				persistDirectory.otherBinary = pictures.getBinary();
			}

			if(decryptor != null && decryptor.isAgile(2)) {
				PropertySet[] propertySets = decryptor.getSummary();
				if(propertySets != null) {
		            for (int i = 0; i < propertySets.length; i++) {
		            	if(propertySets[i].isDocumentSummaryInformation()) {
		            		documentSummaryInfo = propertySets[i];
		            	} else {
		            		summaryInfo = propertySets[i];
		            	}
					}
	            } else {
	            	summaryInfo = rootNav.getPropertySet(pointer, "\u0005SummaryInformation");
	            	documentSummaryInfo = rootNav.getPropertySet(pointer, "\u0005DocumentSummaryInformation");
	            }
			} else {
				summaryInfo = rootNav.getPropertySet(pointer, "\u0005SummaryInformation");
				documentSummaryInfo =  rootNav.getPropertySet(pointer, "\u0005DocumentSummaryInformation");
			}
        } catch (IOException ex) {
        	TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
        	throw new ShowFilterException(1006, ex);
        }
        return persistDirectory;
    }

    private int offset = 0;

    /**
     * Reads the raw bytes of a persist pointer block, stopping at the first
     * read failure.
     */
    private PersistPtrIncrementalBlock readPersistPtrBlock(InputStream is, MHeader rec) {
        PersistPtrIncrementalBlock block = new PersistPtrIncrementalBlock();
        int len = (int) rec.getRecLen();
        if (len < 0) {
            len = 0;
        }
        try {
            Seekable seekable = (Seekable) is;
            long remaining = (long) seekable.size() - seekable.getPosition();
            if (len > remaining) {
                len = (int) Math.max(0L, remaining);
            }
        } catch (Exception ex) {
            TFLog.debug(TFLog.Category.SHOW, ex.getMessage(), ex);
        }

        block.data = new int[len];

        for (int i = 0; i < len; i++) {
            try {
                block.data[i] = readRequiredByte(is);
            } catch (Exception ex) {
                TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);

                break;
            }
        }

        return block;
    }

    private void applyPersistDirectory(InputStream is, List persistPointerBlocks)throws IOException {
        PersistPtrIncrementalBlock pblock;
        long position;

        Iterator i = persistPointerBlocks.iterator();

        while (i.hasNext()) {
            pblock = (PersistPtrIncrementalBlock) i.next();

            int offset = 0;
            while (offset < Array.getLength(pblock.data)) {
                int startAddress = combineShort(pblock.data[offset],
                        pblock.data[offset + 1]);
                int count = (combineShort(pblock.data[offset + 2],
                        pblock.data[offset + 3]) & 0xfff0) >> 4;
                int type = (combineShort(pblock.data[offset + 2],
                        pblock.data[offset + 3]) & 0x000f);

                if (type > 0) {
                    // extended offset
                    startAddress = startAddress + (1 << type * 16);
                }

                offset += 4;

                for (int j = 0; j < count; j++) {
                    position = (long) ((pblock.data[offset] << 0)
                            + (pblock.data[offset + 1] << 8)
                            + (pblock.data[offset + 2] << 16)
                            + (pblock.data[offset + 3] << 24));

					try {
                        // seek to atom on offset
                        ((Seekable) is).seek(position);
                    } catch (Exception ex) {
                    	TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
                    }
                    
					MHeader rec = null;
					EncryptedDocument decryptor = OleEncryptedDocument.getInstance();
					if(decryptor != null && decryptor.getVersion() == 2) {
						byte[] magicBuffer = new byte[8];
						is.read(magicBuffer);
						byte[] decryptedBuffer = decryptor.decrypt(magicBuffer, startAddress);
						int recInfo = (int)OleEncryptedDocument.readUInt16(decryptedBuffer, 0);
						readLittleEndianShort(decryptedBuffer, 0);
						int recType = (int)OleEncryptedDocument.readUInt16(decryptedBuffer, 2);
						readLittleEndianShort(decryptedBuffer, 2);
						long recLen = OleEncryptedDocument.readUInt32(decryptedBuffer, 4);
						rec = new MHeader(recInfo & 0x000f, (recInfo & 0xfff0)>>4 , recType, (int)recLen);
					} else {
						rec = readRecordHeader(is);
					}

                    if (rec != null) {
                        processRecord(is, rec, startAddress);
                        startAddress++;
                        offset += 4;
                    }
                }
            }
        }

        ((Seekable) is).seek(0);
    }
    
    private void processRecord(InputStream is, MHeader rec, int startAddress) {
        int type = rec.getRecType();
        PersistEntry persistEntry;
        Seekable seekable = ((Seekable) is);
        
        try {
            persistEntry = new PersistEntry(persistDirectory, type, startAddress, ((int)seekable.getPosition()) - 8, rec.getRecLen() + 8);

            // remove older entry if exist
            int i;

            switch (persistEntry.type) {
            case 1000:
                for (i = 0; i < persistDirectory.entries.size(); i++) {
                    if ((((PersistEntry) persistDirectory.entries.elementAt(i)).type == persistEntry.type)) {
                        persistDirectory.entries.removeElementAt(i);
                        break;
                    }
                }
                break;
			case 1006:
			case 1008:
			case 1016:
			case 4041:
                for (i = 0; i < persistDirectory.entries.size(); i++) {
					if ((((PersistEntry)persistDirectory.entries.elementAt(i)).psrRef == persistEntry.psrRef)) {
                        persistDirectory.entries.removeElementAt(i);
						break;
                    }
                }
                break;
            }

            persistDirectory.entries.addElement(persistEntry);
            is.skip(rec.getRecLen());
        } catch (Exception ex1) {
        	TFLog.warn(TFLog.Category.SHOW, ex1.getMessage(), ex1);
        }
    }

    private static final int combineShort(int byte1, int byte2) {
        return ((byte1 << 0) + (byte2 << 8));
    }
    
    private static int readLittleEndianShort(byte[] buffer, int offset) throws EOFException {
        int i1 = buffer[offset + 0] & 0xFF;
        int i2 = buffer[offset + 1] & 0xFF;
        if ((i1 | i2) < 0) {
            throw new EOFException();
        }
        return ((i1 << 0) + (i2 << 8));
    }

    private MHeader readRecordHeader(InputStream is) throws EOFException {
        int verInst = readLittleEndianUnsignedShort(is);
        int recType = readLittleEndianUnsignedShort(is);
        long recLen = readLittleEndianInt(is);

        if ((verInst == 0) && (recType == 0) && (recLen == 0)) {
            // Zero padding: skip null bytes up to the next record.
            offset += 8;

            int nullByte = 0x00;

            while (nullByte == 0x00) {
                try {
                    nullByte = readRequiredByte(is);
                } catch (EOFException ex) {
                    return null;
                }

                offset += 1;
            }

            verInst = (nullByte << 8) + readUnsignedByte(is);
            recType = readLittleEndianUnsignedShort(is);
            recLen = readLittleEndianInt(is);
        }

        return new MHeader(verInst & 0x000F, (verInst & 0xFFF0)>>4 , recType, (int)recLen);
    }

    /**
     * Reads one byte, returning -1 at the end of the stream or on a read
     * error.
     */
    private static int readUnsignedByte(InputStream is) {
        try {
            return is.read();
        } catch (Exception ex) {
        	TFLog.debug(TFLog.Category.SHOW, ex.getMessage(), ex);
        }
        return -1;
    }

    private final int readRequiredByte(InputStream is) throws EOFException {
        int ret = readUnsignedByte(is);

        if (ret < 0) {
            throw new EOFException();
        }

        return ret;
    }

    /**
     * Reads an unsigned short (16-bit) that is stored in the little-endian
     * format and returns the value as an int.
     *
     * @return The unsigned short, as an integer.
     */
    private final int readLittleEndianUnsignedShort(InputStream is) throws EOFException {
        int b1 = readUnsignedByte(is);
        int b2 = readUnsignedByte(is);
        if ((b1 | b2) < 0) {
            throw new EOFException();
        }
        return ((b1 << 0) + (b2 << 8));
    }

    /**
     * Reads an unsigned int (32-bit) that is stored in the little-endian
     * format and returns the value as a long.
     *
     * @return The unsigned int, as a long.
     */
    private final long readLittleEndianInt(InputStream is) throws EOFException {
        long b1 = readUnsignedByte(is);
        long b2 = readUnsignedByte(is);
        long b3 = readUnsignedByte(is);
        long b4 = readUnsignedByte(is);
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        return ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24));
    }

}

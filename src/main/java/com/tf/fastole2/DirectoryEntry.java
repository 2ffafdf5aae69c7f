/*
 * Holds one 128-byte directory record: name, type, colour, left, right and child SIDs, class id,
 * start sector and byte size. The reader fills it with parse and links children into it. The tree
 * builder reads children and rewrites the SIDs.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.List;
import org.apache.poi.hpsf.ClassID;

public final class DirectoryEntry {

	public static final int _size = 0x80;

    public String name;
    public byte type;
    byte color;

	public int leftSid;
    public int rightSid;
    public int childSid;
    public int sid;

    // CSLID clsid/(store_clsid)
    public ClassID clsid;

    public int startSector;
    public int size;

    List children = new ArrayList();

    public final void parse(final byte[] bytes) {
					
		// get name (up to 64 bytes at the start, length at 0x40)
		int index = 0;
		// The word at 0x40 is the name's byte length including its terminating null. A 22-byte
		// "Root Entry" gives 22/2-1 = 10 characters. A zero length gives -1 and an empty name.
		int length = LittleEndianBytes.readUnsignedShort(bytes, 0x40) / 2 - 1;
		if (length <= 0) {
			name = "";
		} else {
			final char char_array[] = new char[length];
			
			for (int k=0; k<length; ++k) {
				char_array[k] = (char) LittleEndianBytes.readUnsignedShort(bytes, index);
				index += 2;
			}
			name = new String(char_array, 0, char_array.length);
		}
		
		// type
		type  = bytes[0x42];
		
		// color
		color = bytes[0x43];
		
		// left sid
		index = 0x44;
		leftSid = LittleEndianBytes.readInt(bytes, index);

		// right sid
		index = 0x48;
		rightSid = LittleEndianBytes.readInt(bytes, index);
		
		// child sid
		index = 0x4C;
		childSid = LittleEndianBytes.readInt(bytes, index);
		
		// CLSID: guid(16bytes)
		this.clsid = new ClassID(bytes, 0x50);
		
		// startSector (116(0x74) ~ 119)
		index = 0x74;
		startSector = LittleEndianBytes.readInt(bytes, index);
	
		// size
		index = 0x78;
		size = LittleEndianBytes.readInt(bytes, index);
    }
    
    public final void addChild(DirectoryEntry child) {
    	children.add(child);
    }
}

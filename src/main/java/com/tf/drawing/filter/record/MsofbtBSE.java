/*
 * Holds the fields of a blip store entry. _blip links the entry to the blip it describes, and
 * getBlipImage returns that blip's image, or null when no blip is linked. clone copies the scalar
 * fields and the 16-byte UID into a new record with a cloned header. The copy's _blip stays null.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.RoBinary;

public class MsofbtBSE extends MAtom
{		
    public int btWin32;
    public int btMacOS;
    public byte[] rgbUid;
    public short tag;
    public long size;
    public long cRef;
    public long foDelay;
    public int usage;
    public int cbName;
    public int unused2;
    public int unused3;
	
	public MsofbtBSE(MHeader header)
	{
		super(header);

        btWin32 = 0;
        btMacOS = 0;
        rgbUid = new byte[16];
        tag = 0xff;
        usage = 0; //                       /* MSOBLIPUSAGE */
        cbName = 0; //              /* length of the _name buffer */
        unused2 = 0xfe;
        unused3 = 0;

        _blip = null;
    }
	
    public final RoBinary getBlipImage()
    {
    	// Goes through getImageBinary, so a metafile blip returns its inflated form where that
    	// applies.
    	return _blip == null? null: _blip.getImageBinary();
    }
    
    public MsofbtBlip _blip;
	
	public Object clone() {
		// getHeader() must be non-null here, or the clone call throws.
		MsofbtBSE cloneBSE = new MsofbtBSE((MHeader)getHeader().clone());
		cloneBSE.btWin32 = btWin32;
		cloneBSE.btMacOS = btMacOS;
		// The source rgbUid must hold at least 16 bytes. The copy gets its own 16-byte array
		// rather than sharing the original.
		for(int i = 0; i < 16; i++)
			cloneBSE.rgbUid[i] = rgbUid[i];
		cloneBSE.tag = tag;
		cloneBSE.size = size;
		cloneBSE.cRef = cRef;
		cloneBSE.foDelay = foDelay;
		cloneBSE.usage = usage;
		cloneBSE.cbName = cbName;
		cloneBSE.unused2 = unused2;
		cloneBSE.unused3 = unused3;
		return cloneBSE;
	}
}

/*
 * Reads a font definition (height, width, angles, weight, style flags, character set and a
 * zero-terminated face name of at most 32 bytes). On render it asks the renderer to create a font
 * from these values under handle -1. The values are meaningful only after read has run.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * Represents the META_CREATEFONT
 * This function creates the font corresponding to the passed parameters.
 *
 */
public final class Font implements EmfRecord{
	
    private int height;
    private int width;
    private int escapement;
    private int orientation;
    /**
     * Nothing in this class assigns handle, so every rendered Font uses -1.
     */
    private int handle = -1;
    
    private int weight;
    private boolean italic;
    private boolean underline;
    private boolean strikeOut;
    private int charSet;
    private byte outPrecision;
    private byte clipPrecision;
    private byte quality;
    private byte pitchAndFamily;
    
    private String faceName;


	public Font() {
    }
	
	/**
     * Reads the binary data of this record from the input stream
     * @param 	   
	 			in  - the EmfInputStream 
	 */
	@Override
	public final void read(EmfInputStream in) throws IOException{
		short value = in.readShort();
		// A stored height of 0 becomes 12. Any other value, negative ones included, is kept
		// unchanged.
		if(value == 0){
			height = 12;
		}else{
			height = value;
		}
		width 		= in.readShort();
		escapement 	= in.readShort();
		orientation = in.readShort();
		weight = in.readShort();
		
		italic = in.readByte() != 0;
		underline = in.readByte() != 0;
		strikeOut = in.readByte() != 0;
		
		// The shift pair turns the signed byte into the range 0..255; a byte of -128 becomes 128.
		charSet = in.readByte() << 24 >>> 24;
		outPrecision = in.readByte();
		clipPrecision 	= in.readByte();
		quality 	= in.readByte();
		pitchAndFamily = in.readByte();
		
		byte temp ;
		byte[] temp1 = new byte[32];
    	int i = 0;
    	// Bytes are collected until a zero byte arrives. The prefix is then decoded with the
    	// platform default charset, so "Arial" followed by 0 gives a five-character name. If all
    	// 32 bytes are nonzero, the loop ends without assigning faceName, which keeps its previous
    	// value (null on a fresh object).
    	while(i < 32 ){
    		temp = in.readByte();
    		if(temp != 0){
    			temp1[i] = (byte)(temp << 24 >>> 24);
    		} else {
    			byte[] temp2 = new byte[i];
    			for (int j = 0; j < i; j++) {
    				temp2[j] = temp1[j];
    			}
    			faceName = new String(temp2);
    			return;
    		}
    		i++;
    	}
	}
	
	/**
     * Renders this object to the graphic.
     * @param 	    
	 			g  	: the render
	 */
	@Override
	public final void render(AbstractGdiRenderer g) {
		g.createFont(handle, height, width, escapement, weight, italic, underline,
				strikeOut, charSet, pitchAndFamily, faceName);
	}
}

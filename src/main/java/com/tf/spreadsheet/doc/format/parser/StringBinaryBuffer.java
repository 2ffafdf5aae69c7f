package com.tf.spreadsheet.doc.format.parser;

import com.tf.common.i18n.CodePages;
import com.tf.common.i18n.CharsetInfo;

import java.io.UnsupportedEncodingException;

/**
 * Adds length-prefixed strings, doubles and bit tests to BinaryBuffer, encoding text with code
 * page 1200.
 */
public final class StringBinaryBuffer extends BinaryBuffer{

    public StringBinaryBuffer(){
        super();
    }
    
    public StringBinaryBuffer(int size){
        super(size);
    }
    
    public final void writeString(String str){
        final String charset = getCharsetName();
        byte[] bytes;
        
        try{
            // If the charset name is unsupported, falls back to the platform default encoding.
            bytes = str.getBytes(charset);
        }catch(UnsupportedEncodingException e){
        	bytes = str.getBytes();
        }
        
        ensureCapacity(bytes.length + 2);
        // The length prefix is a single byte holding the char count, two bytes each in code page
        // 1200, so strings of up to 255 chars (any format code) keep their length.
        writeByte((byte)str.length());
        writeBytes(bytes);
    }
    

    /**
     * Uses the platform default charset name when code page 1200 has no Java mapping.
     */
    private static String getCharsetName(){
        final String internalName = CodePages.getCharsetName(1200);
        return (internalName == null) ? CharsetInfo.getDefaultName() : internalName;
    }

    public final double readDouble(){
        long l = (((buffer[position] & 0x00FFL) | 
                ((buffer[position + 1] & 0x00FFL) << 8) | 
                ((buffer[position + 2] & 0x00FFL) << 16) |
                ((long)buffer[position + 3] << 24)) & 0xFFFFFFFFL) |
                (((buffer[position + 4] & 0x00FFL) |
                ((buffer[position + 5] & 0x00FFL) << 8) |
                ((buffer[position + 6] & 0x00FFL) << 16) |
                ((long)buffer[position + 7] << 24)) << 32);
        double d =  Double.longBitsToDouble(l);

        position += 8;
        return d;
    }
    
    
    /**
     * The caller supplies the char count, normally the prefix written by writeString, and the
     * cursor moves past its two bytes per char before decoding.
     */
    public final String readString(int size){
        position += size * 2;
        
        final String charset = getCharsetName();

       String str;
        try{
            str = new String(buffer , position - size * 2 , size * 2 , charset);
        }catch(UnsupportedEncodingException e){
            str = new String(buffer , position - size * 2 , size * 2 );
        }
        return str;
    }


    public static final boolean isBit0(byte b){
        return (0x01 == (b & 0x01));
    }

    public static final boolean isBit1(byte b){
        return (0x02 == (b & 0x02));
    }

    public static final boolean isBit2(byte b){
        return (0x04 == (b & 0x04));
    }

}

/*
 * Classifies document bytes by their leading signature. An OLE compound-file header yields 1.
 * Otherwise, a zip header whose archive contains both OOXML package parts yields 2, and anything
 * else yields 0. The zip check runs inside a DocumentSession built from the context and extension;
 * the session is started before the check and closed afterwards, even when the check throws.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;

import com.tf.io.CachedZipFile;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

public final class FileTypeDetector {

    private final static byte[] oleSignature = {
            (byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0,
            (byte) 0xA1, (byte) 0xB1, (byte) 0x1A, (byte) 0xE1
    };

    private final static byte[] zipSignature = {
            (byte) 0x50, (byte) 0x4B, (byte) 0x03, (byte) 0x04
    };

    /**
     * Returns 1 for OLE data, 2 for an OOXML package (zip with "_rels/.rels" and
     * "[Content_Types].xml"), and 0 otherwise.
     */
    public static int detectFileType(RoBinary data, String ext, Context context) {  
    	boolean isOle = false;
    	// The data must be strictly longer than the 8-byte signature, so input of exactly 8 bytes
    	// is never treated as OLE; the zip check has the same strict length rule.
    	if(data != null && data.length() > oleSignature.length) {
    		isOle = true;
    		for (int i = 0; i < oleSignature.length; ++i) {
    			if (data.byteAt(i) != oleSignature[i]) {
    				isOle = false;
    				break;
    			}
    		}
    	}
    	if (isOle) {
    		return 1;   
    	}
    	else {
    		// The session is only created on the non-OLE path; OLE detection needs none.
    		DocumentSession session = new CachePathHelper(context, ext);
    		try {
    			session.start();
    			if (isZipFile(data, session)) {
    				return 2;
    			}
    		} finally {
    			session.close();
    		}
    	}
        return 0;   
    }
    
    private static boolean isZipFile(RoBinary data, DocumentSession session) {
    	boolean isZip = false;
    	if(data.length() > zipSignature.length) {
    		isZip = true;
    		for (int i = 0; i < zipSignature.length; ++i) {
    			if (data.byteAt(i) != zipSignature[i]) {
    				isZip = false;
    				break;
    			}
    		}
    	}
    	
    	// Any failure while opening or reading the archive is printed and counts as not a package,
    	// so 0 is returned.
    	if (isZip) {
    		try {
    			CachedZipFile zip = CachedZipFile.open(data);
    			return (zip.hasEntry("_rels/.rels") && zip.hasEntry("[Content_Types].xml"));
    		} catch (Throwable e) {
    			e.printStackTrace();
    		}
    	}
    	return false;
	}
	
}

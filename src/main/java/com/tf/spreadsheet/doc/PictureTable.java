/*
 * Keeps a workbook's pictures in a Hashtable keyed by Integer index, with a second public table of
 * reference counts per index. readPicture fills it while a file loads. indexOfPicture either
 * reuses an identical stored picture and bumps its count, or adds the picture under a fresh index.
 * getPicture looks an index up, and releaseBinaries lets go of file-backed image data.
 */
package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public final class PictureTable implements com.tf.drawing.PictureTable {

    public Hashtable pictures;
	public Hashtable pictureRefCounts;

	public PictureTable(){
	    pictures = new Hashtable();
		pictureRefCounts = new Hashtable();
	}

	@Override
	public final void readPicture(int indexOfSST, int sizeOfChunk, RoBinary binary, int refCount) {
		// A null binary is ignored, leaving both tables untouched.
		if(binary != null) {
			
			try {
	            TFPicture tfPicture = new TFPicture(binary, sizeOfChunk);
				// Keys are Integer whether boxed explicitly or automatically, so getPicture's
				// lookup with new Integer finds them.
				pictures.put(new Integer(indexOfSST), tfPicture);
						
				// Negative indexes are stored as pictures but get no reference count.
				if (indexOfSST >= 0) {
					pictureRefCounts.put(indexOfSST, refCount);
				}
			} catch (Throwable t) {
				// A picture whose decoding throws is only logged, and no entry is added for it.
				TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			}
		}
	}

    /**
     * Given a picture, this iterates through the current stored pictures to see
     * if this picture exists. If this picture does exist, the ref count is
     * incremented and the image index is returned. If it doesn't exist, a new
     * image index is created, the ref count is set to 1, and the new index is
     * returned.
     * 
     * @param   picture
     * @return  the new/old picture index from the current stored picture index index
     */
    @Override
    public final int indexOfPicture(TFPicture picture) {
        int imgIndexCount = 0;
        int pictureIndex;
        boolean isSameImg = false;
        if(picture != null) {                      
            // Scans every stored picture. A match needs both binaries present, equal lengths and
            // equal MD4 digests.
            Enumeration enumeration = pictures.keys();
            Object tfPictureTable = null;         
            
            while(enumeration.hasMoreElements()){

                Object key = enumeration.nextElement();
                tfPictureTable = pictures.get(key);
                
                if(tfPictureTable != null && tfPictureTable instanceof TFPicture){

                    RoBinary origin = ((TFPicture) tfPictureTable).binary;
                    RoBinary binary = picture.binary;                  
                    
                    if(origin == null || binary == null){
                        isSameImg = false;
                    } else{
                        if (origin.length() == binary.length()) {
                                                
                            // Digests are compared byte by byte, stopping at the first difference.
                            final byte originMd4[] = origin.getMd4(true);
                            final byte binaryMd4[] = binary.getMd4(true);
                            boolean isSame = true;
                            
                            for (int i = 0, length = originMd4.length; i < length; i++) {
                                if(originMd4[i] != binaryMd4[i]){
                                    isSame = false;                                    
                                    break;
                                }                                
                            }
                                                                   
                            if(binary instanceof FileRoBinary){
                                binary.close();
                            }
                            isSameImg = isSame;
                        }  else {
                            isSameImg = false;
                        }
                    }                                      
                    
                    if(isSameImg){
                        // The first matching key found is reused; Hashtable enumeration order is
                        // unspecified.
                        imgIndexCount = ((Integer) key).intValue();
                        break;
                    }
                }                
            }

            if (isSameImg) {

				pictureIndex = imgIndexCount;
				// Only non-negative indexes are counted: an existing count is incremented, and a
				// missing one starts at 1.
				if (pictureIndex >= 0) {
					if (pictureRefCounts.containsKey(pictureIndex)) {
						int refCount = ((Integer)pictureRefCounts.get(pictureIndex)).intValue();
						pictureRefCounts.put(pictureIndex, ++refCount);
					} else {
						pictureRefCounts.put(pictureIndex, 1);
					}
				}
				return pictureIndex;
            } else {
                // The new index starts one past the current size and skips any taken key. With
                // keys 2 and 3, size 2 gives 3, which is taken, so 4 is used.
                int currentIndex = pictures.size();
                currentIndex++;
				while (getPicture(currentIndex) != null) {
					currentIndex++;
				}
				
                pictures.put(currentIndex, picture);
				// A newly added picture starts with one reference.
				pictureRefCounts.put(currentIndex, 1);	
				return currentIndex;
            }
        }

        // A null picture gets -1 and changes nothing.
        return -1;
    }

	@Override
	public final TFPicture getPicture(int i) {
		// Returns null for an index with no picture.
		return (TFPicture) pictures.get(new Integer(i));
	}

	/**
	 * Synchronized on the table. Only pictures whose binary is file-backed are released; in-memory
	 * ones are kept.
	 */
	public final synchronized void releaseBinaries() {
		// releases the file-backed binaries
		for (Iterator iter = pictures.values().iterator(); iter.hasNext();) {
			TFPicture pic = (TFPicture) iter.next();
			if (pic.binary instanceof FileRoBinary)
				pic.releaseBinary();			
		}
	}
	
}

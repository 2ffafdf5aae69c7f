/*
 * Keeps picture bytes on disk through an ImageFileStore under the given temp directory and
 * rebuilds TFPicture objects from the loaded bytes on request. A separate table counts references
 * per index. readPicture writes the bytes and sets the count. indexOfPicture reuses an index whose
 * stored bytes match, or appends the picture under a free index. release decrements the count and
 * forgets the file entry at the last reference. getPicture keeps rebuilt pictures in memory only
 * while isCaching is true.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

public class ImageDataManager implements ImageDataStore, Serializable {

  private static final long serialVersionUID = -139390789309466545L;
  
  private transient ImageFileStore fileStore;
  private Hashtable imageCache;
  
  private Hashtable referenceCountTable = null;
  
  private boolean isCaching = false;

  public ImageDataManager(String tempDirectory) {
    fileStore = new ImageFileStore(tempDirectory, "BlipStore.st"); //$NON-NLS-1$
    imageCache = new Hashtable();
    referenceCountTable = new Hashtable();
  }

  @Override
  public final void readPicture(int index, int type, RoBinary binary, int refCount) {
    // Bytes are appended even if the index exists; the file store replaces the entry, so the index
    // points at the newest copy.
    fileStore.store(index, binary, type);

    if (referenceCountTable.containsKey(index)) {
      referenceCountTable.remove(index);
    }
    referenceCountTable.put(index, refCount);
  }

  @Override
  public final int indexOfPicture(TFPicture newPicture) {
    int index = -1;
    boolean matchFound = false;

    if(newPicture != null) {
      // Each index from 0 up to the entry count is loaded from disk and compared in turn, stopping
      // at the first match.
      for(index=0; index<=fileStore.entries.size(); index++) {
        TFPicture pictDataStore = getPicture(index);
  
        if(pictDataStore != null) {
          RoBinary sourceBinary = pictDataStore.binary;
          
          // Binaries longer than 256 bytes are compared with equalsWeakly2, shorter ones with
          // equals.
          if(sourceBinary.length() > 256)
            matchFound = sourceBinary.equalsWeakly2(newPicture.binary);
          else
            matchFound = sourceBinary.equals(newPicture.binary);
  
          if (matchFound == true) {
            break;
          }
        }
      }
  
      if(matchFound) {
        incrementRefCount(index);
        return index;
      } else {
        // Free index search: with three entries at 1, 2 and 4, it starts at 4, finds it taken, and
        // uses 5.
        index = fileStore.entries.size() + 1;
        
        while(getPicture(index) != null) {
          index++;
        }
        
        // Only the bytes and type are written; the TFPicture object itself is not kept.
        fileStore.store(index, newPicture.binary, newPicture.type);
  
        incrementRefCount(index);
  
        return index;
      }
    }

    return -1;
  }
  
  @Override
  public final TFPicture getPicture(int index) {
    Integer key = index;
    TFPicture pictDataStore = null;

    if (imageCache.containsKey(key)) {
      pictDataStore = (TFPicture) imageCache.get(key);
    } else {
      // Cache miss: read the bytes back and rebuild the picture with the type recorded at store
      // time, or -1 when no entry holds it.
      byte[] array = fileStore.load(index);

      if(array != null) {
        try {
          ByteArrayRoBinary binary = RoBinary.wrap(array);

          int type = -1;
          
          if(fileStore.entries.containsKey(key)) {
            CacheEntry entry = (CacheEntry) fileStore.entries.get(key);
            
            type = entry.type;
          }
          
          pictDataStore = new TFPicture(binary, type);
          
          if (isCaching) {
            if (!imageCache.containsKey(key)) {
              imageCache.put(key, pictDataStore);
            }
          }
        } catch (Throwable e) {
          // On any failure the warning is logged and null is returned.
          TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
      }
    }

    return pictDataStore;
  }

  @Override
  public final void clear() {
    fileStore.clear();
    imageCache.clear();
    referenceCountTable.clear();
  }
  
  @Override
  public final boolean release(int index) {
    Integer refCount = (Integer) referenceCountTable.remove(index);
    boolean removed = false;
    
    if(refCount == null || refCount.intValue() <= 1) {
      Integer key = index;
      // Only the index mapping is dropped; the bytes stay in their file until clear deletes the
      // files.
      if(fileStore.entries.containsKey(key)) {
        fileStore.entries.remove(key);
      }
      
      // Returns true whenever the count runs out, even if no entry existed.
      removed = true;
    } else {
      referenceCountTable.put(index, refCount.intValue() - 1);
    }
    
    return removed;
  }
  
  @Override
  public final Iterator keyIterator() {
    return fileStore.entries.keySet().iterator();
  }
  
  /**
   * An absent count starts at zero, so the first call records 1.
   */
  private void incrementRefCount(Integer index) {
    Integer count;
    if (referenceCountTable.containsKey(index)) {
      count = (Integer) referenceCountTable.get(index);
    } else {
      count = 0;
    }

    referenceCountTable.remove(index);
    referenceCountTable.put(index, count.intValue() + 1);
  }
}

/*
 * Holds pictures in memory in one Hashtable keyed by integer index, with a second table counting
 * references per index. readPicture adds a picture under a given index with a caller-supplied
 * count, or only bumps the count if the index is already present. indexOfPicture looks for a
 * stored picture with the same bytes (equal length, then equal MD4 digest), bumping its count;
 * otherwise it stores the new picture under the first free index. release decrements the count and
 * drops the picture at its last reference, and clear empties both tables.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.collection.IntArrayList;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This is an in-memory implementation of an object that stores common image data,
 *  shared by reference count.
 *
 */
public class DefaultImageDataManager implements ImageDataStore, Serializable {
  
  private static final long serialVersionUID = 1680153718265055137L;
  private Hashtable m_bag = null; 
  private Hashtable referenceCountTable = null; 
  private transient IntArrayList indexList = null;

  public DefaultImageDataManager() {
    m_bag = new Hashtable();
    referenceCountTable = new Hashtable();
    indexList = new IntArrayList(5);
  }

  @Override
  public final boolean release(int index) {
    Integer key = index;
    Integer refCount = (Integer) referenceCountTable.remove(key);
    boolean removed = false;
    // A missing count is treated like a count of one, so releasing an uncounted index still
    // removes its picture; a count of 3 instead becomes 2 and the picture stays.
    if (refCount == null || refCount.intValue() <= 1) {
      TFPicture pic = (TFPicture) m_bag.remove(key);
      if (pic != null) {
        pic.releaseBinary();
        removed = true;
      }
    } else {
      referenceCountTable.put(key, refCount.intValue() - 1);
    }
    return removed;
  }

  @Override
  public final void clear() {
    Iterator itr = m_bag.values().iterator();
    while (itr.hasNext()) {
      TFPicture pict = (TFPicture) itr.next();
      // Only file-backed binaries are released here; other pictures are just dropped from the
      // table.
      if (pict.binary instanceof FileRoBinary) {
        pict.releaseBinary();
      }
    }

    m_bag.clear();
    referenceCountTable.clear();
  }

  @Override
  public final void readPicture(int index, int type, RoBinary binary, int count) {
    Integer key = index;

    // An index already present keeps its first picture: the new binary and the count argument are
    // ignored and the count rises by one.
    if(m_bag.containsKey(key) == true){
      incrementRefCount(index);
    }else{
      try {
        TFPicture pictDataStore = new TFPicture(binary, type);
  
        m_bag.put(key, pictDataStore);
        if (referenceCountTable.containsKey(index)) {
          referenceCountTable.remove(index);
        }
        // The caller-supplied count replaces any earlier count for this index.
        referenceCountTable.put(index, count);
      } catch (Throwable e) {
        // If building the picture throws, nothing is stored and the count is left unchanged.
        TFLog.warn(Category.SHOW, e.getMessage(), e);
      }
    }
  }

  @Override
  public final int indexOfPicture(TFPicture pictDataStore) {
    boolean matchFound = false;
    if(pictDataStore == null) {
      return -1;
    }
    int index = -1;
    Enumeration enumeration = m_bag.keys();
    while (enumeration.hasMoreElements()) {
      Integer key = (Integer) enumeration.nextElement();
      RoBinary roBinary = ((TFPicture) m_bag.get(key)).binary;
      RoBinary roBinary2 = pictDataStore.binary;
      
      if(roBinary==null){
        matchFound = false;
      }else if(roBinary2==null){
        matchFound = false;
      }else if(roBinary.length() != roBinary2.length()){
          matchFound = false;
      }else{
        byte[] m1 = roBinary.getMd4(true);
        byte[] m2 = roBinary2.getMd4(true);

        // Digests are compared byte by byte over the first digest's length.
        int len = m1.length;
        matchFound = true;
        for (int i = 0; i < len; i++) {
          if (m1[i] != m2[i]) {
            matchFound = false;
            break;
          }
        }

        // The candidate's file-backed binary is closed after each digest comparison.
        if(roBinary2 instanceof FileRoBinary) {
          roBinary2.close();
        }

      }
      if (matchFound == true) {
        index = key;
        break ;
      }
    }
    if(matchFound){
      incrementRefCount(index);
      return index;
    }else{
      // The new index starts at size+1 and climbs past occupied keys; with keys 1, 2 and 4, size 3
      // gives 4, which is taken, so 5 is used.
      index = m_bag.size()+1;
      while(getPicture(index) != null){
        index++;
      }
      m_bag.put(index, pictDataStore);
      incrementRefCount(index);
      return index;
    }
  } 

  @Override
  public final TFPicture getPicture(int index) {
    return(TFPicture) m_bag.get(index);
  }

  @Override
  public final Iterator keyIterator() {
    return m_bag.keySet().iterator();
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

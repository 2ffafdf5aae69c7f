/*
 * Appends image bytes to a series of numbered files, named by prefix plus counter, in one
 * directory, and remembers per index the file number, offset and length needed to read them back.
 * store picks the current file, moving to the next number when the write would push it past the
 * size limit, records the entry at the file's current length, then appends. load reopens the
 * recorded file, skips to the offset and reads the recorded length. clear deletes the numbered
 * files and resets numbering. The entries table is package-visible and is read directly by
 * ImageDataManager.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.io.XFile;
import com.tf.io.XFileUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class ImageFileStore {

  private String directory;

  private String filePrefix;

  private int fileIndex; // index of the file currently appended to

  Hashtable entries;

  public ImageFileStore(String directory, String prefix) {
    // A trailing separator lets paths be built by plain concatenation of directory and file name.
    if (!directory.endsWith(File.separator)) {
      directory += File.separator;
    }

    this.directory = directory;
    this.filePrefix = prefix;
    fileIndex = 1;
    entries = new Hashtable();
  }

  public final synchronized void store(int index, RoBinary binary, int type) {
    try {
      XFile file = selectFile(binary.length());

      Integer key = index;

      if (entries.containsKey(key)) {
        entries.remove(key);
      }
      // The file length before the append becomes the entry's offset, since the new bytes go right
      // after it.
      long length = file.getLength();

      // Uses fileIndex as updated by selectFile, so the entry names the file actually written.
      CacheEntry entry = new CacheEntry(fileIndex, type, length, binary.length());
      entries.put(key, entry);

      // The true flag opens the file in append mode.
      FileOutputStream fos = new FileOutputStream(file.fileObject.getPath(), true);

      InputStream is = binary.openStream();
      XFileUtil.copyStream(is, fos);
      is.close();
      fos.close();
    } catch (FileNotFoundException e) {
      TFLog.warn(Category.SHOW, e.getMessage(), e);
    } catch (IOException e) {
      TFLog.warn(Category.SHOW, e.getMessage(), e);
    }
  }

  public final synchronized byte[] load(int index) {
    Integer key = index;
    byte[] array = null;
    if (entries.containsKey(key)) {
      CacheEntry entry = (CacheEntry) entries.get(key);

      FileInputStream fis = null;
      try {
        String file = this.filePrefix + entry.fileIndex;
        fis = new FileInputStream(this.directory + file);
        // Offset and length are read as longs, but the length is cast to int, so an entry must fit
        // in one array.
        array = new byte[(int) entry.length];

        fis.skip(entry.offset);
        if (fis.read(array, 0, (int) entry.length) < 0) {
          throw new IOException("End-of-stream"); //$NON-NLS-1$
        }
      } catch (FileNotFoundException e) {
        TFLog.warn(Category.SHOW, e.getMessage(), e);
      } catch (IOException e) {
        TFLog.warn(Category.SHOW, e.getMessage(), e);
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
          }
        }
      }
    }

    return array;
  }

  public final synchronized void clear() {
    String filePath;
    File tempFile;

    // Walks every number from 0 up to the current counter; numbers never written are skipped by
    // the exists check.
    for (int i = 0; i <= fileIndex; i++) {
      filePath = filePrefix + i;
      tempFile = new File(directory + filePath);
      if (tempFile.exists() == true) {
        TFLog.info(Category.SHOW, "Delete Temp File : " + filePath + " / " + tempFile.delete());
      }
    }
    fileIndex = 1;
    entries.clear();
  }

  private synchronized XFile selectFile(int length) {
    String fileName = filePrefix + fileIndex;
    XFile xFile = new XFile(directory + fileName);

    // A missing file is used as is, so the first write to a new number creates it.
    if (xFile.exists() == true) {
      // start a new file once the current one would exceed 12 MB
      if (xFile.getLength() + length > (12 * 1024 * 1024)) {
        // For example 11.5 MB plus a 1 MB image moves to the next number; the new file is not
        // checked again, so an image over the limit still goes there.
        fileIndex = fileIndex + 1;
        fileName = filePrefix + fileIndex;
        xFile = new XFile(directory + fileName);
      }
    }
    return xFile;
  }
}

/*
 * Holds a single shared instance made by init, which carries some viewer flags and caches CMaps
 * read from the font folder. getEncoding returns the encodings of composite fonts and
 * getUnicodeMap the CID-to-Unicode maps of collections. Both look in a table keyed by collection
 * and name, read the file with readCMapFile when it is missing, parse it, and store the result.
 * The methods that use the tables are synchronized, so callers on different threads share the
 * tables.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The settings that all documents share, and the registry of CMaps: the encodings of composite
 * fonts and the Unicode maps of character collections, read from files under the font folder
 * given at start (folder/collection/CMap/name) and kept once read. Identity-H and Identity-V
 * need no file.
 */
public final class CMapRegistry
{
  /**
   * Stays null until init runs; each call to init replaces the instance and drops what it had
   * cached.
   */
  public static CMapRegistry instance;

  private final String fontDir;
  /**
   * Both tables are keyed by "collection/name", for example "Adobe-Japan1/UCS2".
   */
  private final Hashtable<String, EncodingCMap> encodings = new Hashtable<String, EncodingCMap>();
  private final Hashtable<String, CMap> unicodeMaps = new Hashtable<String, CMap>();

  /**
   * Only quiet and singlePageMode have setters; the two limit flags are not set in this class, so
   * they read false.
   */
  private boolean quiet;
  private boolean singlePageMode;
  private boolean reflowCurrentPageOnly;
  private boolean currentPageOnly;

  private CMapRegistry(String fontDir)
  {
    this.fontDir = fontDir;
  }

  public static void init(String fontDir)
  {
    instance = new CMapRegistry(fontDir);
  }

  public final boolean isQuiet()
  {
    return this.quiet;
  }

  public final void setQuiet(boolean quiet)
  {
    this.quiet = quiet;
  }

  public final boolean isSinglePageMode()
  {
    return this.singlePageMode;
  }

  public final void setSinglePageMode(boolean singlePageMode)
  {
    this.singlePageMode = singlePageMode;
  }

  public final boolean limitReflowToCurrentPage()
  {
    return this.reflowCurrentPageOnly;
  }

  public final boolean limitToCurrentPage()
  {
    return this.currentPageOnly;
  }

  /** The encoding CMap of the given name for a collection; null when it can't be had. */
  final synchronized EncodingCMap getEncoding(String collection, String name)
  {
    // The identity encodings are built fresh on each call and are never cached.
    if (name.equals("Identity-H"))
      return EncodingCMap.identity(collection, 0);
    if (name.equals("Identity-V"))
      return EncodingCMap.identity(collection, 1);
    String key = collection + "/" + name;
    EncodingCMap cmap = this.encodings.get(key);
    if (cmap == null)
    {
      byte[] data = readCMapFile(collection, name);
      if (data == null)
        return null;
      cmap = EncodingCMap.parse(collection, data);
      // The name is set after parsing, because parse is given only the collection.
      cmap.name = name;
      this.encodings.put(key, cmap);
    }
    return cmap;
  }

  /**
   * The CID-to-Unicode map of a collection (the file UCS2 of the collection, or the given
   * name); null when it can't be had.
   */
  final synchronized CMap getUnicodeMap(String collection, String name)
  {
    // Without a name, the collection's UCS2 file is used.
    String fileName = name != null ? name : "UCS2";
    String key = collection + "/" + fileName;
    CMap map = this.unicodeMaps.get(key);
    if (map == null)
    {
      byte[] data = readCMapFile(collection, fileName);
      if (data == null)
        return null;
      // Codes have 16 bits, and the key is stored as the map's name, so findUnicodeMap can find
      // the map again by that key.
      map = CMap.parse(data, 16, null, key, null);
      this.unicodeMaps.put(key, map);
    }
    return map;
  }

  /** A Unicode map read before under the given key. */
  final synchronized CMap findUnicodeMap(String key)
  {
    return this.unicodeMaps.get(key);
  }

  private byte[] readCMapFile(String collection, String name)
  {
    // With no font folder, every lookup that needs a file gives null.
    if (this.fontDir == null)
      return null;
    File file = new File(new File(new File(this.fontDir, collection), "CMap"), name);
    if (!file.isFile())
      return null;
    try
    {
      FileInputStream in = new FileInputStream(file);
      try
      {
        // The buffer is sized from the file length; if the read ends early, the bytes not read
        // stay zero.
        byte[] data = new byte[(int) file.length()];
        int n = 0;
        while (n < data.length)
        {
          int r = in.read(data, n, data.length - n);
          if (r < 0)
            break;
          n += r;
        }
        return data;
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      // A read failure is logged and reported as null, the same as a missing file.
      PdfLog.log(-1, "Couldn't read CMap " + file);
      return null;
    }
  }
}

/*
 * Stores a dictionary's entries in a Hashtable keyed by name. put interns keys and treats a null
 * value as removal, so no entry ever holds null. lookup resolves an indirect reference through
 * xref, while get, keys and values give entries exactly as stored. keySet and values are live
 * views of the same table.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A dictionary object: name keys (interned strings that start with '/') mapped to values. get
 * returns a value as it is written, an indirect reference included; lookup follows references
 * through the cross-reference table the dictionary was read from.
 */
public final class PDFDict
{
  /** The table that resolves indirect references of the values; null when there is none. */
  public PdfXrefTable xref;

  private final Hashtable<String, Object> entries = new Hashtable<String, Object>();

  public PDFDict(PdfXrefTable xref)
  {
    this.xref = xref;
  }

  public final Object get(String key)
  {
    return this.entries.get(key);
  }

  public final Object lookup(String key)
  {
    Object value = this.entries.get(key);
    // Without xref a reference is returned unresolved, just as get would return it.
    if (value instanceof PdfRef && this.xref != null)
      value = this.xref.loadObject((PdfRef) value);
    return value;
  }

  public final void put(String key, Object value)
  {
    // Storing null removes the key, because a Hashtable does not accept null values.
    if (value == null)
      this.entries.remove(key);
    else
      this.entries.put(key.intern(), value);
  }

  /** Removes an entry; returns its value, or null. */
  public final Object remove(String key)
  {
    return this.entries.remove(key);
  }

  public final boolean containsKey(String key)
  {
    return this.entries.containsKey(key);
  }

  /** Whether /Type names the given type, for example isType("/Page"). */
  public final boolean isType(String type)
  {
    Object value = lookup("/Type");
    // Type names keep their leading '/', so the argument must include it; a /Type that is not a
    // name gives false.
    return value instanceof String && value.equals(type);
  }

  public final int size()
  {
    return this.entries.size();
  }

  public final java.util.Enumeration<String> keys()
  {
    return this.entries.keys();
  }

  public final Set<String> keySet()
  {
    return this.entries.keySet();
  }

  public final Collection<Object> values()
  {
    return this.entries.values();
  }

  @Override
  public final String toString()
  {
    StringBuffer buffer = new StringBuffer("<<");
    for (Iterator<Map.Entry<String, Object>> it = this.entries.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry<String, Object> entry = it.next();
      buffer.append(entry.getKey()).append(' ').append(entry.getValue());
      // Entries are printed in the Hashtable's iteration order, which is not insertion order.
      if (it.hasNext())
        buffer.append(' ');
    }
    return buffer.append(">>").toString();
  }
}

/*
 * A format holding a list of KeyValue items; copy and clone build a new list of each item's copy,
 * and a null list stays null.
 */
package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

public final class ListFormat
  extends BaseFormat
{
  private List items;
  
  @Override
  public final BaseFormat copy()
  {
    return duplicate();
  }
  
  @Override
  public final Object clone()
  {
    return duplicate();
  }
  
  public ListFormat(byte type, List items)
  {
    super(type);
    this.items = items;
  }
  
  private ListFormat duplicate()
  {
    List list = null;
    if (items != null)
    {
      list = new ArrayList(items.size());
      for (int i = 0; i < items.size(); i++) {
        // Each element must be a KeyValue, since it is cast before copying.
        list.add(((KeyValue)items.get(i)).copy());
      }
    }
    return new ListFormat(type, list);
  }
}

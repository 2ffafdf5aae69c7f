package com.tf.drawing;

import java.io.Serializable;

/**
 * Identifies one property by bit flag, kind and slot index; equality depends only on those three
 * fields.
 */
public class IShape$Key implements Serializable
{
  private static final long serialVersionUID = 2114701554279788827L;
  public long flag;
  // property kind: 0 object, 1 boolean, 2 int, 3 long, 4 double
  public int type;
  public int index;
  private boolean format;
  private String name;
  private Object defaultValue;
  private boolean undoable;
  private String groupName;

  /**
   * Leaves index at 0, so keys built this way are told apart by flag and type alone.
   */
  public IShape$Key(long flag, int type)
  {
    this.flag = flag;
    this.type = type;
  }

  public IShape$Key(long flag, int type, int index)
  {
    this.flag = flag;
    this.type = type;
    this.index = index;
  }

  @Override
  public boolean equals(Object other)
  {
    boolean result;
    if (other == this)
      result = true;
    else
    {
      if (other instanceof IShape$Key)
      {
        IShape$Key key = (IShape$Key)other;
        if ((key.flag == this.flag) && (key.type == this.type) && (key.index == this.index))
          return true;
      }
      // Falls back to Object identity, so a key with different fields is equal only to itself.
      result = super.equals(other);
    }
    return result;
  }

  @Override
  public int hashCode()
  {
    // Uses the same three fields as equals, so equal keys hash alike; for type 1, index 3, flag 8
    // this gives 1 ^ 3 ^ 8 = 10.
    return this.type ^ this.index ^ (int)this.flag;
  }
}

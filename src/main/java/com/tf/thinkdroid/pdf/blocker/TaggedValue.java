/*
 * Holds a kind code, an object value and an extra int. reset clears kind and value but leaves
 * extra as it was, while set overwrites all three.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class TaggedValue
{

  public int kind;
  public Object value;
  public int extra;

  public TaggedValue()
  {
    this.reset();
  }

  public final void reset()
  {
    this.kind = 0;
    this.value = null;
  }

  public final void set(int k, Object val, int inf)
  {
    this.kind = k;
    this.value = val;
    this.extra = inf;
  }
}

package com.tf.common.i18n;

/**
 * A key object used for looking up LCID's in the LocaleIds tables; equal LCID values
 * give equal keys.
 */
final class LcidKey 
{
    /**
     * The field is public and mutable so getLocale can reuse one key; changing a key already
     * stored in a map would make it unreachable.
     */
    public int value;
    public LcidKey(int val)  { value = val; }
    @Override
    public final boolean equals(Object o)
    {
        return (o instanceof LcidKey && value == ((LcidKey)o).value);
    }
    @Override
    public final int hashCode() {
        return value;
    }
}

package com.tf.cvcalc.doc;

/**
 * a value together with its type index.
 */
public final class TypedValue2 {
	 
	 /**
	  * sentinel first.
	  */
	 public static final Object SENTINEL_FIRST = new Object();
	 /**
	  * sentinel second.
	  */
	 public static final Object SENTINEL_SECOND = new Object();
	 
	 /**
	  * the value of this type value object.
	  */
	 Object value;
	 /**
	  * the type index of this type value object.
	  */
	 byte type;
	 
	 /**
	 * create a typedValue 
	 * @param value value
	 * @param t type
	 */
	public TypedValue2 (final Object value, final byte t) {
	     // The value is stored as given, so a clone shares the same value object.
	     this.value = value;
	     type = t;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	 public final Object clone() {
	     // The copy is shallow: both objects refer to the same value.
	     return new TypedValue2(value, type);
	 }
	 
}

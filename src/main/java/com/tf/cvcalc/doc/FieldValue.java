package com.tf.cvcalc.doc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LocaleUtil;
import java.text.DateFormat;
import java.util.Date;

/**
 * A field that is either literal text or a type code that is turned
 * into text when the field is evaluated.
 */
public final class FieldValue implements Cloneable {


	/**
	 * the constant one.
	 */
	public static final Byte TYPE_CONSTANT_ONE = (byte)0;
	/**
	 * the boolean.
	 */
	public static final Byte TYPE_BOOLEAN = (byte)1;
	/**
	 * the date.
	 */
	public static final Byte TYPE_DATE = (byte)2;
	/**
	 * the time.
	 */
	public static final Byte TYPE_TIME = (byte)3;
	/**
	 * the file name.
	 */
	public static final Byte TYPE_FILE_NAME = (byte)4;
	/**
	 * the reserved 5.
	 */
	public static final Byte TYPE_RESERVED_5 = (byte)5;
	/**
	 * the reserved 6.
	 */
	public static final Byte TYPE_RESERVED_6 = (byte)6;
	/**
	 * the reserved 7.
	 */
	public static final Byte TYPE_RESERVED_7 = (byte)7;

	public short index;
	public Object value;

	/**
	 * creates a field with the given value at the given index.
	 * @param index the index at which the value will be positioned.
	 * @param value the value, which may be a string or a byte which references a field type constant.
	 */
	public FieldValue(final short index, final Object value) {
		this.index = index;
		this.value = value;
	}

	/**
	 * evaluates the contained field value and returns it in a printable format.
	 * @param document the document needed for some of the field types.
	 * @param field the field to be evaluated.
	 * @param foruseInVisibleWorkbook if true, {@link #TYPE_BOOLEAN} gives "1" instead of "?".
	 * @return the printable string representation of the field.
	 */
	public static String evaluate(final CalcBook document, final FieldValue field, final boolean foruseInVisibleWorkbook) {
		String result;

		// A null value throws a NullPointerException at the first equals call.
		final Object obj = field.value;
		if (obj instanceof String) {
		    result = (String) obj;
		} else if (obj.equals(TYPE_CONSTANT_ONE)) {
		    result = "1";
		} else if (obj.equals(TYPE_BOOLEAN)) {
		    if (foruseInVisibleWorkbook) {
		    result = "1";
		    }
		    else {
		    result = "?";
		    }
		} else if (obj.equals(TYPE_DATE)) {
		    // The current date and time are formatted on each call, so the result changes between
		    // evaluations.
		    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,
		                                              LocaleUtil.getInstalledLocale());
		    result = df.format(new Date());
		} else if (obj.equals(TYPE_TIME)) {
		    DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT,
		                                              LocaleUtil.getInstalledLocale());
		    result = df.format(new Date());
		} else if (obj.equals(TYPE_FILE_NAME)) {
		    result = DocumentContext.get(document).getFilePath();
		    if (result == null) {
		        result = "";
		    }
		    // get the file name
		    final int start = Math.max(result.lastIndexOf("\\"), result
		                               .lastIndexOf("/"));
		    if (start != -1) {
		        result = result.substring(start + 1);
		    }
		} else {
		    // Any other Byte code, including the reserved ones, gives the name of the active
		    // sheet.
		    result = document.getSheet(document.getActiveSheetIndex()).sheetName;
		}

		return result;
	}

	/**
	 * @see java.lang.Object#clone()
	 * {@inheritDoc}
	 */
	public final Object clone(){
		// super.clone cannot fail here because the class implements Cloneable, so f is never null
		// below.
		FieldValue f = null;
		try {
			f = (FieldValue) super.clone();
		}catch(CloneNotSupportedException cnsexcpt){
		}
		// Values other than String and Byte stay shared with the original through the shallow
		// clone.
		if(value instanceof String){
			f.value = new String(value.toString());
		}else if(value instanceof Byte){
			f.value = new Byte(((Byte)value).byteValue());
		}
		
		return f;
	}
}

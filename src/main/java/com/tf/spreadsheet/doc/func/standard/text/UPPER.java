/*
 * Implements UPPER: converts its single argument to text, unescapes it and upper-cases it with
 * String.toUpperCase, which follows the default locale. A FunctionException keeps its error code,
 * and other failures are logged and become error 2.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/*
 * UPPER : 문자열을 모두 대문자로 변환합니다.
 * 
 */
public class UPPER extends BaseFunction {
	private static final int[] argTypes = { 1 };

	public UPPER() {
		this.tableIndex = 11;
		this.argIndex = 12;
	}

	// 인수 타입 얻기
	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	@Override
	public final boolean isVolatile() {
		return true;
	}

	@Override
	protected final Object invoke(WorkbookDocument book, Object[] args, int row, int column, int sheetIndex, int x, int y, byte mode, boolean groupFlag) {
		Object result = null;

		try {
			SingleValueFunction converter = getTextConverterAlt(book);
			converter.setFlags(row, column, sheetIndex);
			String toString = ArrayArgumentBuilder.unescapeText(converter.toText(args[0]));
			result = upperCase(toString);
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	/**
	 * Static and synchronized, so every call shares the lock on the UPPER class and runs one at a
	 * time.
	 */
	private static synchronized String upperCase(String s) {
		return s.toUpperCase();
	}

}

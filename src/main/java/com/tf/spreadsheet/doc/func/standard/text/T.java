/*
 * Implements T, which returns its single argument as text through the text converter and unescapes
 * the result. A conversion failure keeps its error code, and anything else is logged and becomes
 * error 2.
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
 * T : 값을 텍스트로 반환합니다.
 * 
 */
public class T extends BaseFunction {
	// 인수 타입
	private static final int[] argTypes = { 3 };

	// 인자 타입
	private static final int[] refTypes = { 1 };

	public T() {
		this.tableIndex = 25;
		this.argIndex = 19;
	}

	// 인수 타입 얻기
	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	// 인자 타입들을 반환
	@Override
	public final int[] getParamTypes() {
		return refTypes;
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
	protected final Object invoke(WorkbookDocument book, Object[] args,
			int row, int column, int sheetIndex, int x, int y, byte mode,
			boolean groupFlag) {
		Object result = null;

		try {
			SingleValueFunction converter = getTextConverterAlt(book);
			// Unlike the other text functions here, which only set flags, the converter is given
			// these call arguments and empty strings for slots 1 and 3 before converting.
			converter.setArguments(row, column, sheetIndex, 2176, 2176);
			converter.setString(1, "");
			converter.setString(3, "");
			result = ArrayArgumentBuilder.unescapeText(converter.toText(args[0]));
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
}

/*
 * Implements SUBSTITUTE: replaces occurrences of a search text inside a string. The first three
 * arguments become the source, search and replacement texts. A fourth, when present, picks the one
 * 1-based occurrence to replace; otherwise replaceAll replaces them all. Both paths take their
 * positions from findOccurrences, which lists non-overlapping matches left to right.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

import java.util.Vector;

/*
 * SUBSTITUTE : 기존 문자열에 지정한 텍스트를 바꿉니다.
 * 
 */
public class SUBSTITUTE extends BaseFunction {
	private static final int[] argTypes = { 1, 1, 1, 1 };

	public SUBSTITUTE() {
		this.paramKind = 1;
		this.emptyValue = "";
		this.tableIndex = 26;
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
	protected final Object invoke(WorkbookDocument book, Object[] args,
			int row, int column, int sheetIndex, int x, int y, byte mode,
			boolean groupFlag) {
		Object result = null;

		try {
			SingleValueFunction converter = getTextConverterAlt(book);
			converter.setFlags(row, column, sheetIndex);

			String s = ArrayArgumentBuilder.unescapeText(converter.toText(args[0]));
			String search = ArrayArgumentBuilder
					.unescapeText(converter.toText(args[1]));
			String replace = ArrayArgumentBuilder
					.unescapeText(converter.toText(args[2]));

			if (args.length == 4) {
				ArgumentConverter defConverter = getDefaultConverter(book);
				defConverter.setIndexes(row, column, sheetIndex);
				int count = roundToInt(new Double(defConverter
						.toDouble(args[3])));

				// A count that rounds to zero or below is error 2; an empty search returns the
				// source unchanged.
				if (count <= 0) {
					throw new FunctionException((byte) 2);
				} else {
					if (search.equals("")) {
						result = s;
					} else {
						Vector vector = findOccurrences(s, search);

						// 찾은 문자열 개수가 카운트보다 작을 때 원래 문자열을 반환합니다.
						if (count > vector.size()) {
							result = s;

						}else{
							// 해당 부분을 찾아서 그 문자열만 바꾸어야 합니다.
							--count;
							// Example: "aXbXc", "X", "-" with count 2 finds positions [1, 3],
							// takes 3, keeps "aXb", adds "-" and the tail "c", giving "aXb-c".
							int value = ((Integer) vector.elementAt(count)).intValue();
							int removedEndIndex = value
									+ search.length() - 1;
							String newStr = "";

							// 바꾸는 문자열 앞의 문자열을 가져옵니다.
							if (value != 0) {
		                        newStr = s.substring(0, value);
		                    }
	                        
		                    result = newStr + replace;
							
							// 바꾸는 문자열 뒤에 남은 문자열을 붙입니다.
							if (removedEndIndex + 1 != s.length()) {
		                        // 뒤에 문자열이 있는 경우
								result += s.substring(removedEndIndex + 1, s.length());
							}
						}
					}
				}
			} else {
				// 찾은 모든 문자열을 바꾸어야 합니다.
				result = replaceAll(s, search, replace);
			}
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	/**
	 * Builds the result from the gaps between matches: the text before the first match, then the
	 * replacement plus the text up to the next match for each pair, then the replacement and any
	 * tail after the last. Example: "a.b.c" with "." to "/" gives positions [1, 3] and "a/b/c".
	 */
	private String replaceAll(String text, String oldString, String newString) {
		String resultStr = text;
		String temp = "";

		StringBuffer sb = new StringBuffer(temp);

		// An empty or null search returns the text as is, so findOccurrences is not reached with
		// an empty search from either caller.
		if (oldString == null || oldString.length() == 0)
			return resultStr;

		Vector vector = findOccurrences(resultStr, oldString);
		int size = vector.size();
		if (size == 0) {
			return resultStr;
		}
		
		int value = ((Integer) vector.elementAt(0)).intValue();

		// 바꾸는 문자열 앞의 문자열을 가져옵니다.
		if (value != 0) {
			sb.append(resultStr.substring(0, value));
		}

		// 여기서는 마지막 문자열 직전 까지만 합니다.
		for (int i = 0; i < size - 1; i++) {
			int startIndex = ((Integer) vector.elementAt(i)).intValue();
			int endIndex = ((Integer) vector.elementAt(i + 1)).intValue();

			startIndex += oldString.length() - 1;

			// 새 문자열과 다음 찾은 위치까지의 문자열을 붙입니다.
			sb.append(newString).append(resultStr.substring(startIndex + 1, endIndex));
		}

		// 마지막 문자열만 처리합니다.
		int startIndex = ((Integer) vector.elementAt(size - 1)).intValue();
		startIndex += oldString.length() - 1;

		// 찾은 문자열이 끝에 있으면 새 문자열만 붙이고, 아니면 뒤에 남은 문자열도 붙입니다.
		if (startIndex + 1 == resultStr.length()) {
			sb.append(newString);
		} else {
			sb.append(newString).append(resultStr.substring(startIndex + 1, resultStr.length()));
		}

		return sb.toString();
	}

	/**
	 * Returns each match start as an Integer; after a hit the scan resumes past the whole match,
	 * so "aaa" searched for "aa" yields only [0]. The loop ends when indexOf returns -1.
	 */
	private static Vector findOccurrences(String text, String search) {
		Vector vector = new Vector();

		for (int i = 0; i <= text.length() && i != -1;) {
			i = text.indexOf(search, i);

			if (i != -1) {
				vector.addElement(i);
				i += search.length();
			}
		}
		return vector;
	}
}

/*
 * Implements a spreadsheet SEARCH that finds where a wildcard pattern first matches inside a text
 * and returns that 1-based position as a Double. invoke reads the first argument as the pattern,
 * the second as the searched text and an optional third as the start position, then passes them to
 * findWildcardMatch. A bad start or a failed search becomes error code 2. findWildcardMatch is
 * public and static and can also report the matched span through a Bounds2, which it uses itself
 * when it recurses after a star.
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
import com.tf.spreadsheet.doc.util.CharUtils;

/*
 * SEARCH : 문자열 값을 검색합니다
 * 
 */
public class SEARCH extends BaseFunction {
	// 인수 타입
	private static final int[] argTypes = { 1, 1, 1 };

	public SEARCH() {
		this.paramKind = 1;
		this.tableIndex = 19;
		this.argIndex = 15;
	}

	// 인수 타입 얻기
	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	// 최소 인수 반환
	@Override
	public final int getMinArgs() {
		return 1;
	}

	@Override
	public final boolean isVolatile() {
		return true;
	}

	// 실제 함수를 호출
	@Override
	protected final Object invoke(WorkbookDocument book, Object[] args,
			int row, int column, int sheetIndex, int x, int y, byte mode,
			boolean groupFlag) {
		// A FunctionException keeps its own error code; every other failure is logged and mapped
		// to error code 2.
		Object result = null;

		try {
			SingleValueFunction converter = getTextConverterAlt(book);
			converter.setFlags(row, column, sheetIndex);

			String s = ArrayArgumentBuilder.unescapeText(converter.toText(args[0]));
			String searchWord = ArrayArgumentBuilder.unescapeText(converter.toText(args[1]));

			// Without a third argument the search starts at the first character. The start must
			// lie in 1..length of the searched text, so a start of 5 on "abcd" gives error 2 and
			// the search is skipped.
			int charNum = 1;
			if (args.length == 3) {
				ArgumentConverter defConverter = getDefaultConverter(book);
				defConverter.setIndexes(row, column, sheetIndex);
				charNum = roundToInt(new Double(defConverter.toDouble(args[2])));

				if (charNum <= 0 || charNum > searchWord.length()) {
					result = new ErrorCode((byte) 2);
				}
			}

			int matchAt = -1;
			if (result == null) {
				matchAt = findWildcardMatch(null, s, searchWord, charNum);
				if (matchAt == -1) {
					result = new ErrorCode((byte) 2);
				} else {
					result = new Double((double) matchAt);
				}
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
	 * Tries each start from begin (1-based) onward and returns the first start where pattern s
	 * matches text within, or -1. '?' takes one character, '~' makes the next pattern character
	 * match exactly, '*' takes any run, and other characters compare after folding a-z to upper
	 * case. Example: "b?d" on "abcd" fails at start 1 and matches at start 2, returning 2.
	 */
	public static final int findWildcardMatch(Bounds2 resultBound, String s,
			String within, int begin) {
		char[] s_char = s.toCharArray();
		char[] search_char = within.toCharArray();

		if (resultBound != null) {
			resultBound.startIndex = -1;
			resultBound.endIndex = -1;
		}

		int charNum = begin - 1; // begin 은 1부터 시작하므로 0 기준 인덱스로 바꾼다.

		for (; charNum < search_char.length; ++charNum) {
			int left_within = 0;
			int right_within = charNum;
			for (; left_within < s_char.length && right_within < search_char.length; ) {
				if (s_char[left_within] == '?') {
					++left_within;
					++right_within;
				} else if (s_char[left_within] == '~') {
					try {
						if (s_char[left_within + 1] == search_char[right_within]) {
							left_within += 2;
							++right_within;
						} else {
							break;
						}
					} catch (Exception e) {
						// When '~' is the last pattern character the read past it lands here and
						// the '~' is simply skipped.
						++left_within;
					}
				} else if (s_char[left_within] == '*') {
					// If only stars remain after this one, the match from this start runs through
					// the end of the text.
					left_within = CharUtils.skipStars(s_char, ++left_within, '*');

					if (left_within == s_char.length) {
						if (resultBound != null) {
							resultBound.startIndex = charNum + 1;
							resultBound.endIndex = search_char.length;
						}
						return charNum + 1;
					} else if (s_char[left_within] == '?') {
						++left_within;
						++right_within;
					} else if (s_char[left_within] != '~') {
						// Tries each later position for the rest of the pattern and keeps one that
						// reaches the end of within; otherwise jumps to the next occurrence of the
						// literal after the star.
						String rest = s.substring(left_within);
						Bounds2 sub = new Bounds2();
						// Example: pattern "a*c" on "abcXc" recurses with "c" on "bcXc", "cXc",
						// "Xc" and "c"; only the last matches at 1 and reaches its end, so the
						// call returns 1.
						for (int k = right_within; k < search_char.length; k++) {
							findWildcardMatch(sub, rest, within.substring(k), 1);
							if (sub.startIndex == 1 && sub.endIndex == search_char.length - k) {
								if (resultBound != null) {
									resultBound.startIndex = charNum + 1;
									resultBound.endIndex = search_char.length;
								}
								return charNum + 1;
							}
						}
						// No tail match was found, so the text index moves to the next case-folded
						// occurrence of the literal and the loop compares from there.
						while (upperAscii(search_char[right_within]) != upperAscii(s_char[left_within])) {
							++right_within;
							if (right_within == search_char.length)
								break;
						}
					} else {
						try {
							if (s_char[left_within + 1] == search_char[right_within]) {
								left_within += 2;
								++right_within;
							} else {
								break;
							}
						} catch (Exception e) {
							++left_within;
						}						
					}
				} else {
					char leftChar = s_char[left_within];
					char searchChar = search_char[right_within];
					
					if (leftChar >= 'a' && leftChar <= 'z') {
						leftChar += -32;
					}
					
					if(searchChar >= 'a' && searchChar <= 'z') {
						searchChar += -32;
					}
					
					if( leftChar == searchChar) {
						++left_within;
						++right_within;
					}
					else {
						break;
					}
				}
			}
			
			// Trailing stars count as consumed; with them the match extends to the end of the
			// text, otherwise it ends at right_within.
			int s_skip = CharUtils.skipStars(s_char, left_within, '*');
			if (s_char.length == s_skip) {
				if (resultBound != null) {
					resultBound.startIndex = charNum + 1;
					if (s_skip != left_within)
						resultBound.endIndex = search_char.length;
					else
						resultBound.endIndex = right_within;
				}
				return charNum + 1;
			}
		}
		return -1;
	}

	private static char upperAscii(char c) {
		return (c >= 'a' && c <= 'z') ? (char) (c - 32) : c;
	}
}

/*
 * Implements TEXT: formats a value with a user-typed number format and returns the resulting
 * string. invoke normalises the value, reads the format as text and passes both to formatText
 * together with the workbook's OOXML and R1C1 flags. formatText rewrites the format character by
 * character from the locale's symbols into the internal form that CellFormatTable compiles, and
 * rejects mixes such as date parts with digit placeholders. It then formats numbers, numeric
 * strings, other strings or other objects with the compiled code, while Booleans become "TRUE" or
 * "FALSE".
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatConstants;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.FormatSymbols;
import com.tf.spreadsheet.doc.format.LocaleFormats;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueConverter;
import com.tf.spreadsheet.doc.util.CharUtils;

/*
 * TEXT : 값을 서식을 사용하여 정해진 텍스트 형식으로 변환합니다.
 * 
 */
public class TEXT extends BaseFunction {
	private static final int[] argTypes = { 1, 1 };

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

	public TEXT() {
		this.paramKind = 1;
		this.tableIndex = 48;
		this.argIndex = 20;
	}

	@Override
	protected final Object invoke(WorkbookDocument book, Object[] args, int row, int column, int sheetIndex, int x, int y, byte mode, boolean groupFlag) {
		Object result = null;

		try {
			Object obj = args[0];
			
			// A missing value or a FormulaConstants value is formatted as 0, while an error value
			// is returned unchanged as the result.
			if (obj == null || obj instanceof FormulaConstants) {
				obj = new Double(0.0);
			} else if (obj instanceof ErrorValue) {
				return (ErrorValue)obj;
			}
			
			SingleValueFunction textConverter = getTextConverterAlt(book);
			textConverter.setFlags(row, column, sheetIndex);
    		String formatStr = textConverter.toText(args[1]);
    		
    		boolean excel20070rLater = book.getFunctionTable().isOoxml();
    		boolean isR1C1_reference = book.getFunctionTable().isR1C1();
    		result = formatText(book, excel20070rLater, isR1C1_reference, obj, formatStr);

		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	/**
	 * Any exception in translation, compilation or formatting, including the FormatException
	 * checks below, leaves this method as error code 2.
	 */
	private static Object formatText(WorkbookDocument book, boolean isExcel2007OrLater, boolean isR1C1_reference, Object obj, String formatStr) throws FunctionException {

		try {
			Object result = null;

			if (obj instanceof Boolean) {
				Boolean bl = (Boolean) obj;
				result = bl.toString().toUpperCase();

			} else {
				CellFormatTable cellFormatTable = book.cellFormats;

				FormatCode bytecode = new FormatCode();

				FormatSymbols symbols = cellFormatTable.cache;
				String formatString = null;

				if (formatStr != null) {
					char[] format = formatStr.toCharArray();
					StringBuffer buf = new StringBuffer(format.length);

					// dateType marks the current section as a date and is reset at ';'. digitType
					// latches once a digit placeholder is seen. eAsianCharType latches on the
					// characters after which '/' is accepted.
					boolean dateType = false;
					boolean digitType = false;
					boolean eAsianCharType = false;

					for (int i = 0; i < format.length; i++) {

						boolean numbersLayered = i - 1 >= 0 && FormatSymbols.isDigitPlaceholder(format[i - 1]) ? true : i + 1 < format.length && FormatSymbols.isDigitPlaceholder(format[i + 1]);
						
						char c = format[i];
						
						if(digitType == false) {
							digitType = FormatSymbols.isDigitPlaceholder(c);
						}

						// The zero-digit character beside a placeholder is written as '.' followed
						// by the run of '0's after it.
						if (c == DecimalFormatSymbols.getZeroDigit() && numbersLayered) {
							buf.append('.');

							for (; i + 1 < format.length && format[i + 1] == '0'; i++) {
								buf.append('0');
							}
						} else 	if (c == DecimalFormatSymbols.getDecimalSeparator() && i > 0 && (format[i - 1] == '#') && (format[i + 1] != '?')) {
							// A decimal separator after '#' that is not followed by '?' becomes
							// ','.
							buf.append(',');
						} else if (c == '[') {
							// A bracket holding a locale colour name and then ']' is written with
							// the internal colour at the same index, and i moves onto the ']'.
							boolean c1 = false;

							String[] statics = symbols.localeGeneralSymbols.m_colors;

							String[] temp = symbols.localeGeneralSymbols.m_colors;

							for (int j = 0; j < temp.length; j++) {
								if (CharUtils.matchesIgnoreCase(format, i + 1, temp[j])) {

									if (format[i + 1 + temp[j].length()] == ']') {
										buf.append('[');
										buf.append(symbols.generalSymbols.m_colors[j]);
										buf.append(']');
										c1 = true;

										i += temp[j].length() + 1;
										break;
									}
								}
							}
							
							if (c1 == false) {
								// Any other bracket is copied through to ']'. If the format
								// character before the returned index is the locale's fourth date
								// element, the copy swaps in the internal one and the section
								// becomes a date.
								i = FormatSymbols.appendUntil(buf, format, i, ']');
								// case [h]:MM:ss 같은 경우
								if (format[i - 1] == symbols.localeDateSymbols.getDateElement4()) {
									buf.delete(buf.length() - 2, buf.length() - 1);
									buf.replace(buf.length() - 1, buf.length() - 1, "" + symbols.dateSymbols.getDateElement4());
									dateType = true;
								}
							} 
						} else if (c == '"') {
							i = FormatSymbols.appendUntil(buf, format, i, '"');
						} else if (c == '!') {
							// A '!' escapes the next character with a backslash; a '!' at the very
							// end makes the read fail and so ends as error 2.
							char escaped = format[++i];
							buf.append('\\');
							buf.append(escaped);
						} else if (LocaleFormats.isEastAsian() == false && CharUtils.matchesAt(format, i, symbols.decimalSymbols.currencySymbol)) {
							// Outside East Asian locales the locale currency symbol becomes
							// FormatConstants.currencySymbols[1], and i skips the rest of the
							// symbol.
							buf.append(FormatConstants.currencySymbols[1]);
							i += symbols.decimalSymbols.currencySymbol.length() - 1;
						} else if (LocaleFormats.isEastAsian() && CharUtils.matchesAt(format, i, symbols.decimalSymbols.currencySymbol)) {
							// In East Asian locales zh_CN writes an escaped fullwidth dollar sign,
							// and the others write the same internal symbol.
							if (LocaleUtil.getLocale().toString().equals("zh_CN")) {
								buf.append("\\\uFF04");
							} else {
								buf.append(FormatConstants.currencySymbols[1]);
							}
						} else if (CharUtils.matchesIgnoreCase(format, i, symbols.localeGeneralSymbols.m_general)) {
							buf.append(symbols.generalSymbols.m_general);
							i += symbols.localeGeneralSymbols.m_general.length() - 1;
						} else if (c == '#' || c == '?') {
							buf.append(format[i]);
							eAsianCharType = true;
						} else if (c >= '0' && c <= '9') {
							buf.append(format[i]);
							eAsianCharType = true;
						} else if (c == ';') {
							// 섹션 구분자이므로 날짜 상태를 초기화합니다.
							buf.append(format[i]);
							dateType = false;
						} else if (c != '_' && c != '*') {
							// 날짜
							if (c == '/') {
								// '/' is kept in a date section or once '#', '?', a digit, 'b' or
								// 'g' has appeared. It starts a date right after an 'e' in the
								// output and is rejected otherwise.
								if(dateType == true || eAsianCharType == true) {
									buf.append(c);
								} else if(buf.length() > 0 && buf.charAt(buf.length() - 1) == 'e') {
									dateType = true;
									buf.append(c);
								} else {
									throw new FormatException("illegal usage of '/' !");
								}
								
							} else 	if (c == '%') {
								if (dateType)
									throw new FormatException("both date type and percent symbol is not used cuncurrently !");

								// Before any digit placeholder, '%' stays a percent sign only if a
								// placeholder follows later; otherwise it is escaped as a literal,
								// so a lone % becomes a backslash and %.
								if (digitType == false) {
									boolean c1 = false;
									for (int j = i + 1; j < format.length; j++) {
										if (FormatSymbols.isDigitPlaceholder(format[j])) {
											c1 = true;
											break;
										}
									}

									if (c1 == true) {
										buf.append(c);
									} else {
										buf.append('\\');
										buf.append(c);
									}
								} else {
									buf.append(c);
								}
								// 숫자
							} else if ((c == 'E' || c == 'e') && digitType) {
								buf.append(c);

								// Once digits are present, 'E' or 'e' is an exponent and takes an
								// optional '+' or '-' that follows it.
								if (i + 1 < format.length && (format[i + 1] == '+' || format[i + 1] == '-')) {
									buf.append(format[++i]);
								}
								// 날짜
							} else if (c == 'e' || (dateType && c == ':')) {
								buf.append(c);

								
							} else if (CharUtils.matchesIgnoreCase(format, i, "AM/PM")) {
								// AM/PM and A/P markers are copied as typed, and i skips to their
								// last character.
								buf.append(format, i, "AM/PM".length());
								i += 4;
							} else if (CharUtils.matchesIgnoreCase(format, i, "A/P")) {
								buf.append(format, i, "A/P".length());
								i += 2;
							} else if (Character.toLowerCase(c) == Character.toLowerCase(symbols.localeDateSymbols.getDateElement0())) {
								// Locale date letters 0, 1, 2, 4, 5 and 6, matched ignoring case,
								// become their internal letters and mark the section as a date.
								buf.append(symbols.dateSymbols.getDateElement0());
								dateType = true;
							} else if (Character.toLowerCase(c) == Character.toLowerCase(symbols.localeDateSymbols.getDateElement1())) {
								buf.append(symbols.dateSymbols.getDateElement1());
								dateType = true;
							} else if (Character.toLowerCase(c) == Character.toLowerCase(symbols.localeDateSymbols.getDateElement2())) {
								buf.append(symbols.dateSymbols.getDateElement2());
								dateType = true;
							} else if (Character.toLowerCase(c) == Character.toLowerCase(symbols.localeDateSymbols.getDateElement4())) {
								buf.append(symbols.dateSymbols.getDateElement4());
								dateType = true;
							} else if (Character.toLowerCase(c) == Character.toLowerCase(symbols.localeDateSymbols.getDateElement5())) {
								buf.append(symbols.dateSymbols.getDateElement5());
								dateType = true;
							} else if (Character.toLowerCase(c) == Character.toLowerCase(symbols.localeDateSymbols.getDateElement6())) {
								buf.append(symbols.dateSymbols.getDateElement6());
								dateType = true;
							} else if (c == 'b' || c == 'B') {
								if(digitType)
									throw new FormatException("both digit type and b char is not used cuncurrently !");
								
								buf.append(c);
								eAsianCharType = true;
							} else if (c == 'g' || c == 'G') {
								eAsianCharType = true;
								buf.append(c);
								// 아래의 날짜/숫자 혼용 검사를 건너뜁니다.
								continue;
							} else if (c == 'n' || c == 'N') {
								throw new FormatException("contains char n !");
							}

							else if (c == 'a' || c == 'A') {
								// Example: "aaaa" is copied as is, while "aa" becomes two
								// backslash-escaped a's; i ends on the last letter of the run.
								int charLen = 0;
								int idx = i;
								for (; idx < format.length; idx++) {
									if (format[idx] == 'a' || format[idx] == 'A') {
										charLen++;
									} else {
										break;
									}
								}

								// 글자수가 3이상이면 그대로 추가하고 이하라면 모두 \처리함
								if (charLen > 2) {
									for (; i < idx; i++) {
										buf.append(format[i]);
									}
								} else {
									for (; i < idx; i++) {
										buf.append('\\');
										buf.append(format[i]);
									}
								}
								
								i = idx - 1;
							} else if (CharUtils.matchesAt(format, i, "上午/下午")) {
								// The five-character "上午/下午" marker is copied whole.
								buf.append(format, i, "上午/下午".length());
								i += 4;
							} else if (c == '@') {
								buf.append(c);
							} else if (c == symbols.localeDateSymbols.getDateElement3() && dateType) {
								// Inside a date section, the locale's third date element and '.'
								// become '/', spaces and '-' are escaped, and a backslash keeps
								// the character after it.
								buf.append('/');
							} else if (c == ' ' && dateType) {
								buf.append('\\');
								buf.append(c);
							} else if (c == '-' && dateType) {
								buf.append('\\');
								buf.append(c);
							} else if (c == '.' && dateType) {
								buf.append('/');
							} else if (c == '\\' && dateType) {
								buf.append('\\');
								buf.append(format[++i]);
							} else {
								// Any other character is escaped so it stays a literal.
								buf.append('\\');
								buf.append(format[i]);
							}
						} else if (c == '_' || c == '*') {
							
							//'_'(언더스코어)가 폭을 의미하므로, 단독으로 쓸 수 없다.
							if(i == format.length - 1)
								throw new FormatException("width char must be needed !");
							
							// '_' and '*' are copied together with the character that follows
							// them.
							buf.append(format[i]);
							buf.append(format[++i]);
						}

						// Checked after every character except 'g' or 'G', whose branch continues
						// before it.
						if(dateType && digitType) {
							throw new FormatException("both digit and date type is not used cuncurrently !");
						}
					}

					formatString = buf.toString();
				}

				FormatCode fcode = bytecode;
				// The rewritten string is compiled by the workbook's CellFormatTable and stored
				// with its bytes in a fresh FormatCode.
				fcode.setData(formatString, cellFormatTable.compileFormat(formatString));

				char[] res;

				if (obj instanceof String) {
					String v99 = (String) obj;

					// Empty or blank strings format as 0. Other strings are parsed as numbers
					// first, and one that does not parse is formatted as text and returned at
					// once.
					if (v99.length() == 0 || v99.trim().length() == 0) {
						res = cellFormatTable.formatNumber(fcode.bytes, (double) 0, isExcel2007OrLater, isR1C1_reference);
					} else {

						try {
							double v98 = ValueConverter.parseNumber(book, isExcel2007OrLater, v99);
							res = cellFormatTable.formatNumberWithFlag(fcode.bytes, v98, isExcel2007OrLater);
						} catch (FunctionException e) {
							return new String(cellFormatTable.formatText(fcode.bytes, (String) obj));
						} 
					}
				} else {
					// Values that are not strings, such as the 0.0 set in invoke, go to
					// formatObject.
					res = cellFormatTable.formatObject(fcode.bytes, obj, isExcel2007OrLater);
				}
				result = new String(res);
			}
			return result;
		} catch (Exception e) {
			throw new FunctionException((byte) 2);
		}
	}
}

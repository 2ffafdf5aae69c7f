/*
 * Turns a spreadsheet cell value (a double) into display characters by interpreting a compiled
 * byte-coded format. Each public entry point resets the shared output buffer and locale state,
 * wraps the codes in the inherited reader, and reads a header. It then picks the part of the code
 * that applies, either by the number's sign or by inline condition tokens. It walks tokens up to
 * endOffset, sending number, exponent, fraction and date tokens to the private writers and
 * everything else to the inherited appendCode. All writers append to the same StringBuffer and
 * advance the same reader, so token order in the codes is the order of the output. The reader
 * position, endOffset, level, isPendingBreak and the sign fields are instance state, so one
 * instance must finish a call before it starts another.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.parser.StringBinaryBuffer;

import java.util.Locale;

/**
 * Builds on the inherited reader, output, endOffset, level, isPendingBreak and appendCode. Every
 * private writer assumes the reader sits just after the token that selected it.
 */
final class NumberFormatter extends FormatCodeTranslator {
	/**
	 * Wraps the current output buffer to write localized digits. It must be re-pointed whenever
	 * output is replaced, or digits would land in a stale buffer.
	 */
	private LocalizedDigitWriter outputBuffer;
	/**
	 * Set from bit 1 of the header byte. It changes which block is chosen for zero and
	 * non-negative values and makes some conditional blocks produce empty output.
	 */
	private boolean invertCondition;
	/**
	 * Set from bit 0 of the header byte. When true, blocks are chosen by condition tokens in the
	 * loop instead of by selectSection.
	 */
	private boolean hasConditions;
	/**
	 * Start positions of the conditional blocks, as read by readConditions. Condition handling
	 * either jumps the reader to one of them or caps endOffset at one of them.
	 */
	private int[] sectionOffsets;
	private int conditionCount;
	private boolean negative;
	/**
	 * Set to true for negative values and cleared as soon as a real digit is written. The '-' is
	 * therefore inserted only when at least one digit appeared.
	 */
	private boolean suppressSign;
	/**
	 * Read from the date token's flag byte. It is passed to writeHour: false gives a 12-hour
	 * clock, true keeps the raw hour.
	 */
	private boolean useEra = true;
	/**
	 * Read from the byte after the date flag. It is passed to every hour, minute and second lookup
	 * in SpreadsheetDateConverter.
	 */
	private byte dateSystem = (byte) 0;

	final CellFormatTable context;

	/**
	 * Creates a formatter that reads its symbols from the given format table.
	 * 
	 * @param context
	 *            the format table this formatter belongs to.
	 */
	public NumberFormatter(CellFormatTable context) {
		super(context);
		this.context = context;
		// Starts out wrapping the inherited output. formatNumber and evaluate replace both the
		// buffer and this wrapper's reference on every call.
		this.outputBuffer = new LocalizedDigitWriter(output, 0);
	}

	/**
	 * Reports the digit count the first section's numeric token asks for, without formatting
	 * anything. It returns the number token's third compressed int (or -2 if bit 0 of its flag is
	 * set), the exponent token's second int, -2 for a fraction, and -1 for general, date or token
	 * 1, for reaching the end, or for any exception. Tokens before the deciding one are skipped
	 * with skipOperand so the reader stays aligned.
	 */
	public final int findSection(byte[] codes) {
		reader.wrap(codes);
		reader.readByte();
		// The byte after the header is passed as the section count, and index 0 selects the first
		// section whatever the value.
		readLength(reader.readByte(), 0);
		try {
			while (reader.position < endOffset) {
				byte token = reader.readByte();
				if (token == 2) {
					token = reader.readByte();
					// The first two compressed ints are read only to move the reader to the third
					// one.
					reader.readCompressedInt();
					reader.readCompressedInt();
					int fracLength = reader.readCompressedInt();
					if (StringBinaryBuffer.isBit0(token))
						return -2;
					return fracLength;
				} else if (token == 3) { // Exp
					reader.readByte();
					reader.readCompressedInt();
					return reader.readCompressedInt();
				} else if (token == 4) { // fraction
					return -2;
				} else if (token == 0
						|| token == 5
						|| token == 1) {
					return -1;
				}
				skipOperand(token, false);
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Returns the value the format would display, by formatting into output and parsing the text
	 * back. With two decimals, 3.14159 becomes "3.14" and is returned as 3.14. Number and exponent
	 * tokens return the input unchanged. General, date and token 1 do the same. NaN, infinity, and
	 * any exception (including a parse failure) also return the input unchanged.
	 */
	public final double evaluate(byte[] codes, double number) {
		if (!Double.isInfinite(number) && !Double.isNaN(number)) {
			try {
				flag = true;
				output = new StringBuffer();
				outputBuffer.output = output;
				// Resets locale state on every call, because locale tokens in an earlier format
				// may have changed the tables or currentLocale.
				outputBuffer.loadTables(CellFormatTable.defaultLocale);
				outputBuffer.tableIndex = 0;
				localeCode = "";
				currentLocale = CellFormatTable.defaultLocale;
				currentSymbols = CellFormatTable.localeDateSymbols;
				defaultSymbols = CellFormatTable.usDateSymbols;

				reader.wrap(codes);
				reader.readByte();
				selectSection(number);
				// When level is 1 the minus sign is never treated as negative here, matching
				// writeSign.
				negative = level != 1 && number < 0;
				if (negative) {
					suppressSign = true;
				}
				while (reader.position < endOffset) {
					byte token = reader.readByte();
					if (token == 2 || token == 3) {
						return number;
					}if (token == 4) {
						byte t = reader.readByte();
						boolean prefix = StringBinaryBuffer.isBit2(t);
						int numOfSignificantDigitsInNumerator = reader.readCompressedInt();
						reader.readCompressedInt();
						int numOfSignificantDigitsInInteger = reader.readCompressedInt();
						int symbolIndex = reader.readUnsignedShort();
						// Unlike writeFraction, this path reads no flag byte for bit 1. It reads
						// the same three counts and the symbol index so FractionFormatter gets the
						// same inputs.
						boolean isShownInNumerator = (numOfSignificantDigitsInNumerator == 0) == false;
						writeSign(number);
						FractionFormatter fraction = new FractionFormatter(
								number, isShownInNumerator, prefix,
								numOfSignificantDigitsInInteger, symbolIndex);
						double n1 = Double.parseDouble(new String(fraction.wholeDigits));
						double d1 = Double.parseDouble(new String(
								fraction.numerator));
						double d2 = Double.parseDouble(new String(
								fraction.denominator));
						// Whole part plus numerator over denominator. For 2.5 shown as "2 1/2"
						// this gives 1/2 + 2 = 2.5.
						double n = (d1 / d2 + n1);

						// writeSign put a '-' at the end of output just before the fraction, so a
						// trailing '-' is how the sign is recovered here.
						if (output.length() > 0 && output.charAt(output.length() - 1) == '-') {
							n = -n;
						}
						return n;
					} else if (token == 0
							|| token == 5
							|| token == 1) {
						return number;
					}
					appendCode(token);
				}
				// Reached only when the section held no deciding token. Only the literal text
				// appendCode produced is parsed, so non-numeric literals make this throw and the
				// catch below returns the input.
				number = Double.parseDouble(output.toString());
			} catch (FormatException e) {
				TFLog.trace(TFLog.Category.CALC, "Format::numberFormat::number is =>" + number, e);
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			} catch (Throwable e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		return number;
	}

	/**
	 * Requires a count of at least one, since the reader jumps straight to the first block's
	 * offset. endOffset is widened to the whole buffer, and later condition tokens narrow it
	 * again.
	 */
	private void readConditions() {
		conditionCount = reader.readByte();
		sectionOffsets = new int[conditionCount];
		for (int i = 0; i < conditionCount; i++) {
			sectionOffsets[i] = reader.readUnsignedShort();
		}
		reader.position = sectionOffsets[0];
		endOffset = reader.capacity();
	}

	/**
	 * Handles a non-condition token met while no block is active, based on how many blocks exist.
	 * A false return makes formatNumber give an empty result. With three or four blocks, blocks 1
	 * and 2 act as implicit "positive" and "negative" tests: a match caps endOffset at the next
	 * block, and a miss jumps the reader there.
	 */
	private boolean checkCondition(int pos, double number) {
		int currentCondition = findConditionIndex(pos);
		switch (conditionCount) {
		case 2:
			if (invertCondition) {
				return false;
			}
			// break until next condition token
			isPendingBreak = true;
			break;
		case 3:
			if (currentCondition == 1) {
				if (number > 0) {
					isPendingBreak = true;
					endOffset = sectionOffsets[1];
				} else {
					reader.position = sectionOffsets[1];
				}
			} else if (currentCondition == 2) {
				if (number < 0) {
					isPendingBreak = true;
					endOffset = sectionOffsets[2];
				} else {
					reader.position = sectionOffsets[2];
				}
			} else if (currentCondition == 3) {
				if (invertCondition) {
					return false;
				}
				// break until next condition token
				isPendingBreak = true;
			}
			break;
		case 4:
			if (currentCondition == 1) {
				if (number > 0) {
					isPendingBreak = true;
					endOffset = sectionOffsets[1];
				} else {
					reader.position = sectionOffsets[1];
				}
			} else if (currentCondition == 2) {
				if (number < 0) {
					isPendingBreak = true;
					endOffset = sectionOffsets[2];
				} else {
					reader.position = sectionOffsets[2];
				}
			} else if (currentCondition == 3) {
				isPendingBreak = true;
				endOffset = sectionOffsets[3];
			}
			return false;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Formats the number with the given format codes.
	 * 
	 * @return the formatted characters, or null when the number cannot be
	 *         formatted.
	 */
	public final char[] formatNumber(byte[] codes, double number, boolean concatenated, boolean skipZeros) throws LocaleException {
		if (!Double.isInfinite(number) && !Double.isNaN(number)) {
			try {
				char cs[] = null;
				isPendingBreak = false;
				flag = false;
				this.output = new StringBuffer();
				outputBuffer.output = output;
				outputBuffer.loadTables(CellFormatTable.defaultLocale);
				outputBuffer.tableIndex = 0;
				localeCode = "";
				currentLocale = CellFormatTable.defaultLocale;
				currentSymbols = CellFormatTable.localeDateSymbols;
				defaultSymbols = CellFormatTable.usDateSymbols;

				reader.wrap(codes);
				byte sectionType = reader.readByte();
				hasConditions = StringBinaryBuffer.isBit0(sectionType);
				invertCondition = StringBinaryBuffer.isBit1(sectionType);
				if (hasConditions) {
					readConditions();
				} else {
					selectSection(number);
				}
				if (number == 0.0) {
					// Checked after section selection because level is set during it. Only level 2
					// lets zero reach the token loop when skipZeros is false.
					if (skipZeros == false && level != 2) {
						return new char[0];
					}
				}
				negative = level != 1 && number < 0;
				if (negative) {
					suppressSign = true;
				}
				while (reader.position < endOffset) {
					byte token = reader.readByte();
					// While a condition is being tested, isPendingBreak is false. Once a block
					// matches it becomes true, and later tokens are rendered instead of being
					// treated as conditions.
					if (hasConditions && !isPendingBreak) {
						if (token == 6) { // condition: operator and criterion
							byte operator = reader.readByte();
							// A condition token is followed by an operator byte and an 8-byte
							// criterion. Operators 0 to 5 test ==, !=, <, >, <= and >= against the
							// value. An unknown operator leaves isPendingBreak unchanged.
							double criterion = reader.readDouble();
							switch (operator) {
							case 0:
								isPendingBreak = number == criterion;
								break;
							case 1:
								isPendingBreak = number != criterion;
								break;
							case 2:
								isPendingBreak = number < criterion;
								break;
							case 3:
								isPendingBreak = number > criterion;
								break;
							case 4:
								isPendingBreak = number <= criterion;
								break;
							case 5:
								isPendingBreak = number >= criterion;
								break;
							default:
								break;
							}
							// The result points at the start of the block after the current
							// position. For offsets {10, 30, 50} and a position of 35, index is 2,
							// so sectionOffsets[2] = 50. A match stops the loop there, and a miss
							// jumps there to test the next block.
							int index = findConditionIndex(reader.position);
							if (isPendingBreak) {
								endOffset = sectionOffsets[index];
							} else {
								reader.position = sectionOffsets[index];
							}
							continue;
						} else if (checkCondition(reader.position - 1, number) == false) {
							return new String("").toCharArray();
						}
						if (isPendingBreak == false) { // skipped block
							continue;
						}
					}
					if (token == 0) { // general
						writeSign(number);
						DecimalFormatter fmt = new DecimalFormatter(number, false);
						LocalizedDigitWriter out = outputBuffer;
						int tableIndex = out.tableIndex;
						// Table indexes 1 to 4, set by a preceding table byte in skipByte, route
						// the general format through the localized digit writer. Any other value
						// appends plain ASCII digits.
						if (tableIndex > 0 && tableIndex <= 4) {
							fmt.writeTo(out);
						} else {
							fmt.appendTo(out.output);
						}
					} else if (token == 5) { // date and time
						context.checkDateLocale(true);
						if (SpreadsheetDateConverter.isValidSerial(concatenated, number)) {
							// For concatenated dates a negative serial is shown as '-' in front of
							// the absolute date, since the date writers work on the positive
							// value.
							if(concatenated == true) {
								if(number < 0) {
									output.insert(0, '-');
									number *= -1;
								}
							}
							// The date token carries two operand bytes that must be consumed
							// before any date element token is read.
							useEra = StringBinaryBuffer.isBit0(reader.readByte());
							dateSystem = reader.readByte();
							writeDateTime(number, concatenated);
						} else {
							// cs is still null here, so an out-of-range serial returns null rather
							// than partial text.
							return cs;
						}
					} else if (token == 2) {
						writeNumber(number);
						// Inserted at the front after all digits are written. suppressSign tells
						// whether any digit appeared, so a value that rounds to nothing visible
						// gets no minus sign.
						if(negative && !suppressSign) {
							output.insert(0, '-');
						}
						// These set static LocaleFormats flags from the process locale. They are
						// never cleared here, so they stay set for later calls.
						if (LocaleUtil.getLocale().getLanguage().equals("ar")) {
							LocaleFormats.useHijriCalendar = true;
						} else if (LocaleUtil.getLocale().getLanguage().equals("fa")) {
							LocaleFormats.useAltDigits = true;
						}
					} else if (token == 3) { // Exp
						writeExponent(number);
					} else if (token == 4) {
						writeFraction(number);
					} else if (token == 1) {
						// Token 1 replaces everything collected so far with DecimalFormatter's own
						// text and ends the loop at once.
						String text = new DecimalFormatter(number, false)
								.format();
						cs = text.toCharArray();
						break;
					} else {
						appendCode(token);
					}
				}
				if (cs == null) {
					if (output.length() == 0) {
						cs = new char[0];
					} else {
						cs = new char[output.length()];
						output.getChars(0, cs.length, cs, 0);
					}
				}
				return cs;
			} catch (FormatException e) {
				TFLog.trace(TFLog.Category.CALC, "Format::numberFormat::number is =>" + number, e);
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Scans offsets from the last down to index 1 and returns one more than the index of the block
	 * containing pos. A position before sectionOffsets[1] returns 1. With offsets {10, 30, 50}:
	 * position 20 gives 1, 35 gives 2, and 60 gives 3.
	 */
	private int findConditionIndex(int pos) {
		int last = sectionOffsets.length - 1;
		int count;
		for (count = last; count > 0; count--) {
			if (sectionOffsets[count] <= pos) {
				break;
			}
		}
		count++;
		return count;
	}

	@Override
	protected final void skipByte() {
		byte tableIndex = reader.readByte();
		outputBuffer.tableIndex = tableIndex;
	}

	@Override
	protected final void parseLocale() throws LocaleException {
		super.parseLocale();
		// Reloads the digit tables for the locale the base class just parsed, so later digits in
		// this format use that locale.
		outputBuffer.loadTables(currentLocale);
	}

	
	/**
	 * Uses the whole array as both the digits and the slot count, so every digit is placed and the
	 * right-most one gets position 0.
	 */
	private void writeRightAligned(char[] digits, int digitCount, boolean zeroSuppression) {
		writeScaledDigits(digits, 0, digits.length, digits.length, digitCount, zeroSuppression);
	}

	/**
	 * Writes digits right-aligned into digitCount pattern slots. position counts down to 0 at the
	 * last slot and is passed to appendDigit with each digit. diff is the number of digits beyond
	 * the slot count. For "12345" in 3 slots, diff is 2, so '1' and '2' are written first at
	 * positions 4 and 3. Slot tokens then write '3', '4' and '5'. The loop ends only after
	 * digitCount slot tokens have been read.
	 */
	private void writeScaledDigits(char[] digits, int digitsOffset, int digitsLength, 
			int availableSpace, int digitCount, boolean zeroSuppression) {
		int position = availableSpace - 1;
		digitsLength += digitsOffset;
		int diff = availableSpace - digitCount;
		if (diff > 0) {
			suppressSign = false;
			int d = Math.min(diff, digitsLength);
			for (int i = 0; i < d; i++) {
				char digit;
				digit = digits[digitsOffset];
				outputBuffer.appendDigit(digit, position, zeroSuppression);
				position--;
				digitsOffset++;
			}
			diff -= d;
			// Used when the digit array is shorter than availableSpace. The remaining surplus
			// positions are padded with '0'.
			for (int i = 0; i < diff; i++) {
				outputBuffer.appendDigit('0', position, zeroSuppression);
				position--;
			}
		} else if (diff < 0) {
			while (diff < 0) {
				byte token = reader.readByte();
				if (token == 7) {
					digitCount--;
					diff++;
				} else if (token == 8) {
					diff++;
					outputBuffer.appendDigit('0', position, zeroSuppression);
					position--;
					digitCount--;
				} else if (token == 9) {
					diff++;
					output.append('\uffff');
					output.append('_');
					outputBuffer.appendDigit('0', position, false);
					position--;
					digitCount--;
				} else {
					try {
						appendCode(token);
					} catch (LocaleException e) {
					}
				}
			}
		}
		while (digitCount != 0) {
			byte token = reader.readByte();
			if (token == 7
					|| token == 9
					|| token == 8) {
				// Digits are taken while any remain. Past the digit array but within
				// availableSpace, '0' is written. Beyond availableSpace, '0' is written only while
				// position is still non-negative.
				if (digitsOffset < availableSpace) {
					suppressSign = false;
					char digit;
					if (digitsOffset < digitsLength) {
						digit = digits[digitsOffset++];
					} else {
						digit = '0';
					}
					outputBuffer.appendDigit(digit, position, zeroSuppression);
				} else if (position >= 0) {
					outputBuffer.appendDigit('0', position, zeroSuppression);
				}
				digitCount--;
				position--;
			} else {
				try {
					appendCode(token);
				} catch (LocaleException e) {
				}
			}
		}
	}

	private void writePatternDigits(char[] digits, int digitCount) {
		writeMaskedDigits(digits, 0, 0, digits.length, digitCount);
	}

	private void writeMaskedDigits(char[] digits, int index, int offset,
			int length, int count) {
		while (count > 0) {
			byte token = reader.readByte();
			if (index < 0) {
				outputBuffer.appendMappedDigit('0');
				count--;
				index++;
			} else if (token == 7) {
				if (offset < length) {
					outputBuffer.appendMappedDigit(digits[offset]);
					offset++;
				}
				count--;
			} else if (token == 8) {
				if (offset < length) {
					if (digits[offset] != '0') {
						// Only a non-zero digit clears suppressSign, so -0.001 shown with two '0'
						// slots keeps no minus sign.
						suppressSign = false;
					}
					outputBuffer.appendMappedDigit(digits[offset]);
					offset++;
				} else {
					outputBuffer.appendMappedDigit('0');
				}
				count--;
			} else if (token == 9) {
				if (offset < length) {
					outputBuffer.appendMappedDigit(digits[offset]);
					offset++;
				} else {
					output.append('\uffff');
					output.append('_');
					outputBuffer.appendMappedDigit('0');
				}
				count--;
			} else {
				try {
					appendCode(token);
				} catch (LocaleException e) {
				}
			}
		}
	}

	/**
	 * Reads the number token's flag and three counts, then renders the section's remaining tokens:
	 * 100 for the integer part, 101 for the fraction part, 10 for the separator, and anything else
	 * through appendCode. Bit 0 of the flag goes to DecimalFormatter. Bit 1 becomes the
	 * zero-suppression flag for the integer digits.
	 */
	private void writeNumber(double number) {
		byte flag = reader.readByte(); // flag byte
		int intDigits = reader.readCompressedInt();
		int intLength = reader.readCompressedInt();
		int fracLength = reader.readCompressedInt();
		boolean assignedIntDigits = StringBinaryBuffer.isBit0(flag);
		boolean ellipsized = StringBinaryBuffer.isBit1(flag);
		DecimalFormatter fmt = new DecimalFormatter(number, assignedIntDigits,
				intDigits, fracLength);
		char[] digits = fmt.digits;
		// Index in digits where the integer part ends, clamped to at least 0. With fmt.intDigits 3
		// and fmt.fracDigits 5 it is 3. With fmt.intDigits -1 it is 0.
		int intDecimalPoint = Math.max(0, Math.min(fmt.intDigits, fmt.fracDigits));
		int fracDecimalPoint = intDecimalPoint;
		while (reader.position < endOffset) {
			byte token = reader.readByte();
			if (token == 100) { // integer digits
				writeScaledDigits(digits, 0, intDecimalPoint, Math.max(0,
						fmt.intDigits), intLength, ellipsized);
			} else if (token == 101) { // fraction digits
				// The fraction reads at most fracLength digits after the integer part and never
				// past fmt.fracDigits.
				int digitsEnd = Math.min(fracDecimalPoint + fracLength,
						fmt.fracDigits);
				// fmt.intDigits is passed as index, so a negative value first yields that many '0'
				// fraction slots.
				writeMaskedDigits(digits, fmt.intDigits, fracDecimalPoint,
						digitsEnd, fracLength);
			} else if (token == 10) {
				appendDecimalSeparator();
			} else {
				try {
					appendCode(token);
				} catch (LocaleException e) {
				}
			}
		}
	}

	private void appendDecimalSeparator() {
		char decimalSeparator = CellFormatTable.decimalSymbols.getZeroDigit();
		output.append(decimalSeparator);
	}

	/**
	 * Reads the flag byte, the three counts and the symbol index, and builds the whole, numerator
	 * and denominator digits with FractionFormatter. Token 100 writes the whole part, 103 the
	 * numerator, 104 the denominator, and 12 the bar. The sign is written before any part.
	 */
	private void writeFraction(double number) {
		byte flags = reader.readByte();
		boolean ellipsized = StringBinaryBuffer.isBit1(flags);
		boolean prefix = StringBinaryBuffer.isBit2(flags);
		int numSignificantDigitsInNumerator = reader.readCompressedInt();
		int numSignificantDigitsInDenominator = reader.readCompressedInt();
		int numSignificantDigitsInInteger = reader.readCompressedInt();
		int symbolIndex = reader.readUnsignedShort();
		boolean isShownInNumerator = (numSignificantDigitsInNumerator == 0) == false;
		writeSign(number);
		FractionFormatter fraction = new FractionFormatter(number,
				isShownInNumerator, prefix, numSignificantDigitsInInteger,
				symbolIndex);
		while (reader.position < endOffset) {
			byte token = reader.readByte();
			if (token == 100) {
				writeRightAligned(fraction.wholeDigits,
						numSignificantDigitsInNumerator, ellipsized);
			} else if (token == 103) {
				writeRightAligned(fraction.numerator,
						numSignificantDigitsInDenominator, false);
			} else if (token == 104) {
				if (prefix) {
					writePatternDigits(fraction.denominator,
							numSignificantDigitsInInteger);
				} else {
					writePatternDigits(fraction.denominator,
							numSignificantDigitsInInteger);
				}
			} else if (token == 12) { // fraction bar
				if (fraction.numerator.length == 0) {
					output.append('\uffff');
					output.append('_');
					output.append('/');
				} else {
					output.append('/');
				}
			} else {
				try {
					appendCode(token);
				} catch (LocaleException e) {
				}
			}
		}
	}

	/**
	 * Reads the flag byte, the integer and fraction slot counts and the exponent width. It derives
	 * the exponent from how many of the formatter's integer digits stay before the point. If
	 * fmt.intDigits is 4 and the pattern asks for 1 integer digit (with fmt.fracDigits at least
	 * 1), intDecimalPoint is 1 and exponent is 3. A zero value always gets exponent 0.
	 */
	private void writeExponent(double number) {
		byte flags = reader.readByte();
		int intDigits = reader.readCompressedInt();
		int fracDigits = reader.readCompressedInt();
		byte digitsInExp = reader.readByte();
		boolean assignedIntDigits = StringBinaryBuffer.isBit0(flags);
		boolean ellipsized = StringBinaryBuffer.isBit1(flags);
		boolean showE = StringBinaryBuffer.isBit2(flags);
		DecimalFormatter fmt = new DecimalFormatter(number, intDigits, fracDigits);
		char[] digits = fmt.digits;
		int intDecimalPoint = Math.min(intDigits, fmt.fracDigits);
		int fracDecimalPoint = intDecimalPoint;
		int exponent;
		if (number == 0) {
			exponent = 0;
		} else {
			exponent = fmt.intDigits - intDecimalPoint;
		}
		writeSign(number);
		while (reader.position < endOffset) {
			byte token = reader.readByte();
			if (token == 100) {
				writeScaledDigits(digits, 0, intDecimalPoint, intDecimalPoint, intDigits, assignedIntDigits);
			} else if (token == 101) {
				int digitsEnd = Math.min(fracDecimalPoint + fracDigits, fmt.fracDigits);
				writeMaskedDigits(digits, 0, fracDecimalPoint, digitsEnd, fracDigits);
			} else if (token == 102) { // exponent digits
				// Only the magnitude goes through the digit slots. The exponent's sign is written
				// by the token 11 branch.
				int newDigitCount = Math.abs(exponent);
				writeRightAligned(Integer.toString(newDigitCount).toCharArray(),
						digitsInExp, assignedIntDigits);
			} else if (token == 11) { // exponent symbol
				// Bit 2 picks 'E' over 'e'. Bit 1 forces an explicit '+' for non-negative
				// exponents. Without it only '-' is written.
				if(showE) {
					output.append('E');
				} else {
					output.append('e');
				}
				if (ellipsized) {
					if(exponent >= 0) { // negative exponent needs '-'
						output.append('+');
					} else {
						output.append('-');
					}
				} else if(exponent < 0) {
					output.append('-');
				}
			} else if (token == 10) {
				appendDecimalSeparator();
			} else {
				try {
					appendCode(token);
				} catch (LocaleException e) {
				}
			}
		}
	}

	/**
	 * Dispatches each date or time token until endOffset. needBuddha is the concatenated flag and
	 * is passed on to every calendar lookup. Tokens 81 and 82 switch context.useLegacyCalendar for
	 * the tokens that follow, which changes how writeYear, writeMonth and writeWeekday compute
	 * their fields.
	 */
	private void writeDateTime(double number, boolean needBuddha) throws LocaleException {
		byte token;
		try {
			while (reader.position < endOffset) {
				token = reader.readByte();
				if (token == 28) {
					writeYear(number, needBuddha, 2);
				} else if (token == 29) {
					writeYear(number, needBuddha, 4);
				} else if (token == 34) {
					writeMonth(output,number, needBuddha,1);
				} else if (token == 35) {
					writeMonth(output, number, needBuddha, 2);
				} else if (token == 36) {
					writeMonth(output, number, needBuddha, 3);
				} else if (token == 37) {
					writeMonth(output, number, needBuddha, 4);
				} else if (token == 38) {
					writeMonth(output, number, needBuddha, 5);
				} else if (token == 30) {
					writeWeekday(output, number, needBuddha, 1);
				} else if (token == 31) {
					writeWeekday(output, number, needBuddha, 2);
				} else if (token == 32) {
					writeWeekday(output, number, needBuddha, 3);
				} else if (token == 33) {
					writeWeekday(output, number, needBuddha, 4);
				} else if (token == 19) {
					writeHour(number, 1, useEra,dateSystem);
				} else if (token == 20) {
					writeHour(number, 2, useEra,dateSystem);
				} else if (token == 21) {
					writeMinute(number, 1,dateSystem);
				} else if (token == 22) {
					writeMinute(number, 2,dateSystem);
				} else if (token == 23) {
					writeSecond(number, 1,dateSystem);
				} else if (token == 24) {
					writeSecond(number, 2,dateSystem);
				} else if (token == 25) {
					writeMilliseconds(output, number, 1);
				} else if (token == 26) {
					writeMilliseconds(output, number, 2);
				} else if (token == 27) {
					writeMilliseconds(output, number, 3);
				} else if (token == 17) { // AM/PM
					int index = SpreadsheetDateConverter.hour(dateSystem, number) < 12 == true ? 0 : 1;
					if(LocaleUtil.getLocale().getLanguage().equals("fa") && !LocaleFormats.useEastAsianDigits) {
						output.append(defaultSymbols.ampms[index]);
					} else {
						output.append(currentSymbols.ampms[index]);
					}
				} else if (token == 18) { // A/P
					int index = SpreadsheetDateConverter.hour(dateSystem, number) < 12 == true ? 0 : 1;
					output.append(currentSymbols.aps[index]);
				} else if (token == 80) {
					int index = SpreadsheetDateConverter.hour(dateSystem, number) < 12 == true ? 0 : 1;
					output.append(
							LocaleFormats.getDateFormatSymbols(Locale.SIMPLIFIED_CHINESE).ampms[index]);
				} else if (token == 14) { // elapsed hours
					reader.readByte();
					output.append((long) number * 24 + SpreadsheetDateConverter.hour(dateSystem, number));
				} else if (token == 15) { // elapsed minutes
					reader.readByte();
					// Total minutes: for 1.5 days that is 36 * 60 + 0 = 2160.
					output.append(((long) number * 24 + SpreadsheetDateConverter.hour(dateSystem, number)) * 60
							+ SpreadsheetDateConverter.minute(dateSystem, number));
				} else if (token == 16) { // elapsed seconds
					reader.readByte();
					output.append((((long) number * 24 + SpreadsheetDateConverter.hour(dateSystem, number)) * 60
							+ SpreadsheetDateConverter.minute(dateSystem, number)) * 60
							+ SpreadsheetDateConverter.second(dateSystem, number));
				} else if (token == 70) {
					writeDay(output, number, needBuddha, 3);
				} else if (token == 71) {
					writeDay(output, number, needBuddha, 4);
				} else if (token == 72) {
					writeDayOfYear(number, needBuddha);
				} else if (token == 73) {
					writeDayOfYear(number, needBuddha);
				} else if (token == 74) {
					writeCalendarItem(output, number, needBuddha, 1);
				} else if (token == 75) {
					writeCalendarItem(output, number, needBuddha, 2);
				} else if (token == 76) {
					writeCalendarItem(output, number, needBuddha, 3);
				} else if (token == 81) {
					context.useLegacyCalendar = false;
				} else if (token == 82) {
					context.useLegacyCalendar = true;
				} else if (token == 12) {
					output.append(context.defaultDateSymbols.getDateElement3());
				} else if (token == 77) {
					output.append(context.defaultDateSymbols.getDateElement7());
				} else if (token == 78) {
					output.append(context.defaultDateSymbols.getDateElement3());
				} else {
					appendCode(token);
				}
			}
		} catch (FormatException e) {
			// A new FormatException is thrown in place of the caught one, so the original message
			// is not carried over.
			throw new FormatException();
		}
	}

	/**
	 * Maps each character of the decimal text, so 2024 is written as four mapped digits.
	 * Exceptions are dropped and the rest of the number is skipped.
	 */
	private void writeInteger(int number) {
		try {
			String numString = Integer.toString(number);
			for (int i = 0; i < numString.length(); i++) {
				outputBuffer.appendMappedDigit(numString.charAt(i));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Types 1 and 2 write the day of month with an optional or a forced tens digit. Types 3 and 4
	 * write the short or the full weekday name. When currentSymbols is null, the names come from
	 * LocaleFormats.getDateFormatSymbols(). Any failure becomes a FormatException.
	 */
	private void writeDay(StringBuffer out, double number, boolean needBuddha, int dayType) {
		try {
			int day = SpreadsheetDateConverter.dayOfMonth(needBuddha, number);
			if (dayType == 1) {
				int tenth = day / 10 % 10;
				if(tenth != 0) {
					writeInteger(tenth);
				}
				writeInteger(day % 10);
			} else if (dayType == 2) {
				writeInteger(day / 10 % 10);
				writeInteger(day % 10);
			} else {
				int weekDay = SpreadsheetDateConverter.dayOfWeek(needBuddha, number);
				if (dayType == 3) {
					out.append(currentSymbols == null ? LocaleFormats.getDateFormatSymbols().shortWeekdays[weekDay] : currentSymbols.shortWeekdays[weekDay]);
				} else {
					out.append(currentSymbols == null ? LocaleFormats.getDateFormatSymbols().weekdays[weekDay] : currentSymbols.weekdays[weekDay]);
				}
			}
		} catch (Exception e) {
			throw new FormatException();
		}
	}

	/**
	 * Uses the default locale's year table when no locale code was parsed. Without a table it
	 * writes the year. With a table it writes the years between the start of the entry containing
	 * the date and the date's year, plus one. A 2020 date in an entry that starts in 2019 gives 2.
	 */
	private void writeDayOfYear(double number, boolean needBuddha) {
		// Get the year table that the date falls in
		YearTable dayYear = LocaleFormats.getYearTable(localeCode
				.equals("") ? Locale.getDefault() : currentLocale);
		if (dayYear == null) {
			// -- no year table -- return the year
			try {
				writeInteger(SpreadsheetDateConverter.year(needBuddha, number));
			} catch (Exception e) {
			}
		} else {
			int index = findCalendarIndex(dayYear, number, needBuddha);
			try {
				// -- get the year in the Gregorian calendar
				int yri = SpreadsheetDateConverter.year(needBuddha, number);
				// find the start year (in Gregorian calendar)
				int stYear = SpreadsheetDateConverter.year(needBuddha, dayYear.getDates(needBuddha)[index]);
				// difference in years plus one
				int nDays = (yri - stYear) + 1;
				writeInteger(nDays);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Appends the code's name column for the year-table entry containing the date. Nothing is
	 * written when the locale has no table.
	 */
	private void writeCalendarItem(StringBuffer out, double number, boolean needBuddha, int code) {
		YearTable yearTable = LocaleFormats.getYearTable(localeCode
				.equals("") ? Locale.getDefault() : currentLocale);
		if (yearTable != null) {
			// Find the year table index for the date and get the value for the index
			int index = findCalendarIndex(yearTable, number, needBuddha);
			out.append(yearTable.getNames(code)[index]);
		}
	}

	/**
	 * Truncates the serial to whole days and scans start dates from the last entry down, returning
	 * the first one not after the date. Dates before every start fall back to entry 0.
	 */
	private static int findCalendarIndex(YearTable yearTable, double number, boolean needBuddha) {
		int index = 0;
		long n = (long) number;
		long[] yearDates = yearTable.getDates(needBuddha);
		for (index = yearDates.length - 1; index >= 0; index--) {
			if (n >= yearDates[index]) {
				return index;
			}
		}
		return 0;
	}

	/**
	 * The byte read is the section count. A count of 1 always uses section 0. A count of 2 uses 1
	 * for negative values, unless invertCondition is set. A count of 3 uses 0, 1 or 2 for
	 * positive, negative or zero, with invertCondition sending zero to 0. Larger counts split by
	 * sign the same way, with no inversion. Only one readLength call is made, because NaN never
	 * reaches here.
	 */
	private void selectSection(double number) {
		byte index = reader.readByte();
		if (index == 1) {
			readLength(index, 0);
		} else {
			if (index == 2) {
				if (invertCondition) {
					readLength(index, 0);
				} else if (number >= 0) {
					readLength(index, 0);
				} else {
					readLength(index, 1);
				}
			} else if (index == 3) {
				if (number > 0) {
					readLength(index, 0);
				} else if (number < 0) {
					readLength(index, 1);
				} else if (number == 0) {
					if (invertCondition) {
						readLength(index, 0);
					} else {
						readLength(index, 2);
					}
				}
			} else {
				if (number > 0) {
					readLength(index, 0);
				} else if (number < 0) {
					readLength(index, 1);
				} else if (number == 0) {
					readLength(index, 2);
				}
			}
		}
	}

	/**
	 * Only the fractional part is dropped before the year lookup. Without the legacy calendar,
	 * useThaiDigits adds 543. Two digits write the last two digits, so 2024 gives '2' '4'. Four
	 * digits write thousands down to units, so 12345 gives "2345".
	 */
	private void writeYear(double date, boolean needBuddha, int digits) {
		int year;
		try {
			if (context.useLegacyCalendar) {
				if (LocaleFormats.useThaiCalendar) {
					year = SpreadsheetDateConverter.yearFromCumulativeTable(needBuddha, (int) date);
				} else {
					year = SpreadsheetDateConverter.yearOfDayNumber(needBuddha, (int) date);
				}
			} else {
				year = SpreadsheetDateConverter.year(needBuddha, (double)(int) date);
				if(LocaleFormats.useThaiDigits) {
					year += 543;
				}
			}
			if (digits == 2) {
				outputBuffer.appendDigitValue(year / 10 % 10);
				outputBuffer.appendDigitValue(year % 10);
			} else {
				outputBuffer.appendDigitValue(year / 1000 % 10);
				outputBuffer.appendDigitValue(year / 100 % 10);
				outputBuffer.appendDigitValue(year / 10 % 10);
				outputBuffer.appendDigitValue(year % 10);
			}
		} catch (Exception e) {
			throw new FormatException();
		}
	}

	/**
	 * month is treated as 1-based: the names arrays are read at month - 1. Types 1 and 2 write
	 * digits with an optional or a forced tens place. Type 3 writes a short name, and type 4
	 * writes a full name chosen by the first set LocaleFormats flag in the order shown. Any other
	 * type uses shortestMonths.
	 */
	private void writeMonth(StringBuffer out, double date, boolean needBuddha,
			int type) {
		try {
			int month = 0;
			if (context.useLegacyCalendar) {
				if (LocaleFormats.useThaiCalendar) {
					month = SpreadsheetDateConverter.monthFromCumulativeTable(needBuddha, (int) date);
				} else {
					month = SpreadsheetDateConverter.monthOfDayNumber(needBuddha, (int) date);
				}
			} else {
				month = SpreadsheetDateConverter.month(needBuddha, (int) date);
			}
			String monthString = null;
			if (type == 1) {
				int tenth = month / 10 % 10;
				if(tenth != 0) {
					outputBuffer.appendDigitAt(tenth, 1);
				}
				outputBuffer.appendDigitAt(month % 10, 0);
			} else if (type == 2) {
				outputBuffer.appendDigitAt(month / 10 % 10, 1);
				outputBuffer.appendDigitAt(month % 10, 0);
			} else if (type == 3) {
				if(context.useLocalizedMonths) {
					if (LocaleFormats.useThaiEra) {
						DateFormatSymbols thaiMonth = new DateFormatSymbols(new Locale("th", ""));
						monthString = thaiMonth.months[month - 1];
					}
					else {
						monthString = currentSymbols.shortMonths[month - 1];
					}
				} else {
					Locale locale = LocaleFormats.getLocale("en_US");
					DateFormatSymbols enMonth = new DateFormatSymbols(locale);
					monthString = enMonth.shortMonths[month - 1];
				}
				out.append(monthString);
				// The localized short month applies only once: the flag is cleared after every
				// type 3 month, so it must be set again before the next one.
				context.useLocalizedMonths = false;
			} else if (type == 4) {
				if(LocaleFormats.useIslamicEra) {
					DateFormatSymbols englishMonth = new DateFormatSymbols(
							new Locale("en", "US"));
					monthString = englishMonth.months[month - 1];
				} else if (LocaleFormats.useSecondaryEra) {
					DateFormatSymbols frenchMonth = new DateFormatSymbols(
							new Locale("fr", ""));
					monthString = frenchMonth.months[month - 1];
				} else if(LocaleFormats.useIslamicCalendar) {
					monthString = LocaleFormats.arabicHijriMonthNames[month - 1];
				} else if (LocaleFormats.useHijriMonths) {
					monthString = LocaleFormats.arabicGregorianMonthNames[month - 1];
				} else if (LocaleFormats.useThaiEra) {
					DateFormatSymbols thaiMonth = new DateFormatSymbols(
							new Locale("th", ""));
					monthString = thaiMonth.months[month - 1];
				} else if(LocaleFormats.useEastAsianDigits) {
					DateFormatSymbols persianMonth = new DateFormatSymbols(
							new Locale("fa" , "IR"));
					monthString = persianMonth.months[month - 1];
				} else {
					monthString = CellFormatTable.localeDateSymbols.months[month - 1];
				}
				out.append(monthString);
			} else {
				monthString = currentSymbols.shortestMonths[month - 1];
				out.append(monthString);
			}
		} catch (Exception e) {
			throw new FormatException();
		}
	}

	/**
	 * Types 1 and 2 write the day of month as digits, even though the local is named month. Types
	 * 3 and 4 write the weekday name: the short name comes from defaultSymbols and the full name
	 * from currentSymbols.
	 */
	private void writeWeekday(StringBuffer out, double date, boolean needBuddha, int type) {
		try {
			String weekDayString = null;
			int month = 0;
			if (context.useLegacyCalendar) {
				if (LocaleFormats.useThaiCalendar) {
					month = SpreadsheetDateConverter.dayFromCumulativeTable(
							needBuddha, (int) date);
				} else {
					month = SpreadsheetDateConverter.dayOfDayNumber(needBuddha,
							(int) date);
				}
			} else {
				month = SpreadsheetDateConverter.dayOfMonth(needBuddha, (int) date);
			}

			if (type == 1) {
				int tenth = month / 10 % 10;
				if(tenth != 0) {
					outputBuffer.appendDigitAt(tenth, 1);
				}
				outputBuffer.appendDigitAt(month % 10, 0);
			} else if (type == 2) {
				outputBuffer.appendDigitAt(month / 10 % 10, 1);
				outputBuffer.appendDigitAt(month % 10, 0);
			} else {
				int weekDay = SpreadsheetDateConverter.dayOfWeek(needBuddha, date);
				if (type == 3) {
					weekDayString = defaultSymbols.shortWeekdays[weekDay];
					out.append(weekDayString);
				} else {
					weekDayString = currentSymbols.weekdays[weekDay];
					out.append(weekDayString);
				}
			}
		} catch (Exception e) {
			throw new FormatException();
		}
	}

	/**
	 * When useBuddhistEra is false the hour is mapped to a 12-hour clock: 0 becomes 12, 13 becomes
	 * 1, and 12 stays 12. When it is true the 0 to 23 value is kept. Zero then prints as "0" or
	 * "00", depending on digits.
	 */
	private void writeHour(double date, int digits, boolean useBuddhistEra, int system) {
		int hour = SpreadsheetDateConverter.hour(system, date);
		if(useBuddhistEra == false) {
			if(hour >= 12) {
				hour -= 12;
			}
			if(hour == 0) {
				hour = 12;
			}
		}
		if (digits == 1) {
			if(hour == 0) {
				outputBuffer.appendDigitValue(0);
			} else {
				int tenth = hour / 10 % 10;
				if(tenth != 0) {
					outputBuffer.appendDigitAt(tenth, 1);
				}
				outputBuffer.appendDigitAt(hour % 10, 0);
			}
		} else {
			if(hour == 0) {
				outputBuffer.appendDigitValue(0);
				outputBuffer.appendDigitValue(0);
			} else {
				outputBuffer.appendDigitAt(hour / 10 % 10, 1);
				outputBuffer.appendDigitAt(hour % 10, 0);
			}
		}
	}

	/**
	 * One digit drops the leading zero: 7 gives "7" and 37 gives "37". Two digits always write
	 * both: 7 gives "07".
	 */
	private void writeMinute(double date, int digits, int system) {
		int minute = SpreadsheetDateConverter.minute(system, date);
		if (digits == 1) {
			if(minute == 0) {
				outputBuffer.appendDigitValue(0);
			} else {
				int tenth = minute / 10 % 10;
				if(tenth != 0) {
					outputBuffer.appendDigitAt(tenth, 1);
				}
				outputBuffer.appendDigitAt(minute % 10, 0);
			}
		} else {
			if(minute == 0) {
				outputBuffer.appendDigitValue(0);
				outputBuffer.appendDigitValue(0);
			} else {
				outputBuffer.appendDigitAt(minute / 10 % 10, 1);
				outputBuffer.appendDigitAt(minute % 10, 0);
			}
		}
	}

	/**
	 * Same digit rules as writeMinute, applied to the second.
	 */
	private void writeSecond(double date, int digits, int system) {
		int second = SpreadsheetDateConverter.second(system, date);
		if (digits == 1) {
			if(second == 0) {
				outputBuffer.appendDigitValue(0);
			} else {
				int tenth = second / 10 % 10;
				if(tenth != 0) {
					outputBuffer.appendDigitAt(tenth, 1);
				}
				outputBuffer.appendDigitAt(second % 10, 0);
			}
		} else {
			if(second == 0) {
				outputBuffer.appendDigitValue(0);
				outputBuffer.appendDigitValue(0);
			} else {
				outputBuffer.appendDigitAt(second / 10 % 10, 1);
				outputBuffer.appendDigitAt(second % 10, 0);
			}
		}
	}

	/**
	 * Writes the 1, 2 or 3 leading digits of the three-digit millisecond value: 457 gives "4",
	 * "45" or "457". digits is also passed to the millisecond lookup.
	 */
	private void writeMilliseconds(StringBuffer out, double date, int digits) {
		int millisecond = SpreadsheetDateConverter.millisecond(digits, date);
		out.append(CellFormatTable.decimalSymbols.getZeroDigit());
		if (digits == 1) {
			outputBuffer.appendDigitValue(millisecond / 100 % 10);
		} else if (digits == 2) {
			outputBuffer.appendDigitValue(millisecond / 100 % 10);
			outputBuffer.appendDigitValue(millisecond / 10 % 10);
		} else {
			outputBuffer.appendDigitValue(millisecond / 100 % 10);
			outputBuffer.appendDigitValue(millisecond / 10 % 10);
			outputBuffer.appendDigitValue(millisecond % 10);
		}
	}

	/**
	 * Appends at the current end of output rather than at the front. When level is 1 the sign is
	 * never written.
	 */
	private void writeSign(double number) {
		if(level != 1 && number < 0) {
			output.append('-');
		}
	}
}

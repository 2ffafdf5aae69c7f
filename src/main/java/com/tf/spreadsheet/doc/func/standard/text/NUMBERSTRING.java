/*
 * Writes a positive whole number out as characters from the digit and unit tables at the end of
 * the class. invoke maps the document code page to a locale and goes on only for the Korean,
 * Japanese or Chinese locale. It then checks the operands, coerces them to longs and validates the
 * number and the style. The digits go onto a stack: styles 1 and 2 read them back in four-digit
 * groups with place and group units, while style 3 writes each digit in turn.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Locale;
import java.util.Stack;

/**
 * The NUMBERSTRING function. <br>
 * <tt>Synopsis</tt> : NUMBERSTRING( number, form) <br>
 * <tt>Result</tt> : number written out in Korean or Hanja characters as a string.
 */
public class NUMBERSTRING extends com.tf.spreadsheet.doc.func.BaseFunction {

    private static final int argTypes[] = { 1, 1 };

    public NUMBERSTRING() {
        tableIndex = 104;
        argIndex = 34;
    }

    /**
     * Returns the array of the argument type.
     * 
     * @return argument type array
     */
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
    protected final Object invoke(WorkbookDocument doc, Object[] operands, int col, int row, int sheetIdx, int e1, int e2, byte areaIndex, boolean isArrayFormula) {
        Object returnValue = null;

        final Locale loc;

        // Only code pages 81, 82 and 86 can get past the check below; the other mapped code pages
        // still produce a locale, but it is then rejected with error code 4.
        switch (doc.codePage) {
            case 1:
                loc = new Locale("en", "US");
                break;
            case 39:
                loc = new Locale("it", "IT");
                break;
            case 33:
                loc = new Locale("fr", "FR");
                break;
            case 34:
                loc = new Locale("es", "ES");
                break;
            case 44:
                loc = new Locale("en", "GB");
                break;
            case 52:
                loc = new Locale("es", "MX");
                break;
            case 61:
                loc = new Locale("en", "AU");
                break;
            case 55:
                loc = new Locale("pt", "BR");
                break;
            case 886:
                loc = new Locale("zh", "TW");
                break;
            case 354:
                loc = new Locale("is", "IS");
                break;
            case 49:
                loc = new Locale("de", "DE");
                break;
            case 81:
                loc = new Locale("ja", "JP");
                break;
            case 82:
                loc = new Locale("ko", "KR");
                break;
            case 86:
                loc = new Locale("zh", "CN");
                break;
            default:
                loc = null;
                break;
        }

        // A null locale from an unmapped code page gets error code 4; otherwise only Korean,
        // Japanese and Chinese locales go
        // on and the rest get error code 4.
        if (loc == null || !(loc.equals(Locale.KOREA) || loc.equals(Locale.JAPAN) || loc.equals(Locale.CHINA))) {
            return new ErrorCode((byte) 4);
        }

        // if the second value (style) is empty.
        if (operands[1] instanceof FormulaConstants) {
            return new ErrorCode((byte) 5);
            // if the first value (number) is empty, then..
        } else if (operands[0] instanceof FormulaConstants) {
            return "";
            // if neither value is empty, then..
        } else {
            Object inValue = operands[0];
            Object style = operands[1];

            try {

                final boolean isOOXML = doc.getFunctionTable().isEnabled();
                // The number is coerced and passed through roundToLong. A negative result is error
                // code 5, and zero gives the empty string before the style is read.
                long number = roundToLong(OperandCoercion.toNumber(doc, isOOXML, false, inValue));

                if (number < 0) {
                    return new ErrorCode((byte) 5);
                } else if (number == 0) {
                    return "";
                }

                long style1 = roundToLong(OperandCoercion.toNumber(doc, isOOXML, false, style));

                // Only styles 1, 2 and 3 go on; any other value, including 0 and 4, is error code
                // 5.
                if (0 < style1 && style1 < 4) {

                } else {
                    return new ErrorCode((byte) 5);
                }

                // Digits are pushed least significant first, so popping yields them from the most
                // significant end; 305 pushes 5, 0, 3 and pops 3, 0, 5.
                Stack<Byte> frames = new Stack<Byte>();

                while (number > 0L) {
                    frames.push((byte) (number % 10));
                    number /= 10;
                }

                StringBuilder buffer = new StringBuilder();
                int nullness = 0;

                if (style1 == 1 || style1 == 2) {
                    // styleIndex picks the table row. layer is the four-digit group holding the
                    // leading digit, and step is that digit's place in the group, from 3 for
                    // thousands down to 0 for ones. For 12345 the size is 5, so layer is 1 and
                    // step is 0. For 1234 the size is 4, so step comes out -1 and is reset to 3,
                    // with layer 0.
                    byte styleIndex = (byte) (style1 - 1);
                    byte layer = (byte) (frames.size() / 4);
                    byte step = (byte) (frames.size() % 4 - 1);

                    if (step < 0) {
                        step = 3;
                        layer--;
                    }

                    if (layer < 0) {
                        return new ErrorCode((byte) 5);
                    }

                    while (!frames.isEmpty()) {
                        byte digit = frames.pop();

                        if (digit == 0) {
                            // a zero digit adds neither digit nor unit
                        } else if (digit == 1 && step != 0) {
                            // A one in the tens, hundreds or thousands place writes no digit, only
                            // the place unit after it, so 10 comes out as the tens unit alone;
                            // nullness still marks the group as non-empty.
                            nullness = 1;
                        } else {
                            buffer.append(digits[styleIndex][digit]);
                            nullness = 1;

                        }
                        
                        if (digit != 0 && step != 0) {
                            buffer.append(smallUnits[styleIndex][step]);
                            nullness = 1;
                            
                        }

                        // At the ones place, the group unit for layer is written only when some
                        // digit in the group was non-zero and the group is not the lowest. For
                        // 100000000, the all-zero groups below the leading one therefore add no
                        // unit. nullness is then cleared for the next group.
                        if (step == 0) {
                            if (nullness != 0 && layer > 0) {
                                buffer.append(largeUnits[styleIndex][layer]);
                                nullness = 0;
                            }

                            step = 3;
                            layer--;
                        } else {
                            step--;
                        }
                    }

                } else if (style1 == 3) {
                    while (!frames.isEmpty()) {
                        // Style 3 writes every digit, zeros included, from the first digit row
                        // with no units, so 305 gives three characters.
                        buffer.append(digits[0][frames.pop()]);
                    }
                } else {
                    return new ErrorCode((byte) 5);
                }

                returnValue = buffer.toString();

            } catch (FunctionException e) {
                returnValue = new ErrorCode(e.m_error);
            } catch (Throwable t) {
                TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
                returnValue = new ErrorCode((byte) 2);
            }
        }
        return returnValue;
    }

    /**
     * Digit characters, indexed by style row and then by digit value 0 to 9; style 3 reads row 0.
     */
    static final char digits[][] = { { 0xC601, 0xC77C, 0xC774, 0xC0BC, 0xC0AC, 0xC624, 0xC721, 0xCE60, 0xD314, 0xAD6C }, // Korean
            { 0xF9B2, 0x58F9, 0x8CB3, 0xF96B, 0x56DB, 0x4E94, 0xF9D1, 0x4E03, 0x516B, 0x4E5D } }; // Hanja

    /**
     * Place units, indexed by style row and step; only steps 1 to 3 are read, for tens, hundreds
     * and thousands.
     */
    static final char smallUnits[][] = { { 0xC77C, 0xC2ED, 0xBC31, 0xCC9C }, { 0x58F9, 0xF973, 0x767E, 0x9621 } };

    /**
     * Group units, indexed by style row and layer; a long has at most 19 digits, so layer stays
     * within 0 to 4.
     */
    static final char largeUnits[][] = { { 0xC77C, 0xB9CC, 0xC5B5, 0xC870, 0xACBD, }, { 0x58F9, 0x842C, 0x5104, 0x5146, 0x4EAC } };

}

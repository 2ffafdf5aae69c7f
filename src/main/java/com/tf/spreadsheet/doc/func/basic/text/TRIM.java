package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Spreadsheet TRIM function: removes leading and trailing spaces and collapses inner runs to one
 * space.
 */
public class TRIM extends BaseFunction {
    private static final int[] argumentTypes = {1};

    public TRIM() {
        tableIndex = 11;
        argIndex = 12;
    }

    @Override
    public final int[] getArgTypes() {
        return argumentTypes;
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
    protected final Object invoke(WorkbookDocument doc,
        Object[] args, int row, int col, int sheet,
        int ext1, int ext2, byte baseType, boolean getArray 
    ) {
        Object result;
        try {
            String s = ArrayArgumentBuilder.unescapeText(
                    OperandCoercion.toText(args[0]));
            result = collapseSpaces(s);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            result = new ErrorCode((byte) 2);
        }
        return result;
    }


// Given a string with spaces at the front, back and potentially multiple
// spaces in the middle, return a version with only one single space between
// each word.
//
    private static synchronized String collapseSpaces( String text ) throws FunctionException {
        try {
            if (text.length() == 0) {
                return("");
            }

            // d is a source array of the original string, n is the destination.
            char[] d = text.toCharArray(), n = new char[d.length];

            int s = 0;	// s for source pointer.
            int e = 0;	// e for (optional) space end pointer.
            int i = 0;	// i for result pointer.

            // Advance past the leading spaces. If all characters
            // are spaces, return an empty string.
            if (d[s] == ' ') {
                s = skipSpaces(d,s);
                if (s == -1) {
                    return("");
                }
            }

            // Now we start looking for the spaces between words. Each word
            // is a source 'block' that we shift into 'n' while compressing
            // multiple spaces into single spaces.
            // 
            // 'e' finds the next space after the word at 's'.
            // If 'e' drops off the end of the array, we're done. Note also
            // that 's' moves to the next word each time, so it will point
            // to the beginning of the next word on each iteration.
            while (true) {
                // The search starts at s+1 because d[s] is known to be a non-space at this point.
                e = skipNonSpaces(d,s+1);
                if (e == -1) {

                    // Reached the end. The last block is smaller.
                    // Copy and end.
                    int last = d.length-s;
                    // Reached when no space follows the word, so the rest of the array is the
                    // final word.
                    System.arraycopy(d,s,n,i,last);
                    i += last;
                    break;
                }

                int end = e - s;
                e++;	// Move past the first space
                // The run of spaces after the word is skipped; -1 means only trailing spaces
                // remain.
                int next = skipSpaces(d,e);
                if (next == -1) {
                    // Only trailing spaces remain. Copy the last word
                    // and end.
                    System.arraycopy(d,s,n,i,end);
                    i += end;
                    break;
                }
                // Copy the word and one space separator character. Adjust
                // destination pointer 'i' along as we go.
                int c = end + 1;
                System.arraycopy(d,s,n,i,c);
                i += c;
                s = next;
            }

            // Now construct a string from the reduced array of chars.
            return(new String(n,0,i));
        } catch (Exception e) {
            throw new FunctionException((byte) 2);
        }
    }

    // Some simple skip routines. Return -1 if we reach the end of the string,
    // else position of character at i.
    private static final int skipSpaces( char d[], int i ) {
        try {
            while (true) {
                if (d[i] != ' ') {
                    return(i);
                }
                i++;
            }
        } catch (Exception e) {
            return(-1);
        }
    }

    private static final int skipNonSpaces( char d[], int i ) {
        try {
            while (true) {
                if (d[i] == ' ') {
                    return(i);
                }
                i++;
            }
        } catch (Exception e) {
            return(-1);
        }
    }
}

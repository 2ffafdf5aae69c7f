/*
 * Reports a tokenizer failure as an Error that carries a reason code and a message. The message
 * gives the line, the column and either the offending character or the end of input.
 */
package com.tf.spreadsheet.doc.parser;

/** Thrown by the tokenizers when the input holds a character that no token kind matches. */
public class TokenMgrError extends Error {
    private static final long serialVersionUID = 1L;

    /**
     * The only reason code defined here.
     */
    public static final int LEXICAL_ERROR = 0;

    /**
     * Set from reason. The no-argument constructor leaves it at 0, which is the value of
     * LEXICAL_ERROR.
     */
    int errorCode;

    public TokenMgrError() {
    }

    public TokenMgrError(String message, int reason) {
        super(message);
        errorCode = reason;
    }

    public TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn,
            String errorAfter, char curChar, int reason) {
        // The message is built by a static call because the call to the other constructor must
        // come first.
        this(lexicalError(eofSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
    }

    protected static String lexicalError(boolean eofSeen, int lexState, int errorLine,
            int errorColumn, String errorAfter, char curChar) {
        return "Lexical error at line " + errorLine + ", column " + errorColumn
                + ".  Encountered: "
                + (eofSeen ? "<EOF> " : ("\"" + curChar + "\"") + " (" + (int) curChar + "), ")
                + "after : \"" + errorAfter + "\"";
    }
}

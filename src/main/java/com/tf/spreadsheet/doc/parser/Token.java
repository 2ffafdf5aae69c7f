/*
 * Holds one lexical token as the tokenizers produce it. Tokens link forward through next, and the
 * skipped tokens before a token hang off its specialToken.
 */
package com.tf.spreadsheet.doc.parser;

/**
 * A token read by the formula and number format tokenizers: its kind, its text and position, and
 * the special (skipped) tokens that came before it.
 */
public class Token {

    public int kind;
    /**
     * The start and end positions of image in the input, filled in by the tokenizer rather than by
     * the constructors.
     */
    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;
    /**
     * The constructors without a text argument leave this null.
     */
    public String image;
    /**
     * The following token in the stream, or null while none has been read.
     */
    public Token next;
    /**
     * The skipped token just before this one, if any.
     */
    public Token specialToken;
    /** Spaces and line breaks skipped before this token (formula tokenizer). */
    public int spaceCount;
    public int returnCount;

    public Token() {
    }

    public Token(int kind) {
        this(kind, null);
    }

    public Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }

    public String toString() {
        // Returns null for a token built without an image.
        return image;
    }

    /**
     * Factory used by the tokenizers; it builds a plain Token of the kind, with no image.
     */
    public static Token newToken(int ofKind) {
        return new Token(ofKind);
    }

    public static Token newToken(int ofKind, String image) {
        return new Token(ofKind, image);
    }
}

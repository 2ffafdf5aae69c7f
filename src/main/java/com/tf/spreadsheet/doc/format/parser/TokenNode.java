/*
 * Linked-list node holding a Token with its kind and depth.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.parser.Token;

public final class TokenNode {

    int kind;
    Token token;
    int depth;
    TokenNode next;

    public TokenNode(){
    }

}

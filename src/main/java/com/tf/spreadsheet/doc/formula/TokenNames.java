/*
 * Display names for token kinds, indexed by kind number. Quoted entries are literal text such as
 * "@" or ";", angle-bracketed entries name a kind, and kinds 32 to 34 have only generic
 * placeholder names.
 */
package com.tf.spreadsheet.doc.formula;

public abstract interface TokenNames
{
  public static final String[] tokenImages = { "<EOF>", "\" \"", "\"\\r\"", "\"\\t\"", "\"\\n\"", "<MULTIPLY>", "<DIVIDE>", "<PLUS>", "<MINUS>", "<PERCENT>", "<CIRCOMFLEX>", "<EQ>", "<NEQ>", "<LT>", "<GT>", "<LET>", "<GET>", "<AMPERSAND>", "<COLON>", "<COMMA>", "<LEFTBARKET>", "<RIGHTBARKET>", "<LEFTPAREN>", "<RIGHTPAREN>", "<FUNCTION>", "<SHEETNAME>", "<NUMBER>", "<STAR>", "<EXP>", "<FLOAT>", "<INTEGER>", "<DIGIT>", "<token of kind 32>", "<token of kind 33>", "<token of kind 34>", "<STRING>", "<ERROR_NULL>", "<ERROR_DIV0>", "<ERROR_VALUE>", "<ERROR_REF>", "<ERROR_NAME>", "<ERROR_NUM>", "<ERROR_NA>", "<TRUE>", "<FALSE>", "<RCREF>", "<POS>", "<NAME>", "<LETTER>", "<UDIGIT>", "\"@\"", "\"\\uff20\"", "\";\"" };
}

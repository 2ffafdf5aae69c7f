/*
 * Holds fourteen type display names in a fixed order, from None at index 0 to Array at 13.
 */
package com.tf.spreadsheet.doc.formula;

public interface PtgTypeNames
{
    static final String[] typeNames =
    {
      "None",
      "void",
      "BinaryOper",
      "UnaryOper",
      "Paren",
      "Function",
      "MissArg",
      "String",
      "Sheet",
      "Name",
      "Number",
      "Error",
      "Bool",
      "Array",
    };
}

/*
 * Defines the abstract formula node and builds instances from text. parse splits a
 * whitespace-separated string whose first token names the operator, finds that name in
 * operatorNames, asks createByType for the matching subclass, and fills params with Argument.parse
 * results for the remaining tokens. A name's position in operatorNames is its type code, so the
 * switch cases in createByType must keep the same order. Each subclass implements both evaluate
 * overloads, and the map-taking one forwards the map to Argument.FormulaIndex arguments.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import java.util.StringTokenizer;

public abstract class Equation
  implements Serializable
{
  /**
   * The index in this array is the type code that parse stores in type and passes to createByType.
   * toString reads the name back by that index, so reordering the array changes both parsing and
   * printing.
   */
  public static final String[] operatorNames = { "val", "sum", "prod", "mid", "abs", "min", "max", "if", "mod", "atan2", "sin", "cos", "cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan" };
  public int type;
  public Argument[] params = null;

  public Equation()
  {
    this(null);
  }

  private Equation(Argument[] arguments)
  {
  }

  @Override
  public String toString() {
    // The output is the operator name followed by the string form of each argument, with every
    // item followed by a single space.
    StringBuffer sb = new StringBuffer(operatorNames[type] + " ");

    for (int i = 0; i < params.length; i++) {
      sb.append(params[i] + " ");
    }

    return sb.toString();
  }

  public static Equation createByType(int type) {
    Equation retEq = null;

    // A code that matches no case leaves retEq null, and null is returned. Case 17 needs no break
    // because it is the last case.
    switch (type) {
    case 0:
      retEq = new Equation$Val();
      break;
    case 1:
      retEq = new Equation$Sum();
      break;
    case 2:
      retEq = new Equation$Product();
      break;
    case 3:
      retEq = new Equation$Mid();
      break;
    case 4:
      retEq = new Equation$Abs();
      break;
    case 5:
      retEq = new Equation$Min();
      break;
    case 6:
      retEq = new Equation$Max();
      break;
    case 7:
      retEq = new Equation$If();
      break;
    case 8:
      retEq = new Equation$Mod();
      break;
    case 9:
      retEq = new Equation$Atan2();
      break;
    case 10:
      retEq = new Equation$Sin();
      break;
    case 11:
      retEq = new Equation$Cos();
      break;
    case 12:
      retEq = new Equation$Cosatan2();
      break;
    case 13:
      retEq = new Equation$Sinatan2();
      break;
    case 14:
      retEq = new Equation$Sqrt();
      break;
    case 15:
      retEq = new Equation$Sumangle();
      break;
    case 16:
      retEq = new Equation$Ellipse();
      break;
    case 17:
      retEq = new Equation$Tan();
    }

    return retEq;
  }

  public static Equation parse(String equationStr) {
    Equation retEq = null;

    StringTokenizer strTokens = new StringTokenizer(equationStr);
    // The array size is the token count minus the operator token, so "sum 1 2 3" gives three
    // arguments. An empty or blank string gives a size of -1, which throws
    // NegativeArraySizeException.
    Argument[] params = new Argument[strTokens.countTokens() - 1];

    String nextOperatorName = strTokens.nextToken();

    int equationType = -1;
    for (int i = 0; i < operatorNames.length; i++) {
      if (operatorNames[i].equals(nextOperatorName)) {
        equationType = i;

        retEq = createByType(equationType);
        retEq.type = equationType;

        break;
      }
    }

    // An operator name that is not in operatorNames returns null before any argument is parsed.
    // Name matching is case-sensitive.
    if (retEq == null) {
      return null;
    }

    for (int j = 0; j < params.length; j++) {
      String nextParam = strTokens.nextToken();

      params[j] = Argument.parse(nextParam);
    }

    retEq.params = params;
    return retEq;
  }

  public abstract double evaluate(AutoShape shape, boolean widthFirst, Rectangle rect);

  public abstract double evaluate(AutoShape shape, boolean widthFirst, Rectangle rect, HashMap memo);
}

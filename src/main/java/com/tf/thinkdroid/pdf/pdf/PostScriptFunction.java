/*
 * Compiles a type 4 function stream into a nested array and runs it on a double stack for each
 * call to evaluate. compile reads domain and range, then parseBlock turns the token stream into
 * Double operands, String operators and two-element Object[] arrays for if/ifelse. evaluate clamps
 * the inputs to the domain, pushes them, runs the program through run, and then pops and clamps
 * the outputs to the range. Bad operands never throw: stack underflow stops the current block, and
 * overflow drops the push.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * A type 4 function: a program of the PostScript calculator language ({ ... } with arithmetic,
 * relational, boolean, stack and if/ifelse operators) run on the inputs for each evaluation.
 */
final class PostScriptFunction extends PDFFunction
{
  /** The compiled program: Double operands, String operators, Object[] blocks {then, else}. */
  private Object[] program;

  /**
   * Compiles the program of a function stream; null, after logging, where it can't be read.
   */
  static PDFFunction compile(Object source, PDFDict dict)
  {
    if (!(source instanceof PdfStream))
    {
      PdfLog.log(-1, "Type 4 function isn't a stream");
      return null;
    }
    PostScriptFunction function = new PostScriptFunction();
    // The range is required because evaluate clamps every output against range[i].
    if (!function.readDomainAndRange(dict) || !function.hasRange)
    {
      PdfLog.log(-1, "Type 4 function is missing range");
      return null;
    }
    PdfStream stream = (PdfStream) source;
    // Rewinds the stream so the lexer starts at the opening brace.
    stream.reset();
    ObjectLexer lexer = new ObjectLexer(null, stream);
    PdfNumber token = lexer.nextToken();
    if (token.type != ObjectLexer.KEYWORD || token.value != "{")
    {
      PdfLog.log(-1, "Expected '{' at start of PostScript function");
      return null;
    }
    function.program = function.parseBlock(lexer);
    stream.close();
    // A parse error anywhere in a nested block makes parseBlock return null, and then the whole
    // function is rejected.
    return function.program == null ? null : function;
  }

  /** Reads the operands and operators up to the closing brace. */
  private Object[] parseBlock(ObjectLexer lexer)
  {
    Vector<Object> items = new Vector<Object>();
    while (true)
    {
      PdfNumber token = lexer.nextToken();
      if (token.type == ObjectLexer.EOF)
      {
        PdfLog.log(-1, "Unterminated PostScript function");
        return null;
      }
      // Integers and reals are both stored as Double, so run tells operands from operators only by
      // type.
      if (token.type == ObjectLexer.INTEGER)
        items.add(Double.valueOf(token.intValue));
      else if (token.type == ObjectLexer.REAL)
        items.add(Double.valueOf(token.floatValue));
      else if (token.value == "}")
        break;
      else if (token.value == "{")
      {
        // A nested block must be followed either by "if", or by a second block and "ifelse".
        // Example: "{ 1 } { 0 } ifelse" becomes {[1], [0]}, and "{ 1 } if" becomes {[1], null}.
        Object[] thenBlock = parseBlock(lexer);
        if (thenBlock == null)
          return null;
        Object[] elseBlock = null;
        PdfNumber next = lexer.nextToken();
        if (next.value == "{")
        {
          elseBlock = parseBlock(lexer);
          if (elseBlock == null)
            return null;
          next = lexer.nextToken();
        }
        if (next.value == "if" && elseBlock == null)
          items.add(new Object[] { thenBlock, null });
        else if (next.value == "ifelse" && elseBlock != null)
          items.add(new Object[] { thenBlock, elseBlock });
        else
        {
          PdfLog.log(-1, "Expected if/ifelse operator in PostScript function");
          return null;
        }
      }
      else if (token.value instanceof String)
        items.add(token.value);
    }
    return items.toArray();
  }

  @Override
  final void evaluate(double[] in, double[] out)
  {
    // A fixed stack of 100 values per evaluation. Pushes past it are ignored by run.
    double[] stack = new double[100];
    int sp = 0;
    for (int i = 0; i < this.inputs; i++)
    {
      double v = in[i];
      if (v < this.domain[i][0])
        v = this.domain[i][0];
      else if (v > this.domain[i][1])
        v = this.domain[i][1];
      stack[sp++] = v;
    }
    sp = run(this.program, stack, sp);
    // Outputs come off the top of the stack last-first, with missing ones taken as 0. Example: two
    // outputs and a stack of [0.3, 0.7] give out = {0.3, 0.7}.
    for (int i = this.outputs - 1; i >= 0; i--)
    {
      double v = sp > 0 ? stack[--sp] : 0.0;
      if (v < this.range[i][0])
        v = this.range[i][0];
      else if (v > this.range[i][1])
        v = this.range[i][1];
      out[i] = v;
    }
  }

  /** Runs a block on the stack; returns the new stack size. Booleans are 1 and 0. */
  private static int run(Object[] code, double[] s, int sp)
  {
    for (int pc = 0; pc < code.length; pc++)
    {
      Object op = code[pc];
      if (op instanceof Double)
      {
        if (sp < s.length)
          s[sp++] = ((Double) op).doubleValue();
        continue;
      }
      if (op instanceof Object[])
      {
        Object[] blocks = (Object[]) op;
        // A conditional with an empty stack ends this block.
        if (sp < 1)
          return sp;
        // Any nonzero value counts as true. For a plain if, blocks[1] is null, so a false
        // condition runs nothing.
        boolean cond = s[--sp] != 0.0;
        Object[] block = (Object[]) (cond ? blocks[0] : blocks[1]);
        if (block != null)
          sp = run(block, s, sp);
        continue;
      }
      String name = (String) op;
      double a;
      double b;
      switch (name)
      {
      // The unary operators leave an empty stack unchanged.
      case "abs": if (sp >= 1) s[sp - 1] = Math.abs(s[sp - 1]); break;
      case "neg": if (sp >= 1) s[sp - 1] = -s[sp - 1]; break;
      case "ceiling": if (sp >= 1) s[sp - 1] = Math.ceil(s[sp - 1]); break;
      case "floor": if (sp >= 1) s[sp - 1] = Math.floor(s[sp - 1]); break;
      // Rounds half up: 2.5 gives 3 and -2.5 gives -2.
      case "round": if (sp >= 1) s[sp - 1] = Math.floor(s[sp - 1] + 0.5); break;
      // Truncates toward zero: -2.7 gives -2.
      case "truncate": if (sp >= 1) s[sp - 1] = s[sp - 1] < 0 ? Math.ceil(s[sp - 1]) : Math.floor(s[sp - 1]); break;
      case "cvi": if (sp >= 1) s[sp - 1] = (int) s[sp - 1]; break;
      case "cvr": break;
      case "sqrt": if (sp >= 1) s[sp - 1] = Math.sqrt(s[sp - 1]); break;
      // sin and cos take degrees.
      case "sin": if (sp >= 1) s[sp - 1] = Math.sin(Math.toRadians(s[sp - 1])); break;
      case "cos": if (sp >= 1) s[sp - 1] = Math.cos(Math.toRadians(s[sp - 1])); break;
      case "ln": if (sp >= 1) s[sp - 1] = Math.log(s[sp - 1]); break;
      case "log": if (sp >= 1) s[sp - 1] = Math.log10(s[sp - 1]); break;
      case "not":
        if (sp >= 1)
          s[sp - 1] = isBool(s[sp - 1]) ? (s[sp - 1] == 0.0 ? 1.0 : 0.0) : ~(int) s[sp - 1];
        break;
      case "dup": if (sp >= 1 && sp < s.length) { s[sp] = s[sp - 1]; sp++; } break;
      case "pop": if (sp >= 1) sp--; break;
      case "exch": if (sp >= 2) { a = s[sp - 1]; s[sp - 1] = s[sp - 2]; s[sp - 2] = a; } break;
      case "copy":
        if (sp >= 1)
        {
          // Pops n and duplicates the top n values: [a b c] 2 copy gives [a b c b c]. An n out of
          // range is still popped.
          int n = (int) s[--sp];
          if (n > 0 && n <= sp && sp + n <= s.length)
          {
            System.arraycopy(s, sp - n, s, sp, n);
            sp += n;
          }
        }
        break;
      case "index":
        if (sp >= 1)
        {
          // Replaces n with the value n places below it: [a b c 1] index gives [a b c b]. An n out
          // of range gives 0.
          int n = (int) s[sp - 1];
          s[sp - 1] = n >= 0 && n < sp - 1 ? s[sp - 2 - n] : 0.0;
        }
        break;
      case "roll":
        if (sp >= 2)
        {
          // Example: [a b c] 3 1 roll makes part {c, a, b}, giving [c a b]. A negative j is
          // brought into 0..n-1 first, so -1 with n = 3 acts as 2.
          int j = (int) s[--sp];
          int n = (int) s[--sp];
          if (n > 0 && n <= sp)
          {
            j = ((j % n) + n) % n;
            double[] part = new double[n];
            for (int k = 0; k < n; k++)
              part[(k + j) % n] = s[sp - n + k];
            System.arraycopy(part, 0, s, sp - n, n);
          }
        }
        break;
      case "true": if (sp < s.length) s[sp++] = 1.0; break;
      case "false": if (sp < s.length) s[sp++] = 0.0; break;
      default:
        // The binary operators need two operands; with fewer, the block stops.
        if (sp < 2)
          return sp;
        b = s[--sp];
        a = s[--sp];
        double r;
        switch (name)
        {
        case "add": r = a + b; break;
        case "sub": r = a - b; break;
        case "mul": r = a * b; break;
        // Division by zero gives 0 rather than infinity. idiv and mod likewise give 0 for a zero
        // integer divisor.
        case "div": r = b == 0.0 ? 0.0 : a / b; break;
        case "idiv": r = (int) b == 0 ? 0 : (int) a / (int) b; break;
        case "mod": r = (int) b == 0 ? 0 : (int) a % (int) b; break;
        case "exp": r = Math.pow(a, b); break;
        case "atan":
          // atan takes numerator a and denominator b and gives degrees in 0 to 360: 1 -1 atan
          // gives 135.
          r = Math.toDegrees(Math.atan2(a, b));
          if (r < 0)
            r += 360.0;
          break;
        // Comparisons push 1 or 0, the form isBool and conditionals read.
        case "eq": r = a == b ? 1 : 0; break;
        case "ne": r = a != b ? 1 : 0; break;
        case "gt": r = a > b ? 1 : 0; break;
        case "ge": r = a >= b ? 1 : 0; break;
        case "lt": r = a < b ? 1 : 0; break;
        case "le": r = a <= b ? 1 : 0; break;
        case "and": r = (int) a & (int) b; break;
        case "or": r = (int) a | (int) b; break;
        case "xor": r = (int) a ^ (int) b; break;
        case "bitshift": r = b >= 0 ? (int) a << (int) b : (int) a >> (int) -b; break;
        default:
          PdfLog.log(-1, "Unknown operator '" + name + "' in PostScript function");
          // An unknown operator restores its two operands, which are still in the array, and stops
          // the block.
          sp += 2;
          return sp;
        }
        s[sp++] = r;
      }
    }
    return sp;
  }

  private static boolean isBool(double v)
  {
    return v == 0.0 || v == 1.0;
  }

  @Override
  public final Object clone()
  {
    PostScriptFunction clone = new PostScriptFunction();
    copyTo(clone);
    // The compiled program is shared, since run only reads it.
    clone.program = this.program;
    return clone;
  }
}

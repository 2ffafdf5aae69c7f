/*
 * Base for PDF function objects that map input values to output values. create picks the concrete
 * kind from the /FunctionType of a dictionary or stream, or returns an identity function for the
 * /Identity name. readDomainAndRange loads the shared /Domain array and the optional /Range array,
 * and copyTo carries these shared fields into a clone. Callers pass an input array and an output
 * array to evaluate.
 */
package com.tf.thinkdroid.pdf.pdf;

public abstract class PDFFunction
  implements Cloneable
{
  protected int inputs;
  protected int outputs;
  protected double[][] domain;
  protected double[][] range;
  protected boolean hasRange;

  /**
   * Reads pairs from /Domain into domain[i] and sets inputs to half the array size, so a trailing
   * odd item is ignored: five items give two inputs. /Range is optional, and when it is absent
   * outputs is 0 and hasRange is false. A non-number item, more than 32 pairs, or a missing
   * /Domain logs and returns false.
   */
  protected final boolean readDomainAndRange(PDFDict dict)
  {
    // Always 32 rows, which is why inputs is checked against 32 before the rows are filled.
    this.domain = new double[32][2];
    Object entry = dict.lookup("/Domain");
    if((entry instanceof PDFArray))
    {
      PDFArray array = (PDFArray)entry;
      this.inputs = (array.items.size() / 2);
      if(this.inputs > 32)
      {
        PdfLog.log(-1, "Functions with more than 32 inputs are unsupported");
        return false;
      }
      for(int i = 0; i < this.inputs; i++)
      {
        Object obj = array.getItem(i * 2);
        if((obj instanceof Number))
        {
          this.domain[i][0] = ((Number)obj).doubleValue();
          obj = array.getItem(i * 2 + 1);
          if((obj instanceof Number))
          {
            this.domain[i][1] = ((Number)obj).doubleValue();
            continue;
          }
          PdfLog.log(-1, "Illegal value in function domain array");
          return false;
        }
        PdfLog.log(-1, "Illegal value in function domain array");
        return false;
      }
      this.hasRange = false;
      this.outputs = 0;
      entry = dict.lookup("/Range");
      if((entry instanceof PDFArray))
      {
        this.range = new double[32][2];
        this.hasRange = true;
        array = (PDFArray)entry;
        this.outputs = (array.items.size() / 2);
        if(this.outputs > 32)
        {
          PdfLog.log(-1, "Functions with more than 32 outputs are unsupported");
          return false;
        }
        for(int j = 0; j < this.outputs; j++)
        {
          Object value = array.getItem(j * 2);
          if((value instanceof Number))
          {
            this.range[j][0] = ((Number)value).doubleValue();
            value = array.getItem(j * 2 + 1);
            if((value instanceof Number))
            {
              this.range[j][1] = ((Number)value).doubleValue();
              continue;
            }
            PdfLog.log(-1, "Illegal value in function range array");
            return false;
          }
          PdfLog.log(-1, "Illegal value in function range array");
          return false;
        }
      }
      return true;
    }
    PdfLog.log(-1, "Function is missing domain");
    return false;
  }

  PDFFunction()
  {
  }

  /**
   * Logs and returns null for a source of unsupported kind, a missing or non-Integer
   * /FunctionType, or any type other than 0, 2, 3 or 4. Types 0 and 4 receive the original source
   * as well as the dictionary.
   */
  protected static PDFFunction create(Object source)
  {
    PDFDict dict;
    if((source instanceof PdfStream))
      dict = ((PdfStream)source).getDictionary();
    else if((source instanceof PDFDict))
      dict = (PDFDict)source;
    else
    {
      if(source == "/Identity")
        return new IdentityFunction();
      PdfLog.log(-1, "Expected function dictionary or stream");
      return null;
    }
    Object entry = dict.lookup("/FunctionType");
    if(!(entry instanceof Integer))
    {
      PdfLog.log(-1, "Function type is missing or wrong type");
      return null;
    }
    int i = ((Integer)entry).intValue();
    if(i == 0)
      return SampledFunction.parse(source, dict);
    if(i == 2)
      return ExponentialFunction.fromDict(dict);
    if(i == 3)
      return StitchingFunction.parse(dict);
    if(i == 4)
      return PostScriptFunction.compile(source, dict);
    PdfLog.log(-1, "Unimplemented function type (" + i + ")");
    return null;
  }

  final int getInputCount()
  {
    return this.inputs;
  }

  /**
   * Copies the shared fields into a clone; the domain and range arrays are cloned at the outer
   * level.
   */
  protected final void copyTo(PDFFunction target)
  {
    target.inputs = this.inputs;
    target.outputs = this.outputs;
    if(this.domain != null)
      target.domain = this.domain.clone();
    if(this.range != null)
      target.range = this.range.clone();
    target.hasRange = this.hasRange;
  }

  /**
   * Reads the inputs from in and writes the outputs to out; AxialShading passes an out array of 32
   * slots.
   */
  abstract void evaluate(double[] in, double[] out);

  final int getOutputCount()
  {
    return this.outputs;
  }

  @Override
  public Object clone()
  {
    return null;
  }
}

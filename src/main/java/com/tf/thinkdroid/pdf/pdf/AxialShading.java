/*
 * Parses a shading dictionary that describes a gradient between a start and an end point. It reads
 * the endpoint coordinates, the parameter domain, the functions and the extend flags, and it
 * evaluates those functions at a parameter value, giving 16.16 fixed-point components. parse reads
 * /Coords, /Domain, /Function and /Extend and builds the object through the private constructor.
 * It then lets the superclass read its own entries with parseFrom, and any failure yields null.
 * evaluateAt and clone only read the fields set there.
 */
package com.tf.thinkdroid.pdf.pdf;

final class AxialShading extends PDFShading
{
  /**
   * The four /Coords numbers fill startX, startY, endX and endY in that order; a non-number entry
   * leaves its coordinate at 0.
   */
  float startX;
  float startY;
  float endX;
  float endY;
  /**
   * Defaults to 0 to 1 when /Domain is absent or is not a two-item array.
   */
  float domainStart;
  float domainEnd;
  /**
   * A fixed 32-slot array; only the first functionCount entries are set.
   */
  private PDFFunction[] functions;
  private int functionCount;
  /**
   * These are false unless /Extend is a two-item array holding Booleans.
   */
  boolean extendStart;
  boolean extendEnd;

  static AxialShading parse(PDFDict dict)
  {
    float startX = 0.0F;
    float startY = 0.0F;
    float endX = 0.0F;
    float endY = 0.0F;
    float domainStart = 0.0F;
    float domainEnd = 1.0F;
    // The capacity of 32 bounds the /Function array; functionCount stays 1 when /Function is a
    // single dictionary or stream.
    PDFFunction[] functions = new PDFFunction[32];
    int functionCount = 1;
    boolean extendStart = false;
    boolean extendEnd = false;
    AxialShading shading = null;

    Object coordsObj = dict.lookup("/Coords");
    // Coords must be an array of exactly four items; otherwise the method logs and returns null,
    // because shading is still null.
    if((!(coordsObj instanceof PDFArray)) || (((PDFArray)coordsObj).items.size() != 4))
    {
      PdfLog.log(-1, "Missing or invalid Coords in shading dictionary");
    }
    else
    {
      Object item = ((PDFArray)coordsObj).getItem(0);
      if((item instanceof Number))
        startX = ((Number)item).floatValue();
      item = ((PDFArray)coordsObj).getItem(1);
      if((item instanceof Number))
        startY = ((Number)item).floatValue();
      item = ((PDFArray)coordsObj).getItem(2);
      if((item instanceof Number))
        endX = ((Number)item).floatValue();
      item = ((PDFArray)coordsObj).getItem(3);
      if((item instanceof Number))
        endY = ((Number)item).floatValue();
      // /Domain is optional, and an array of any other size is ignored without a log.
      Object domainObj = dict.lookup("/Domain");
      if((domainObj instanceof PDFArray) && (((PDFArray)domainObj).items.size() == 2))
      {
        item = ((PDFArray)domainObj).getItem(0);
        if((item instanceof Number))
          domainStart = ((Number)item).floatValue();
        item = ((PDFArray)domainObj).getItem(1);
        if((item instanceof Number))
          domainEnd = ((Number)item).floatValue();
      }
      Object functionObj = dict.lookup("/Function");
      if((functionObj instanceof PDFArray))
      {
        functionCount = ((PDFArray)functionObj).items.size();
        // More than 32 entries would overflow the functions array, so the whole shading is
        // rejected.
        if(functionCount > 32)
        {
          PdfLog.log(-1, "Invalid Function array in shading dictionary");
          return null;
        }
        for(int i = 0; i < functionCount; i++)
        {
          // One unparsable function rejects the whole shading.
          PDFFunction function = PDFFunction.create(((PDFArray)functionObj).getItem(i));
          if(function == null)
            return null;
          functions[i] = function;
        }
      }
      else
      {
        PDFFunction function = PDFFunction.create(functionObj);
        if(function == null)
          return null;
        functions[0] = function;
      }
      Object extendObj = dict.lookup("/Extend");
      if((extendObj instanceof PDFArray) && (((PDFArray)extendObj).items.size() == 2))
      {
        item = ((PDFArray)extendObj).getItem(0);
        if((item instanceof Boolean))
          extendStart = ((Boolean)item).booleanValue();
        item = ((PDFArray)extendObj).getItem(1);
        if((item instanceof Boolean))
          extendEnd = ((Boolean)item).booleanValue();
      }
      shading = new AxialShading(startX, startY, endX, endY, domainStart, domainEnd, functions, functionCount, extendStart, extendEnd);

      // The superclass entries are parsed last; if parseFrom fails, the object built so far is
      // discarded.
      if(!shading.parseFrom(dict))
        return null;
    }
    return shading;
  }

  /**
   * Multiplies each output by 65536 to get fixed point, so 0.5 becomes 32768 and 1.0 becomes
   * 65536, with the fraction truncated by the int cast. With one function, all 32 output slots are
   * copied. With several, function i writes only its first output into slot i.
   */
  final FixedPointVector evaluateAt(double t)
  {
    double[] input = new double[1];
    double[] output = new double[32];
    FixedPointVector result = new FixedPointVector();
    for(int i = 0; i < 32; i++)
      output[i] = 0.0;
    input[0] = t;
    if(this.functionCount == 1)
    {
      this.functions[0].evaluate(input, output);
      for(int i = 0; i < 32; i++)
        result.values[i] = ((int)(output[i] * 65536.0D));
    }
    else
    {

      for(int i = 0; i < this.functionCount; i++)
      {
        this.functions[i].evaluate(input, output);
        result.values[i] = ((int)(output[0] * 65536.0D));
      }
    }
    return result;
  }

  /**
   * Builds the copy through the no-argument constructor, and copyTo carries the superclass state.
   * The functions array is new, and each non-null entry is replaced by that function's own
   * clone().
   */
  @Override
  public final Object clone()
  {
    AxialShading shading = new AxialShading();

    super.copyTo(shading);

    shading.startX = this.startX;
    shading.startY = this.startY;
    shading.endX = this.endX;
    shading.endY = this.endY;
    shading.domainStart = this.domainStart;
    shading.domainEnd = this.domainEnd;
    shading.functions = new PDFFunction[this.functions.length];
    for(int i = this.functions.length - 1; i >= 0; i--)
      if(this.functions[i] != null)
        shading.functions[i] = ((PDFFunction)this.functions[i].clone());
    shading.functionCount = this.functionCount;
    shading.extendStart = this.extendStart;
    shading.extendEnd = this.extendEnd;
    return shading;
  }

  /**
   * Used by clone, which then sets every field itself.
   */
  AxialShading()
  {
  }

  /**
   * Called only from parse; it keeps the given functions array as is, without copying it.
   */
  private AxialShading(float startX, float startY, float endX, float endY, float domainStart, float domainEnd, PDFFunction[] functions, int functionCount, boolean extendStart, boolean extendEnd)
  {
    super(2);
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
    this.domainStart = domainStart;
    this.domainEnd = domainEnd;
    this.functions = functions;
    this.functionCount = functionCount;
    this.extendStart = extendStart;
    this.extendEnd = extendEnd;
  }
}

/*
 * Evaluates a one-input function built from subfunctions laid over consecutive intervals of its
 * domain. parse reads the subfunctions, fills bounds from the domain ends and the Bounds array,
 * reads Encode and precomputes one scale per interval. evaluate clamps the input to the domain and
 * picks the interval. It then maps the input linearly onto that subfunction's encode range and
 * lets the subfunction write the outputs.
 */
package com.tf.thinkdroid.pdf.pdf;

final class StitchingFunction extends PDFFunction
{
    private int functionCount;

    private PDFFunction[] functions;

    // n+1 bounds
    private double[] bounds;

    // 2n encode values
    private double[] encodes;

    // n encode scales
    private double[] encodeScales;

    // Parse a stitching function with a single input.
    static StitchingFunction parse(PDFDict dict)
    {
        StitchingFunction func = new StitchingFunction();
        if (!func.readDomainAndRange(dict))
            return null;
        if (func.inputs != 1)
        {
            PdfLog.log(-1, "Stitching function with more than one input");
            return null;
        }
        Object o = dict.lookup("/Functions");
        if (!(o instanceof PDFArray))
        {
            PdfLog.log(-1, "Missing 'Functions' entry in stitching function");
            return null;
        }
        PDFArray funcArray = (PDFArray) o;
        func.functionCount = funcArray.items.size();
        func.functions = new PDFFunction[func.functionCount];
        func.bounds = new double[func.functionCount + 1];
        func.encodes = new double[func.functionCount * 2];
        func.encodeScales = new double[func.functionCount];
        // Every subfunction after the first must take one input and give as many outputs as the
        // first, so all intervals yield the same output count.
        for (int i = 0; i < func.functionCount; ++i)
        {
            func.functions[i] = PDFFunction.create(funcArray.getItem(i));
            if (func.functions[i] == null)
                return null;
            if (i > 0)
            {
                if (func.functions[i].getInputCount() != 1 || func.functions[i].getOutputCount() != func.functions[0].getOutputCount())
                {
                    PdfLog.log(-1, "Incompatible subfunctions in stitching function");
                    return null;
                }
            }
        }
       
        o = dict.lookup("/Bounds");
        // Bounds holds the n-1 inner boundaries; an empty Functions array would need -1 entries,
        // so parse returns null for it.
        if (!(o instanceof PDFArray) || ((PDFArray) o).items.size() != func.functionCount - 1)
        {
            PdfLog.log(-1, "Missing or invalid 'Bounds' entry in stitching function");
            return null;
        }
        PDFArray boundsArray = (PDFArray) o;
        func.bounds[0] = func.domain[0][0];
        for (int i = 1; i < func.functionCount; ++i)
        {
            Object val = boundsArray.getItem(i - 1);
            if (!(val instanceof Number))
            {
                PdfLog.log(-1, "Invalid type in 'Bounds' array in stitching function");
                return null;
            }
            func.bounds[i] = ((Number) val).doubleValue();
        }
        func.bounds[func.functionCount] = func.domain[0][1];
        o = dict.lookup("/Encode");
        if (!(o instanceof PDFArray) || ((PDFArray) o).items.size() != func.functionCount * 2)
        {
            PdfLog.log(-1, "Missing or invalid 'Encode' entry in stitching function");
            return null;
        }
        PDFArray encodeArray = (PDFArray) o;
        for (int i = 0; i < func.functionCount * 2; ++i)
        {
            Object val = encodeArray.getItem(i);
            if (!(val instanceof Number))
            {
                PdfLog.log(-1, "Invalid type in 'Encode' array in stitching function");
                return null;
            }
            func.encodes[i] = ((Number) val).doubleValue();
        }
        for (int i = 0; i < func.functionCount; ++i)
        {
            // A zero-width interval gets scale 0 instead of a division by zero; e.g. bounds 0,
            // 0.5, 1 with Encode 0 1 1 0 give scales 2 and -2.
            if (func.bounds[i] == func.bounds[i + 1])
                func.encodeScales[i] = 0;
            else
                func.encodeScales[i] = (func.encodes[i * 2 + 1] - func.encodes[i * 2]) / (func.bounds[i + 1] - func.bounds[i]);
        }
        return func;
    }

    @Override
    final void evaluate(double[] in, double[] out)
    {
        int i;
        double[] x = new double[32];
        if (in[0] < domain[0][0])
            x[0] = domain[0][0];
        else if (in[0] > domain[0][1])
            x[0] = domain[0][1];
        else
            x[0] = in[0];
        // The first interval whose upper bound exceeds the input is chosen, and inputs at or past
        // the last inner bound use the last subfunction; with the bounds above, 0.75 picks
        // interval 1.
        for (i = 0; i < functionCount - 1; ++i)
        {
            if (x[0] < bounds[i + 1])
                break;
        }
        // Continuing the example, x becomes 1 + (0.75 - 0.5) * -2 = 0.5 before the chosen
        // subfunction runs.
        x[0] = encodes[i * 2] + (x[0] - bounds[i]) * encodeScales[i];
        functions[i].evaluate(x, out);
        return;
    }

    @Override
    public final Object clone()
    {
        // Copies the base fields and arrays and clones each non-null subfunction, so the copy
        // shares no subfunction with this one.
        StitchingFunction res = new StitchingFunction();
        copyTo(res);
        res.functionCount = functionCount;
        res.functions = new PDFFunction[functions.length];
        int idx = functions.length - 1;
        for (; idx >= 0; idx--)
        {
            if (functions[idx] != null)
                res.functions[idx] = (PDFFunction) functions[idx].clone();
        }
        res.bounds = bounds.clone();
        res.encodes = encodes.clone();
        res.encodeScales = encodeScales.clone();
        return res;
    }
}

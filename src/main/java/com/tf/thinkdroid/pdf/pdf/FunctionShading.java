/*
 * Represents a shading whose color depends on the point (x, y). fromDict reads the domain, matrix
 * and one or more functions from the shading dictionary and rejects invalid function entries.
 * evaluate runs the functions at a point and turns their outputs into 16.16 fixed-point color
 * components. clone copies the matrix and functions deeply, so the copy can change independently
 * of the original.
 */
package com.tf.thinkdroid.pdf.pdf;

final class FunctionShading extends PDFShading
{

    /**
     * With one function, all 32 output slots are copied; with several, function i supplies only
     * its first output to component i. Each output is scaled by 65536, so 0.5 becomes 32768, and
     * the int cast drops any fraction below 1/65536.
     */
    final FixedPointVector evaluate(double x, double y)
    {
        double inputs[] = new double[2];
        double outputs[] = new double[32];
        FixedPointVector result = new FixedPointVector();
        for (int i = 0; i < 32; i++)
            outputs[i] = 0.0D;

        inputs[0] = x;
        inputs[1] = y;
        if (functionCount == 1)
        {
            functions[0].evaluate(inputs, outputs);
            for (int i = 0; i < 32; i++)
                result.values[i] = (int) (outputs[i] * 65536D);

            return result;
        } else
        {
            for (int i = 0; i < functionCount; i++)
            {
                functions[i].evaluate(inputs, outputs);
                result.values[i] = (int) (outputs[0] * 65536D);
            }

            return result;
        }
    }

    /**
     * Private: instances with content come only from fromDict, which reads and checks the
     * dictionary first.
     */
    private FunctionShading(float xMin, float yMin, float xMax, float yMax, float matrix[], PDFFunction functions[],
            int nFunctions)
    {
        super(1);
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
        this.matrix = matrix;
        this.functions = functions;
        functionCount = nFunctions;
    }

    static FunctionShading fromDict(PDFDict shadingDict)
    {
        float domain[] = new float[4];
        float matrix[] = new float[6];
        PDFFunction functions[] = new PDFFunction[32];
        int nFunctions = 0;
        Object functionObject = null;
        Object number;
        // Domain is used only when it has exactly four entries. Each non-numeric entry falls back
        // to its own default, so [0 2 x 1] becomes 0, 2, 0, 1.
        Object domainObject = shadingDict.lookup("/Domain");
        if (domainObject instanceof PDFArray && ((PDFArray) domainObject).items.size() == 4)
        {
            number = ((PDFArray) domainObject).getItem(0);
            if (number instanceof Number)
            {
                domain[0] = ((Number) number).floatValue();
            } else
            {
                domain[0] = 0.0F;
            }

            number = ((PDFArray) domainObject).getItem(1);
            if (number instanceof Number)
            {
                domain[1] = ((Number) number).floatValue();
            } else
            {
                domain[1] = 1.0F;
            }

            number = ((PDFArray) domainObject).getItem(2);
            if (number instanceof Number)
            {
                domain[2] = ((Number) number).floatValue();
            } else
            {
                domain[2] = 0.0F;
            }

            number = ((PDFArray) domainObject).getItem(3);
            if (number instanceof Number)
            {
                domain[3] = ((Number) number).floatValue();
            } else
            {
                domain[3] = 1.0F;
            }

        } else
        {
            domain[0] = 0.0F;
            domain[1] = 1.0F;
            domain[2] = 0.0F;
            domain[3] = 1.0F;

        }
        // Matrix starts as the identity; a six-entry array overwrites only its numeric entries, so
        // the other entries keep their identity values.
        matrix[0] = 1.0F;
        matrix[1] = 0.0F;
        matrix[2] = 0.0F;
        matrix[3] = 1.0F;
        matrix[4] = 0.0F;
        matrix[5] = 0.0F;
        Object matrixObject = shadingDict.lookup("/Matrix");
        if (matrixObject instanceof PDFArray && ((PDFArray) matrixObject).items.size() == 6)
        {
            for (int i = 0; i < 6; i++)
            {
                Object nmatrixObject = ((PDFArray) matrixObject).getItem(i);
                if (nmatrixObject instanceof Number)
                {
                    matrix[i] = ((Number) nmatrixObject).floatValue();
                }
            }

        }
        functionObject = shadingDict.lookup("/Function");
        if (functionObject instanceof PDFArray)
        {
            nFunctions = ((PDFArray) functionObject).items.size();
            // At most 32 functions fit the fixed array; more than that, or any function that fails
            // to build, rejects the whole shading.
            if (nFunctions > 32)
            {
                PdfLog.log(-1, "Invalid Function array in shading dictionary");
                return null;
            }
            for (int i = 0; i < nFunctions; i++)
                if ((functions[i] = PDFFunction.create(((PDFArray) functionObject).getItem(i))) == null) return null;

        } else
        {
            // Any value that is not an array, including a missing one passed as null, goes to
            // PDFFunction.create as a single function.
            nFunctions = 1;
            if ((functions[0] = PDFFunction.create(functionObject)) == null) return null;

        }
        // Domain is laid out as [x0 x1 y0 y1], so its entries are reordered here into xMin, yMin,
        // xMax, yMax.
        FunctionShading shading = new FunctionShading(domain[0], domain[2], domain[1], domain[3], matrix, functions,
                nFunctions);
        // A false result from parseFrom discards the shading and returns null.
        if (!shading.parseFrom(shadingDict)) shading = null;
        return shading;
    }

    FunctionShading()
    {
    }

    /**
     * The functions array keeps its full length, 32 when built by fromDict, and null slots stay
     * null; super.copyTo copies the base-class state.
     */
    public final Object clone()
    {
        FunctionShading newShading = new FunctionShading();
        super.copyTo(newShading);
        newShading.xMin = xMin;
        newShading.yMin = yMin;
        newShading.xMax = xMax;
        newShading.yMax = yMax;
        newShading.matrix = matrix.clone();
        newShading.functions = new PDFFunction[functions.length];
        for (int i = functions.length - 1; i >= 0; i--)
        {
            if (functions[i] != null)
            {
                newShading.functions[i] = (PDFFunction) functions[i].clone();
            }
        }

        newShading.functionCount = functionCount;
        return newShading;
    }

    float xMin;
    float yMin;
    float xMax;
    float yMax;
    float matrix[];
    /**
     * Only the first functionCount slots are used; a count of 1 selects the multi-output path in
     * evaluate.
     */
    private PDFFunction functions[];
    private int functionCount;
}

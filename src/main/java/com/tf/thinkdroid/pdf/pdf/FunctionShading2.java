/*
 * Holds the parameters of a function-based shading: a width and height, four coordinates, an X and
 * a Y domain value, a six-entry matrix, the source dictionary and a function stream. clone gives
 * the copy its own coordinate and matrix arrays but shares the dictionary and the function stream
 * with it.
 */
package com.tf.thinkdroid.pdf.pdf;

final class FunctionShading2 extends PDFShading {
    float coords[];
    PDFDict dict;
    float matrix[];
    PdfStream function;
    int width;
    private int height;
    float domainX,
          domainY;

    @Override
    public final Object clone()
    {
    	FunctionShading2 functionshading = new FunctionShading2();
        super.copyTo(functionshading);
        functionshading.width = width;
        functionshading.height = height;
        functionshading.coords = coords.clone();
        functionshading.domainX = domainX;
        functionshading.domainY = domainY;
        functionshading.dict = dict;
        functionshading.matrix = matrix.clone();
        functionshading.function = function;
        return functionshading;
    }

    FunctionShading2()
    {
          coords = new float[4];
          matrix = new float[6];
    }

    /**
     * Copies exactly four entries from af and six from af1, so shorter arrays throw
     * ArrayIndexOutOfBoundsException and longer ones are cut short.
     */
    FunctionShading2(int i, int j, float af[], float f, float f1, PDFDict pdfdict, float af1[], PdfStream pdfstream)
    {
          super(1);
          coords = new float[4];
          matrix = new float[6];
          width = i;
          height = j;
          for(int k = 0; k < 4; k++)
                coords[k] = af[k];

          domainX = f;
          domainY = f1;
          dict = pdfdict;
          for(int l = 0; l < 6; l++)
                matrix[l] = af1[l];

          function = pdfstream;
    }
}

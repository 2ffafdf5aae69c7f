/*
 * A PDF function that passes 32 inputs straight through as 32 outputs, with each input domain [0,
 * 1] and no range.
 */
package com.tf.thinkdroid.pdf.pdf;

final class IdentityFunction extends PDFFunction {

    @Override
    final void evaluate(double ad[], double ad1[])
    {
        // Both arrays need at least 32 entries, and values are copied without clamping them to the
        // domain.
        for(int i = 0; i < 32; i++)
            ad1[i] = ad[i];
    }

    @Override
    public final Object clone()
    {
        IdentityFunction identityfunction = new IdentityFunction();
        super.copyTo(identityfunction);
        return identityfunction;
    }

    IdentityFunction()
    {
        inputs = 32;
        outputs = 32;
        domain = new double[32][2];
        for(int i = 0; i < 32; i++)
        {
            domain[i][0] = 0.0D;
            domain[i][1] = 1.0D;
        }

        hasRange = false;
    }
}

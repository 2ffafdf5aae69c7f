/*
 * Evaluates a sampled function. parse checks the function dictionary and stream, precomputes
 * per-dimension strides and encode scales, and loads every sample, scaled to 0..1, into one flat
 * array. evaluate maps each input through domain and encode onto fractional sample coordinates and
 * gathers the 2^inputs surrounding samples into the shared scratch array. It interpolates them
 * down one dimension at a time, then maps the result through decode and clamps it to the range.
 * readDomainAndRange runs first because every later step uses inputs, outputs, domain and range.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

final class SampledFunction extends PDFFunction
{
    private int[] sizes; // # of samples of each domain dimension
    private double[][] encodeRanges; // min & max input values for
    // each input dimension
    private double[][] decodeRanges; // min & max output values for
    // each output dimension
    private double[] encodeScales; // precomputed portion of scaling calc
    private int[] strides; // precomputed array strides
    private double[] samples;
    double[] scratch; // used by evaluate()

    // Parse a sampled function.
    static SampledFunction parse(Object funcObj, PDFDict funcDict)
    {
        SampledFunction func = new SampledFunction();
        if (!func.readDomainAndRange(funcDict))
            return null;
        // A range is required because it supplies the decode bounds when Decode is absent, and
        // evaluate clamps every output to it.
        if (!func.hasRange)
        {
            PdfLog.log(-1, "Type 0 function is missing range");
            return null;
        }
        // At most 16 inputs keeps the scratch array of 2^inputs corner values at 65536 entries.
        if (func.inputs > 16)
        {
            PdfLog.log(-1, "Sampled functions with more than 16 inputs are unsupported");
            return null;
        }
        func.scratch = new double[1 << func.inputs];
        int sampleBits;
        double sampleMul;
        // get the stream
        if (!(funcObj instanceof PdfStream))
        {
            PdfLog.log(-1, "Type 0 function isn't a stream");
            return null;
        }
        PdfStream str = (PdfStream) funcObj;
        // get the size array
        func.sizes = new int[func.inputs];
        Object o = funcDict.lookup("/Size");
        if (!(o instanceof PDFArray) || ((PDFArray) o).items.size() != func.inputs)
        {
            PdfLog.log(-1, "Function has missing or invalid size array");
            return null;
        }
        for (int i = 0; i < func.inputs; ++i)
        {
            Object val = ((PDFArray) o).getItem(i);
            if (!(val instanceof Integer))
            {
                PdfLog.log(-1, "Illegal value in function size array");
                return null;
            }
            func.sizes[i] = ((Integer) val).intValue();
            if (func.sizes[i] < 1)
            {
                PdfLog.log(-1, "Illegal value in function size array");
                return null;
            }
        }
        // Counted in a long, and the loop stops once the count passes Integer.MAX_VALUE, so an
        // oversized product is caught before it can wrap.
        long sampleCount = func.outputs;
        for (int i = 0; i < func.inputs && sampleCount <= Integer.MAX_VALUE; ++i)
            sampleCount *= func.sizes[i];
        if (sampleCount < 0 || sampleCount > Integer.MAX_VALUE)
        {
            PdfLog.log(-1, "Function sample array is too large");
            return null;
        }
        // The output values of one grid point sit side by side and the first dimension varies
        // fastest: outputs 3 with sizes 4 and 5 give strides 3 and 12, so output o at (i0, i1) is
        // at o + 3*i0 + 12*i1.
        func.strides = new int[func.inputs];
        func.strides[0] = func.outputs;
        for (int i = 1; i < func.inputs; ++i)
            func.strides[i] = func.strides[i - 1] * func.sizes[i - 1];
        // get the BitsPerSample value
        o = funcDict.lookup("/BitsPerSample");
        if (!(o instanceof Integer)) {
            PdfLog.log(-1, "Function has missing or invalid BitsPerSample");
            return null;
        }
        sampleBits = ((Integer) o).intValue();
        if (sampleBits < 1 || sampleBits > 32)
        {
            PdfLog.log(-1, "Function has missing or invalid BitsPerSample");
            return null;
        }
        // The byte size of the sample data must also fit an int.
        if ((sampleCount * sampleBits + 7) / 8 > Integer.MAX_VALUE)
        {
            PdfLog.log(-1, "Function sample array is too large");
            return null;
        }
        // Scales a raw sample into 0..1; 8 bits give 1/255, so a raw 255 becomes 1.0.
        sampleMul = 1.0 / (Math.pow(2.0, sampleBits) - 1.0);
        // get the Encode array
        func.encodeRanges = new double[func.inputs][2];
        o = funcDict.lookup("/Encode");
        if ((o instanceof PDFArray) && ((PDFArray) o).items.size() == 2 * func.inputs)
        {
            for (int i = 0; i < func.inputs; ++i)
            {
                Object val = ((PDFArray) o).getItem(2 * i);
                if (!(val instanceof Number))
                {
                    PdfLog.log(-1, "Illegal value in function encode array");
                    return null;
                }
                func.encodeRanges[i][0] = ((Number) val).doubleValue();
                val = ((PDFArray) o).getItem(2 * i + 1);
                if (!(val instanceof Number))
                {
                    PdfLog.log(-1, "Illegal value in function encode array");
                    return null;
                }
                func.encodeRanges[i][1] = ((Number) val).doubleValue();
            }
        }
        else
        {
            // Without a valid Encode array each input maps onto the full index range 0..size-1.
            for (int i = 0; i < func.inputs; ++i)
            {
                func.encodeRanges[i][0] = 0;
                func.encodeRanges[i][1] = func.sizes[i] - 1;
            }
        }
        // pre-compute the encode scales
        func.encodeScales = new double[func.inputs];
        // E.g. domain 0..1, size 5 and default encode 0..4 give scale 4, so input 0.3 lands at
        // sample coordinate 1.2.
        for (int i = 0; i < func.inputs; ++i)
            func.encodeScales[i] = (func.encodeRanges[i][1] - func.encodeRanges[i][0]) / (func.domain[i][1] - func.domain[i][0]);
        // get the decode array
        func.decodeRanges = new double[func.outputs][2];
        o = funcDict.lookup("/Decode");
        if ((o instanceof PDFArray) && ((PDFArray) o).items.size() == 2 * func.outputs)
        {
            for (int i = 0; i < func.outputs; ++i)
            {
                Object val = ((PDFArray) o).getItem(2 * i);
                if (!(val instanceof Number))
                {
                    PdfLog.log(-1, "Illegal value in function decode array");
                    return null;
                }
                func.decodeRanges[i][0] = ((Number) val).doubleValue();
                val = ((PDFArray) o).getItem(2 * i + 1);
                if (!(val instanceof Number))
                {
                    PdfLog.log(-1, "Illegal value in function decode array");
                    return null;
                }
                func.decodeRanges[i][1] = ((Number) val).doubleValue();
            }
        }
        else
        {
            // Without a valid Decode array the range doubles as the decode bounds.
            for (int i = 0; i < func.outputs; ++i)
            {
                func.decodeRanges[i][0] = func.range[i][0];
                func.decodeRanges[i][1] = func.range[i][1];
            }
        }
        // allocate buffer for samples
        int sampleArraySize = func.outputs;
        for (int i = 0; i < func.inputs; ++i)
            sampleArraySize *= func.sizes[i];
        func.samples = new double[sampleArraySize];
        // load the samples
        {
            int bitBuf = 0;
            int bitBufLen = 0;
            int bitMask = (1 << sampleBits) - 1;
            str.reset();
            // read all sample bytes at once
            int sampleLength = (int) (((long) sampleArraySize * sampleBits + 7) / 8);
            // The buffer holds the whole bytes for all samples, rounded up, computed in long
            // before narrowing.
            byte[] sampleBytes = new byte[sampleLength];
            try
            {
                str.read(sampleBytes, 0, sampleLength);
            }
            catch (IOException e)
            {}
            int pos = 0;
            int data = 0;
            for (int i = 0; i < sampleArraySize; i++)
            {
                // 8, 16 and 32 bits are read as whole big-endian bytes; 32 needs its own case
                // because Java masks shift distances, so 1 << 32 is 1 and bitMask would be 0.
                if (sampleBits == 8)
                {
                    data = sampleBytes[pos++] & 0xFF;
                }
                else if (sampleBits == 16)
                {
                    data = ((sampleBytes[pos++] & 0xFF) << 8) + (sampleBytes[pos++] & 0xFF);
                }
                else if (sampleBits == 32)
                {
                    data = ((((((sampleBytes[pos++] & 0xFF) << 8) + (sampleBytes[pos++] & 0xFF)) << 8) + (sampleBytes[pos++] & 0xFF)) << 8)
                            + (sampleBytes[pos++] & 0xFF);
                }
                else
                {
                    // fill the bit buffer until it holds a whole sample
                    while (bitBufLen < sampleBits)
                    {
                        bitBuf = (bitBuf << 8) | (sampleBytes[pos++] & 0xff);
                        bitBufLen += 8;
                    }
                    // The sample is the top sampleBits of the unread bits, and the mask drops the
                    // older bits above it: at 4 bits, byte 0xAB yields 0xA, then 0xB.
                    data = (bitBuf >> (bitBufLen - sampleBits)) & bitMask;
                    bitBufLen -= sampleBits;
                }
                func.samples[i] = data * sampleMul;
            }
            str.flush();
        }
        return func;
    }

    SampledFunction()
    {
    }

    @Override
    final void evaluate(double[] in, double[] out)
    {
        int[][] e = new int[inputs][2];
        double[] efrac0 = new double[inputs];
        double[] efrac1 = new double[inputs];
        double x;
        int i, j, k, idx0, t;
        // map input values into sample array
        for (i = 0; i < inputs; ++i)
        {
            x = (in[i] - domain[i][0]) * encodeScales[i] + encodeRanges[i][0];
            // Clamping keeps indices inside the sample grid; the int cast then equals floor
            // because x is never negative.
            if (x < 0)
                x = 0;
            else if (x > sizes[i] - 1)
                x = sizes[i] - 1;
            e[i][0] = (int) x;
            e[i][1] = e[i][0] + 1;
            // At the top edge both corners use the last index, so a fraction of 0 still gives that
            // sample; e.g. x 1.2 gives corners 1 and 2 with weights 0.8 and 0.2.
            if (e[i][1] >= sizes[i])
                e[i][1] = e[i][0];
            efrac1[i] = x - e[i][0];
            efrac0[i] = 1 - efrac1[i];
        }
        // for each output, do m-linear interpolation
        for (i = 0; i < outputs; ++i)
        {
            // pull 2^m values out of the sample array
            for (j = 0; j < (1 << inputs); ++j)
            {
                idx0 = i;
                // Bit k of j picks the lower or upper corner along dimension k, so entries j and
                // j+1 differ only in dimension 0.
                for (k = 0, t = j; k < inputs; ++k, t >>= 1)
                    idx0 += (e[k][t & 01] * strides[k]);
                // The passes below fold adjacent pairs along one dimension each, halving the
                // count: for two inputs four corners become two, then one, left in scratch[0].
                scratch[j] = samples[idx0];
            }
            // do m sets of interpolations
            for (j = 0, t = (1 << inputs); j < inputs; ++j, t >>= 1)
                for (k = 0; k < t; k += 2)
                    scratch[k >> 1] = efrac0[j] * scratch[k] + efrac1[j] * scratch[k + 1];
            // map output value to range
            out[i] = scratch[0] * (decodeRanges[i][1] - decodeRanges[i][0]) + decodeRanges[i][0];
            if (out[i] < range[i][0])
                out[i] = range[i][0];
            else if (out[i] > range[i][1])
                out[i] = range[i][1];
        }
    }

    @Override
    public final Object clone()
    {
        // Copies the base fields through copyTo and clones each array field, so the copy has its
        // own scratch for evaluate to overwrite.
        SampledFunction ret = new SampledFunction();
        super.copyTo(ret);
        ret.sizes = sizes.clone();
        ret.encodeRanges = encodeRanges.clone();
        ret.decodeRanges = decodeRanges.clone();
        ret.encodeScales = encodeScales.clone();
        ret.strides = strides.clone();
        ret.samples = samples.clone();
        ret.scratch = scratch.clone();
        return ret;
    }
}

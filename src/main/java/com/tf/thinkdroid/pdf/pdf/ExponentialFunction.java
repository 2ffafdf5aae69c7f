/*
 * Builds and evaluates a one-input exponential function from a PDF dictionary, where each output
 * is C0 + (C1 - C0) * x^N. fromDict runs readDomainAndRange first, then checks inputs and hasRange
 * against /C0, /C1 and /N, logging and returning null on any mismatch. evaluate clamps the input
 * to the domain, computes every output and clamps each one to the range when hasRange is set.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ExponentialFunction extends PDFFunction {
    private double[] c0;
    private double[] c1;
    private double exponent;

    static ExponentialFunction fromDict(PDFDict dict) {
        Object obj;
        Object obj2;
        ExponentialFunction function = new ExponentialFunction();
        if (!function.readDomainAndRange(dict)) {
            return null;
        }
        // Only a single input is accepted; any other count fails.
        if (function.inputs != 1) {
            PdfLog.log(-1, "Exponential function with more than one input");
            return null;
        }
        Object o = dict.lookup("/C0");
        if (o instanceof PDFArray) {
            PDFArray array = (PDFArray) o;
            // With a range, C0 needs one entry per output; without one, C0's length sets the
            // output count.
            if (function.hasRange && array.items.size() != function.outputs) {
                PdfLog.log(-1, "Function's C0 array is wrong length");
                return null;
            }
            function.outputs = array.items.size();
            function.c0 = new double[function.outputs];
            for (int i = 0; i < function.outputs; i++) {
                obj2 = array.getItem(i);
                if (!(obj2 instanceof Number)) {
                    PdfLog.log(-1, "Illegal value in function C0 array");
                    return null;
                }
                function.c0[i] = ((Number) obj2).doubleValue();
            }
        } else {
            // A missing C0 defaults to [0] and is valid only for one output.
            if (function.hasRange && function.outputs != 1) {
                PdfLog.log(-1, "Function's C0 array is wrong length");
                return null;
            }
            function.outputs = 1;
            function.c0 = new double[function.outputs];
            function.c0[0] = 0.0d;
        }
        // C1 must match the output count fixed above; a missing C1 defaults to [1], again only for
        // one output.
        function.c1 = new double[function.outputs];
        obj = dict.lookup("/C1");
        if (obj instanceof PDFArray) {
            PDFArray array2 = (PDFArray) obj;
            if (array2.items.size() != function.outputs) {
                PdfLog.log(-1, "Function's C1 array is wrong length");
                return null;
            }
            for (int j = 0; j < function.outputs; j++) {
                obj2 = array2.getItem(j);
                if (!(obj2 instanceof Number)) {
                    PdfLog.log(-1, "Illegal value in function C1 array");
                    return null;
                }
                function.c1[j] = ((Number) obj2).doubleValue();
            }
        } else {
            if (function.outputs != 1) {
                PdfLog.log(-1, "Function's C1 array is wrong length");
                return null;
            }
            function.c1[0] = 1.0d;
        }
        // N is required and must be a number.
        obj = dict.lookup("/N");
        if (!(obj instanceof Number)) {
            PdfLog.log(-1, "Function has missing or invalid N");
            return null;
        }
        function.exponent = ((Number) obj).doubleValue();
        return function;
    }

    @Override
    final void evaluate(double[] inputs, double[] outputs) {
        double d;
        // Example: domain [0, 1], C0 [0], C1 [1], N 2: input 0.5 gives 0.25, and input 1.5 clamps
        // to 1 and gives 1.
        if (inputs[0] < this.domain[0][0]) {
            d = this.domain[0][0];
        } else if (inputs[0] > this.domain[0][1]) {
            d = this.domain[0][1];
        } else {
            d = inputs[0];
        }
        // The outputs array must hold at least this.outputs entries.
        for (int i = 0; i < this.outputs; i++) {
            outputs[i] = this.c0[i] + ((this.c1[i] - this.c0[i]) * Math.pow(d, this.exponent));
            if (this.hasRange) {
                if (outputs[i] < this.range[i][0]) {
                    outputs[i] = this.range[i][0];
                } else if (outputs[i] > this.range[i][1]) {
                    outputs[i] = this.range[i][1];
                }
            }
        }
    }

    @Override
    public final Object clone() {
        // The coefficient arrays are cloned so the copy never shares them with this function.
        ExponentialFunction ret = new ExponentialFunction();
        super.copyTo(ret);
        ret.c0 = this.c0.clone();
        ret.c1 = this.c1.clone();
        ret.exponent = this.exponent;
        return ret;
    }
}

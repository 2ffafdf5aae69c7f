/*
 * Finds the cheapest alignment path between a reference line array and a candidate line array on a
 * square grid of PenStep cells, using dynamic programming. init builds the grid once, keeping only
 * a wedge of cells around the diagonal. compare fills each kept cell's local cost from the
 * subclass's calcError. A backward pass then stores in each cell the cheapest remaining cost over
 * three moves, and the best start is picked on the first row or column. traverse follows the same
 * choices from that start and calls onStep at each cell. This only works after both init and
 * compare have run.
 */
package com.jaldevex.pen.core;

abstract class StepContext {

    private static final int MAX_STEP_COUNT = 1024;
    private PenStep[] steps;
    private int cntStep;
    private int start_x, start_y;
    Line[] ref, cmp;
    float min_err_sum;

    abstract float calcError(int ix, int iy);

    Line getLineA(int ix, int offs) {
        return getLine(ref, ix, offs);
    }

    Line getLineB(int iy, int offs) {
        return getLine(cmp, iy, offs);
    }

    final float getCurveA(int i) {
        return getCurve(ref, i);
    }

    final float getCurveB(int i) {
        return getCurve(cmp, i);
    }

    float getCurve(Line[] LA, int i) {
        final Line l_1A = getLine(LA, i, -1);
        final Line l1A = getLine(LA, i, 1);
        return Line.subRad256(l_1A.rad, l1A.rad);
    }

    Line getLine(Line[] s, int i, int offset) {
        return s[getRealIndex(s, i + offset)];
    }

    /**
     * Maps a grid position to a line index in proportion to the array length, clamped to the
     * array. With 37 lines and cntStep 37 this is the identity, so position 37 (the last cell plus
     * one) clamps to 36. With 74 lines, position 10 maps to 20.
     */
    final int getRealIndex(Line[] s, int i) {
        if (i < 0)
            return 0;
        int r = (int) ((float) (s.length * i) / cntStep);
        if (r >= s.length) {
            r = s.length - 1;
        }
        return r;
    }

    abstract void onStep(PenStep step, int ix, int iy);

    private PenStep getStep(int ix, int iy) {
        return (ix < 0 || iy < 0 || ix >= cntStep || iy >= cntStep) ? null
                : steps[ix + iy * cntStep];
    }

    private float getAccumulatedError(int ix, int iy, boolean forward) {
        float err;
        PenStep step = getStep(ix, iy);
        // A cell outside the grid or cut from the wedge returns a large fixed cost, so a move onto
        // it loses to any real cell. If all three moves are missing, this cost becomes the cell's
        // reverse_error.
        if (step == null)
            return 2097151.0F;
        if (forward) {
            err = step.speed_error + step.rad_err;
        } else {
            err = step.reverse_error + step.rad_err;
        }
        return err;
    }

    /**
     * maxCount should be at least the largest step, or paths have nowhere to go.
     */
    final void init(int maxCount, int shrink) {
        if (maxCount > MAX_STEP_COUNT) {
            cntStep = MAX_STEP_COUNT;
        }
        cntStep = maxCount;
        steps = new PenStep[maxCount * maxCount];

        for (int iy = 0; iy < maxCount; iy++) {

            for (int ix = 0; ix < maxCount; ix++) {
                int iix = 0, iiy = 0;
                // The upper-left triangle is measured from the start corner and the rest from the
                // end corner, so the wedge narrows the same way at both ends.
                if (ix + iy < maxCount) {
                    iix = ix;
                    iiy = iy;
                } else {
                    iix = maxCount - ix - 1;
                    iiy = maxCount - iy - 1;
                }
                iix += shrink;
                iiy += shrink;
                // A cell is kept when iix/iiy lies between MIN_STEP/MAX_STEP and
                // MAX_STEP/MIN_STEP. With steps 1 and 2 and shrink 1, cell (0,1) becomes 1,2 and
                // is kept, while (0,2) becomes 1,3 and is cut. With shrink 2, (0,2) becomes 2,4
                // and is kept.
                if (MAX_STEP * iix >= MIN_STEP * iiy && iix * MIN_STEP <= iiy * MAX_STEP) {// cut a wedge shape
                    // from the cell matrix
                    steps[ix + iy * maxCount] = new PenStep();
                }
            }
        }
    }

    private int SLICE_TYPE;
    final int MIN_STEP, MID_STEP, MAX_STEP;

    StepContext(int min_step, int mid_step, int max_step, int type) {
        MIN_STEP = min_step;
        MID_STEP = mid_step;
        MAX_STEP = max_step;
        SLICE_TYPE = type;
    }

    /**
     * Loads both line arrays without scoring them. compare(Line[],Line[]) assigns ref and cmp
     * again itself.
     */
    void initPair(PenShape a, PenShape b) {
        ref = a.getLines(cntStep, SLICE_TYPE);
        cmp = b.getLines(cntStep, SLICE_TYPE);
    }

    float compare(PenShape a, PenShape b) {
        return compare(a.getLines(cntStep, SLICE_TYPE), b.getLines(cntStep,
                SLICE_TYPE));
    }

    float compare(Line[] refShape, Line[] cmpShape) {
        int f_mid = MID_STEP;
        int f_min = MIN_STEP;
        int f_max = MAX_STEP;
        ref = refShape;
        cmp = cmpShape;
        // Every kept cell gets its local cost, and its accumulated errors are cleared before the
        // backward pass.
        for (int iy = 0; iy < cntStep; iy++) {
            for (int ix = 0; ix < cntStep; ix++) {
                final PenStep step = getStep(ix, iy);
                if (step == null) {
                    continue;
                }
                step.reverse_error = 0;
                step.speed_error = 0;
                step.rad_err = calcError(ix, iy);
            }
        }

        float min_err_sum = Integer.MAX_VALUE;
        // The loops start at cntStep-2, so cells in the last row and column keep reverse_error 0
        // and serve as path ends.
        for (int iy = cntStep - 1; --iy >= 0;) {
            for (int ix = cntStep - 1; --ix >= 0;) {
                PenStep step1 = getStep(ix, iy);
                if (step1 == null) {
                    continue;
                }
                // update reverse search step errors
                float err_mid, err_min, err_max;

                // Three moves are tried: both shapes advance by MID_STEP, or one advances by
                // MAX_STEP while the other advances by MIN_STEP. Ties prefer the even move, then
                // the one where y advances further. reverse_error becomes the cheapest neighbour's
                // rad_err plus reverse_error.
                err_mid = getAccumulatedError(ix + f_mid, iy + f_mid, false);
                err_max = getAccumulatedError(ix + f_max, iy + f_min, false);
                err_min = getAccumulatedError(ix + f_min, iy + f_max, false);

                if (err_mid <= err_min && err_mid <= err_max) {
                    step1.reverse_error = err_mid;
                } else if (err_min <= err_mid && err_min <= err_max) {
                    step1.reverse_error = err_min;
                } else {
                    step1.reverse_error = err_max;
                }

                // A path must start on the first row or column, so it can skip the opening lines
                // of one shape but not of both. If no such cell exists, the result stays at
                // Integer.MAX_VALUE.
                if ((ix == 0 || iy == 0)
                        && min_err_sum > step1.rad_err + step1.reverse_error) {
                    min_err_sum = step1.rad_err + step1.reverse_error;
                    start_x = ix;
                    start_y = iy;
                }
            }
        }
        this.min_err_sum = min_err_sum;
        return this.min_err_sum;
    }

    /**
     * Uses start_x, start_y and the reverse_error values left by the last compare call, and
     * repeats the same move choice until the path leaves the grid.
     */
    void traverse() {
        int x = start_x;
        int y = start_y;
        int f_mid = MID_STEP;
        int f_min = MIN_STEP;
        int f_max = MAX_STEP;
        while (x < cntStep && y < cntStep) {
            float err_mid, err_min, err_max;
            onStep(getStep(x, y), x, y);
            err_mid = getAccumulatedError(x + f_mid, y + f_mid, false);
            err_max = getAccumulatedError(x + f_max, y + f_min, false);
            err_min = getAccumulatedError(x + f_min, y + f_max, false);
            if (err_mid <= err_min && err_mid <= err_max) {
                x += f_mid;
                y += f_mid;
            } else if (err_min <= err_mid && err_min <= err_max) {
                x += f_min;
                y += f_max;
            } else {
                x += f_max;
                y += f_min;
            }
        }
    }
}

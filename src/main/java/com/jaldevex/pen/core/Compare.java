/*
 * Scores how well one line of a reference shape lines up with one line of a candidate shape, so
 * that the alignment grid in StepContext can rank candidates. calcError adds three costs. A fixed
 * 256 is charged when pen-down state differs. Unless the type is SPECIAL, a cost comes from how
 * far apart the vertical-position ranges are. A third cost measures how far the candidate line's
 * angle falls outside the span set by the reference line's two neighbours. SPECIAL shapes also add
 * a curvature difference, while other types get 8 units of angle slack. The recognizer sets noJoin
 * before each compare call.
 */
package com.jaldevex.pen.core;

class Compare extends StepVisitor {
    public boolean noJoin = false;
    int charType;

    Compare(int type) {
        // Sets MIN_STEP 1, MID_STEP 1 and MAX_STEP 2, so each grid move advances one shape by 1 or
        // 2 lines while the other advances by 1. Slice type 3 is passed to PenShape.getLines for
        // both shapes.
        super(1, 1, 2, 3);
        charType = type;
    }

    @Override
    void onStep(PenStep step, int ix, int iy) {

        Line l0A = getLineA(ix, 0);
        Line l0B = getLineB(iy, 0);
    }

    @Override
    float calcError(int ix, int iy) {
        final Line l0A = getLineA(ix, 0);
        final Line l0B = getLineB(iy, 0);
        final Line l_1A = getLineA(ix, -1);
        final Line l1A = getLineA(ix, 1);
        float extra = 0;

        // A pen-down mismatch only costs 256 when the reference line is visible or noJoin is set,
        // so a pen-up reference line matched to a visible candidate line is free for templates
        // that allow joined strokes.
        if ((noJoin || l0A.isVisible) && (l0A.isVisible != l0B.isVisible)) {
            extra += 256;
        }

        float errY = 0;
        if (charType != PenWiseRecognizer.SPECIAL) {
            final Line l_1B = getLineB(iy, -1);
            final Line l1B = getLineB(iy, 1);
            // The reference's py values at the previous and next lines form one range and the
            // candidate's form another. Overlapping ranges give 0; otherwise the gap between them
            // counts, less 10 of slack (a gap of 14 costs 4, a gap of 7 costs 0).
            final float err1 = getMinError(l_1A.py, l1A.py,
                    l_1B.py, l1B.py);
            errY = adjustAbsValue(err1, 10);
        }

        float err_rad_0 = 0;
        {
            final float r_1 = l_1A.rad;
            final float r1 = l1A.rad;
            final float r0B = l0B.rad;
            final float rad0_diff_1 = Line.diffRad256(r_1, r0B);
            final float rad0_diff1 = Line.diffRad256(r1, r0B);
            // diff_1_1 is the angular width between the reference's previous and next lines. A
            // candidate angle further than that from either end lies outside the span and costs
            // its distance to the nearer end; an angle inside the span leaves err_rad_0 at 0.
            final float diff_1_1 = Line.diffRad256(r_1, r1);
            // fast path: is L0(SH) in the range of L-1--L1?
            if (rad0_diff_1 > diff_1_1 || rad0_diff1 > diff_1_1) {
                err_rad_0 = Math.min(rad0_diff1, rad0_diff_1);
                if (!l0A.isVisible && !l0B.isVisible) {
                    // When both lines are pen-up, 16 more units of angle difference are forgiven.
                    err_rad_0 = adjustAbsValue(err_rad_0, 16);
                }
            }

        }

        if (charType == PenWiseRecognizer.SPECIAL) {
            float curveErr = getCurveA(ix) - getCurveB(iy);
            err_rad_0 += Math.abs(curveErr);
        } else {
            // Non-SPECIAL shapes get 8 units of free angle difference, and the clamp below keeps
            // the result from going negative.
            err_rad_0 -= 8F;
        }
        if (err_rad_0 < 0)
            err_rad_0 = 0;
        // For example, a visibility mismatch (256) plus an angle error of 5 and a y error of 4
        // returns 265.
        return extra + (err_rad_0 + errY);
    }
}

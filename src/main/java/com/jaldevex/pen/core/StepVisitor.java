/*
 * Provides a set of error measures for one grid cell, each built from a small window of reference
 * lines (getLineA) and candidate lines (getLineB) around that cell. Neighbour offsets are clamped
 * at the array ends by getRealIndex. Two helpers, adjustAbsValue and getMinError, turn raw
 * differences into costs with slack; Compare.calcError is built from these. The other methods
 * compare angles, turning, speed, acceleration or summed displacement between the shapes. Only
 * calcAccelError adds into the two total fields.
 */
package com.jaldevex.pen.core;

abstract class StepVisitor extends StepContext {

    StepVisitor(int i, int mid_step, int j, int type) {
        super(i, mid_step, j, type);

    }

    float total_err_v_unused, total_err_r_unused;

    /**
     * Absolute value minus a tolerance, floored at 0. For example, v=-12 with more=10 gives 2, and
     * v=7 gives 0.
     */
    float adjustAbsValue(float v, float more) {
        final float err1 = ((v < 0) ? -v : v) - more;
        return err1 < 0 ? 0 : err1;
    }

    /**
     * Sorts each pair into a range, (_2,_0) for one shape and (_3,_1) for the other. The result is
     * 0 if the ranges overlap, otherwise the gap between them. For [1,4] and [6,9] the result is
     * 6-4=2, and swapping the ranges also gives 2.
     */
    final float getMinError(float _2, float _0, float _3, float _1) {
        final float err2;
        float temp;
        {
            if (_2 > _0) {
                temp = _2;
                _2 = _0;
                _0 = temp;
            }
            if (_3 > _1) {
                temp = _3;
                _3 = _1;
                _1 = temp;
            }
            if (_0 >= _3 && _2 <= _1) {// the two ranges overlap
                err2 = 0;
            } else if (_1 >= _2 && _3 <= _0) {
                err2 = 0;
            } else {// the ranges are disjoint: distance between them
                err2 = (_3 - _0 > _2 - _1) ? _3 - _0 : _2 - _1;
            }
        }
        return err2;
    }

    /**
     * For each shape, the turning across lines -2..+1 and across -1..+2 forms a range, and
     * getMinError measures the gap between the two shapes' ranges. Acceleration rates are handled
     * the same way, scaled by 64. The two gaps are combined as the length of a 2D vector.
     */
    float calcAccelError(int ix, int iy) {
        final Line l_2A = getLineA(ix, -2);
        final Line l2A = getLineA(ix, 1);
        final Line l_2B = getLineB(iy, -2);
        final Line l2B = getLineB(iy, 1);

        final Line l_1A = getLineA(ix, -1);
        final Line l1A = getLineA(ix, 2);
        final Line l_1B = getLineB(iy, -1);
        final Line l1B = getLineB(iy, 2);

        // merge in accel errors

        float err_2 = getMinError(Line.subRad256(l_2A.rad, l2A.rad), Line.subRad256(
                l_1A.rad, l1A.rad), Line.subRad256(l_2B.rad, l2B.rad), Line.subRad256(
                l_1B.rad, l1B.rad));

        float err_r_3 = getMinError(getAccelRate(l_2A, l2A), getAccelRate(l_1A,
                l1A), getAccelRate(l_2B, l2B), getAccelRate(l_1B, l1B)) * 64;

        total_err_v_unused += Math.abs(err_r_3);
        total_err_r_unused += Math.abs(err_2);

        // hypot v1,v2 x y
        return (float) Math.sqrt(err_2 * err_2 + err_r_3 * err_r_3);
    }

    /**
     * Compares dt per unit weight of the two lines, giving a value between -1 and 1 for positive
     * inputs. Equal ratios give 0. For dt 2, weight 10 and dt 4, weight 10 the result is
     * (40-20)/(40+20) = 1/3.
     */
    private float getAccelRate(Line lA, Line l2A) {
        return (l2A.dt * lA.weight - lA.dt * l2A.weight)
                / (l2A.dt * lA.weight + lA.dt * l2A.weight);
    }

    /**
     * The change in velocity (dx/dt, dy/dt) from line -2 to line +2 is found for each shape. The
     * difference between the two shapes is scaled by 100 over the four weights, and its squared
     * length is returned.
     */
    float calcAccelErrorV(int ix, int iy) {
        final Line l_2A = getLineA(ix, -2);
        final Line l2A = getLineA(ix, 2);
        final Line l_2B = getLineB(iy, -2);
        final Line l2B = getLineB(iy, 2);

        float v41 = l_2A.dx / l_2A.dt - l2A.dx / l2A.dt;
        float v42 = l_2A.dy / l_2A.dt - l2A.dy / l2A.dt;

        float v43 = l_2B.dx / l_2B.dt - l2B.dx / l2B.dt;
        float v44 = l_2B.dy / l_2B.dt - l2B.dy / l2B.dt;

        float weight = 100 / (l_2A.weight + l2A.weight + l_2B.weight + l2B.weight);
        float err1 = v41 * weight - v43 * weight;
        float err2 = v42 * weight - v44 * weight;
        return err1 * err1 + err2 * err2;
    }

    /**
     * The same idea as calcAccelErrorV, but the speed changes over two windows form ranges, so the
     * cost is only the gap between the shapes' ranges in each axis.
     */
    float calcAccelErrorV2(int ix, int iy) {

        float v41 = getLineA(ix, -2).getHorzSpeed()
                - getLineA(ix, 1).getHorzSpeed();
        float v51 = getLineA(ix, -1).getHorzSpeed()
                - getLineA(ix, 2).getHorzSpeed();
        float v42 = getLineA(ix, -2).getVertSpeed()
                - getLineA(ix, 1).getVertSpeed();
        float v52 = getLineA(ix, -1).getVertSpeed()
                - getLineA(ix, 2).getVertSpeed();

        float v43 = getLineB(iy, -2).getHorzSpeed()
                - getLineB(iy, 1).getHorzSpeed();
        float v53 = getLineB(iy, -1).getHorzSpeed()
                - getLineB(iy, 2).getHorzSpeed();
        float v44 = getLineB(iy, -2).getVertSpeed()
                - getLineB(iy, 1).getVertSpeed();
        float v54 = getLineB(iy, -1).getVertSpeed()
                - getLineB(iy, 2).getVertSpeed();

        float weight = 100 / (getLineA(ix, -1).weight + getLineA(ix, 1).weight
                + getLineB(iy, -1).weight + getLineB(iy, 1).weight);

        float err1 = getMinError(v41, v51, v43, v53) * weight;
        float err2 = getMinError(v42, v52, v44, v54) * weight;

        return err1 * err1 + err2 * err2;
    }

    /**
     * Compares the change in dx and dy between the previous and next lines of the two shapes,
     * scaled by 300 over the current lines' combined weight. Adding 1 keeps the result at 1 or
     * more.
     */
    float calcAccelerationError(int ix, int iy) {
        final Line l1A = getLineA(ix, -1);
        final Line l2A = getLineA(ix, 1);
        final Line l1B = getLineB(iy, -1);
        final Line l2B = getLineB(iy, 1);

        final Line l0A = getLineA(ix, 0);
        final Line l0B = getLineB(iy, 0);
        float kH1 = (l1A.dx - l2A.dx);
        float kV1 = (l1A.dy - l2A.dy);

        float kH2 = (l1B.dx - l2B.dx);
        float kV2 = (l1B.dy - l2B.dy);

        float kH = kH1 - kH2;
        float kV = kV1 - kV2;
        float v1 = Math.abs(kH);
        float v2 = Math.abs(kV);
        float x = (v2 + v1) * 300F / (l0A.weight + l0B.weight);
        return Math.abs(x) + 1;
    }

    /**
     * Sums dx and dy over three lines around each cell and takes the length of the difference
     * between the shapes. The value is scaled by 100 over the current lines' weights, then
     * squared.
     */
    float calcVectorError_1(int ix, int iy) {
        final Line l_1A = getLineA(ix, -1);
        final Line l1A = getLineA(ix, 1);
        final Line l_1B = getLineB(iy, -1);
        final Line l1B = getLineB(iy, 1);

        final Line l0A = getLineA(ix, 0);
        final Line l0B = getLineB(iy, 0);
        float deltaL0H = l_1A.dx + l0A.dx + l1A.dx;
        float deltaL1H = l_1B.dx + l0B.dx + l1B.dx;
        float deltaH = deltaL0H - deltaL1H;

        float deltaL0V = l_1A.dy + l0A.dy + l1A.dy;
        float deltaL1V = l_1B.dy + l0B.dy + l1B.dy;
        float deltaV = deltaL0V - deltaL1V;

        float err1 = Line.getLineLength(deltaH, deltaV);

        err1 = err1 * 100F / (l0A.weight + l0B.weight);

        return err1 * err1;
    }

    float calcRadError_1(int ix, int iy) {
        final Line l_1A = getLineA(ix, -1);
        final Line l1A = getLineA(ix, 1);
        final Line l_1B = getLineB(iy, -1);
        final Line l1B = getLineB(iy, 1);

        final Line l0A = getLineA(ix, 0);
        final Line l0B = getLineB(iy, 0);
        float err1 = Line.diffRad256(Line.subRad256(l_1A.rad, l1A.rad),
                Line.subRad256(l_1B.rad, l1B.rad));
        err1 = adjustAbsValue(err1, 5);

        float err_rad_0 = Line.diffRad256(l0A.rad, l0B.rad);
        // Subtracting 9 before the tolerance of 9 makes any difference from 0 to 18 free; a
        // difference of 25 gives 7. The result is scaled by the two current lines' weights.
        err_rad_0 = adjustAbsValue(err_rad_0 - 9F, 9);

        return err_rad_0 * (l0A.weight + getLineB(iy, 0).weight);
    }

    /**
     * Adds the angle differences at the previous, current and next lines, with 16 of slack on the
     * current line only, and floors the total at 0.
     */
    float calcRadError_2(int ix, int iy) {
        final Line l_1A = getLineA(ix, -1);
        final Line l1A = getLineA(ix, 1);
        final Line l_1B = getLineB(iy, -1);
        final Line l1B = getLineB(iy, 1);

        final Line l0A = getLineA(ix, 0);
        final Line l0B = getLineB(iy, 0);
        float err1 = 0;
        err1 += Line.diffRad256(l_1A.rad, l_1B.rad);

        float err_rad_0 = Line.diffRad256(l0A.rad, l0B.rad);
        err_rad_0 -= 16F;
        err1 += err_rad_0;

        err1 += Line.diffRad256(l1A.rad, l1B.rad);

        return err1 < 0 ? 0 : err1;
    }
}

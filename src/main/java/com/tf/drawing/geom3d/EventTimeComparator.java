/*
 * Orders CollapseRecord objects by ascending collapseTime, so the generator's PriorityQueue yields
 * the earliest collapse first. Equal times, and any NaN, compare as 0.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.CollapseRecord;
import java.util.Comparator;

final class EventTimeComparator implements Comparator {
    final StraightSkeletonGenerator owner;

    private EventTimeComparator(StraightSkeletonGenerator straightSkeletonGenerator) {
        this.owner = straightSkeletonGenerator;
    }

    /**
     * The byte parameter is never read; it only gives the generator a package-visible way into the
     * private constructor.
     */
    EventTimeComparator(StraightSkeletonGenerator straightSkeletonGenerator, byte b) {
        this(straightSkeletonGenerator);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        CollapseRecord ev1 = (CollapseRecord) o1;
        CollapseRecord ev2 = (CollapseRecord) o2;
        double t1 = ev1.collapseTime;
        double t2 = ev2.collapseTime;
        int i = t1 < t2 ? -1 : t1 > t2 ? 1 : 0;
        return i;
    }
}

package com.tf.awt.geom;

import java.awt.geom.Area;

/**
 * Combines two areas by a boolean winding rule: the result holds each point for which the rule
 * combines "inside the first" and "inside the second" to true. The default rule is the union.
 */
public final class AreaCombiner {

    private final BooleanWindingRule rule;

    public AreaCombiner() {
        this(new OrWindingRule());
    }

    public AreaCombiner(BooleanWindingRule rule) {
        this.rule = rule;
    }

    /**
     * @return a new area; the given areas are left as they are
     */
    public Area combine(Area first, Area second) {
        // The plane splits into the parts inside both, inside the first only and inside the second
        // only; the rule picks which of them the result holds.
        Area result = new Area();
        if (rule.combine(true, true)) {
            Area both = new Area(first);
            both.intersect(second);
            result.add(both);
        }
        if (rule.combine(true, false)) {
            Area firstOnly = new Area(first);
            firstOnly.subtract(second);
            result.add(firstOnly);
        }
        if (rule.combine(false, true)) {
            Area secondOnly = new Area(second);
            secondOnly.subtract(first);
            result.add(secondOnly);
        }
        return result;
    }
}

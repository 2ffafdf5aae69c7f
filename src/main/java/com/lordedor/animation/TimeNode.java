/*
 * Holds one parsed node of a slide's timing tree: a kind code from the constants below, timing
 * fields, three condition lists, a target with attribute names, and values per behavior kind, most
 * of which keep their initializers until a reader fills them. Nodes link both ways, down through
 * children and up through parent, and effectivePresetClass relies on the upward link. Unset values
 * are marked per field: -1 for preset class and fill, NaN for rotations, null for arrays and
 * strings, and INDEFINITE for begin and end.
 */
package com.lordedor.animation;

import java.util.ArrayList;

/**
 * One node of a slide's timing tree as the actor table receives it: a time container (par, seq,
 * excl) or a behavior (set, anim, animEffect, animMotion, animRot, animScale, animClr, cmd, audio,
 * video), with its timing attributes, start conditions, target and values. Times are in
 * milliseconds; INDEFINITE marks an unbounded or unresolved time.
 */
final class TimeNode {
    /**
     * Values stored in kind; isContainer counts only the first three as containers, so a new
     * container kind must be added there too.
     */
    static final int PAR = 0, SEQ = 1, EXCL = 2, ANIM = 3, ANIM_CLR = 4, ANIM_EFFECT = 5,
            ANIM_MOTION = 6, ANIM_ROT = 7, ANIM_SCALE = 8, CMD = 9, SET = 10, AUDIO = 11, VIDEO = 12;
    /**
     * Positive infinity compares greater than any finite time, so an unscheduled begin or end
     * sorts after every resolved one.
     */
    static final double INDEFINITE = Double.POSITIVE_INFINITY;

    /** A start, previous or next condition. */
    static final class Condition {
        final int event;
        final int delay;
        final boolean indefinite;
        final int targetType;
        final int targetId;

        Condition(int event, int delay, boolean indefinite, int targetType, int targetId) {
            this.event = event;
            this.delay = delay;
            this.indefinite = indefinite;
            this.targetType = targetType;
            this.targetId = targetId;
        }

        /** Whether the condition waits for the user: an indefinite delay, a click or "next". */
        boolean waitsForClick() {
            // A condition with indefinite set waits whatever its event; the two event numbers
            // tested here are the only other waiting cases.
            return indefinite || event == 4 || event == 8;
        }
    }

    /** A key value of an anim behavior at a time (0..100000, thousandths of a percent). */
    static final class KeyValue {
        /**
         * By the scale in the class comment, 50000 marks the point halfway through the behavior.
         */
        final int time;
        final boolean indefinite;
        final String formula;
        final Object value;

        KeyValue(int time, boolean indefinite, String formula, Object value) {
            this.time = time;
            this.indefinite = indefinite;
            this.formula = formula;
            this.value = value;
        }
    }

    final int kind;
    final int id;
    /**
     * Null for the root; effectivePresetClass stops when it reaches a null parent.
     */
    TimeNode parent;
    final ArrayList<TimeNode> children = new ArrayList<TimeNode>();

    /**
     * Any negative value means no class of its own, and effectivePresetClass then keeps searching
     * the ancestors.
     */
    int presetClass = -1;
    int presetId;
    /**
     * Both start at -1 rather than INDEFINITE, so a duration never set and an unbounded one stay
     * distinguishable.
     */
    double duration = -1;
    double repeatCount = -1;
    double speed = 1;
    double accel;
    double decel;
    boolean autoReverse;
    /** 0 remove, 1 freeze, 2 hold, 3 transition; -1 when not given. */
    int fill = -1;
    final ArrayList<Condition> startConditions = new ArrayList<Condition>();
    final ArrayList<Condition> prevConditions = new ArrayList<Condition>();
    final ArrayList<Condition> nextConditions = new ArrayList<Condition>();

    int targetType = 4;
    long targetShape;
    final ArrayList<String> attributes = new ArrayList<String>();

    String by, from, to;
    int calcMode = 1;
    final ArrayList<KeyValue> keyValues = new ArrayList<KeyValue>();
    Object setTo;
    /** animEffect: 0 in, 1 out, 2 none. */
    int transition = 2;
    String filter;
    /** The time filter's (time, progress) pairs in a row, or null. */
    double[] timeFilter;
    String path;
    double[] motionBy, motionFrom, motionTo;
    /**
     * NaN marks an angle that was not set; test it with Double.isNaN, since NaN compares unequal
     * even to itself.
     */
    double rotationBy = Double.NaN, rotationFrom = Double.NaN, rotationTo = Double.NaN;
    double[] scaleBy, scaleFrom, scaleTo;
    int[] colorBy, colorFrom, colorTo;
    boolean motionIsTo;

    /** Scheduled times, in milliseconds from the start of the slide. */
    double begin = INDEFINITE;
    double end = INDEFINITE;

    TimeNode(int kind, int id) {
        this.kind = kind;
        this.id = id;
    }

    boolean isContainer() {
        return kind == PAR || kind == SEQ || kind == EXCL;
    }

    /** The preset class of this node or of its nearest ancestor that has one, or -1. */
    int effectivePresetClass() {
        // Returns the first non-negative value going up, so the node's own value wins even when it
        // is 0; a behavior at -1 under a par at 1 under a seq at 3 gets 1.
        for (TimeNode n = this; n != null; n = n.parent) {
            if (n.presetClass >= 0) {
                return n.presetClass;
            }
        }
        return -1;
    }
}

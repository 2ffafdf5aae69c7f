/*
 * Builds a tree of TimeNodes from a stream of converter calls made through target. Each Set...
 * call that names a node kind creates a node and makes it the open one, and the calls after it
 * fill in that node's fields. SetOK then links the open node under the node stored for its parent
 * id, or makes it the root. The only state is the map of nodes by id, the root and the open node,
 * so calls must come in the converter's order: open, describe, hang. release unregisters the
 * handle and drops the tree.
 */
package com.lordedor.animation;

import java.util.HashMap;

/**
 * The timing tree of one slide, as SlideAnimationConverter writes it: each Set... call of target
 * (SetParallel, SetSequence, SetAnim, SetSet, ...) opens a node that the following calls describe,
 * and SetOK(table, parentId) hangs it under its parent (0 for the root). The engine plays it
 * (AnimationEngine.nativeApi.MakeActors).
 */
public final class ActorTable {
    /**
     * Comes from Handles.register; id is the same value cast to int, keeping only its low 32 bits.
     */
    public final long handle;
    /** The table's handle as the converter passes it to target. */
    public final int id;
    public final Target target = new Target();

    /**
     * Every opened node by its id; opening an id again replaces the stored node, while parents it
     * was already hung under keep the old one.
     */
    final HashMap<Integer, TimeNode> nodes = new HashMap<Integer, TimeNode>();
    TimeNode root;
    /**
     * The node the describing calls change. It stays open after SetOK until the next node is
     * opened, and calls made before any node is opened are ignored.
     */
    private TimeNode current;

    public ActorTable() {
        handle = Handles.register(this);
        id = (int) handle;
    }

    public void release() {
        Handles.unregister(handle);
        nodes.clear();
        root = null;
        current = null;
    }

    /** Duration of the open node in milliseconds. */
    public void setDuration(int duration, boolean indefinite) {
        if (current != null) {
            current.duration = indefinite ? TimeNode.INDEFINITE : duration;
        }
    }

    /** Repeat count of the open node, in thousandths. */
    public void setRepeatCount(int count, boolean indefinite) {
        if (current != null) {
            // For example 1500 gives a repeat count of 1.5.
            current.repeatCount = indefinite ? TimeNode.INDEFINITE : count / 1000.0;
        }
    }

    /** Motion of the open node, in percent of the slide. */
    public void setMotion(double x, double y) {
        if (current != null) {
            // For example 50 and -25 are stored as 0.5 and -0.25.
            current.motionBy = new double[] {x / 100.0, y / 100.0};
        }
    }

    public void setColorBy(char r, char g, char b) {
        if (current != null) {
            // The char components widen to their int values.
            current.colorBy = new int[] {r, g, b};
        }
    }

    private void open(int kind, int nodeId) {
        // The previous node stays in the map; only the open one changes.
        current = new TimeNode(kind, nodeId);
        nodes.put(nodeId, current);
    }

    /** The calls of the converter; the first argument is the table's id. */
    public final class Target {
        /**
         * The table argument is not read; every call acts on the enclosing table's open node.
         */
        public void SetParallel(int table, int nodeId) { open(TimeNode.PAR, nodeId); }
        public void SetSequence(int table, int nodeId) { open(TimeNode.SEQ, nodeId); }
        public void SetExeclusive(int table, int nodeId) { open(TimeNode.EXCL, nodeId); }
        public void SetAnim(int table, int nodeId) { open(TimeNode.ANIM, nodeId); }
        public void SetAnimClr(int table, int nodeId) { open(TimeNode.ANIM_CLR, nodeId); }
        public void SetAnimEffect(int table, int nodeId) { open(TimeNode.ANIM_EFFECT, nodeId); }
        public void SetAnimMotion(int table, int nodeId) { open(TimeNode.ANIM_MOTION, nodeId); }
        public void SetAnimRot(int table, int nodeId) { open(TimeNode.ANIM_ROT, nodeId); }
        public void SetAnimScale(int table, int nodeId) { open(TimeNode.ANIM_SCALE, nodeId); }
        public void SetCmd(int table, int nodeId) { open(TimeNode.CMD, nodeId); }
        public void SetSet(int table, int nodeId) { open(TimeNode.SET, nodeId); }
        public void SetAudio(int table, int nodeId) { open(TimeNode.AUDIO, nodeId); }
        public void SetVideo(int table, int nodeId) { open(TimeNode.VIDEO, nodeId); }

        /** Hangs the open node under parentId; 0 makes it the root. */
        public void SetOK(int table, int parentId) {
            // With no open node this does nothing.
            if (current == null) {
                return;
            }
            // Parent 0 and a parent id never opened both take the root path; only the first such
            // node becomes the root, and later ones stay in the map outside the tree.
            TimeNode parent = parentId == 0 ? null : nodes.get(parentId);
            if (parent == null) {
                if (root == null) {
                    root = current;
                }
            } else {
                current.parent = parent;
                parent.children.add(current);
            }
        }

        public void SetPresetClass(int table, int presetClass) { if (current != null) current.presetClass = presetClass; }
        public void SetPresetId(int table, int presetId) { if (current != null) current.presetId = presetId; }
        /**
         * Speed 0 is ignored and a negative speed counts as positive: 200000 and -200000 both give
         * 2.0.
         */
        public void SetSpd(int table, int speed) { if (current != null && speed != 0) current.speed = Math.abs(speed / 100000.0); }
        /**
         * For example 50000 gives 0.5; decel is scaled the same way.
         */
        public void SetAccel(int table, int accel) { if (current != null) current.accel = accel / 100000.0; }
        public void SetDecel(int table, int decel) { if (current != null) current.decel = decel / 100000.0; }
        public void SetAutoRev(int table, boolean autoRev) { if (current != null) current.autoReverse = autoRev; }
        public void SetFill(int table, int fill) { if (current != null) current.fill = fill; }
        /** The open node's time filter "t,p; t,p; ...": its progress p at each fraction t of its simple time. */
        public void SetTmFilter(int table, String filter) {
            if (current == null || filter == null) {
                return;
            }
            // For example "0,0; 0.5,1; 1,0" gives the map 0, 0, 0.5, 1, 1, 0, as pairs of time and
            // progress.
            String[] pairs = filter.split(";");
            double[] map = new double[pairs.length * 2];
            try {
                for (int i = 0; i < pairs.length; i++) {
                    String[] pair = pairs[i].split(",");
                    map[2 * i] = Double.parseDouble(pair[0].trim());
                    map[2 * i + 1] = Double.parseDouble(pair[1].trim());
                }
            } catch (RuntimeException e) {
                return; // not a list of pairs: the node keeps its plain progress
            }
            current.timeFilter = map;
        }

        public void AddStartCond(int table, int event, int delay, boolean indefinite, int targetType, int targetId) {
            // Conditions are kept in call order, in three separate lists for start, previous and
            // next.
            if (current != null) current.startConditions.add(new TimeNode.Condition(event, delay, indefinite, targetType, targetId));
        }
        public void AddPrevCond(int table, int event, int delay, boolean indefinite, int targetType, int targetId) {
            if (current != null) current.prevConditions.add(new TimeNode.Condition(event, delay, indefinite, targetType, targetId));
        }
        public void AddNextCond(int table, int event, int delay, boolean indefinite, int targetType, int targetId) {
            if (current != null) current.nextConditions.add(new TimeNode.Condition(event, delay, indefinite, targetType, targetId));
        }

        public void SetTargetElement(int table, int targetType, int targetId) {
            if (current != null) {
                current.targetType = targetType;
                // targetId is stored as the node's target shape.
                current.targetShape = targetId;
            }
        }
        public void AddAttrName(int table, String name) { if (current != null) current.attributes.add(name); }

        public void SetAnimBy(int table, String by) { if (current != null) current.by = by; }
        public void SetAnimFrom(int table, String from) { if (current != null) current.from = from; }
        public void SetAnimTo(int table, String to) { if (current != null) current.to = to; }
        public void SetAnimCalcMode(int table, int mode) { if (current != null) current.calcMode = mode; }
        /**
         * Booleans stay Boolean, floats and ints both become Double, and colours an int array of
         * r, g, b, so the value's type shows how the key was added.
         */
        public void AddTavBool(int table, int time, boolean indefinite, String formula, boolean value) { addKey(time, indefinite, formula, Boolean.valueOf(value)); }
        public void AddTavFloat(int table, int time, boolean indefinite, String formula, float value) { addKey(time, indefinite, formula, Double.valueOf(value)); }
        public void AddTavInt(int table, int time, boolean indefinite, String formula, int value) { addKey(time, indefinite, formula, Double.valueOf(value)); }
        public void AddTavString(int table, int time, boolean indefinite, String formula, String value) { addKey(time, indefinite, formula, value); }
        public void AddTavColor(int table, int time, boolean indefinite, String formula, char r, char g, char b) { addKey(time, indefinite, formula, new int[] {r, g, b}); }

        private void addKey(int time, boolean indefinite, String formula, Object value) {
            // Key values are appended in call order, with the time stored as given.
            if (current != null) current.keyValues.add(new TimeNode.KeyValue(time, indefinite, formula, value));
        }

        // The converter passes only the rgb colour space (0), in which the engine mixes the colours;
        // the hue direction (0 clockwise, 1 counter-clockwise) turns only in the hsl space.
        public void SetClrSpc(int table, int space) { }
        public void SetDir(int table, int dir) { }
        public void SetAnimClrFrom(int table, char r, char g, char b) { if (current != null) current.colorFrom = new int[] {r, g, b}; }
        public void SetAnimClrTo(int table, char r, char g, char b) { if (current != null) current.colorTo = new int[] {r, g, b}; }
        public void SetEffectTranstion(int table, int transition) { if (current != null) current.transition = transition; }
        public void SetEffectFilter(int table, String filter) { if (current != null) current.filter = filter; }
        public void SetPath(int table, String path) { if (current != null) current.path = path; }
        public void SetAnimMotionFrom(int table, double x, double y) { if (current != null) current.motionFrom = new double[] {x / 100.0, y / 100.0}; }
        /**
         * For example 5400000 gives 90.0; from and to are scaled the same way.
         */
        public void SetAnimRotationBy(int table, int by) { if (current != null) current.rotationBy = by / 60000.0; }
        public void SetAnimRotationFrom(int table, int from) { if (current != null) current.rotationFrom = from / 60000.0; }
        public void SetAnimRotationTo(int table, int to) { if (current != null) current.rotationTo = to / 60000.0; }
        /**
         * For example 150000 gives 1.5; from and to are scaled the same way.
         */
        public void SetAnimScaleBy(int table, double x, double y) { if (current != null) current.scaleBy = new double[] {x / 100000.0, y / 100000.0}; }
        public void SetAnimScaleFrom(int table, double x, double y) { if (current != null) current.scaleFrom = new double[] {x / 100000.0, y / 100000.0}; }
        public void SetAnimScaleTo(int table, double x, double y) { if (current != null) current.scaleTo = new double[] {x / 100000.0, y / 100000.0}; }

        /**
         * setTo holds one value; a later SetTo... call replaces it, whatever its type.
         */
        public void SetToBool(int table, boolean value) { if (current != null) current.setTo = Boolean.valueOf(value); }
        public void SetToFloat(int table, float value) { if (current != null) current.setTo = Double.valueOf(value); }
        public void SetToInt(int table, int value) { if (current != null) current.setTo = Double.valueOf(value); }
        public void SetToString(int table, String value) { if (current != null) current.setTo = value; }
        public void SetToColor(int table, char r, char g, char b) { if (current != null) current.setTo = new int[] {r, g, b}; }
    }
}

package com.lordedor.animation;

import java.util.LinkedHashMap;

/**
 * The animated properties of a slide's shapes. The slide show writes each shape's original
 * values through nativeApi (StartVariableInput .. FinishVariableInput: centre, size as fractions
 * of the slide, rotation, fill, visibility); the engine keeps the current values, and the
 * renderer reads both through selectShape, the getters and nodeHandler (true: current value,
 * false: original value).
 */
public final class ShapeAnimationProps {

    /** One shape's values. */
    static final class Values {
        boolean visible = true;
        double x, y, w, h;
        double rotate;
        double scaleX = 1, scaleY = 1;
        double shearX;
        boolean flipH, flipV;
        boolean fillOn, strokeOn;
        long fillColor;
        double opacity = 1;
        /** animEffect in progress: transition (0 in, 1 out, 2 none), filter name, progress. */
        int effectTransition = 2;
        String effectFilter;
        double effectProgress;
        int presetClass = 6;

        void copyFrom(Values v) {
            visible = v.visible;
            x = v.x; y = v.y; w = v.w; h = v.h;
            rotate = v.rotate;
            scaleX = v.scaleX; scaleY = v.scaleY; shearX = v.shearX;
            flipH = v.flipH; flipV = v.flipV;
            fillOn = v.fillOn; strokeOn = v.strokeOn;
            fillColor = v.fillColor; opacity = v.opacity;
            effectTransition = v.effectTransition; effectFilter = v.effectFilter;
            effectProgress = v.effectProgress; presetClass = v.presetClass;
        }

        boolean sameAs(Values v) {
            return visible == v.visible && x == v.x && y == v.y && w == v.w && h == v.h
                    && rotate == v.rotate && scaleX == v.scaleX && scaleY == v.scaleY && shearX == v.shearX
                    && flipH == v.flipH && flipV == v.flipV && fillOn == v.fillOn && strokeOn == v.strokeOn
                    && fillColor == v.fillColor && opacity == v.opacity && effectTransition == v.effectTransition
                    && effectProgress == v.effectProgress;
        }
    }

    /** A shape: its original values, its current values and what was last handed out. */
    static final class Shape {
        final Values original = new Values();
        final Values current = new Values();
        final Values shown = new Values();
        boolean everShown;
    }

    public final long handle;
    public final Input nativeApi = new Input();
    public final Output nodeHandler = new Output();
    final LinkedHashMap<Long, Shape> shapes = new LinkedHashMap<Long, Shape>();
    private Shape input;
    private Shape selected;

    public ShapeAnimationProps() {
        handle = Handles.register(this);
    }

    public void release() {
        Handles.unregister(handle);
        shapes.clear();
        input = null;
        selected = null;
    }

    /** Makes shapeId the shape the getters and nodeHandler answer for. */
    public void selectShape(long shapeId) {
        selected = shapes.get(shapeId);
    }

    private Values values(boolean current) {
        Shape s = selected;
        return s == null ? null : current ? s.current : s.original;
    }

    public double getCenterX(boolean current) { Values v = values(current); return v == null ? 0 : v.x; }
    public double getCenterY(boolean current) { Values v = values(current); return v == null ? 0 : v.y; }
    public double getWidth(boolean current) { Values v = values(current); return v == null ? 0 : v.w; }
    public double getHeight(boolean current) { Values v = values(current); return v == null ? 0 : v.h; }
    public boolean isFilled(boolean current) { Values v = values(current); return v != null && v.fillOn; }
    public double getFillOpacity(boolean current) { Values v = values(current); return v == null ? 1 : v.opacity; }
    public long getFillColor(boolean current) { Values v = values(current); return v == null ? 0 : v.fillColor; }

    /** The slide show's input of the original values. */
    public final class Input {
        public void StartVariableInput(long props, long shapeId) {
            input = new Shape();
            shapes.put(shapeId, input);
        }
        public void SetVisible(long props, boolean visible) { if (input != null) input.original.visible = visible; }
        public void SetX(long props, double x) { if (input != null) input.original.x = x; }
        public void SetY(long props, double y) { if (input != null) input.original.y = y; }
        public void SetW(long props, double w) { if (input != null) input.original.w = w; }
        public void SetH(long props, double h) { if (input != null) input.original.h = h; }
        public void SetRotate(long props, double rotate) { if (input != null) input.original.rotate = rotate; }
        public void SetFillOn(long props, boolean on) { if (input != null) input.original.fillOn = on; }
        public void SetFillColor(long props, long argb) { if (input != null) input.original.fillColor = argb; }
        public void SetStyleOpacity(long props, double opacity) { if (input != null) input.original.opacity = opacity; }
        public void SetStrokeOn(long props, boolean on) { if (input != null) input.original.strokeOn = on; }
        public void SetScaleX(long props, double scale) { if (input != null) input.original.scaleX = scale; }
        public void SetScaleY(long props, double scale) { if (input != null) input.original.scaleY = scale; }
        public void SetFlipH(long props, boolean flip) { if (input != null) input.original.flipH = flip; }
        public void SetFlipV(long props, boolean flip) { if (input != null) input.original.flipV = flip; }

        public void FinishVariableInput(long props) {
            if (input != null) {
                input.current.copyFrom(input.original);
                input = null;
            }
        }
    }

    /** The renderer's reading of the animated values of the selected shape. */
    public final class Output {
        /** Whether the shape's current values differ from those last handed out. */
        public boolean IsChanged(long props, long shapeId) {
            Shape s = shapes.get(shapeId);
            return s != null && (!s.everShown || !s.current.sameAs(s.shown));
        }
        public boolean IsVisible(long props, boolean current) { Values v = values(current); return v != null && v.visible; }
        public double GetScaleX(long props, boolean current) { Values v = values(current); return v == null ? 1 : v.scaleX; }
        public double GetScaleY(long props, boolean current) { Values v = values(current); return v == null ? 1 : v.scaleY; }
        public boolean GetFlipH(long props, boolean current) { Values v = values(current); return v != null && v.flipH; }
        public boolean GetFlipV(long props, boolean current) { Values v = values(current); return v != null && v.flipV; }
        public double GetRotate(long props, boolean current) { Values v = values(current); return v == null ? 0 : v.rotate; }
        public double GetXShear(long props, boolean current) { Values v = values(current); return v == null ? 0 : v.shearX; }

        /**
         * Whether the shape is drawn as it is (shown, no effect runs over it) rather than from its
         * cached image: the renderer drops the image of a drawable shape, which a hidden shape
         * still needs for its entrance.
         */
        public boolean IsDrawable(long props, long shapeId) {
            Shape s = shapes.get(shapeId);
            return s == null || s.current.effectTransition == 2 && s.current.visible;
        }

        /** The running effect's transition as AnimationBitmap.AnimTransition's index: 0 in, 1 out, 2 none. */
        public int GetEffectTransition(long props, boolean current) { Values v = values(current); return v == null ? 2 : v.effectTransition; }

        /** The running effect's filter as AnimationBitmap.AnimFilter's index, 0 for none. */
        public int GetEffectFilter(long props, boolean current) {
            Values v = values(current);
            return v == null ? 0 : AnimationEngine.filterIndex(v.effectFilter);
        }

        public double GetEffectProgress(long props, boolean current) { Values v = values(current); return v == null ? 0 : v.effectProgress; }

        /** The preset class as AnimationBitmap.AnimPresetClass's index (0 entrance .. 5 media, 6 none). */
        public int GetPresetClass(long props, boolean current) { Values v = values(current); return v == null ? 6 : v.presetClass; }

        /** Marks the selected shape's current values as handed out. */
        public void FinishVariableOutput(long props) {
            Shape s = selected;
            if (s != null) {
                s.shown.copyFrom(s.current);
                s.everShown = true;
            }
        }
    }
}

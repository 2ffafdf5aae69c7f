package com.tf.thinkdroid.drawing.view.effects;

import com.tf.thinkdroid.drawing.view.ShapeDrawer;

/** Simple base class for use in implementing DrawEffects. */
public abstract class BaseEffect implements DrawEffect {
    /** The shape drawer this effect works with. */
    protected ShapeDrawer view;

    /**
     * Constructs a new BaseEffect.
     * @param inView The shape drawer this effect works with
     */
    public BaseEffect(ShapeDrawer inView) {
        // Subclasses reach the drawer through this field; it is set once here and never reassigned
        // in this class.
        view = inView;
    }
}

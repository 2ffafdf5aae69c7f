/*
 * Builds a fixed set of seven controllers for one viewer activity, hands them out by index and
 * refreshes all of them together.
 */
package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * It has all the controller, which is for every action that is executed within.
 */
public final class ActionController {
    protected CalcControl[] controllers;

    /**
     * Constructor.
     */
    public ActionController(CalcViewerActivity activity) {
        // The slot order is the lookup key used by getController, so changing it changes which
        // controller each index returns.
        this.controllers = new CalcControl[7];
        this.controllers[0] = new ActivityFlagController(activity);
        this.controllers[1] = new UnlockedDocumentController(activity);
        this.controllers[2] = new UnsupportedController(activity);
        this.controllers[3] = new NullFeatureController(activity);
        this.controllers[4] = new PlaceholderController(activity);
        this.controllers[5] = new DrmSendController(activity);
        this.controllers[6] = new SaveableDocumentController(activity);
    }
    
    /**
     * No range check: an index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public final CalcControl getController(int index)
    {
        return this.controllers[index];
    }
    
    /**
     * Updates all controllers of the controller array.
     */
    public final void updateAll() {
        final CalcControl[] controllers = this.controllers;
        if (controllers != null) {
            // Each update recomputes that controller's enabled state and notifies its listeners,
            // in array order.
            for (int i = 0, length = controllers.length; i < length; ++i) {
                final CalcControl controller = this.controllers[i];
                if (controller != null) {
                    controller.update();
                }
            }
        }
    }
}

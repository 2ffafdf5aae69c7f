/*
 * A subclass of ActionVisibilityHelper that adds nothing of its own: its only member passes the
 * screen's ActionBarManager to the parent constructor.
 */
package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.widget.ActionBarManager;

/**
 * The controller of restricted action items that the document screens create; viewers override
 * the getters of the action ids they have.
 */
public class ActionProvider extends ActionVisibilityHelper {

    public ActionProvider(ActionBarManager actionbarManager) {
        super(actionbarManager);
    }
}

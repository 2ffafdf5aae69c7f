/*
 * Carries an ActionItem and its extras onto the UI handler, then runs beforeAction, doIt and
 * fireActionPerformed in that order.
 */
package com.tf.thinkdroid.common.app;

final class ActionItemRunnable implements Runnable {

    final ActionItem owner;
    final ActionExtras action;

    ActionItemRunnable(ActionItem owner, ActionExtras action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void run() {
        owner.beforeAction(action);
        owner.doIt(action);
        owner.fireActionPerformed(action);
    }
}

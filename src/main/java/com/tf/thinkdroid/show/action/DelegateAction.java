/*
 * Adapts an existing ActionItem to a ShowAction. Its action method is overridden to hand the
 * extras straight to the wrapped item, without calling the superclass version.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.show.ShowActivity;

public final class DelegateAction extends ShowAction {

    private ActionItem delegate;

    public DelegateAction(ShowActivity activity, int id, ActionItem delegate) {
        super(activity, id);
        this.delegate = delegate;
    }

    @Override
    public final void action(ActionExtras extras) {
        delegate.action(extras);
    }
}

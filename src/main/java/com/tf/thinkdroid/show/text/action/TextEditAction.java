/*
 * Base for actions on a text box's selection: it passes the activity and action id up to
 * ShowAction and hands subclasses the selection as spanned text.
 */
package com.tf.thinkdroid.show.text.action;

import android.text.SpannableStringBuilder;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.RootView;

/**
 * Base of the actions that work on the text selected in an open text box.
 */
public abstract class TextEditAction extends ShowAction {

    public TextEditAction(ShowActivity activity, int actionId) {
        super(activity, actionId);
    }

    /** The selected text with its styles as spans, or null when nothing is selected. */
    protected SpannableStringBuilder getSelectedText(RootView root) {
        // Delegates to TextCopyAction, so subclasses build the spanned selection exactly as the
        // copy action does.
        return TextCopyAction.buildSpannedText(root);
    }
}

/*
 * Toggles every comment in the workbook between hidden and shown, using the activity's pendingFlag
 * as the current state, then tells the activity through a hideAllComments property event on the
 * active sheet.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.Iterator;

/**
 * Show or hide the whole comments according to the current state.
 */
public final class ShowHideCommentsAction extends CalcActionBase
{
    public ShowHideCommentsAction(TFActivity activity, int actionId)
    {
        super(activity, actionId);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void doIt(ActionExtras actionExtras)
    {
        // A null pendingFlag counts as false, so the first toggle hides the comments; the flag is
        // then set to the new hidden state for the next toggle.
        boolean pendingFlag = getCalcActivity().pendingFlag != null
            ? getCalcActivity().pendingFlag.booleanValue() : false;
        if (pendingFlag) {
            setCommentsHidden(false);
            CVMutableEvent event = CVMutableEvent.obtain(getCalcActivity().getDocument().getActiveSheet2(), "hideAllComments", null, Boolean.valueOf(false));
            getCalcActivity().propertyChange(event);
            // Each event is obtained, passed to propertyChange and recycled in one step, so it is
            // not kept after the call.
            event.recycle();
            getCalcActivity().setPendingFlag(false);
        } else {
            setCommentsHidden(true);
            CVMutableEvent event = CVMutableEvent.obtain(getCalcActivity().getDocument().getActiveSheet2(), "hideAllComments", null, Boolean.valueOf(true));
            getCalcActivity().propertyChange(event);
            event.recycle();
            getCalcActivity().setPendingFlag(true);
        }
    }

    /**
     * Walks all sheets, not just the active one, setting each comment's hidden field and its
     * shape's BOOL_PROP_4 to the opposite value, and deselects any selected comment shape.
     */
    private void setCommentsHidden(boolean hidden)
    {
        CalcBook model = getCalcActivity().getDocument();
        for (int i = 0; i < model.getSheetCount(); i++) {
            final Iterator it = model.getSheetByIndex(i).getCommentManager().commentIterator();
            while (it.hasNext()) {
                CommentInfo2 comment = (CommentInfo2) it.next();
                comment.hidden = hidden;
                ((DefaultShape)comment.shape).setOwnBooleanProperty(IShape.BOOL_PROP_4, !hidden);
                if (comment.shape.isSelected()) {
                    comment.shape.setSelected(false);
                }
            }
        }
    }
}

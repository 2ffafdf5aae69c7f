/*
 * Shares the primary selection of the open text box as plain text: createIntent reads the range
 * from the text root view, copies its characters out of the document model, and wraps them in a
 * share chooser.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Intent;

import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.text.TextRange;

public final class TextShareAction extends ShowAction 
{
	public TextShareAction(final ShowActivity activity, final int mActionId)
	{
		super(activity, mActionId);
	}

	@Override
	protected final Intent createIntent() 
	{
		RootView view = getShowActivity().getModeManager().getTextRootView();
		TextRange range = view.getSelection().getPrimaryRange();
		TextDocumentModel document = (TextDocumentModel)view.getDocument();
		int start = range.start();
		int end = range.end();
		// The model takes a start and a length, so a range from 4 to 10 asks for 6 characters.
		String text = 
			ShowTextUtil.getTextRange(document, start, end - start);

		return IntentUtils.createShareChooser(getShowActivity(), "text/plain", text, null);
	}
}

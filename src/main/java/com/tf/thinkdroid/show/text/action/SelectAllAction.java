/*
 * Selects the entire text of the current text root view, then shows a context menu beside the new
 * selection. The menu work is posted to the activity's handler, so it runs after the selection
 * change rather than inside this call. The menu is anchored at the mark character's screen
 * position. It is told whether any selected element carries a hyperlink.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.action.ShowAction.ShowActionType;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.text.TextRange;
import com.tf.thinkdroid.show.widget.ShowContextMenuController;

import java.awt.Rectangle;

public final class SelectAllAction extends ShowAction 
{
	public SelectAllAction(final ShowActivity activity, final int mActionId) 
	{
		super(activity, mActionId);
	}
		
	@Override
	protected final void doIt(final ActionExtras extras) 
	{
		final RootView view = getShowActivity().getModeManager().getTextRootView();
		// The range runs from offset 0 to the document length, so a 12-character document gives
		// 0..12, with forward bias at the start and backward bias at the end.
		final TextRange range = 
			new TextRange(0, TextDirection.FORWARD, view.getDocument().getLength(), 
			TextDirection.BACKWARD, 1, 2);
		view.getSelection().addRange(range);
		
		getShowActivity().getHandler().post(new Runnable()
		{
			@Override
			public void run() 
			{
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// The anchor starts at the view's screen origin and is shifted by the mark
				// character's bounds when they exist; for example, a view at (0,100) and a
				// character at (40,20) give (40,120).
				Rectangle rect = view.getCharBounds(range.mark, range.markBias, range.markState) != null
					? view.getCharBounds(range.mark, range.markBias, range.markState).getBounds() : null;
				int x = location[0];
				int y = location[1];
				if(rect != null)
				{
					x += rect.x;
					y += rect.y;
				}
				int mode = 2;
				int type = 2;
				ShowContextMenuController menu = getShowActivity().getToolbarManager();
				if (menu != null)
				{
					// When onMenuTouch returns false, mode becomes 1, and if the view's top is
					// above the screen (negative y), y is clamped to the action bar height.
					if(!menu.onMenuTouch(7, type, x, y))
					{
						if(location[1] < 0)
						{
							y = getShowActivity().getActionBar().getHeight();
						}
						mode = 1;
					}
					
					boolean isHyperlinkSelected = false;
					int hyperlinkIndex = -1;
					// Stops at the first element whose hyperlink index is not -1; an empty range
					// leaves the flag false.
					for(int i = range.start(); i < range.end(); i++)
					{
						TextNode node = view.getDocument().getElement(i).getContent();
						hyperlinkIndex = TextPropertyUtil.getHyperlinkIndex(node);
						if (hyperlinkIndex != -1)
						{
							isHyperlinkSelected = true;
							break;
						}
					}
					menu.showMenu(7, view, mode, x, y, true, isHyperlinkSelected);
				}
			}
		});
		
		setExtraActionType(extras, ShowActionType.NOTHING.toString());
	}
}

/*
 * Grows the primary selection range to the word around it, selects that word, then posts a handler
 * task that places and shows a context menu. The menu normally sits above the mark character,
 * raised by the selection-handle height. When onMenuTouch declines, the menu moves below the dot
 * character instead. The word's first element decides the hyperlink flag.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.action.ShowAction.ShowActionType;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.text.TextRange;
import com.tf.thinkdroid.show.widget.ShowContextMenuController;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public final class SelectWordAction extends ShowAction 
{
	public SelectWordAction(final ShowActivity activity, final int mActionId) 
	{
		super(activity, mActionId);
	}
	
	@Override
	protected final void doIt(final ActionExtras extras) 
	{
		final RootView view = getShowActivity().getModeManager().getTextRootView();
		
		TextRange wordRange = view.getSelection().getPrimaryRange()
		        .getWordRange(view.getDocument());
		
		// With no word found, the method returns before posting the menu and before setting the
		// action type at the end.
		if (wordRange == null) 
		{
			return;
		}
		
		view.getSelection().addRange(wordRange);
		// A final copy lets the posted Runnable capture the range.
		final TextRange range = wordRange;
		getShowActivity().getHandler().post(new Runnable()
		{
			public void run() 
			{
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				Rectangle2D.Float markBounds = view.getCharBounds(range.mark, range.markBias, range.markState);
				Rectangle rect = markBounds != null ? markBounds.getBounds() : null;
				int x = location[0];
				int y = location[1];
				// Placed above the mark: a view at (0,100), a mark character at (30,50) and a
				// handle height of 20 give (30,130).
				if(rect != null)
				{
					x += rect.x;
					y += rect.y - SelectionHandleResources.getHandleHeight();
				}
				int mode = 2;
				int type = 2;
				
				ShowContextMenuController menu = getShowActivity().getToolbarManager();
				
				if (menu != null)
				{
					// When declined, the anchor moves to the dot character's bottom edge plus the
					// handle height, so the menu clears the lower handle, and mode becomes 1.
					if(!menu.onMenuTouch(6, type, x, y))
					{
						Rectangle2D.Float dotBounds = view.getCharBounds(range.dot, range.dotBias, range.dotState);
						if (dotBounds != null)
						{
							rect = dotBounds.getBounds();
						}
						x = location[0] + rect.x;
						y = location[1] + rect.y + rect.height + SelectionHandleResources.getHandleHeight();
						mode = 1;
					}
					
					boolean isHyperlinkSelected = false;
					
					// Only the first element of the word is checked for a hyperlink, not every
					// element in the range.
					TextNode node = view.getDocument().getElement(range.start()).getContent();
					int hyperlinkIndex = TextPropertyUtil.getHyperlinkIndex(node);
					if (hyperlinkIndex != -1)
					{
						isHyperlinkSelected = true;
					}
					menu.showMenu(6, view, mode, x, y, true, isHyperlinkSelected);
				}
			}
		});
		setExtraActionType(extras, ShowActionType.NOTHING.toString());
	}
}

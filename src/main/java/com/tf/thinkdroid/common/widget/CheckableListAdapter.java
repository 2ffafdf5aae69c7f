package com.tf.thinkdroid.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * {@link ListAdapter} which wraps each item view in a {@link CheckableContainer}.
 */
final class CheckableListAdapter extends ListAdapterWrapper {
	/**
	 * Wraps the base adapter so every row gets the checkable container with its lines icon.
	 */
	CheckableListAdapter(ListAdapter base) {
		super(base);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View content = null;
		CheckableContainer container = null;
		
		// get container
		if (convertView instanceof CheckableContainer) {
			// When reusing a container, its old content is passed on so the base adapter can
			// recycle it.
			container = (CheckableContainer)convertView;
			content = container.getContentView();
		} else {
			container = new CheckableContainer(parent.getContext());
		}
		
		// get content view
		content = super.getView(position, content, container);
		
		// remove all child except icon
		int count = container.getChildCount();
		
		// Index 0 is always the icon; the old content is removed before adding the new view so a
		// view never has two parents.
		if (count > 1) {
			container.removeViews(1, count - 1);
		}
		
		// add content view to the container
		container.addView(content);
		
		return container;
	}
}

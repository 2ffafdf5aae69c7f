/*
 * Keeps the activity and its current book and, on each updateMenuItems call, makes the
 * integrated-send and find items of the activity's options menu visible. It does nothing until the
 * options menu exists.
 */
package com.tf.thinkdroid.calc;

import android.view.Menu;
import android.view.MenuItem;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.thinkdroid.calc.view.ActivityHolder;
import com.tf.thinkdroid.calc.viewer.R;

/**
 * CalcMenuController controls menu of calc.
 */
public final class CalcMenuController {
	protected CalcViewerActivity activity;
	protected CalcBook document;
	
	private ActivityHolder view;
	
	public CalcMenuController(final CalcViewerActivity activity) {
		this.activity = activity;
		
		// view is always null at this point, so an ActivityHolder is created for every controller.
		if(view == null){
			view = new ActivityHolder(activity);
		}
		
	}
	
	public final void setDocument(final CalcBook document) {
		this.document = document;
	}
	
	public final void updateMenuItems(){
		final Menu optionsMenu = activity.optionsMenu;
		if(optionsMenu != null){
			MenuItem item;
			// integrated send
			item = optionsMenu.findItem(R.id.calc_menu_integrated_send);
			// Items missing from the inflated menu are skipped.
			if(item != null)
				item.setVisible(true);
			
			// find
			item = optionsMenu.findItem(R.id.calc_menu_find);
			if(item != null)
				item.setVisible(true);
			
		}
	}
}

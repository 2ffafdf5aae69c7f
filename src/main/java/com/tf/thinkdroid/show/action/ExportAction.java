/*
 * Action whose confirmAction starts an activity flow instead of doing work inline. It runs
 * ActivityUtils.prepare on the show activity, then ActivityUiUtils.launch with argument 2, and
 * returns false; doIt only defers to ShowAction.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ActivityUiUtils;
import com.tf.thinkdroid.common.util.ActivityUtils;
import com.tf.thinkdroid.show.doc.SlideImageExportTask;

/**
 * The action which starts the export flow.
 */
public final class ExportAction extends ShowAction{
	public String name;
	public String location;
	public SlideImageExportTask document;
	
	protected ExportAction(){
		super(null, 0);
	}
	
	@Override
	protected final void doIt(ActionExtras extras) {
		super.doIt(extras);
	}
   
	@Override
	protected final boolean confirmAction(final ActionExtras actionExtras) {
		ActivityUtils.prepare(getShowActivity());
		ActivityUiUtils.launch(getShowActivity(), 2);
		return false;
	}
}

/*
 * Runs on the activity's handler and points tracker 0 of the current slide view at the first
 * selected shape, or clears it. It closes the action mode when nothing is selected and the mode
 * manager is inactive. Exceptions are printed and dropped.
 */
package com.tf.thinkdroid.show;

import com.tf.drawing.ShapeContainer;
import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.show.widget.SlideView;

final class StateChangeRunnable implements Runnable {

	final StateChangeListener2 outer;
	
	StateChangeRunnable(StateChangeListener2 outer){
		this.outer = outer;
	}
	
	@Override
	public final void run() {
		try{
			SlideView currentView = outer.activity.getCurrentSlideView();
			if(currentView != null){
				
				ShapeContainer currentShapeRange = outer.activity.getCurrentShapeRange();
				TargetDrawable tracker = currentView.getTracker(0);
				if(tracker != null){
					if(currentShapeRange.size() > 0){
						tracker.setTarget(currentShapeRange.getShapeByOrder(0));
					}else{
						tracker.setTarget(null);
					}
				}
				
				if(currentShapeRange.size() == 0 && ! outer.activity.getModeManager().active){
					outer.activity.closeActionMode();
				}
				
				// Tracker 0 becomes the selected tracker only when a shape is in the range.
				if (currentShapeRange.size() > 0) {	// the case of if a shape was select.
					currentView.setSelectedTracker(0);
				}	
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}

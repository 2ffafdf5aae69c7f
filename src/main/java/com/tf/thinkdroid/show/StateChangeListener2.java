/*
 * Reacts to show state changes by syncing the flow view's tracked shape with the current
 * selection. It then posts a StateChangeRunnable to the activity's handler to update the current
 * slide view. The flow view is updated only in flow mode and only when that view is found, while
 * the post happens for every event.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.drawing.ShapeContainer;

/**
 * State change listener.<br>
 * Updates the state of GUI when the state was changed.
 */
final class StateChangeListener2 implements StateChangeListener {

	final ShowViewerActivity activity;
	
	StateChangeListener2(ShowViewerActivity activity){
		this.activity = activity;
	}
	
	/*************************************************
     * StateChangeListener Implementation
     *************************************************/
	
	/**
	 * @see com.tf.thinkdroid.show.event.StateChangeListener#stateChanged(com.tf.thinkdroid.show.event.StateChangeEvent)
	 */
	@Override
	public final void stateChanged(StateChangeEvent evt) {
		
		if(activity.getFlowController().flowMode){
			FlowSlideView slideflow = (FlowSlideView)activity.findViewById(R.id.show_ui_flow);
			if(slideflow != null){
				ShapeContainer currentShapeRange = activity.getCurrentShapeRange();
				
				// The first shape in the current range becomes the tracked target; an empty range
				// clears it before the view is redrawn and refreshed.
				if(currentShapeRange.size() > 0){
					slideflow.trackView.setTarget(currentShapeRange.getShapeByOrder(0));
				}else{
					slideflow.trackView.setTarget(null);
				}
				
				slideflow.invalidate();
				slideflow.refresh();
			}
		}
		
		// updates the current slide view through the activity's handler
		activity.postToHandler(new StateChangeRunnable(this));
	}
}

/*
 * Share action for slides picked in the flow view. confirmAction snapshots the selection passed in
 * the extras and opens the export options. A single selected slide is handed to
 * CurrentSlideShareAction instead. getExportOptions reports the chosen slide indices, using the
 * snapshot when the view has no selection of its own.
 */
package com.tf.thinkdroid.show.action;

import android.os.Build;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.pdf.export.TfPdfWriter;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;

import java.util.ArrayList;

/**
 * The share action for the slides selected in the flow view.
 */
public final class SlideSelectionAction extends ShareAction {
	
	/**
	 * Filled from FLOW_VIEW_SELECT_LIST on each confirmAction and used only when the view's
	 * selectedIndices list is empty.
	 */
	private ArrayList selectedSlides = new ArrayList();
	
	public SlideSelectionAction(ShowActivity showActivity, int enableConditionFlag) {
		super(showActivity, enableConditionFlag);
	}

	@Override
	protected final boolean confirmAction(ActionExtras extras) {
		
		// Cleared first so an earlier selection never carries over; outside flow mode it stays
		// empty.
		selectedSlides.clear();
		
		if (getShowActivity().getFlowController().flowMode) {
			Object obj = extras.getExtra("FLOW_VIEW_SELECT_LIST");
			if (obj != null && obj instanceof ArrayList) {
				ArrayList list = (ArrayList) obj;
				for (int i = 0; i < list.size(); i++) {
					selectedSlides.add((Integer) list.get(i));
				}
			}
		}
		
		if (Build.VERSION.SDK_INT < 19) {
			TfPdfWriter.isLoadedPdfLib();
		}

		showExportOptions();
		return false;
	}
	
	@Override
	protected final void showExportOptions() {
		boolean isFlowMode = false;
		
		if (getShowActivity().getFlowController().flowMode) isFlowMode = true;
		
		if (isFlowMode) {
			FlowSlideView flowSlideView = (FlowSlideView) getShowActivity().findViewById(R.id.show_ui_flow);
			ArrayList flowSlideViewList = flowSlideView.selectedIndices;
			
			int count = flowSlideViewList.size();
			
			// Share contents
			if (count == 1) {
				new CurrentSlideShareAction(getShowActivity(), R.id.show_action_share_slide).action(new ActionExtras());
				return;
			}
		}
		
		super.showExportOptions();
	}

	@Override
	protected final Integer[] getExportOptions() {
		// Outside flow mode this stays null, which SaveTask treats as the whole deck when sizing
		// its progress bar.
		Integer[] selectedItems = null;
		if (getShowActivity().getFlowController().flowMode) {
			FlowSlideView slideView = (FlowSlideView) getShowActivity().findViewById(R.id.show_ui_flow);
			ArrayList list = slideView.selectedIndices;
			// Example: a view with no selected indices and a snapshot of [2, 5] yields {2, 5}.
			if(list.size() == 0) list = selectedSlides;
			selectedItems = new Integer[list.size()];
			for (int i = 0; i < list.size(); i++) {
				selectedItems[i] = (Integer) list.get(i);
			}
		}
		return selectedItems;
	}
	
}

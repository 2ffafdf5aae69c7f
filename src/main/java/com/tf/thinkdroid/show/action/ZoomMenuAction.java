/*
 * Offers a zoom dialog with fixed choices of 100, 150, 200, 300 and 400 percent. The constructor
 * builds the labels once, and each confirmAction builds a new dialog and list over them. Tapping
 * an item applies that percentage to the base zoom, through the flow scroller in portrait flow
 * mode or through the SlideZoomController otherwise. It then reports the change with
 * showZoomPercent and dismisses the dialog.
 */
package com.tf.thinkdroid.show.action;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.SlideZoomController;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.FlowViewScroller;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;

public final class ZoomMenuAction extends ShowAction {

    /**
     * Field initializers run before this body, so zoomLabels and zoomValues already exist even
     * though they are declared below.
     */
    public ZoomMenuAction(final ShowActivity showActivity, final int enableConditionFlag) {
        super(showActivity, enableConditionFlag);

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < zoomLabels.length; i++) {
            // One builder is cleared and reused per label: 150 becomes "150%", or "%150" when
            // isRtl is set.
            sb.delete(0, sb.length());

            if (showActivity.isRtl) {
                sb.append("%");
                sb.append(zoomValues[i]);
            } else {
                sb.append(zoomValues[i]);
                sb.append("%");
            }

            zoomLabels[i] = sb.toString();
        }
    }

    Dialog zoomDialog;

    /**
     * Same length as zoomValues, so a list position indexes zoomValues directly.
     */
    private String[] zoomLabels = new String[5];

    int[] zoomValues = { 100, 150, 200, 300, 400 };

    private ArrayAdapter adapter;

    private ListView menuList;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean confirmAction(final ActionExtras extras) {
		final ShowActivity showActivity = getShowActivity();
		adapter = new ArrayAdapter(showActivity, android.R.layout.simple_list_item_1, zoomLabels);

		zoomDialog = new Dialog(showActivity);
		zoomDialog.setContentView(R.layout.show_layout_zoom_menu);
		zoomDialog.setTitle(showActivity.getResources().getString(R.string.zoom));

		menuList = (ListView) zoomDialog.findViewById(R.id.zoom_menu_list);
		menuList.setAdapter(adapter);
		menuList.setSelector(R.drawable.actionbar_item_bg);

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				int zoomValue = zoomValues[position];
				float before;
				float after;

				boolean isFlowMode = false;

				// The flow path needs portrait orientation and flow mode together; landscape
				// always uses the zoom controller.
				if (showActivity.isPortraitMode()) {
					if (showActivity.getFlowController().flowMode) isFlowMode = true;
				}

				if (isFlowMode) {
					FlowViewScroller scroller = showActivity.getFlowScroller();
					FlowSlideView slideView = showActivity.getFlowSlideView();

					before = slideView.getBaseZoom();
					// after is the target absolute zoom: a base of 0.8 at 150% gives 1.2.
					after = (before * zoomValue) / 100;

					// The factor from the current rounded percentage to the target: a zoom of 1.6
					// on a base of 0.8 rounds to 200, so picking 150% gives 150/200 = 0.75.
					float zoomScale = (float) (zoomValue) / (float) Math.round((slideView.getZoom() / before) * 100);
					// At 100% the scroller recenters with zoomToCenter instead of scaling by a
					// factor.
					if (position == 0) {
						// 100%
						scroller.zoomToCenter();
					} else {
						scroller.zoomBy(zoomScale, slideView.getWidth() / 2, slideView.getHeight() / 2);
					}

					slideView.refresh();
				} else {
					final SlideZoomController zoomController = showActivity.getScrollerHelper();
					before = zoomController.getBaseScale();
					after = (before * zoomValue) / 100;

					// At 100% editing is ended and the layout is rebuilt; any other choice sets
					// the scale to after and records it as savedScale.
					if (position == 0) {
						showActivity.getModeManager().endEditing();
						zoomController.updateLayout(true);
					} else {
						zoomController.setScale(after);
						zoomController.zoomState.savedScale = after;
					}
				}

				// For position 0, after equals before, so the reported change is from the base to
				// itself.
				showActivity.showZoomPercent(after, before);

				zoomDialog.dismiss();
			}
		});

		zoomDialog.show();
		
		return false;
	}
}

/*
 * Runs when a drawer animation ends. Unless the activity is both paused and not in portrait, it
 * hides the drawer and the slide preview, resetting the preview's orientation and hiding its
 * reorder view first. The start and repeat callbacks do nothing.
 */
package com.tf.thinkdroid.show;

import android.view.View;
import android.view.animation.Animation;

import com.tf.thinkdroid.show.common.view.PreviewSlideView;

final class DrawerAnimationListener implements Animation.AnimationListener {
    
	final ShowViewerActivity activity;

	private DrawerAnimationListener(ShowViewerActivity activity) {
		this.activity = activity;
	}

	DrawerAnimationListener(ShowViewerActivity activity, byte b) {
		this(activity);
	}

	public final void onAnimationEnd(Animation animation) {
		// Only the paused-and-landscape case keeps the drawer; every other combination falls
		// through to hiding it.
		boolean isDrawerOpened = activity.isPaused && !activity.isPortrait;
		final View drawerView = activity.findViewById(R.id.show_drawer);

		if (!isDrawerOpened) {
			drawerView.setVisibility(View.GONE);

			PreviewSlideView previewView = (PreviewSlideView)activity.findViewById(R.id.show_ui_slidesview);
			previewView.setOrientation(2);
			previewView.hideReorderView();
			previewView.setVisibility(View.GONE);
		}
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}
}

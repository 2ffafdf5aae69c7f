/*
 * Reacts to document lifecycle states in two passes over the new state: the first drives loading
 * work such as thumbnails, the first-slide preload and font setup, and the second handles error
 * reporting, dialogs and menu flags. homeEnabled starts false and only states 1 (when not a new
 * file) and 10 set it, yet it is applied to the action bar after every event, so every other state
 * disables home. Work that touches views is posted to the activity's handler.
 */
package com.tf.thinkdroid.show;

import com.tf.common.drm.DRMException;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.common.text.FontNameUpdater;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.RangeController;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Reacts to changes of the document state.
 */
final class StateChangeHandler implements StateChangeListener {
	final ShowActivity activity;
	private boolean slideshowStarted = false;

	StateChangeHandler(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void stateChanged(final StateChangeEvent event) {
		int newState = (Integer)event.newState;
		int oldState = (Integer)event.oldState;
		
		boolean homeEnabled = false;
		
		switch (newState) {
			case 2: {
				ThumbnailMaker thumbnailMaker = ThumbnailMaker.getInstance(activity);
				// Sizing runs only while sizeFixed is false. For example, a 960x720 slide with a
				// 160-wide thumbnail gives a scale of 1/6 and a 160x120 thumbnail, while a 720x960
				// slide also gives 1/6 and a 120x160 thumbnail.
				if (!thumbnailMaker.sizeFixed) {
					thumbnailMaker.slideSize = thumbnailMaker.activity.getShowState().getDocument().holder.getSlideSize(1.0F);
					int width = thumbnailMaker.slideSize.width;
					int height = thumbnailMaker.slideSize.height;
					// fit the longer side of the slide into the thumbnail width
					thumbnailMaker.scale = height < width
							? (float) thumbnailMaker.thumbnailSize.width / width
							: (float) thumbnailMaker.thumbnailSize.width / height;
					thumbnailMaker.thumbnailSize.setSize(Math.round(width * thumbnailMaker.scale),
							Math.round(height * thumbnailMaker.scale));
				}
				new ThumbnailThread(thumbnailMaker, (byte) 0).start();
				activity.onDocumentLoading();
				break;
			}
			
			// received after the document is loaded
			case 3: {
				if (activity.shouldRunReadyTask()) {
					new ShowActivity$8(activity, activity).start();
				}
				int count = activity.getShowState().getDocument().holder.getLoadedSlideCount();
				// isLoading stays true when the document is ready but no slide has loaded yet; in
				// that case the strip is only invalidated instead of the first slide being
				// preloaded.
				activity.isLoading = count == 0;

				try {
				if (count > 0) {
					activity.getSlideViewHolder().preloadFirstSlide();
				} else {
					activity.getFlowSlideView().invalidate();
				}
				
				activity.markReady(true);
				activity.showSlidesHandler(0);

				} catch (Exception ex) {
					// A failure in preloading, marking ready or showing slides is only logged, so
					// the relayout posted below still runs.
					ex.printStackTrace();
				}
				
				activity.postToHandler(new Runnable() {
					@Override
					public void run() {
						ShowLog.debug(" STATE_DOCUMENT_READY : call FlowSlideView requestLayout ");
						activity.getFlowSlideView().requestLayout();
					}
				});
				break;
			}
			
			case 4: {
				// slideshowStarted makes the menu hiding and action bar reset happen once per
				// handler, however many times state 4 arrives.
				if (!slideshowStarted) {
					activity.postToHandler(new Runnable() {
						@Override
						public void run() {
							try {
								activity.onHideMenu();
								activity.getActionbarManager().reset();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					});
					
					this.slideshowStarted = true;
				}
				break;
			}
			
			case 5: {
			    activity.getSlideViewHolder().preloadNeighbors(0, true, 4);
			    ActionBarManager manager = activity.getActionbarManager();
				if (manager != null && !manager.isOverflowVisible()) {
					manager.reset();
				}
				activity.onDocumentClosed();
				activity.invalidateOptionsMenu();
				
				// The pending font list is built once, from all local font names followed by the
				// first three default font names, so that array must hold at least three entries.
				if(activity.pendingList == null) {
					activity.pendingList = new ArrayList<String>();
					
					// Font-Name System
					Set<String> localFontNames = FontNameUpdater.getLocalFontNames(activity);
					activity.pendingList.addAll(localFontNames);
					
					String[] defaultFontNames = FontNameUpdater.getDefaultFontNames();

					for (int i = 0; i < 3; i++) {
						String defaultFontName = defaultFontNames[i];
						activity.pendingList.add(defaultFontName);
					}
				}
				
				Thread thread = new Thread(new ShowActivity$7(activity));
				// Starts the task on its own thread at minimum priority.
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.start();

				break;
			}
			
			default:
				break;
		}

		switch (newState) {
			case -2:
				postUiUpdate();
				break;
				
			case -1: {
				postUiUpdate();

				Throwable t = activity.showState.getDocument().holder.loadError;
				if (t instanceof OutOfMemoryError) {
					activity.showToast(activity.getString(R.string.msg_not_enough_memory), false);
				} else if (t instanceof DRMException) {
					activity.showErrorDialog(
						activity.getString(R.string.show_title_app), t.getMessage(), t, activity);
				} else {
					// A missing file reports code 1007 and any other load failure reports 1006,
					// wrapped in a failed import result.
					int errType = (t instanceof FileNotFoundException) ? 1007 : 1006;
					
					ShowDoc showDoc = activity.showState.getDocument().holder.document;
					int type = activity.getType();
					
					DocumentImportResult result = new DocumentImportResult(
							false, showDoc, type, errType, t);
					activity.showLoadErrorMessage(result);
				}
				break;
			}
			
			case 1: {
				if (!activity.getIntent().getBooleanExtra("newfile", false)) homeEnabled = true;
				break;
			}
			
			case 5: {
				postUiUpdate();
				
				// Skipped when coming from state 6; anything the error handler throws is
				// discarded, so the menu flags below are still set.
				if (oldState != 6) {
					try {
						activity.errorHandler.onModelLoadCompleted(activity.showState.getDocument().holder.document);
					} catch (Throwable t) {}
				}

				// Slideshow and send are enabled only when the document has at least one slide.
				boolean flag = activity.showState.getDocument().holder.document.getSlideCount() > 0;
				RangeController tempDependent = activity.getWidgetManager();
				tempDependent.setFlag(R.id.show_action_slideshow, flag);
				tempDependent.setFlag(R.id.show_action_send, flag);
				break;
			}
			
			case 10: {
				activity.postToHandler(new Runnable() {
					@Override
					public void run() {
						activity.showPrepareProgress();
					}
				});
				homeEnabled = true;
				break;
			}
			
			default:
				break;
		}
		activity.getActionbarManager().setHomeEnabled(homeEnabled);
	}

	private void postUiUpdate() {
		activity.postToHandler(new Runnable() {
			@Override
			public void run() {
				activity.dismissPrintDialog();
			}
		});
	}
}

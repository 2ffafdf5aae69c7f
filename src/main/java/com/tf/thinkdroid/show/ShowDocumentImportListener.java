/*
 * Follows a presentation import for the activity. When the import starts it prepares snapshot and
 * bitmap storage and queues view setup on the activity's handler. When it ends it builds a
 * DocumentHolder, copies the slide controller's state listeners onto it, adds a listener that runs
 * once and moves to slide 0 when the load reaches state 3, and only then installs the holder on
 * the controller's document wrapper.
 */
package com.tf.thinkdroid.show;

import com.tf.common.api.Resettable;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLifecycleListener;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

public final class ShowDocumentImportListener implements DocumentLifecycleListener {

    public ShowDocumentImportListener(ShowActivity activity) {
        this.activity = activity;
    }

    ShowActivity activity;

    @Override
    public void onImportStart(Resettable document) {

        ShowLog.checkTime("[ShowDocumentImportListener] loadStart");

        // Read before the Runnable is created, so the queued code can use it.
        DocumentContext context = DocumentContext.get(document);

        ShowActivity.loadHook();
        SnapshotManager.initialize(activity);
        SlideBitmapStorage.init(activity);
        if (ShowActivity.hasCachedDocument()) {
            activity.refreshPreview();
        }
        // View setup and the error handler's first-shown call run later, through the activity's
        // handler, not inside this callback.
        activity.postToHandler(new Runnable() {

            @Override
            public void run() {

                activity.initializeViews();
                activity.changeFirstSlideView();

                // Newly created files skip the error handler's first-shown callback.
                if (!context.isNewFile()) {
                    activity.errorHandler.onFirstShown(document);
                }
            }
        });
    }

    /**
     * Called at the end of the document import (before clean-up listeners are
     * called).
     * 
     * @param document Any {@code DocumentImportDelegate} needs to handle
     *            Resettable as its document handle and cast it to a proper type
     *            to use.
     */
    @Override
    public void onImportEnd(Resettable document) {
        DocumentContext context = DocumentContext.get(document);
        String path = context.getBinaryFilePath();
        SlideController slideController = activity.getShowState();
        DocumentHolder holder = new DocumentHolder(context.getDocumentSession(), path, context.isNewFile(),
                context.isTemplateFile(), activity, (ShowDoc)document);
        // Only the listeners registered at this moment are copied; any listener added to
        // stateListeners later never reaches this holder.
        for (Object e : slideController.stateListeners) {
            holder.addListener((StateChangeListener)e);
        }
        // Reacts only to the first final load state; moves to the first slide once the document is ready
        holder.addListener(new StateChangeListener() {

            // Makes this listener act on the first final state only and ignore every event after
            // it.
            private boolean finished = false;
            
            @Override
            public void stateChanged(StateChangeEvent event) {
                if (finished) {
                    return;
                }
                // Expects each state event to carry an Integer; any other type makes this cast
                // fail.
                switch((Integer)event.newState) {
                        case -2:
                        case -1:
                        case 5:
                            finished = true;
                            break;
                        case 3:
                            finished = true;
                            // changeSlide does nothing when slide 0 is already current.
                            slideController.changeSlide(0, false, false, true, true);
                            break;
                        default:
                            break;
                }
            }

        });

        // The holder is published only after all its listeners are attached.
        slideController.getDocument().holder = holder;
    }
}

/*
 * Connects the reader to the UI. startLoading creates an OpenDocumentTask, and any FilterEvent
 * among its progress values goes to onEvent, which maps event kinds to states and pushes each
 * change to the StateChangeListeners through updateStatus. Early stages only move the state
 * forward, so repeated events do not announce them again. Slide queries all go through
 * getSlideCount and return -1, null or 0 for indices outside the list or before slides exist.
 * State 1 is announced synchronously inside startLoading, so listeners added after that call miss
 * it.
 */
package com.tf.thinkdroid.show.doc;

import com.seltatec.io.DocumentSession;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterListener;
import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Holds the presentation being read: its session and path, the tasks that open and save it, and
 * the load state. The reader's filter events become states that the listeners hear:
 * 1 loading started, 2 slide size known, 3 first slide ready, 4 masters and layouts read,
 * 5 idle (loading ended), 7 saving, 10 preparing, -1 failed (loadError), -2 cancelled.
 */
public final class DocumentHolder implements FilterListener {

    public ShowDoc document;
    public DocumentSession session;
    public String filePath;
    public final boolean newFile;
    public final boolean templateFile;
    public final ShowActivity activity;
    /** Password of a running save; see PasswordTask. */
    public String password;
    public OpenDocumentTask openTask;
    public SaveDocumentTask saveTask;
    /**
     * Entries are cast to StateChangeListener when updateStatus notifies them.
     */
    public final ArrayList listeners = new ArrayList(2);
    public Throwable loadError;
    /**
     * The current load code; 0 means loading has not started yet.
     */
    private int state = 0;
    /**
     * The highest slide index seen in a kind-5 event, plus one. An event for a lower index does
     * not lower it, because of Math.max.
     */
    private int loadedSlideCount = 0;
    /**
     * Set by the task's completion or by event kind 6; once it is true, getLoadedSlideCount
     * reports every slide in the list.
     */
    private boolean loaded = false;

    public DocumentHolder(DocumentSession session, String filePath, boolean newFile, boolean templateFile,
            ShowActivity activity, ShowDoc document) {
        this.session = session;
        this.filePath = filePath;
        this.newFile = newFile;
        this.templateFile = templateFile;
        this.activity = activity;
        // A missing document is replaced by an empty ShowDoc, so the field starts non-null.
        this.document = document != null ? document : new ShowDoc();
        // A context is attached only when there is a session and the document has no context yet,
        // so a document that already has one keeps it.
        if (session != null && DocumentContext.get(this.document) == null) {
            DocumentContext.createWithSession(this.document, session);
        }
    }

    public void addListener(StateChangeListener listener) {
        listeners.add(listener);
    }

    /** Reads the document on this thread; returns the ShowDoc, or throws what the reading threw. */
    public Object open(String password) throws Exception {
        return ShowDocOpener.open(this, session, filePath, newFile, password);
    }

    /** Starts reading the document in the background; the states follow the reader's events. */
    public void startLoading() {
        // Each call makes a new task and replaces openTask.
        openTask = new OpenDocumentTask(this);
        openTask.addListener(new TaskListenerAdapter() {
            @Override
            public void onProgressUpdate(Object[] values) {
                for (Object value : values) {
                    if (value instanceof FilterEvent) {
                        onEvent((FilterEvent) value);
                    }
                }
            }

            @Override
            public void onPostExecute(Object result) {
                // Completion marks the document loaded even if no kind-6 event came. Idle is
                // announced only when the state is positive and not already 5, so a failed (-1),
                // cancelled (-2) or unstarted (0) load never turns into idle here.
                loaded = true;
                if (state > 0 && state != 5) {
                    updateStatus(5, -1);
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation reports -2 whatever the current state is.
                updateStatus(-2, -1);
            }
        });
        // State 1 goes out before execute, so listeners hear it before any reader event.
        updateStatus(1, -1);
        openTask.execute(session, filePath, Boolean.valueOf(newFile), Boolean.valueOf(templateFile), activity);
    }

    /** Moves to the given state and tells the listeners; slide is the slide it concerns, or -1. */
    public void updateStatus(int newState, int slide) {
        // The event carries the old state, the new state and the slide. It is sent even when the
        // state does not change; for example, two kind-4 events both notify.
        int old = state;
        state = newState;
        StateChangeEvent event = new StateChangeEvent(this, Integer.valueOf(old), Integer.valueOf(newState), Integer.valueOf(slide));
        // Iterating over a copy lets a listener add listeners during notification without a
        // ConcurrentModificationException; listeners added this way hear only later events.
        for (Object l : listeners.toArray()) {
            ((StateChangeListener) l).stateChanged(event);
        }
    }

    public int getState() {
        return state;
    }

    @Override
    public void onUpdate(FilterEvent event) {
        onEvent(event);
    }

    @Override
    public void onEvent(FilterEvent event) {
        // Kinds 1, 2, 3 and 5 only raise the state, so a repeated event, or one that arrives after
        // state 4 or 5, is ignored. Kinds -1, 4 and 6 always notify.
        switch (event.kind) {
            case -1:
                loadError = event.error;
                updateStatus(-1, -1);
                break;
            case 1:
            case 2:
                if (state < 2) {
                    updateStatus(2, -1);
                }
                break;
            case 3:
                if (state < 3) {
                    updateStatus(3, -1);
                }
                break;
            case 4:
                updateStatus(4, -1);
                break;
            case 5:
                // Example: an event for slideIndex 0 while the state is 1 sets the count to 1,
                // announces 2, then announces 3 with slide 0, so listeners receive both steps in
                // order.
                loadedSlideCount = Math.max(loadedSlideCount, event.slideIndex + 1);
                if (state < 2) {
                    updateStatus(2, -1);
                }
                if (state < 3) {
                    updateStatus(3, event.slideIndex);
                }
                break;
            case 6:
                loaded = true;
                // The count comes from the slide list rather than from events, so slides that had
                // no event of their own are included.
                loadedSlideCount = getSlideCount();
                updateStatus(5, -1);
                break;
            default:
                break;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getSlideCount() {
        // a document reset after a failed load has no slide list
        java.util.List slides = document != null ? document.getSlides() : null;
        return slides != null ? slides.size() : 0;
    }

    /** No document, or one without slides. */
    public boolean isEmpty() {
        return getSlideCount() == 0;
    }

    public int getLoadedSlideCount() {
        // While loading, the count is capped at the list size. With 10 slides it gives 4 when
        // loadedSlideCount is 4, and 10 once loaded is set.
        return loaded ? getSlideCount() : Math.min(loadedSlideCount, getSlideCount());
    }

    public Slide getSlide(int index) {
        // Negative or out-of-range indices return null instead of reaching the document.
        return document != null && index >= 0 && index < getSlideCount() ? document.getSlide(index) : null;
    }

    /** The id of the slide at the given index, or -1. */
    public int getSlideIdAt(int index) {
        Slide slide = getSlide(index);
        return slide != null ? slide.getSlideId() : -1;
    }

    /** The index of the slide with the given id, or -1. */
    public int indexOf(int slideId) {
        // A linear scan over the ids; if ids repeat, the first match wins.
        for (int i = 0, n = getSlideCount(); i < n; i++) {
            if (getSlideIdAt(i) == slideId) {
                return i;
            }
        }
        return -1;
    }

    /** The slide size in document units, times scale. */
    public Dimension getSlideSize(float scale) {
        // Unlike the slide queries, this needs a non-null document.
        Dimension paper = document.getPageSetup()._paperSize;
        // Each side is rounded on its own. A paper of 720 by 540 at scale 0.5 gives 360 by 270.
        return new Dimension(Math.round(paper.width * scale), Math.round(paper.height * scale));
    }

    /** The slide size in device pixels, times scale. */
    public Dimension getScaledPageSize(float scale) {
        Dimension paper = document.getPageSetup()._paperSize;
        // Each side is converted with ShowUtils.scaleToDevice first, then multiplied by scale and
        // rounded.
        return new Dimension(Math.round(ShowUtils.scaleToDevice(paper.width) * scale),
                Math.round(ShowUtils.scaleToDevice(paper.height) * scale));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns defaultValue when there is no document or the document has no context.
        DocumentContext context = document != null ? DocumentContext.get(document) : null;
        return context != null ? context.getBoolean(key, defaultValue) : defaultValue;
    }
}

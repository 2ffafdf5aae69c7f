package com.tf.thinkdroid.show;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.doc.DocumentWrapper;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current slide, the shape selection and the comment selection of
 * the presentation and notifies the registered listeners when they change.
 */
public final class SlideController {
    
    /* STATE VARIABLES */

    /** If true, hidden slides should be shown. */
    public boolean showHidden = false;
    /** The one the user is currently reading and working on. */
    public int currentSlide = -1;
    /** IDs of the shapes that are currently selected. */
    public ArrayList selectedShapeIds = new ArrayList();
    /**
     * 0 means no comment is selected; changeSlide clears the selection by passing 0.
     */
    private long selectedCommentId = 0;

    /**
     * Moves to the next slide if it is within the loaded slide count.
     */
    public void nextSlide(boolean restart, boolean manual) {
        int nextSlide = currentSlide + 1;
        // Compared with the loaded count, not the total count, so paging never goes beyond slides
        // that are still loading.
        if (getDocument().holder.getLoadedSlideCount() > nextSlide) {
            changeSlide(nextSlide, restart, manual, true, true);
        }
	}
    
    public void previousSlide(boolean restart, boolean manual) {
        // Clamped at slide 0, so calling this on the first slide changes nothing because the slide
        // number stays the same.
        changeSlide(Math.max(0, currentSlide - 1), restart, manual, true, true);
    }
    
    public void nextVisibleSlide() {
        int slideNumber = Math.min(currentSlide + 1, getDocument().holder.getLoadedSlideCount() - 1); 
        // if hidden slides shouldn't be shown 
        if (!showHidden) {
            // go forward and find the first slide with a 'show' flag 
            int found = findVisibleSlide(slideNumber, true);
            // if there was none, move back instead 
            slideNumber = found >= getDocument().holder.getSlideCount() ? findVisibleSlide(slideNumber - 1, false) : found;
        }
        
        if (getDocument().holder.getLoadedSlideCount() > slideNumber) {
            changeSlide(slideNumber, false, false, true, true);
        }
    }

    public void previousVisibleSlide() {
        int slideNumber = currentSlide - 1;
        
        // if hidden slides shouldn't be shown 
        if (!showHidden) {
            // go back and find the first slide with a 'show' flag 
            int found = findVisibleSlide(slideNumber, false);
            // if there was none, move forward instead 
            slideNumber = found < 0 ? findVisibleSlide(slideNumber + 1, true) : found;
        }
        
        changeSlide(slideNumber, false, false, true, true);
    }
    
    /**
     * Simply go to a slide on the slideshow with default values for the other slides.
     */
    public void goToSlide(int slideNumber) {
        changeSlide(slideNumber, false, false, true, true);
    }
    
    public void changeSlide(int slideNumber, boolean restart, boolean manual, boolean transition, boolean record) {
        // Changing to the current slide does nothing, so no events fire and the selection is kept.
        if (slideNumber != currentSlide) {
            
            // get the slide count so we can be sure that the selected slide is within range 
            int totalSlideCount = getDocument().holder != null ? getDocument().holder.getSlideCount() : 0;
            // if there is at least one slide, make sure we don't go outside the range of slides 
            if (totalSlideCount > 0) {
                int firstSlide = 0;
                int lastSlide = totalSlideCount - 1;
                // Clamped to [0, count-1]; with 10 slides, a request for 12 becomes 9 and a
                // request for -3 becomes 0.
                slideNumber = Math.max(firstSlide, Math.min(slideNumber, lastSlide));
                
            // otherwise, there is no current slide 
            } else {
                slideNumber = -1;
            }
            
            int oldSlide = currentSlide;
            // The shape and comment selection are cleared while currentSlide still holds the old
            // slide, so the old slide's shapes get deselected.
            updateSelectedShapes(null, true);
            setSelectedComment(0, true);
            currentSlide = slideNumber;
            if (transition) {
                StateChangeEvent event = new StateChangeEvent(this, Integer.valueOf(oldSlide), Integer.valueOf(slideNumber), restart, manual, record);
                // Slide listeners are only told of the change when transition is true.
                for (StateChangeListener listener : (ArrayList<StateChangeListener>) slideListeners) {
                    listener.stateChanged(event);
                }
            }
        }
    }
    
    /**
     * Used to find the slide; goes either forward or backward until a slide 
     * that is shown, or no slide at all, is found.
     */
    public int findVisibleSlide(int slideNumber, boolean forward) {
        // Ends at the first shown slide or at the first index that getSlide returns null for.
        while (true) {
            Slide stest = getDocument().holder.getSlide(slideNumber);
            // return the number of the first slide which is shown, or the first missing one 
            if (stest == null || stest.isVisible()) {
                return slideNumber;
            }
            // else increment or decrement depending on direction 
            if (forward) {
                slideNumber++;
            } else {
                slideNumber--;
            }
        }
    }

    public void setSelectedShapes(ArrayList idList) {
        updateSelectedShapes(idList, true);
    }

    public void updateSelectedShapes(ArrayList idList, boolean flag) {
        if (idList == null) {
            idList = new ArrayList();
        }
        
        // an id that is not on the current slide clears the whole selection
        loop1: for (int i = 0; i < idList.size(); i++) {
            // The ids are expected as Long; any other element type throws ClassCastException.
            long longId = (Long) idList.get(i);
            IShape shape;
            
            if (getDocument().holder != null) {
                Slide slide = getDocument().holder.getSlide(currentSlide);
                if (slide == null) {
                    shape = null;
                } else {
                    shape = slide.findShapeById(longId);
                }
            } else {
                shape = null;
            }
            
            // One id not found on the current slide drops the whole selection, not just that id.
            if (shape == null) {
                idList = new ArrayList();
                break loop1;
            }
            
        }
        
        Slide slide = getDocument().holder != null ? getDocument().holder.getSlide(currentSlide) : null;
        if (slide != null) {
            ShapeContainer container = slide.getShapeContainer();
            
            for (int i = 0; i < container.size(); i++) {
                IShape s = container.getShapeByOrder(i);
                // Updates the selected flag on every shape of the slide, so shapes not listed are
                // always deselected.
                if (!idList.isEmpty() && idList.contains(s.getShapeID())) {
                    s.setSelected(true);
                } else {
                    s.setSelected(false);
                }
            }
        }
        
        ArrayList oldIds = selectedShapeIds;
        if (oldIds == null) {
            oldIds = new ArrayList();
        }
        
        // Equal as sets, so a list that only differs in order or duplicates causes no change and
        // no event.
        if (!idList.containsAll(oldIds) || !oldIds.containsAll(idList)) {
            selectedShapeIds = idList;
            if (flag) {
                notifySelectionChanged(oldIds, selectedShapeIds);
            }
        }

    }

    // STATE
    
    private DocumentWrapper document;
    public boolean ready;

    public DocumentWrapper getDocument() {
        // Created lazily, so getDocument never returns null, but holder may still be null before
        // the import ends.
        if (document == null) {
            document = new DocumentWrapper();
        }
        return document;
    }
    
    public String getDocumentPath() {
        return getDocument().holder != null ? getDocument().holder.filePath : null;
    }
    
    public String getDocumentFileName() {
        String filename = getDocument().holder != null ? new File(getDocument().holder.filePath).getName() : null;  
        return filename;
    }

    public Slide getCurrentSlide() {
        return getDocument().holder != null ? getDocument().holder.getSlide(currentSlide) : null;
    }
    
    /** Scrolling waits until a document is there to scroll. */
    public boolean isScrollBlocked() {
        return getDocument().holder == null;
    }

    public boolean isLoaded() {
        return getDocument().holder != null ? getDocument().holder.isLoaded() : false;
    }
    
    // LISTENERS

    final ArrayList stateListeners = new ArrayList(2);
    final ArrayList slideListeners = new ArrayList(2);
    final ArrayList selectionListeners = new ArrayList(2);
    private final ArrayList commentListeners = new ArrayList(2);

    public void addSlideListener(StateChangeListener listener) {
        slideListeners.add(listener);
    }

    private void notifySelectionChanged(ArrayList oldId, ArrayList newId) {
        StateChangeEvent event = new StateChangeEvent(this, oldId, newId);
        for (StateChangeListener listener : (ArrayList<StateChangeListener>) selectionListeners) {
            listener.stateChanged(event);
        }
    }

    /**
     * Sets the selected comment for the controller.
     * @param id The identifier for the comment
     */
    public void setSelectedComment(long id, boolean notify) {
    
        // This dereferences holder without a null check, so it needs a loaded document.
        Slide slide = getDocument().holder.getSlide(currentSlide);
        if (slide != null) {
            @SuppressWarnings("unchecked")
            List<ShowComment> commentList = slide.commentList;
            
            for (int i = 0, size = commentList.size(); i < size; i++) {
                ShowComment comment = commentList.get(i);
                if (comment.getKey() == id) {
                    comment.isSelected = true;
                    
                }  else {
                    comment.isSelected = false;
                }
            }
        }
        
        long oldId = selectedCommentId;
        // Listeners only hear about a real change; the event also carries the current slide index.
        if (oldId != id) {
            selectedCommentId = id;
            if (notify) {
                StateChangeEvent event = new StateChangeEvent(this, Long.valueOf(oldId), Long.valueOf(id), Long.valueOf(currentSlide));
                for (StateChangeListener listener : (ArrayList<StateChangeListener>) commentListeners) {
                    listener.stateChanged(event);
                }
            }
        }
    }
    
}

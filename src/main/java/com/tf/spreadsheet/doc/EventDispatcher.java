package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends document events at once while firing is true and stores them while it is false.
 */
public final class EventDispatcher {
    /** Property change support. */
    public PropertyChangeSupport support;

    /** A list of pending events. */
    private List pendingEvents;

    /** Whether events are fired immediately. */
    public boolean firing;

    //-------------------------- Constructors --------------------------//

    /** Creates a new instance of EventDispatcher */
    public EventDispatcher(WorkbookDocument doc) {

        // create the property change support for the document
        support = new PropertyChangeSupport(doc);

        // create the list of pending events
        pendingEvents = new ArrayList();

        // initially, events are fired immediately
        firing = true;

    }

    //-------------------------- Methods --------------------------//

    /**
     * Fires the given event if firing is enabled--otherwise stores the given event.
     * 
     * @param evt
     *            the event to fire or store
     */
    public final synchronized void fire(CVEvent evt) {

        // if we are firing now
        if (firing) {

            // fire the event immediately
            support.firePropertyChange(evt);
        }
        // otherwise, save the event for later
        else {
            // This class never replays or clears the stored events, so the list only grows.
            pendingEvents.add(evt);
        }
    }
}

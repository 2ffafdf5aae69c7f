package com.tf.show.filter.event;

/**
 * <code>FilterListener</code> interface is to receive the events during conversion.
 * 
 * You can get the information of the events through <code>FilterEvent</code>
 * 
 */
public interface FilterListener {
    /**
     * Notifies an update to the application.
     *
     * @param event the event
     */
    void onUpdate(FilterEvent event);

    /**
     * Notifies an event to the application.
     * 
     * @param event the event
     */
    void onEvent(FilterEvent event);
}

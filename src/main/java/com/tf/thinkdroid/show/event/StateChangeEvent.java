/*
 * Event carrying an old and a new state object, an optional value, and flags for transition,
 * horizontal direction and whether to show a slide count.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventObject;

public class StateChangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public final Object oldState;

    public final Object newState;

    public boolean transition;

    /**
     * Only the six-argument constructor can set this to false.
     */
    public boolean horizontalDirection = true;

    private final Object value;
    
    /**
     * Defaults to true; only the six-argument constructor changes it.
     */
    private boolean isShowSlideCount = true;
    
    public StateChangeEvent(Object source, Object oldState, Object newState) {
        super(source);
        this.oldState = oldState;
        // The first two constructors set transition to true; the six-argument one takes it as a
        // parameter and leaves value null.
        this.transition = true;
        this.newState = newState;
        this.value = null;
    }

    public StateChangeEvent(Object source, Object oldState, Object newState, Object value) {
        super(source);
        this.oldState = oldState;
        this.transition = true;
        this.newState = newState;
        this.value = value;
    }
    
    public StateChangeEvent(Object source, Object oldState, Object newState, boolean transition, boolean horizontalDirection, boolean isShowSlideCount) {
        super(source);
        this.oldState = oldState;
        this.transition = transition;
        this.newState = newState;
        this.horizontalDirection = horizontalDirection;
        this.value = null;
        
        this.isShowSlideCount = isShowSlideCount;
    }

    @Override
    public String toString() {
        // Lists source, both states, value and transition; the direction and slide-count flags are
        // not printed.
        return this.getClass().getName() + "[" + "source=" + source + "|old=" + oldState + "|new:" + newState + "|value:" + value + "|transition:" + transition + "]";
    }

}

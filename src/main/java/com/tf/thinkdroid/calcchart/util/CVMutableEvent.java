/*
 * A property change event that keeps its source, name and values in its own fields so they can be
 * reset, with a static pool of at most ten reusable instances guarded by poolLock. obtain takes a
 * pooled event or makes a new one, then initialize fills it. recycle clears the fields and pushes
 * the event back only if the pool has room. The pooled flag makes initialize and setValues throw
 * for an event that is sitting in the pool.
 */
package com.tf.thinkdroid.calcchart.util;

import com.tf.spreadsheet.doc.CVEvent;

/**
 * A poolable, mutable property change event.
 */
public class CVMutableEvent extends CVEvent{
    /**
     * The superclass needs a source at construction; every instance passes this shared
     * placeholder, and the getters read the real values from this class's fields.
     */
    private static final Object sentinelSource = new Object();
    /**
     * Link to the next free event while this one is in the pool.
     */
    private CVMutableEvent next;
    /**
     * True only between recycle and the next acquire.
     */
    private boolean pooled;

    private Object oldValue = null;
    private Object newValue = null;

    private Object source;
    private String propertyName;

    private CVMutableEvent() {
        super(sentinelSource, null, null, null);
    }

    /**
     * Events made here do not come from the pool, but recycle can still add them to it.
     */
    public CVMutableEvent(Object source) {
        this();
        this.source = source;
    }
    
    private static final long serialVersionUID = 7253472942200156618L;
    
    /**
     * Head of the pool, used as a stack: the most recently recycled event is handed out first.
     */
    private static CVMutableEvent sPool = null;
    private static int sPoolSize = 0;
    private static final Object poolLock = new Object();
    private static final int POOL_LIMIT = 10;
    
    /**
     * Takes the head under the lock; when the pool is empty, a new event is created outside the
     * lock.
     */
    private static CVMutableEvent acquire() {
        synchronized(poolLock) {
            if(sPool != null) {
                CVMutableEvent ccvEvent = sPool;
                sPool = ccvEvent.next;
                ccvEvent.next = null;
                ccvEvent.pooled = false;
                sPoolSize--;
                return ccvEvent;
            }
        }
        return new CVMutableEvent();
    }

    /**
     * Gets an instance of CVMutableEvent from the pool
     */
    public static CVMutableEvent obtain(final Object source, final String propName, final Object oldValue, final Object newValue) {
        CVMutableEvent ccvEvent = CVMutableEvent.acquire();
        return ccvEvent.initialize(source, propName, oldValue, newValue);
    }    

    /** Return this CVMutableEvent object to the pool. */
    public final void recycle() {
        synchronized (poolLock) {
            // With ten events already pooled, recycle does nothing: this event keeps its fields
            // and stays usable.
            if(sPoolSize < POOL_LIMIT) {
                this.source = null;
                this.propertyName = null;
                this.oldValue = null;
                this.newValue = null;
                this.next = sPool;
                sPool = this;
                this.pooled = true;
                sPoolSize++;
            }
        }
    }

    @Override
    public Object getSource() {
        return this.source;
    }

    @Override
    public Object getNewValue() {
        return this.newValue;
    }

    @Override
    public Object getOldValue() {
        return this.oldValue;
    }

    @Override
    public String getPropertyName() {
        return this.propertyName;
    }
    
    /**
     * the source is ignored. and the old value of the original event cannot be set.
     */
    public final CVMutableEvent setValues(final String propName, final Object oldVal, final Object newVal) {
        // Unlike initialize, this keeps the current source.
        if(this.pooled) {
            throw new IllegalStateException("this is a discarded event. please obtain or create a instance");
        }
        this.propertyName = propName;
        this.oldValue = null;
        this.newValue = newVal;
        // Clears any propagation id left from an earlier use of a reused event.
        this.setPropagationId(null);
        return this;
    }
    
    public final CVMutableEvent initialize(final Object source, final String propName, final Object oldVal, final Object newVal) {
        if(this.pooled) {
            throw new IllegalStateException("this is a discarded event. please obtain or create a instance");
        }
        this.source = source;
        this.propertyName = propName;
        this.oldValue = oldVal;
        this.newValue = newVal;
        this.setPropagationId(null);
        return this;
    }

}

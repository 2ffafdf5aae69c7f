package com.tf.common;

public final class ClassLoaderHolder {
    
	// internal instance
	private static ClassLoaderHolder instance = null;
	
	// the class loader
    private ClassLoader classLoader = null;
    
    /** Constructor */
    public ClassLoaderHolder(ClassLoader classLoader) {
        // The holder only takes effect once it is passed to setInstance.
        this.classLoader = classLoader;
    }
    
    /**
     * Returns the classloader
     * 
     * @return the class loader
     */
    public static synchronized ClassLoader getClassLoader() {
    	if (instance == null) {
    		// With no holder installed, each call returns the calling thread's context loader.
    		return Thread.currentThread().getContextClassLoader();
    	} else {
    		return instance.classLoader;
    	}
    }
    
    /*
     * Sets the singleton.
     * 
     * @param The new instance.
     */
    public static void setInstance(ClassLoaderHolder holder) {
    	// This write is unsynchronized while the getter is synchronized, so the two do not share a
    	// lock.
    	ClassLoaderHolder.instance = holder;
    }
}

package com.seltatec.io;

/**
 * {@link DocumentSession} automatically call {@link #dispose()} during {@link DocumentSession#close()} 
 * for disposing any resource.
 */
public interface DocumentDisposable {
	public abstract void dispose();
}

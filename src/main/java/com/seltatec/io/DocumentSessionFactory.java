/*
 * Creates a concrete DocumentSession for a URI; DocumentSession uses one implementation per
 * process.
 */
package com.seltatec.io;

public interface DocumentSessionFactory {
	public abstract DocumentSession createSession(String uri);
}

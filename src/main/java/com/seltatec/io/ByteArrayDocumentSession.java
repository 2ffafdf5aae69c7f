/*
 * Session variant whose output streams collect bytes in memory instead of temp files. It still
 * recreates and removes the same URI-derived directory that DefaultDocumentSession uses.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;

import java.io.ByteArrayOutputStream;

public final class ByteArrayDocumentSession extends DocumentSession {

	public ByteArrayDocumentSession(String uri) {
		super(uri);
	}
	
	public final BinaryOutputStream createOutputStream() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// No file is passed, so BinaryOutputStream.close builds its result from the collected
		// bytes.
		return new BinaryOutputStream(baos, null);
	}	
	
	public final void start() {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debugTagged("ByteArrayDocumentSession", "starting for [" + getAttribute("session.uri").toString() + "]");
		}
		try {
			// A failure to recreate the directory is only logged; start() does not throw.
			recreateDirectory(getDirectory());
		} catch (Exception ex){
			DebugLog.debugTagged("ByteArrayDocumentSession",ex.getMessage());
		}
	}

	public final String getDirectory() {
		return DefaultDocumentSession.toDirectoryPath(getUri());
	}

	public final void close() {

		// The directory is removed first; DocumentSession.close() then cleans up the attributes.
		removeDirectory(DefaultDocumentSession.toDirectoryPath(getUri()));
		
		if (DebugLog.isDebugEnabled()) 
			DebugLog.debugTagged("ByteArrayDocumentSession", "[ByteArrayDocumentSession] closed for [" + getUri() + "]");

		super.close();
	}

}

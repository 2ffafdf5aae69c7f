/*
 * Disk-backed session whose working directory is derived from its URI under the user's home.
 * toDirectoryPath is shared with ByteArrayDocumentSession, and start() recreates that directory
 * empty.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;

import java.net.URI;

final class DefaultDocumentSession extends DocumentSession {
	
	private static String userHome = System.getProperty("user.home");

	DefaultDocumentSession(String uri) {
		super(uri);
	}	

	public final String getDirectory() {
		return toDirectoryPath(getUri());
	}
	 
	static String toDirectoryPath(String uri) {
		// make following code windows compatible.
		if (uri.startsWith("file:/")) {
			uri = "file:/" + uri.substring("file:/".length()).replace(':', '_');
		} else if (uri.startsWith("jar:")) {
			// Colons and dots after the "jar:" scheme become underscores; the scheme itself is kept.
			uri = "jar:" + uri.substring("jar:".length()).replace(':', '_').replace('.', '_');
		}

		URI base = URI.create(uri);

		StringBuilder builder = new StringBuilder(userHome + "/.docsuite");
		builder.append('/');

		// append [scheme]
		String scheme = base.getScheme();
		if (scheme == null) {
			// A relative URI such as "docs/a.txt" has no scheme and is rejected.
			throw new IllegalArgumentException("scheme can not be null");
		} else {
			builder.append(scheme).append('/');
		}

		// append the scheme-specific part, with characters unsafe in file names replaced
		String toAppend = base.getSchemeSpecificPart().replace("\\", "/").replace(":", "_").replace(".", "_")
		.replace("*", "_").replace("?", "_").replace("\"", "_").replace("<", "_").replace(">", "_").replace("|", "_").replace(" ", "_");
				
		builder.append(toAppend).append('/');
		
		return builder.toString();
	}
	
	public final void start() {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debugTagged("DefaultDocumentSession", "starting for [" + getAttribute("session.uri").toString() + "]");
		}
		try {
			// Any exception here, including a failed mkdirs, is logged and swallowed.
			recreateDirectory(getDirectory());
		} catch (Exception ex){
			DebugLog.debugTagged("DefaultDocumentSession",ex.getMessage());
		}
	}
}

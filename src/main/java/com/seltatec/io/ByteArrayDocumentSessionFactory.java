/*
 * Supplies in-memory ByteArrayDocumentSession instances for DocumentSession.createSession.
 */
package com.seltatec.io;

public final class ByteArrayDocumentSessionFactory implements DocumentSessionFactory {
	
	public final DocumentSession createSession(String uri) {
		return new ByteArrayDocumentSession(uri);
	}

}

/*
 * Supplies disk-backed DefaultDocumentSession instances for DocumentSession.createSession.
 */
package com.seltatec.io;

public final class DefaultDocumentSessionFactory implements DocumentSessionFactory {

	public final DocumentSession createSession(String uri) {
		return new DefaultDocumentSession(uri);
	}

}

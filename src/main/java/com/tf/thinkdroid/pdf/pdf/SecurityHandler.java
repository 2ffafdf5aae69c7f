/*
 * Abstract base for document security handlers that holds the owning document: callers get opaque
 * credentials from createCredentials, pass them to authenticate, then read the key, permissions,
 * version and crypt method.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class SecurityHandler
{
    PdfDocument2 document;

    SecurityHandler(PdfDocument2 doc)
    {
        document = doc;
    }

    /**
     * This method returns an opaque Object that can later be passed to the
     * authenticate method.
     */
    abstract Object createCredentials(String user, String owner);

    abstract boolean authenticate(Object credentials);

    abstract int getPermissions();

    abstract boolean isAuthenticated();

    abstract byte[] getKey();

    abstract int getKeyLength();

    abstract int getVersion();

    abstract int getCryptMethod();

    boolean isIdentity()
    {
        return false;
    }
}

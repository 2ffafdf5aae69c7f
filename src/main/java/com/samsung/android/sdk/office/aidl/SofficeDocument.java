/*
 * Binder interface whose methods SofficeDocumentStub dispatches from transaction codes 1 to 12.
 * Callers add text entries, hyperlinks and page images, open or refresh the document, set the
 * viewport, read the page count, page text, titles, current page and modified state, and register
 * a status listener.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface SofficeDocument extends IInterface {
    void addHyperlink(int pageNumber, int gotoPageNumber, int linkType, String target, int width, int height, boolean last) throws RemoteException;

    void addPageImage(int pageNumber, Bitmap bitmap, String title) throws RemoteException;

    void addTextEntry(String text, int pageNumber, int index, float size, String style, long timestamp) throws RemoteException;

    int getCurrentPage();

    int getPageCount();

    String getPageText(int pageNumber);

    String getPageTitle(int pageNumber);

    boolean isModified();

    void openFile(String path) throws RemoteException;

    void refresh() throws RemoteException;

    void setStatusListener(SofficeStatusListener listener);

    void setViewport(int pageNumber, int x, int y) throws RemoteException;
}

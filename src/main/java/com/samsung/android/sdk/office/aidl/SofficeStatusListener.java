/*
 * Binder callback interface for document events: hyperlinks ready for a page, progress, page
 * loaded, error, cancellation and completion. SofficeStatusListenerStub maps transaction codes 1
 * to 6 onto these methods.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface SofficeStatusListener extends IInterface {

    void onCancelled(int requestId) throws RemoteException;

    void onCompleted(int requestId) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onHyperlinksReady(int pageNumber, int pageCount, Bitmap bitmap, String text, List hyperlinks, int width, int height) throws RemoteException;

    void onPageLoaded(int pageNumber) throws RemoteException;

    void onProgressUpdate(int progress, int total) throws RemoteException;

}

/*
 * Each callback packs its arguments into a Parcel that start() opens with the interface token.
 * transact then sends it under a fixed code from 1 to 6 and waits for the reply. An exception the
 * remote side reports is rethrown here through reply.readException, so the caller sees it as
 * thrown by the callback. The write order in each method must match the receiver's read order
 * field for field.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The proxy of a SofficeStatusListener in another process: each call goes over the binder with
 * the codes and write order that SofficeStatusListenerStub reads.
 */
public class DocumentExportListener implements SofficeStatusListener {

    /**
     * Written as the interface token at the head of every request, so the receiver can check that
     * the caller speaks its interface.
     */
    private static final String DESCRIPTOR = "com.samsung.android.sdk.office.aidl.StatusListenerInterface";

    /**
     * The binder of the remote listener. Every call goes through it, and asBinder returns it.
     */
    private final IBinder mRemote;

    public DocumentExportListener(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    /**
     * Flags 0 make the call two-way, so the thread blocks until the reply arrives. Both parcels
     * are recycled in finally, so a data parcel must be passed here only once and never used
     * afterwards.
     */
    private void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            mRemote.transact(code, data, reply, 0);
            // readException rethrows an exception the remote side wrote into the reply. Otherwise
            // it returns without effect.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Every request starts with the token, and the fields written after it follow in method order.
     */
    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public void onHyperlinksReady(int pageNumber, int pageCount, Bitmap bitmap, String text, List hyperlinks,
            int width, int height) throws RemoteException {
        Parcel data = start();
        data.writeInt(pageNumber);
        data.writeInt(pageCount);
        // A 1 or 0 tells the reader whether a bitmap follows. A null bitmap sends only the 0.
        if (bitmap != null) {
            data.writeInt(1);
            bitmap.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        data.writeString(text);
        // writeTypedList writes the count and then each element, or -1 when the list is null, so
        // the elements must be Parcelable.
        data.writeTypedList(hyperlinks);
        data.writeInt(width);
        data.writeInt(height);
        // The codes 1 to 6 name the callback on the receiving side, so changing one breaks the
        // pairing.
        transact(1, data);
    }

    @Override
    public void onProgressUpdate(int progress, int total) throws RemoteException {
        // The two ints go in the order progress, total. For example, page 3 of 10 is written as 3
        // and then 10.
        Parcel data = start();
        data.writeInt(progress);
        data.writeInt(total);
        transact(2, data);
    }

    @Override
    public void onPageLoaded(int pageNumber) throws RemoteException {
        Parcel data = start();
        data.writeInt(pageNumber);
        transact(3, data);
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        Parcel data = start();
        data.writeInt(errorCode);
        // The error code is sent as it is, with no mapping on this side.
        transact(4, data);
    }

    @Override
    public void onCancelled(int requestId) throws RemoteException {
        Parcel data = start();
        data.writeInt(requestId);
        transact(5, data);
    }

    @Override
    public void onCompleted(int requestId) throws RemoteException {
        Parcel data = start();
        data.writeInt(requestId);
        transact(6, data);
    }
}

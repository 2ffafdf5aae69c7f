/*
 * Server side of SofficeStatusListener: a subclass implements the callbacks, and onTransact checks
 * the interface token, reads each code's arguments in wire order and calls one method. No callback
 * returns a value, so each reply holds only the no-exception header.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SofficeStatusListenerStub extends Binder implements SofficeStatusListener {
    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                int pageNumber = data.readInt();
                int pageCount = data.readInt();
                // A non-zero int flags a Bitmap that follows. It has to be read before the text
                // string, because that is the wire order.
                Bitmap bitmap = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                // Hyperlinks are built with the base SofficeHyperlinkInterface.CREATOR, so the
                // list elements are of the base type even if the sender wrote SofficeHyperlink
                // objects. Width and height are the last two ints.
                onHyperlinksReady(pageNumber, pageCount, bitmap, data.readString(), data.createTypedArrayList(SofficeHyperlinkInterface.CREATOR), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                // Two ints, read in order: progress first, then total.
                onProgressUpdate(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                onPageLoaded(data.readInt());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                onError(data.readInt());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                onCancelled(data.readInt());
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                onCompleted(data.readInt());
                reply.writeNoException();
                return true;
            // Answers the descriptor query with the same string every case enforces.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

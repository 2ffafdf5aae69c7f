/*
 * Server side of the SofficeDocument Binder interface: a subclass supplies the document methods,
 * and onTransact turns each incoming code into one call. For each code it checks the interface
 * token, reads the arguments from data in the exact order the sender wrote them and calls the
 * method. It then writes the no-exception header, plus the result for codes 7 to 11, into reply.
 * The constructor registers this object under the interface descriptor, so a same-process
 * queryLocalInterface gets it directly instead of going through parcels. Code 12 turns an incoming
 * binder into a SofficeStatusListener before handing it on.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SofficeDocumentStub extends Binder implements SofficeDocument {

    public SofficeDocumentStub() {
        // Without this registration, Binder.queryLocalInterface would return null, and
        // same-process callers could not reach the object directly.
        attachInterface(this, "com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Both stay null unless cases 4 and 12 fill them, and null is what the methods receive
        // when no bitmap or no binder was sent.
        SofficeStatusListener sofficeStatusListener = null;
        Bitmap bitmap = null;
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the token does not match, so no
                // arguments are read from a parcel written for another interface.
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                // Java evaluates the reads left to right, so the parameter order is the wire
                // order: string, int, int, float, string, long. The sender must write them the
                // same way.
                addTextEntry(data.readString(), data.readInt(), data.readInt(), data.readFloat(), data.readString(), data.readLong());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                // The last int carries the boolean: any non-zero value means true.
                addHyperlink(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                setViewport(data.readInt(), data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                int pageNumber = data.readInt();
                // A non-zero int marks a Bitmap that follows. With 0, nothing is read and null is
                // passed. The title string is read after either branch.
                if (data.readInt() != 0) {
                    bitmap = Bitmap.CREATOR.createFromParcel(data);
                }
                addPageImage(pageNumber, bitmap, data.readString());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                openFile(data.readString());
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                refresh();
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                // The result is written after writeNoException because the caller reads the
                // exception header before any return value; the boolean travels as 1 or 0.
                boolean modified = isModified();
                reply.writeNoException();
                reply.writeInt(modified ? 1 : 0);
                return true;
            case 8:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                int pageCount = getPageCount();
                reply.writeNoException();
                reply.writeInt(pageCount);
                return true;
            case 9:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                String pageText = getPageText(data.readInt());
                reply.writeNoException();
                reply.writeString(pageText);
                return true;
            case 10:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                String pageTitle = getPageTitle(data.readInt());
                reply.writeNoException();
                reply.writeString(pageTitle);
                return true;
            case 11:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                int currentPage = getCurrentPage();
                reply.writeNoException();
                reply.writeInt(currentPage);
                return true;
            case 12:
                data.enforceInterface("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                // A null binder leaves the listener null, and setStatusListener receives null as
                // is. If the binder lives in this process and its local interface is a
                // SofficeStatusListener, that object is used directly; otherwise the binder is
                // wrapped in a new DocumentExportListener.
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.samsung.android.sdk.office.aidl.StatusListenerInterface");
                    if (localInterface != null && (localInterface instanceof SofficeStatusListener)) {
                        sofficeStatusListener = (SofficeStatusListener) localInterface;
                    } else {
                        sofficeStatusListener = new DocumentExportListener(binder);
                    }
                }
                setStatusListener(sofficeStatusListener);
                reply.writeNoException();
                return true;
            // Answers the standard descriptor query with the same string the constructor
            // registered, without an interface check.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");
                return true;
            default:
                // Unknown codes fall through to Binder.onTransact, which also handles the
                // framework's own codes.
                return super.onTransact(code, data, reply, flags);
        }
    }
}

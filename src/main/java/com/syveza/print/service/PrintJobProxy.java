/*
 * Turns each PrintJob method into one synchronous Binder transaction on the wrapped IBinder,
 * through a shared helper that builds the request, sends it and unpacks the reply.
 */
package com.syveza.print.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a print job; writes each call in the order PrintJobStub reads it.
 */
final class PrintJobProxy implements PrintJob {

    private static final String DESCRIPTOR = "com.syveza.print.service.IPrintJob";

    private final IBinder remote;

    PrintJobProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Only configure sends arguments and only getStatus reads a result; the other calls get 0
     * back, which they drop.
     */
    private int call(int code, String setting, int value, boolean withArgs, boolean withResult) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token goes first so the receiving side can check it before it reads
            // any arguments.
            data.writeInterfaceToken(DESCRIPTOR);
            if (withArgs) {
                data.writeString(setting);
                data.writeInt(value);
            }
            // Flag 0 makes the call wait for the reply; readException then rethrows any exception
            // the service reported, before a result is read.
            remote.transact(code, data, reply, 0);
            reply.readException();
            return withResult ? reply.readInt() : 0;
        } finally {
            // Both parcels go back to the pool even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void start() throws RemoteException {
        call(1, null, 0, false, false);
    }

    @Override
    public void configure(String setting, int value) throws RemoteException {
        call(2, setting, value, true, false);
    }

    @Override
    public void pause() throws RemoteException {
        call(3, null, 0, false, false);
    }

    @Override
    public void resume() throws RemoteException {
        call(4, null, 0, false, false);
    }

    @Override
    public void cancel() throws RemoteException {
        call(5, null, 0, false, false);
    }

    @Override
    public int getStatus() throws RemoteException {
        return call(6, null, 0, false, true);
    }
}

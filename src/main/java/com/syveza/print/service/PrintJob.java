/*
 * Declares the six calls a client can make on a remote print job; every method declares
 * RemoteException because each one is a Binder transaction into the service process.
 */
package com.syveza.print.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of one print job of the print service: transactions 1 start, 2 configure,
 * 3 pause, 4 resume, 5 cancel and 6 getStatus (see PrintJobStub).
 */
public interface PrintJob extends IInterface {

    void start() throws RemoteException;

    void configure(String setting, int value) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void cancel() throws RemoteException;

    int getStatus() throws RemoteException;
}

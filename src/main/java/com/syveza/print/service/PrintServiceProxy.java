/*
 * Client side of the print service: openPrintJob packs its arguments into a Parcel, sends
 * transaction code 1 through the remote binder and turns the returned binder into a PrintJob.
 */
package com.syveza.print.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PrintServiceProxy implements PrintServiceInterface {
	private IBinder remote;

	PrintServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final PrintJob openPrintJob(Bundle extraInfo, String modelName)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		PrintJob result;
		try {
			data.writeInterfaceToken("com.syveza.print.service.IPrintService");
			if ((extraInfo != null)) {
				// A 1/0 flag comes before the Bundle so the receiver can tell null from a present
				// bundle.
				data.writeInt(1);
				extraInfo.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			data.writeString(modelName);
			remote.transact(1, data, reply, 0);
			// readException rethrows an exception written by the remote side before the job binder
			// is read.
			reply.readException();
			result = PrintJobStub.asInterface(reply.readStrongBinder());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
}

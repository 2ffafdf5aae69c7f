/*
 * Service side of the print service, the counterpart of PrintServiceProxy. asInterface returns the
 * local object for a same-process binder and otherwise wraps it in a proxy. onTransact unpacks
 * code 1 in the order the proxy writes it: token, presence flag, optional Bundle, then model name.
 * It calls the subclass's openPrintJob and replies with the job's binder.
 */
package com.syveza.print.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrintServiceStub extends Binder implements
		PrintServiceInterface {
	public static PrintServiceInterface asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iface = obj.queryLocalInterface("com.syveza.print.service.IPrintService");
		if (((iface != null) && (iface instanceof PrintServiceInterface))) {
			return (PrintServiceInterface)iface;
		}
		return new PrintServiceProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.syveza.print.service.IPrintService");
			return true;
		}
		case 1: {
			data.enforceInterface("com.syveza.print.service.IPrintService");
			Bundle extraInfo;
			// Any nonzero flag means a Bundle follows, and zero means null was sent.
			if (0 != data.readInt()) {
				extraInfo = Bundle.CREATOR.createFromParcel(data);
			} else {
				extraInfo = null;
			}
			String modelName;
			modelName = data.readString();
			PrintJob job = this.openPrintJob(extraInfo, modelName);
			reply.writeNoException();
			// A null job is sent as a null binder, which PrintJobStub.asInterface on the caller's
			// side maps back to null.
			reply.writeStrongBinder((((job != null)) ? (job.asBinder())
					: (null)));
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}

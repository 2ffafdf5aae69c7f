/*
 * Adapts incoming Binder transactions to the abstract PrintJob methods that a subclass implements,
 * and turns an IBinder back into a PrintJob for callers. asInterface returns the local object when
 * the binder lives in this process, and otherwise wraps it in a PrintJobProxy. onTransact checks
 * the interface token, then dispatches codes 1 to 6 to start, configure, pause, resume, cancel and
 * getStatus. It writes an empty exception header before any result.
 */
package com.syveza.print.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Print job stub, responsible for starting a job, pause/resuming, cancelling, 
 * and getting status of a print job.
 */
public abstract class PrintJobStub extends Binder implements PrintJob  {
	/**
	 * A null binder gives null, and a local binder registered under the descriptor is returned as
	 * is, so its calls skip parceling.
	 */
	public static PrintJob asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iface = obj.queryLocalInterface("com.syveza.print.service.IPrintJob");
		if (((iface != null) && (iface instanceof PrintJob))) {
			return ((PrintJob) iface);
		}
		return new PrintJobProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// A descriptor query is answered with the token string without enforcing a token on the
		// incoming parcel.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.syveza.print.service.IPrintJob");
			return true;
		}
		case 1: {
			// enforceInterface rejects a parcel whose token does not match this descriptor.
			data.enforceInterface("com.syveza.print.service.IPrintJob");
			this.start();
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.syveza.print.service.IPrintJob");
			java.lang.String setting;
			// Reads must follow write order, the setting string and then the int value.
			setting = data.readString();
			int value;
			value = data.readInt();
			this.configure(setting, value);
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.syveza.print.service.IPrintJob");
			this.pause();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.syveza.print.service.IPrintJob");
			this.resume();
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.syveza.print.service.IPrintJob");
			this.cancel();
			reply.writeNoException();
			return true;
		}
		case 6: {
			data.enforceInterface("com.syveza.print.service.IPrintJob");
			int status = this.getStatus();
			reply.writeNoException();
			// The status follows the exception header, so the reader calls readException before
			// readInt.
			reply.writeInt(status);
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}

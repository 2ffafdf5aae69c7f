package com.syveza.print.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the print service; its single call, openPrintJob, travels as transaction 1.
 */
public interface PrintServiceInterface extends IInterface {
	/**
	 * Open a new print job
	 * @param extraInfo Extra information on the job, if needed. 
	 * @param modelName The printer model
	 * @return PrintJob
	 * @throws RemoteException
	 */
	public PrintJob openPrintJob(Bundle extraInfo, String modelName)
			throws RemoteException;
}

/*
 * Connection callback for PrintClient: stores the bound service interface in the client's service
 * field on connect and clears it on disconnect, which is what ends the polling loop in
 * bindAndWait.
 */
package com.tf.thinkdroid.print;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class SaveNotifier implements ServiceConnection {

    final PrintClient client;

    SaveNotifier(PrintClient service) {
        this.client = service;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        client.service = com.syveza.print.service.PrintServiceStub.asInterface(binder);
        Log.d("PrintClient", "ServiceConnection.onServiceConnected - " + className);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        client.service = null;
        Log.d("PrintClient", "ServiceConnection.onServiceDisconnected(" + className + ")");
    }
}

/*
 * Binds to the print service named by the static serviceAction and hands its interface to worker
 * threads. getService binds on first use and polls until SaveNotifier stores the interface in the
 * service field; it stays cached until unbind clears it.
 */
package com.tf.thinkdroid.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public final class PrintClient {

    public static String serviceAction = "com.syveza.print.service.domp.classic.PAGEPRINT";

    private Activity activity;

    com.syveza.print.service.PrintServiceInterface service;

    private ServiceConnection connection = new SaveNotifier(this);

    public PrintClient(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }
        this.activity = activity;
    }

    public final synchronized com.syveza.print.service.PrintServiceInterface getService(long timeoutMillis) {
        if (service == null) {
            // Connection callbacks arrive on the main thread, so waiting there would block the
            // very callback that ends the wait.
            if (Thread.currentThread() == activity.getMainLooper().getThread()) {
                throw new RuntimeException("must be called from non-main thread");
            }

            service = bindAndWait(timeoutMillis);
        }

        return service;
    }

    private com.syveza.print.service.PrintServiceInterface bindAndWait(long timeoutMillis) {
        Log.d("PrintClient", " Passed Service Action Name : (" + serviceAction + ")");
        Intent intent = new Intent(serviceAction);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // 서비스가 연결되거나 제한 시간이 지날 때까지 대기 (음수면 무한 대기)
        final long start = System.currentTimeMillis();
        // A negative timeout waits without limit; with 3000 the loop checks every 100 ms, about 30
        // times, and returns null if the service never connects.
        while (service == null && (timeoutMillis < 0 || System.currentTimeMillis() < start + timeoutMillis)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        return service;
    }

    public final synchronized void unbind() {
        activity.unbindService(connection);
        service = null;
    }
}

package com.tf.thinkdroid.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordedor.office.sdk.common.SdkInterface;
import com.tf.thinkdroid.sdk.OfficeSDKAPI;
import com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK service, bound as another app binds it, answers through OfficeRemoteInterface. */
@RunWith(RobolectricTestRunner.class)
public class OfficeSDKInterfaceServiceTest {

    @After
    public void unregister() {
        OfficeSDKAPI.mSdkInterface = null;
    }

    /**
     * The interface as another process sees it: the manifest exports the service to other apps,
     * and every call goes through Binder transactions.
     */
    private static OfficeRemoteInterface bindRemote() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app.getPackageName(), OfficeSDKInterfaceService.class.getName());
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        assertTrue(resolved != null && resolved.serviceInfo.exported);
        final IBinder service = Robolectric.buildService(OfficeSDKInterfaceService.class, intent).create().get()
                .onBind(intent);
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        return OfficeRemoteInterface.Stub.asInterface(remote);
    }

    @Test
    public void answersWithTheRegisteredWatermark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OfficeSDKAPI.mSdkInterface = new SdkInterface(app);
        OfficeRemoteInterface remote = bindRemote();
        assertEquals(120, remote.getAlpha());
        Bitmap mark = remote.getWaterMarkBitmap(40, 30);
        assertEquals(40, mark.getWidth());
        assertEquals(30, mark.getHeight());
    }

    @Test
    public void withoutAnSdkInterfaceItAnswersEmpty() throws Exception {
        OfficeRemoteInterface remote = bindRemote();
        assertEquals(0, remote.getAlpha());
        assertNull(remote.getWaterMarkBitmap(40, 30));
        assertEquals(0L, remote.length("/sdcard/a.docx"));
        assertFalse(remote.saveFileData("/sdcard/a.docx", new byte[] {1, 2}, true));
    }
}

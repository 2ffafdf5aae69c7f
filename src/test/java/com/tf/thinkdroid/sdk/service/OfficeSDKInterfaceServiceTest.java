/*
 * Exercises the SDK service from outside. bindRemote builds the service, checks that the manifest
 * exports it, and wraps its binder in a Binder that forwards every transaction, so calls go
 * through Parcel marshalling as from another process. The service answers from the static
 * OfficeSDKAPI.mSdkInterface, which tests set or leave null and the @After hook clears. Another
 * test delivers the resume broadcast and checks which receiver the save actions resolve to. The
 * last binds the presentation service, loads a .ppt and asks for a page image, waiting on listener
 * callbacks through a queue.
 */
package com.tf.thinkdroid.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordedor.office.sdk.common.IActivityEvent;
import com.lordedor.office.service.hshow.HanOfficeService;
import com.samsung.android.sdk.office.aidl.SofficeDocument;
import com.samsung.android.sdk.office.aidl.SofficeStatusListener;
import com.lordedor.office.sdk.common.SDKConstants;
import com.lordedor.office.sdk.common.SdkInterface;
import com.tf.thinkdroid.sdk.OfficeSDKAPI;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastReceiver;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;
import com.tf.thinkdroid.sdk.service.aidl.OfficeRemoteInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK service, bound as another app binds it, answers through OfficeRemoteInterface; the SDK
 * broadcasts reach its receiver; the Samsung office interface gives page shots.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeSDKInterfaceServiceTest {

    /**
     * A fresh folder per test holds the .ppt and the written page image.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void unregister() {
        // The field is static, so each test's value is cleared after it; otherwise the
        // empty-answer test could see another test's interface.
        OfficeSDKAPI.mSdkInterface = null;
    }

    /**
     * The interface as another process sees it: the manifest exports the service to other apps,
     * and every call goes through Binder transactions.
     */
    private static OfficeRemoteInterface bindRemote() {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit component in the application's own package, so resolution finds only this
        // service.
        Intent intent = new Intent().setClassName(app.getPackageName(), OfficeSDKInterfaceService.class.getName());
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        // resolveService reads the manifest; the null check comes first, then the service must be
        // exported to other apps.
        assertTrue(resolved != null && resolved.serviceInfo.exported);
        // create() runs the service's onCreate before onBind hands back its binder.
        final IBinder service = Robolectric.buildService(OfficeSDKInterfaceService.class, intent).create().get()
                .onBind(intent);
        // A plain Binder with no interface attached: asInterface finds no local interface on it
        // and returns a proxy, so each call is written to a Parcel, forwarded by onTransact to the
        // service's binder and read back.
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
        // The service answers from the SdkInterface registered here in the static field.
        OfficeSDKAPI.mSdkInterface = new SdkInterface(app);
        OfficeRemoteInterface remote = bindRemote();
        // Both the alpha and the bitmap come back through the proxy, so they have crossed the
        // Parcel marshalling.
        assertEquals(120, remote.getAlpha());
        Bitmap mark = remote.getWaterMarkBitmap(40, 30);
        assertEquals(40, mark.getWidth());
        assertEquals(30, mark.getHeight());
    }

    @Test
    public void withoutAnSdkInterfaceItAnswersEmpty() throws Exception {
        // mSdkInterface is null here, so every call returns its empty value: 0, null, 0 and false.
        OfficeRemoteInterface remote = bindRemote();
        assertEquals(0, remote.getAlpha());
        assertNull(remote.getWaterMarkBitmap(40, 30));
        assertEquals(0L, remote.length("/sdcard/a.docx"));
        assertFalse(remote.saveFileData("/sdcard/a.docx", new byte[] {1, 2}, true));
    }

    /**
     * The viewers' SDK broadcasts reach the program's SDK receiver: an activity event goes on to the
     * host's IActivityEvent, and the save start, finish and error broadcasts are taken by it too.
     */
    @Test
    public void sdkBroadcastsReachTheSdkReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<String>();
        OfficeSDKAPI.mSdkInterface = new SdkInterface(app);
        // The host's IActivityEvent records each call as a string, so both the order and the
        // number of calls can be checked.
        OfficeSDKAPI.mSdkInterface.mActivityEvent = new IActivityEvent() {
            public void onCreate(Bundle state) {
                heard.add("create");
            }

            public void onResume(Bundle state) {
                // The resume entry carries the package name the broadcast puts in its bundle.
                heard.add("resume " + state.getString(SDKConstants.INTENT_EXTRA_KEY_PACKAGE_NAME));
            }

            public void onPause(Bundle state) {
                heard.add("pause");
            }

            public void onUserInteraction() {
                heard.add("interaction");
            }
        };
        // onResume sends the broadcast, and idling the main looper delivers it; exactly one
        // "resume" entry must result.
        OfficeSDKBroadCastUtil.onResume(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("resume " + app.getPackageName()), heard);

        String[] saves = {SDKConstants.INTENT_ACTION_FILE_SAVE_START, SDKConstants.INTENT_ACTION_FILE_SAVE_FINISH,
                SDKConstants.INTENT_ACTION_FILE_SAVE_ERROR};
        for (String action : saves) {
            // For each save action the manifest's receivers are queried and the first must be the
            // SDK receiver; these actions are not sent here.
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(action), 0);
            assertEquals(action, OfficeSDKBroadCastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }
    }

    /**
     * Samsung office support: a client binds the presentation service as "soffice2.1", opens a .ppt
     * and asks for a page shot on a white ground at another size than the slide's; the shot comes
     * back as the image file it asked for, the slide centred on the ground at the asked size.
     */
    @Test
    public void samsungPageShotOnAGroundColourIsWrittenToItsFile() throws Exception {
        File ppt = tmp.newFile("deck.ppt");
        // POI writes a one-slide .ppt with a text box "Agenda" at (50, 50), 300 by 60.
        try (HSLFSlideShow show = new HSLFSlideShow(); FileOutputStream out = new FileOutputStream(ppt)) {
            HSLFTextBox box = new HSLFTextBox();
            box.setText("Agenda");
            box.setAnchor(new java.awt.Rectangle(50, 50, 300, 60));
            show.createSlide().addShape(box);
            show.write(out);
        }
        Application app = RuntimeEnvironment.getApplication();
        // the presentation code needs the program initialised (fonts, AWT), which the service doesn't do itself
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(app);
        // The "version" extra goes on the intent the service is bound with; onBind's binder is
        // used directly as the document interface.
        Intent intent = new Intent().setClassName(app, HanOfficeService.class.getName()).putExtra("version", "soffice2.1");
        SofficeDocument document = (SofficeDocument) Robolectric.buildService(HanOfficeService.class, intent)
                .create().get().onBind(intent);
        // Callbacks may arrive on other threads; each queues its answer for the test thread to
        // poll.
        final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<Object[]>();
        document.setStatusListener(new SofficeStatusListener() {
            // onPageLoaded queues only its result, and onHyperlinksReady queues result, bitmap and
            // path; the other callbacks queue nothing.
            public void onPageLoaded(int result) {
                answers.add(new Object[] {result});
            }

            public void onHyperlinksReady(int result, int page, Bitmap bitmap, String path, List links, int sheet, int sheetPage) {
                answers.add(new Object[] {result, bitmap, path});
            }

            public void onCancelled(int result) {
            }

            public void onCompleted(int result) {
            }

            public void onError(int result) {
            }

            public void onProgressUpdate(int progress, int total) {
            }

            // The listener is handed over in-process here, so it needs no binder of its own.
            public IBinder asBinder() {
                return null;
            }
        });
        // addTextEntry starts loading the .ppt; the first queued answer must carry result 0.
        document.addTextEntry(ppt.getPath(), 800, 600, 1f, null, 0);
        // poll waits up to 30 seconds for the answer.
        assertEquals(0, answers.poll(30, TimeUnit.SECONDS)[0]);

        // The shots folder isn't made here; only its path is handed over.
        File shot = new File(tmp.getRoot(), "shots/page.jpg");
        // Asks for page 0 at 400 by 400 on a white ground, written to the shot path.
        document.addHyperlink(0, 400, 400, shot.getPath(), Color.WHITE, 90, false);
        Object[] answer = answers.poll(30, TimeUnit.SECONDS);
        assertEquals(0, answer[0]);
        // The answer names the path it wrote, and the file decodes to the asked 400 by 400, not to
        // the slide's size.
        assertEquals(shot.getPath(), answer[2]);
        Bitmap image = BitmapFactory.decodeFile(shot.getPath());
        assertEquals(400, image.getWidth());
        assertEquals(400, image.getHeight());
    }
}

/*
 * Starts the program under Robolectric's test runner and saves a picture of the screen it ends on.
 * start() prepares the device and resolves the first intent, then loops over the activities the
 * program starts. For each one, launch() builds it, records it in shownActivities and calls
 * settle(), which runs the main looper and has createSurfaces() create the surface of every
 * laid-out SurfaceView in every recorded window. The HostSurfaceView shadow, named in @Config,
 * gives every SurfaceView a holder whose lockCanvas returns null until createSurfaces() has marked
 * it created. shot() then draws the last shown activity and overlays each bitmap posted through
 * those holders.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The README's start command (not one of the tests): does the host's part of starting the program.
 * Robolectric starts the Application that the manifest names; this starts the MAIN/LAUNCHER activity,
 * or, given -Dstart.file=PATH, the activity that takes an ACTION_VIEW intent of that file (the
 * launcher), follows the activities they start (handing a finished one's result back to the one that
 * asked for it, as the host does), lets the main looper run, and writes the screen as
 * target/screen.png and the view tree as target/view-tree.txt. As a device's compositor does, it
 * gives each SurfaceView a surface of its size (created and sized once the view is laid out) and
 * shows what the program posts to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartProgram.HostSurfaceView.class)
public class StartProgram {
    /**
     * Every activity launched in this run, in launch order; none is ever removed, so settle()
     * keeps creating surfaces in the windows of finished activities too.
     */
    private static final List<Activity> shownActivities = new ArrayList<Activity>();

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device with mounted storage and room on it
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Total, free and available block counts: 1<<20 is 1,048,576 blocks, and 1<<19 is 524,288,
        // so half the volume reads as free.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        // the user accepts the permissions the manifest asks for, as on a device
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest asks for none, so the grant is skipped.
        if (asked != null) {
            Shadows.shadowOf(app).grantPermissions(asked);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The empty default means that without the property the launcher intent is used.
        String path = System.getProperty("start.file", "");
        if (!path.isEmpty()) {
            File file = new File(path).getAbsoluteFile();
            // For a file named report.pdf the extension is "pdf"; the type is null when the map
            // has no mapping for it, and the intent then carries the file URI without a type.
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type).setPackage(app.getPackageName());
        }
        // Only the first matching activity is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no activity for " + intent);
        }
        // Setting the class name makes the intent explicit; launch() reads getComponent(), which
        // would be null otherwise.
        intent.setClassName(app, found.get(0).activityInfo.name);
        Activity shown = launch(intent);
        Intent next;
        // an activity may start another later (a viewer's open error once its document fails to load)
        for (int hops = 0, waits = 0; hops < 10 && waits < 10; ) {
            // getNextStartedActivity removes the intent from the shadow's queue, so each start is
            // handled once.
            if ((next = Shadows.shadowOf(shown).getNextStartedActivity()) == null) {
                settle();
                waits++;
                continue;
            }
            // Only a non-negative requestCode asks for a result, as with
            // Activity.startActivityForResult; the check below relies on that.
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(shown).getNextStartedActivityForResult();
            System.out.println("started: " + next);
            if (next.getComponent() == null) {
                // an implicit intent goes to the activity the manifest declares for it
                List<ResolveInfo> to = app.getPackageManager().queryIntentActivities(next, 0);
                if (to.isEmpty()) {
                    // An implicit intent that no declared activity takes has already left the
                    // queue; it is dropped and counts as neither a hop nor a wait.
                    continue;
                }
                // The copy keeps the intent's data and extras and adds the resolved component.
                next = new Intent(next).setClassName(app, to.get(0).activityInfo.name);
            }
            hops++;
            Activity child = launch(next);
            // A result is handed back only when the child finished during its own setup and
            // settle, for example a picker that calls finish() in onCreate; the asking activity
            // then stays the one shown.
            if (forResult != null && forResult.requestCode >= 0 && child.isFinishing()) {
                // the host hands the finished child's result back to the activity that asked for it
                ShadowActivity sc = Shadows.shadowOf(child);
                Shadows.shadowOf(shown).receiveResult(next, sc.getResultCode(), sc.getResultIntent());
                settle();
            } else if (!child.isFinishing() || shown.isFinishing()) {
                shown = child;
            }
        }
        shot(shown);
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // window is attached and laid out before settle() runs.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shownActivities.add(activity);
        settle();
        return activity;
    }

    /** Lets time pass: the main looper runs its tasks, delayed ones too, while background work ends. */
    private static void settle() throws InterruptedException {
        // Five rounds of about 100 ms each: work posted by background threads during a sleep runs
        // in the next round.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            for (Activity a : shownActivities) {
                // Surfaces are checked after every looper pass because a view only has its size
                // once the posted layout has run.
                createSurfaces(a.getWindow().getDecorView());
            }
            Thread.sleep(100);
        }
    }

    /** The compositor's part: a laid-out SurfaceView's surface is created and sized, once. */
    private static void createSurfaces(View v) {
        // A view that is not laid out yet has zero size and is skipped; a later round creates its
        // surface.
        if (v instanceof SurfaceView && v.getWidth() > 0 && v.getHeight() > 0) {
            HostSurfaceView.Holder holder = ((HostSurfaceView) Shadow.extract(v)).holder;
            // The created flag makes the callbacks fire once per view, so later size changes are
            // never reported to them.
            if (!holder.created) {
                holder.created = true;
                // Iterating a copy lets a callback add or remove callbacks without disturbing the
                // loop.
                for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                createSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Draws what the program last posted to each surface over the window, where its view lies. */
    private static void showSurfaces(View v, Canvas screen) {
        // isShown() is false when the view or any ancestor is not visible, so hidden surfaces are
        // left out.
        if (v instanceof SurfaceView && v.isShown()) {
            Bitmap posted = ((HostSurfaceView) Shadow.extract(v)).holder.shown;
            if (posted != null) {
                int[] at = new int[2];
                // Window coordinates match the screen canvas, because shot() draws the decor view
                // at its origin.
                v.getLocationInWindow(at);
                screen.drawBitmap(posted, at[0], at[1], null);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                showSurfaces(((ViewGroup) v).getChildAt(i), screen);
            }
        }
    }

    /** A SurfaceView whose surface is a bitmap of the view's size, as the host gives it. */
    @Implements(SurfaceView.class)
    public static class HostSurfaceView extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;
        /**
         * One holder per shadowed SurfaceView, returned by every getHolder() call, so created and
         * the posted frame persist between calls.
         */
        final Holder holder = new Holder();

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        class Holder extends FakeSurfaceHolder {
            boolean created;
            /**
             * The last frame posted through unlockCanvasAndPost; drawing holds the frame between
             * lock and post.
             */
            Bitmap shown;
            private Bitmap drawing;

            @Override
            public Canvas lockCanvas() {
                return lockCanvas(null);
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                // Before createSurfaces() runs, no canvas is given, so callers must check for
                // null.
                if (!created) {
                    return null;
                }
                // When the view's size is unchanged, the new frame starts as a copy of the last
                // one, so pixels the program does not redraw survive; the dirty rect is ignored.
                // After a resize, for example from 100x100 to 200x100, a fresh transparent bitmap
                // of the new size is used.
                drawing = shown != null && shown.getWidth() == view.getWidth() && shown.getHeight() == view.getHeight()
                        ? shown.copy(Bitmap.Config.ARGB_8888, true)
                        : Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                return new Canvas(drawing);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                // Posting only swaps references, so the next lock copies from this bitmap rather
                // than drawing into it.
                shown = drawing;
            }

            @Override
            public Rect getSurfaceFrame() {
                // The frame follows the view's current size, not the size reported when the
                // surface was created.
                return new Rect(0, 0, view.getWidth(), view.getHeight());
            }
        }
    }

    private static void shot(Activity activity) throws Exception {
        // The path is relative to the working directory the run is started in.
        File out = new File("target");
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that was never laid
        // out gives a 1x1 image instead of an exception.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas screen = new Canvas(bitmap);
        // The window is drawn first and the surfaces on top, so posted frames cover any views
        // drawn where they lie.
        root.draw(screen);
        showSurfaces(root, screen);
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(out, "view-tree.txt"))) {
            tree.println(activity.getClass().getName());
            dump(root, "", tree);
        }
        System.out.println("screen of " + activity.getClass().getName() + " written to target/screen.png and target/view-tree.txt");
    }

    private static void dump(View v, String indent, PrintWriter out) {
        // Views without an id report NO_ID (-1) and get no id; text views also show their text.
        // Each depth adds two spaces of indent.
        out.println(indent + v.getClass().getName() + (v.getId() > 0 ? " #" + Integer.toHexString(v.getId()) : "")
                + (v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }
}

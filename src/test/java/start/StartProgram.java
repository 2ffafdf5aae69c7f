package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The README's start command (not one of the tests): does the host's part of starting the program.
 * Robolectric starts the Application that the manifest names; this starts the MAIN/LAUNCHER activity,
 * or, given -Dstart.file=PATH, the activity that takes an ACTION_VIEW intent of that file (the
 * launcher), follows the activities they start (handing a finished one's result back to the one that
 * asked for it, as the host does), lets the main looper run, and writes the screen as
 * target/screen.png and the view tree as target/view-tree.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device with mounted storage and room on it
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        // the user accepts the permissions the manifest asks for, as on a device
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            Shadows.shadowOf(app).grantPermissions(asked);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String path = System.getProperty("start.file", "");
        if (!path.isEmpty()) {
            File file = new File(path).getAbsoluteFile();
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type).setPackage(app.getPackageName());
        }
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no activity for " + intent);
        }
        intent.setClassName(app, found.get(0).activityInfo.name);
        Activity shown = launch(intent);
        Intent next;
        for (int hops = 0; hops < 10 && (next = Shadows.shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null; hops++) {
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(shown).getNextStartedActivityForResult();
            System.out.println("started: " + next);
            Activity child = launch(next);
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
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets time pass: the main looper runs its tasks, delayed ones too, while background work ends. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Thread.sleep(100);
        }
    }

    private static void shot(Activity activity) throws Exception {
        File out = new File("target");
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(out, "view-tree.txt"))) {
            tree.println(activity.getClass().getName());
            dump(root, "", tree);
        }
        System.out.println("screen of " + activity.getClass().getName() + " written to target/screen.png and target/view-tree.txt");
    }

    private static void dump(View v, String indent, PrintWriter out) {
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

package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.doc.DocumentHolder;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The show viewer opened on a .ppt as a file manager opens it: the activity starts, the document
 * loads in the background, and the first slide becomes the current one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowViewerActivityJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] ppt() throws Exception {
        try (HSLFSlideShow show = new HSLFSlideShow()) {
            for (String text : new String[] {"First slide", "Second slide", "Third slide"}) {
                HSLFSlide slide = show.createSlide();
                HSLFTextBox box = new HSLFTextBox();
                box.setText(text);
                box.setAnchor(new Rectangle(50, 50, 300, 50));
                slide.addShape(box);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    private static boolean await(java.util.function.BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Starts the viewer on a three-slide .ppt and waits until the document is loaded. */
    private ActivityController<ShowViewerActivity> openViewer() throws Exception {
        // as the application does at start: screen resolution, compound file reader, font manager
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(
                org.robolectric.RuntimeEnvironment.getApplication());
        File file = folder.newFile("deck.ppt");
        java.nio.file.Files.write(file.toPath(), ppt());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
        ActivityController<ShowViewerActivity> controller =
                Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        final ShowViewerActivity activity = controller.get();

        assertTrue("the document is loaded", await(() -> {
            SlideController state = activity.getShowState();
            DocumentHolder holder = state == null ? null : state.getDocument().holder;
            return holder != null && holder.getState() == 5;
        }));
        return controller;
    }

    @Test
    public void viewerOpensPptAndShowsFirstSlide() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        DocumentHolder holder = activity.getShowState().getDocument().holder;
        assertEquals(3, holder.getSlideCount());
        assertNotNull("a current slide", activity.getCurrentSlide());
        assertEquals(holder.getSlide(0), activity.getCurrentSlide());
        controller.pause().stop().destroy();
    }

    /** Paging: the next slide becomes current and its view is the one on screen. */
    @Test
    public void nextSlideIsShown() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        final DocumentHolder holder = activity.getShowState().getDocument().holder;
        activity.getShowState().nextSlide(false, true);
        assertTrue("the second slide is on screen", await(() -> {
            android.view.ViewGroup screen = (android.view.ViewGroup) activity.findViewById(R.id.show_ui_screen);
            android.view.View shown = screen == null ? null : screen.getChildAt(0);
            return shown instanceof com.tf.thinkdroid.show.widget.SlideView
                    && ((com.tf.thinkdroid.show.widget.SlideView) shown).getSlide() == holder.getSlide(1);
        }));
        assertEquals(holder.getSlide(1), activity.getCurrentSlide());
        activity.getShowState().previousSlide(false, true);
        assertTrue("back on the first slide", await(() -> activity.getCurrentSlide() == holder.getSlide(0)));
        controller.pause().stop().destroy();
    }

    /** Find: the word on the third slide is found there, in the text box that holds it. */
    @Test
    public void findLocatesTextOnItsSlide() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        assertTrue("find is set up", await(() -> activity.getFindReplaceManager() != null));
        DocumentHolder holder = activity.getShowState().getDocument().holder;
        com.tf.thinkdroid.show.findreplace.FindResult found = activity.getFindReplaceManager().finder.find(
                "third", 0, -1, com.tf.thinkdroid.show.findreplace.FindTextDirection.ON_NEXT, false, false);
        assertNotNull("a match", found);
        assertEquals(holder.getSlideIdAt(2), found.slideIndex);
        assertEquals("Third slide", found.document.getText(0, found.document.getLength()).trim());
        assertEquals(null, activity.getFindReplaceManager().finder.find(
                "fourth", 0, -1, com.tf.thinkdroid.show.findreplace.FindTextDirection.ON_NEXT, false, false));
        controller.pause().stop().destroy();
    }

    /** Slide show: starting it shows the slide show screen on the current slide. */
    @Test
    public void slideShowStarts() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        activity.startProcessing();
        assertTrue("the slide show screen is shown", await(() -> {
            android.view.View show = activity.findViewById(R.id.show_ui_slide_show);
            return show != null && show.getVisibility() == android.view.View.VISIBLE;
        }));
        assertEquals(3, activity.getModeManager().getMode());
        assertNotNull(activity.findViewById(R.id.show_drawable_native_slide_view));
        controller.pause().stop().destroy();
    }

    @Ignore("waits on part B1: DelegatingCanvas.isHardwareAccelerated needs a null guard (notes/B1.md)"
            + " — until then no slide picture can be recorded")
    @Test
    public void firstSlideIsRendered() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        final int firstId = activity.getShowState().getDocument().holder.getSlideIdAt(0);
        assertTrue("the first slide's picture is recorded", await(() ->
                activity.getSlideViewHolder().hasCachedPicture(firstId)));
        controller.pause().stop().destroy();
    }
}

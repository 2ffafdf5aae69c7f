/*
 * Drives ShowViewerActivity under Robolectric the way a file manager opens a presentation, then
 * works one viewer feature per test: paging, find, slide show with its animations and transitions,
 * copy, share, flow view, zoom, notes, comments, print and more. Each test writes a deck into the
 * temporary folder and starts the activity with an ACTION_VIEW intent for it. It then polls with
 * await, which alternately advances the main looper and sleeps, until the document holder reports
 * state 5. Decks come from ppt(), built with Apache POI, from pptx(), borrowed by reflection from
 * the importer's test, or from a zipped copy of that deck rewritten entry by entry. Every test
 * ends with pause, stop and destroy of its controller.
 */
package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * A fresh directory per test, removed afterwards, so tests can reuse names such as deck.ppt
     * without clashing.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Three slides, each holding one text box with its own line. Later tests count on there being
     * three slides, on that box being each slide's first shape, and on the words First, Second and
     * Third telling the slides apart in find.
     */
    private static byte[] ppt() throws Exception {
        // Try-with-resources closes the slide show after its bytes are taken; the bytes are
        // returned from inside the block.
        try (HSLFSlideShow show = new HSLFSlideShow()) {
            for (String text : new String[] {"First slide", "Second slide", "Third slide"}) {
                HSLFSlide slide = show.createSlide();
                HSLFTextBox box = new HSLFTextBox();
                box.setText(text);
                // A java.awt Rectangle of x 50, y 50, width 300 and height 50, so the box spans 50
                // to 100 down the slide, the band the build-picture test scans.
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
        // The deadline is wall-clock time. Each round costs at least about 40 ms (20 of looper
        // clock, 20 of sleep), so the wait runs at most about 250 rounds.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // the clock moves on too, so layout and draw frames come
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The condition is checked only after an idle step, so even one that already holds
            // costs one step; an exception thrown by the condition escapes await.
            if (condition.getAsBoolean()) {
                return true;
            }
            // The sleep gives real time to background threads such as document loading, which the
            // looper's clock steps do not move.
            Thread.sleep(20);
        }
        // Returns false rather than throwing, so each caller's assertTrue message names what did
        // not happen.
        return false;
    }

    /** Starts the viewer on a three-slide .ppt and waits until the document is loaded. */
    private ActivityController<ShowViewerActivity> openViewer() throws Exception {
        // The file name matters: the share test checks that the sent stream ends with deck.ppt.
        return openViewer("deck.ppt", ppt(), "application/vnd.ms-powerpoint");
    }

    /**
     * The .pptx of the importer's test (com.tf.show.filter.xml.PptxReaderTest.pptx(): "Hello",
     * "World" with a fade-in on click and notes "My notes"; then a table and a picture).
     */
    private static byte[] pptx() throws Exception {
        // The class is loaded by name and its static pptx method is called with a null receiver;
        // setAccessible lets a non-public method be invoked. Without that class on the test
        // classpath, the call fails with ClassNotFoundException.
        java.lang.reflect.Method pptx = Class.forName("com.tf.show.filter.xml.PptxReaderTest").getDeclaredMethod("pptx");
        pptx.setAccessible(true);
        return (byte[]) pptx.invoke(null);
    }

    /** Starts the viewer on the given file and waits until the document is loaded. */
    private ActivityController<ShowViewerActivity> openViewer(String name, byte[] bytes, String type) throws Exception {
        // as the application does at start: screen resolution, compound file reader, font manager
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(
                org.robolectric.RuntimeEnvironment.getApplication());
        // newFile fails if the name already exists in this test's folder, so a test can open only
        // one file of a given name.
        File file = folder.newFile(name);
        java.nio.file.Files.write(file.toPath(), bytes);
        // An ACTION_VIEW intent carrying the file URI and the MIME type; the encrypted test builds
        // the same intent by hand.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        ActivityController<ShowViewerActivity> controller =
                Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        final ShowViewerActivity activity = controller.get();

        // The show state and its document holder may both still be null early on, so each is
        // checked before the holder's state is read; state 5 is what the assertion message calls
        // loaded.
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
        // The current slide must be the slide the holder returns for index 0, compared with
        // equals.
        assertEquals(holder.getSlide(0), activity.getCurrentSlide());
        // Every test ends by taking the activity through pause, stop and destroy before the next
        // test starts.
        controller.pause().stop().destroy();
    }

    /** A .pptx opens the same way: its slides, its text, the first slide's notes under it. */
    @Test
    public void viewerOpensPptx() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer("deck.pptx", pptx(),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        final ShowViewerActivity activity = controller.get();
        DocumentHolder holder = activity.getShowState().getDocument().holder;
        // The borrowed .pptx has two slides: the text slide with notes, then the one with the
        // table and picture.
        assertEquals(2, holder.getSlideCount());
        assertEquals(holder.getSlide(0), activity.getCurrentSlide());
        // The notes view is filled after loading, so its text is polled; trim ignores surrounding
        // whitespace.
        assertTrue("the notes are shown", await(() -> "My notes".equals(String.valueOf(
                ((android.widget.TextView) activity.findViewById(R.id.show_ui_slide_noteview)).getText()).trim())));
        // the second slide's table: a one-line 18pt row lays out at its declared height (370000 EMU)
        com.tf.show.doc.table.ShowTableShape table = (com.tf.show.doc.table.ShowTableShape) holder.getSlide(1).getShapeList().getShape(0);
        com.tf.thinkdroid.show.graphics.GraphicItem rows = new com.tf.thinkdroid.show.graphics.GraphicItem();
        rows.layout(activity, table);
        float declared = com.tf.thinkdroid.show.ShowUtils.scaleToDevice(((com.tf.show.doc.table.TableRow) table.getTableRowList().get(0)).getRowHeight().getValue());
        assertEquals(declared, rows.rowHeights[0], declared / 10);
        controller.pause().stop().destroy();
    }

    /** A text body in two columns is content the viewer can't show: it opens, and the content is named (4006). */
    @Test
    public void pptxWithTextColumnsOpens() throws Exception {
        // Copies the .pptx entry by entry into a new zip, turning every empty bodyPr in an XML
        // part into one with two columns and copying other entries byte for byte.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(pptx()));
                java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                zip.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                // The loop's test reads the next entry header, and readAllBytes then reads only
                // that entry's data, up to its end.
                byte[] part = in.readAllBytes();
                // Only the exact text of an empty bodyPr is replaced; a body with attributes stays
                // one column, and a deck without any would fail the 4006 check below.
                zip.write(entry.getName().endsWith(".xml") ? new String(part, "UTF-8")
                        .replace("<a:bodyPr/>", "<a:bodyPr numCol=\"2\"/>").getBytes("UTF-8") : part);
            }
        }
        ActivityController<ShowViewerActivity> controller = openViewer("columns.pptx", out.toByteArray(),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        DocumentHolder holder = controller.get().getShowState().getDocument().holder;
        assertEquals(2, holder.getSlideCount());
        // The loaded document's context must record ITEM_4006 for the columns it can't show.
        assertTrue(holder.document.getContext().contains(com.tf.common.framework.context.ContextCode.ITEM_4006));
        // The activity's name provider turns the code into the message text the user sees.
        assertEquals("Text in columns is not supported.", controller.get().getContextNameProvider()
                .resolveName(com.tf.common.framework.context.ContextCode.ITEM_4006));
        controller.pause().stop().destroy();
    }

    /** An encrypted .pptx (agile encryption): the viewer asks the password, and opens it with the right one. */
    @Test
    public void encryptedPptxAsksThePassword() throws Exception {
        // Initialised here by hand because openViewer, which would do it, also waits for a load
        // that can't come before the password is given.
        com.tf.thinkdroid.common.util.AppInitializer.ensureInit(org.robolectric.RuntimeEnvironment.getApplication());
        File file = folder.newFile("secret.pptx");
        // An empty POIFS file system receives the encrypted package: the agile encryptor, with
        // password secret, writes the whole .pptx into it through its data stream.
        try (org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem()) {
            org.apache.poi.poifs.crypt.Encryptor encryptor = new org.apache.poi.poifs.crypt.EncryptionInfo(
                    org.apache.poi.poifs.crypt.EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword("secret");
            // This stream is closed before the file system is written out, so the encrypted data
            // is complete when it reaches the file.
            try (java.io.OutputStream out = encryptor.getDataStream(fs)) {
                out.write(pptx());
            }
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                fs.writeFilesystem(out);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        // Built directly, not through openViewer, because loading waits on the password dialog.
        ActivityController<ShowViewerActivity> controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        final ShowViewerActivity activity = controller.get();
        // The latest dialog must be a TextInputDialog and must be showing; an earlier dialog or a
        // hidden one does not count.
        assertTrue("the password is asked", await(() ->
                org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.tf.thinkdroid.common.dialog.TextInputDialog
                        && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        // The password goes into its field_input box and the positive button submits it, as a user
        // typing it would.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(com.tf.thinkdroid.common.R.id.field_input)).setText("secret");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the password comes the same wait openViewer does: a holder with state 5.
        assertTrue("the document is loaded", await(() -> activity.getShowState().getDocument().holder != null
                && activity.getShowState().getDocument().holder.getState() == 5));
        assertEquals(2, activity.getShowState().getDocument().holder.getSlideCount());
        controller.pause().stop().destroy();
    }

    /** Paging: the next slide becomes current and its view is the one on screen. */
    @Test
    public void nextSlideIsShown() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        final DocumentHolder holder = activity.getShowState().getDocument().holder;
        // Pages forward; the screen changes asynchronously, so the check below polls.
        activity.getShowState().nextSlide(false, true);
        assertTrue("the second slide is on screen", await(() -> {
            // The screen may not exist yet, and its first child must be a SlideView bound, by
            // identity, to the holder's second slide.
            android.view.ViewGroup screen = (android.view.ViewGroup) activity.findViewById(R.id.show_ui_screen);
            android.view.View shown = screen == null ? null : screen.getChildAt(0);
            return shown instanceof com.tf.thinkdroid.show.widget.SlideView
                    && ((com.tf.thinkdroid.show.widget.SlideView) shown).getSlide() == holder.getSlide(1);
        }));
        assertEquals(holder.getSlide(1), activity.getCurrentSlide());
        // Pages back and waits for the first slide to be current again.
        activity.getShowState().previousSlide(false, true);
        assertTrue("back on the first slide", await(() -> activity.getCurrentSlide() == holder.getSlide(0)));
        controller.pause().stop().destroy();
    }

    /** Find: the word on the third slide is found there, in the text box that holds it. */
    @Test
    public void findLocatesTextOnItsSlide() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        // The find manager appears after loading, so it is awaited before use.
        assertTrue("find is set up", await(() -> activity.getFindReplaceManager() != null));
        DocumentHolder holder = activity.getShowState().getDocument().holder;
        // Searches forward for third. The third argument is a shape id, which the next test fills
        // with a real one; here it is -1.
        com.tf.thinkdroid.show.findreplace.FindResult found = activity.getFindReplaceManager().finder.find(
                "third", 0, -1, com.tf.thinkdroid.show.findreplace.FindTextDirection.ON_NEXT, false, false);
        assertNotNull("a match", found);
        // slideIndex is compared with the slide id at index 2, not with 2, so it carries a slide
        // id.
        assertEquals(holder.getSlideIdAt(2), found.slideIndex);
        // found.document is the matched box's text document; its whole text, trimmed, must be the
        // third slide's line.
        assertEquals("Third slide", found.document.getText(0, found.document.getLength()).trim());
        // A word that is on no slide gives null.
        assertEquals(null, activity.getFindReplaceManager().finder.find(
                "fourth", 0, -1, com.tf.thinkdroid.show.findreplace.FindTextDirection.ON_NEXT, false, false));
        // the find bar's next: the viewer moves to the slide that holds the word
        com.tf.thinkdroid.show.action.FindAction find =
                (com.tf.thinkdroid.show.action.FindAction) activity.getAction(R.id.show_action_find);
        // Drives the find bar as a user would, keyword and then next; the viewer must move to the
        // slide at index 1.
        find.onKeywordChange("second");
        find.onNext();
        assertTrue("the match's slide is shown", await(() -> activity.getCurrentSlide() == holder.getSlide(1)));
        controller.pause().stop().destroy();
    }

    /**
     * Find onward from a shape of the current slide: the next slide's match ("Second slide", not
     * "Third slide") comes first, though its shape ids lie below the current shape's (as a .pptx
     * numbers each slide's shapes).
     */
    @Test
    public void findGoesOnToTheNextSlideWhateverItsShapeIds() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        assertTrue("find is set up", await(() -> activity.getFindReplaceManager() != null));
        DocumentHolder holder = activity.getShowState().getDocument().holder;
        // The first shape of the first slide gets id 9000, above the other slides' shape ids, so a
        // search that went by id alone would pass over the next slides.
        com.tf.drawing.IShape current = holder.getSlide(0).getShapeContainer().getShapeByOrder(0);
        current.setShapeID(9000);
        // d slide occurs in Second slide and Third slide but not in First slide, so the first
        // match onward must be on the slide at index 1.
        com.tf.thinkdroid.show.findreplace.FindResult found = activity.getFindReplaceManager().finder.find(
                "d slide", 0, current.getShapeID(), com.tf.thinkdroid.show.findreplace.FindTextDirection.ON_NEXT, false, false);
        assertNotNull("a match", found);
        assertEquals(holder.getSlideIdAt(1), found.slideIndex);
        controller.pause().stop().destroy();
    }

    /** Slide show: starting it shows the slide show screen on the current slide. */
    @Test
    public void slideShowStarts() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        // Starts the slide show; its screen comes up later, hence the wait.
        activity.startProcessing();
        assertTrue("the slide show screen is shown", await(() -> {
            android.view.View show = activity.findViewById(R.id.show_ui_slide_show);
            return show != null && show.getVisibility() == android.view.View.VISIBLE;
        }));
        // The mode manager must report 3 during the show and 0 after it ends.
        assertEquals(3, activity.getModeManager().getMode());
        assertNotNull(activity.findViewById(R.id.show_drawable_native_slide_view));
        final DocumentHolder holder = activity.getShowState().getDocument().holder;
        // the slide show toolbar's "next" button: the second slide (no animations on it)
        activity.getAction(R.id.show_action_slideshow_next).onClick(null);
        assertTrue("the show moves to the second slide",
                await(() -> activity.getCurrentSlide() == holder.getSlide(1)));
        // Ending the show must hide its screen, awaited below, and return the mode to 0.
        activity.exitSlideShow();
        assertTrue("the slide show screen is gone", await(() ->
                activity.findViewById(R.id.show_ui_slide_show).getVisibility() != android.view.View.VISIBLE));
        assertEquals(0, activity.getModeManager().getMode());
        controller.pause().stop().destroy();
    }

    /** Copy: the text selected in a text box goes to the clipboard. */
    @Test
    public void copyPutsTheSelectedTextOnTheClipboard() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        // The first shape of the current slide is the box holding First slide, whose text document
        // is read and edited below.
        com.tf.drawing.IShape box = activity.getCurrentSlide().getShapeContainer().getShapeByOrder(0);
        com.tf.show.doc.text.DefaultStyledDocument text = com.tf.show.doc.text.ShowTextUtil.getTextDocument(box);
        assertEquals("First slide", text.getText(0, text.getLength()).trim());
        // the selection as the find highlights a match: the text editor opened on the box
        assertTrue(activity.getModeManager().beginTextEdit(text, null, null));
        // The range runs from offset 1 forward to offset 4 backward. Over First slide (F0 i1 r2 s3
        // t4) it covers i, r and s, so the copy gives irs.
        activity.getModeManager().getTextRootView().getSelection().addRange(new com.tf.thinkdroid.show.text.TextRange(
                1, com.tf.show.doc.text.TextDirection.FORWARD, 4, com.tf.show.doc.text.TextDirection.BACKWARD, 0, 0));
        // Copy is clicked with a null view; the clipboard's primary clip is read afterwards.
        activity.getAction(R.id.show_action_text_copy).onClick(null);
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("irs", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        controller.pause().stop().destroy();
    }

    /** Share: the send action hands the presentation file to the apps that take it. */
    @Test
    public void shareSendsThePresentation() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        // The send action starts an activity, which the shadow records instead of launching.
        activity.getAction(R.id.show_action_send).onClick(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity is started", started);
        // A chooser intent wraps the send intent in EXTRA_INTENT, so it is unwrapped; a plain send
        // intent is used as it is.
        Intent send = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send must carry the MIME type the file was opened with, and its stream URI must end
        // with the name openViewer wrote.
        assertEquals("application/vnd.ms-powerpoint", send.getType());
        Uri stream = (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("the file goes with it", stream);
        assertTrue(stream.toString(), stream.toString().endsWith("deck.ppt"));
        controller.pause().stop().destroy();
    }

    /** Flow view (portrait): the switch shows the scrolling flow of slides instead of one slide, and back. */
    @Test
    public void flowViewSwitchesOnAndOff() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        // The same action switches flow mode on and, pressed again below, off.
        activity.getAction(R.id.show_action_switch_flow_mode).onClick(null);
        // Flow on means the flow view is visible and the single slide view is gone; off reverses
        // both.
        assertTrue("the flow view is shown", await(() ->
                activity.findViewById(R.id.show_ui_flow).getVisibility() == android.view.View.VISIBLE
                        && activity.findViewById(R.id.show_ui_slide).getVisibility() == android.view.View.GONE));
        assertTrue(activity.getFlowController().flowMode);
        final com.tf.thinkdroid.show.common.view.flow.FlowSlideView flow =
                (com.tf.thinkdroid.show.common.view.flow.FlowSlideView) activity.findViewById(R.id.show_ui_flow);
        // one frame as the surface's draw task draws it
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(
                Math.max(1, flow.getWidth()), Math.max(1, flow.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        flow.drawFrame(new android.graphics.Canvas(frame), false);
        assertEquals("the flow starts at the first slide", 0, flow.firstVisibleIndex);
        // The message carries the view size, so a failure shows whether the view was too small for
        // two slides.
        assertTrue("more than one slide in view: " + flow.lastVisibleIndex + " (view " + flow.getWidth() + "x"
                + flow.getHeight() + ")", flow.lastVisibleIndex >= 1);
        activity.getAction(R.id.show_action_switch_flow_mode).onClick(null);
        assertTrue("the slide view is back", await(() ->
                activity.findViewById(R.id.show_ui_flow).getVisibility() == android.view.View.GONE
                        && activity.findViewById(R.id.show_ui_slide).getVisibility() == android.view.View.VISIBLE));
        controller.pause().stop().destroy();
    }

    @Test
    public void slideShowPlaysAnEntranceOnClick() throws Exception {
        // the .pptx's first slide fades "World" (its shape 3) in on a click
        ActivityController<ShowViewerActivity> controller = openViewer("deck.pptx", pptx(),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        final ShowViewerActivity activity = controller.get();
        com.tf.show.doc.Slide first = activity.getShowState().getDocument().holder.getSlide(0);
        com.tf.show.doc.text.DefaultStyledDocument world = null;
        long worldId = -1;
        // Walks the shapes in order until one's text starts with World. Shapes without a text
        // document give null, and non-matching ones are set back to null, so the loop goes on.
        for (int i = 0; i < first.getShapeContainer().size() && world == null; i++) {
            com.tf.drawing.IShape shape = first.getShapeContainer().getShapeByOrder(i);
            world = com.tf.show.doc.text.ShowTextUtil.getTextDocument(shape);
            if (world != null && world.getText(0, world.getLength()).startsWith("World")) {
                worldId = shape.getShapeID();
            } else {
                world = null;
            }
        }
        // A final copy for the lambdas; it stays -1 if no shape matched.
        final long shapeId = worldId;
        activity.startProcessing();
        final com.lordedor.show.animation.SlideShowView view = activity.getSlideShowView();
        // The renderer, its running flag and its animation controller come up on other threads, so
        // all three are polled.
        assertTrue("the slide's animation is set up", await(() -> view.renderer != null
                && view.renderer.running && view.renderer.animationController != null));
        final com.lordedor.animation.AnimationEngine engine = view.renderer.animationController.engine;
        final com.lordedor.animation.ShapeAnimationProps props = view.renderer.animationController.props;
        // Root actor state 2 is what the message calls waiting for the click.
        assertTrue("the show waits for the click", await(() ->
                engine.nodeHandler.GetRootActorState(engine.rootHandle) == 2));
        // The shape is selected in the props before its visibility is read, and is selected again
        // after the click before the second read.
        props.selectShape(shapeId);
        assertFalse("the shape is hidden until its entrance", props.nodeHandler.IsVisible(props.handle, true));
        // the click, as SlideShowView.advance hands it to the engine while the slide animates
        // (advance learns that from a drawn frame, and Robolectric's surface gives no canvas)
        engine.nativeApi.OnClick(engine.handle, 0L);
        // State 4 is what the message calls the end of the entrance; the shape must then be
        // visible and the current slide unchanged.
        assertTrue("the entrance plays to its end", await(() ->
                engine.nodeHandler.GetRootActorState(engine.rootHandle) == 4));
        props.selectShape(shapeId);
        assertTrue("the shape is shown", props.nodeHandler.IsVisible(props.handle, true));
        assertEquals(first, activity.getCurrentSlide());
        activity.exitSlideShow();
        controller.pause().stop().destroy();
    }

    /**
     * A .ppt made with LibreOffice (a blue rectangle fades in on a click): its binary timing tree
     * plays, and the slide show's frames, drawn as the render thread draws them (Robolectric's
     * surface gives it no canvas), show the slide, then the shape.
     */
    @Test
    public void slideShowFramesShowAPptEntrance() throws Exception {
        // The resource is decoded with the MIME base64 decoder, which skips line breaks, and is
        // then gunzipped to give the .ppt bytes.
        byte[] ppt;
        // kept as base64 text: the test resources are filtered
        try (java.io.InputStream in = new java.util.zip.GZIPInputStream(java.util.Base64.getMimeDecoder()
                .wrap(getClass().getResourceAsStream("entrance.ppt.gz.b64")))) {
            ppt = in.readAllBytes();
        }
        ActivityController<ShowViewerActivity> controller = openViewer("entrance.ppt", ppt, "application/vnd.ms-powerpoint");
        final ShowViewerActivity activity = controller.get();
        activity.startProcessing();
        final com.lordedor.show.animation.SlideShowView view = activity.getSlideShowView();
        // Waits for a running renderer whose engine is at root state 2, the same state the
        // previous test waits for before its click.
        assertTrue("the entrance waits for the click", await(() -> view.renderer != null && view.renderer.running
                && view.renderer.animationController != null && view.renderer.animationController.engine.nodeHandler
                        .GetRootActorState(view.renderer.animationController.engine.rootHandle) == 2));
        // Lays the view out so that its width and height, from which the frame bitmap is sized,
        // are set.
        view.updateLayout();
        final android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        // drawFrame(Canvas) is private to the renderer's class, so it is reached through
        // reflection. It returns an Integer, which the polling below compares with 4.
        final java.lang.reflect.Method draw = view.renderer.getClass().getDeclaredMethod("drawFrame", android.graphics.Canvas.class);
        draw.setAccessible(true);
        final com.lordedor.animation.AnimationEngine engine = view.renderer.animationController.engine;
        // Each call clears the frame to black and draws one frame while holding the renderer's
        // monitor, so it can't interleave with code synchronised on the same renderer. A
        // reflection failure becomes an AssertionError.
        java.util.function.IntSupplier drawFrame = () -> {
            android.graphics.Canvas canvas = new android.graphics.Canvas(frame);
            canvas.drawRGB(0, 0, 0);
            synchronized (view.renderer) {
                try {
                    return (Integer) draw.invoke(view.renderer, canvas);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
        drawFrame.getAsInt();
        drawFrame.getAsInt();
        // The slide's white must cover the centre; if nothing were drawn, the black clear would
        // remain there.
        assertEquals("the slide shows", android.graphics.Color.WHITE, frame.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        assertEquals("the shape waits for its entrance", 0, bluePixels(frame));
        engine.nativeApi.OnClick(engine.handle, 0L);
        // After the click, one frame is drawn per poll until drawFrame returns 4.
        assertTrue("the entrance plays to its end", await(() -> drawFrame.getAsInt() == 4));
        assertEquals(android.graphics.Color.WHITE, frame.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        // More than 100 blue pixels means the shape has appeared.
        assertTrue("the shape is shown", bluePixels(frame) > 100);
        activity.exitSlideShow();
        controller.pause().stop().destroy();
    }

    /** Pixels of the blue shape, whole or fading in over white. */
    private static int bluePixels(android.graphics.Bitmap bitmap) {
        // A pixel counts if its blue is full and its red is below 200. White (255,255,255) fails
        // on red and the black clear fails on blue, while a half-faded blue over white, such as
        // (128,128,255), counts.
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                count += android.graphics.Color.blue(c) == 255 && android.graphics.Color.red(c) < 200 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void firstSlideIsRendered() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        // Slide ids, not indexes, key the cached pictures, so the id of slide 0 is read first.
        final int firstId = activity.getShowState().getDocument().holder.getSlideIdAt(0);
        assertTrue("the first slide's picture is recorded", await(() ->
                activity.getSlideViewHolder().hasCachedPicture(firstId)));
        controller.pause().stop().destroy();
    }
    /** Notes: "view note" opens ShowNoteActivity on the current slide's notes. */
    @Test
    public void notesOpenInShowNoteActivity() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer("deck.pptx", pptx(),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        ShowViewerActivity activity = controller.get();
        // The note action starts ShowNoteActivity. Its intent is then used to build and set up
        // that activity, whose content view must show the notes.
        activity.getAction(R.id.show_action_view_note).onClick(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity is started", started);
        assertEquals(ShowNoteActivity.class.getName(), started.getComponent().getClassName());
        ShowNoteActivity notes = Robolectric.buildActivity(ShowNoteActivity.class, started).setup().get();
        assertEquals("My notes", String.valueOf(
                ((android.widget.TextView) notes.findViewById(R.id.show_note_content)).getText()).trim());
        controller.pause().stop().destroy();
    }

    /** Thumbnails: the list holds every slide, and a tap on a thumbnail goes to its slide. */
    @Test
    public void thumbnailListHoldsEverySlide() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        // The list must count three slides; it is measured at exactly 200 by 1000 and laid out so
        // the thumbnails get bounds.
        com.tf.thinkdroid.show.common.view.PreviewSlideView list = activity.getPreviewSlideView();
        assertEquals(3, list.getSlideCount());
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 1000);
        // The centre of the third thumbnail's bounds must map back to index 2.
        android.graphics.Rect third = list.getThumbnailBounds(2, new android.graphics.Rect());
        assertEquals(2, list.indexAt(third.centerX(), third.centerY()));
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the third thumbnail.
        list.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                third.centerX(), third.centerY(), 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP,
                third.centerX(), third.centerY(), 0));
        final DocumentHolder holder = activity.getShowState().getDocument().holder;
        assertTrue("the tapped slide is shown", await(() -> activity.getCurrentSlide() == holder.getSlide(2)));
        controller.pause().stop().destroy();
    }

    /** The file manager's thumbnail of a DRM-marked deck: none is drawn, and the call returns. */
    @Test
    public void thumbnailOfDrmDeckReturnsNone() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        // The document's context is marked as DRM before the thumbnail is asked for.
        com.tf.common.framework.context.DocumentContext.get(activity.getShowState().getDocument().holder.document).setDrmFile(true);
        // An array lets the lambda store the result; its starting text tells a call that never
        // returned apart from one that returned null.
        final Object[] thumbnail = {"none yet"};
        // The call runs on its own daemon thread, joined for at most five seconds, so a call that
        // blocks fails the test instead of hanging it.
        Thread thread = new Thread(() -> thumbnail[0] = activity.getThumbnail(100, 75));
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertFalse("getThumbnail returns", thread.isAlive());
        assertEquals(null, thumbnail[0]);
        controller.pause().stop().destroy();
    }

    /** In landscape the handler button opens the drawer with the slide list, laid out at a size. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void slideListOpensInLandscape() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        // The handler button opens the drawer; the list must then be shown and laid out at a
        // non-zero width and height.
        activity.findViewById(R.id.show_slides_handler_button).performClick();
        final android.view.View list = activity.findViewById(R.id.show_ui_slidesview);
        assertTrue("the slide list shows", await(() -> list.isShown() && list.getWidth() > 0 && list.getHeight() > 0));
        controller.pause().stop().destroy();
    }

    /**
     * Slide show transition: the first slide's fade builds its model in the GL engine, and the
     * frames, drawn as the GL thread draws them (GL ES itself does nothing here), run it to its end.
     */
    @Test
    public void slideShowRunsTheSlidesTransition() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer("deck.pptx", pptx(),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        final ShowViewerActivity activity = controller.get();
        // the device's GL ES 2.0, which PansyEngine.init asks for
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The shadow activity manager reports this configuration, set before the show starts.
        shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        activity.startProcessing();
        // getTransitionAnimator is private, so it is called on the slide show animator through
        // reflection, and its engineHolder field is read the same way.
        java.lang.reflect.Method get = activity.getSlideShowAnimator().getClass().getDeclaredMethod("getTransitionAnimator");
        get.setAccessible(true);
        Object transitions = get.invoke(activity.getSlideShowAnimator());
        java.lang.reflect.Field holderField = transitions.getClass().getDeclaredField("engineHolder");
        holderField.setAccessible(true);
        final com.lordedor.pansy3d.EngineHolder engineHolder =
                (com.lordedor.pansy3d.EngineHolder) holderField.get(transitions);
        // The engine is created elsewhere, so the holder is polled until it has one.
        assertTrue("the GL engine starts", await(() -> engineHolder.engine != null));
        com.lordedor.pansy3d.engine.PansyEngine engine = engineHolder.engine;
        // A renderer made on the test's thread plays the GL thread's part: surface created, an 800
        // by 600 surface change, then frames on demand. The GL arguments are all null.
        final com.lordedor.pansy3d.engine.PansyRenderer gles = new com.lordedor.pansy3d.engine.PansyRenderer(engine);
        gles.onSurfaceCreated(null, null);
        gles.onSurfaceChanged(null, 800, 600);
        final com.lordedor.pansy3d.transitions.models.ModelTransitionScene scene = engine.getTransitionModel();
        assertNotNull("the transition scene is built", scene);
        // Each poll draws one frame, until the scene has a current model.
        assertTrue("the fade's model plays", await(() -> {
            gles.onDrawFrame(null);
            return scene.current != null;
        }));
        final com.lordedor.pansy3d.engine.model.Sprite model = scene.current;
        // The fade's model must be an AlphaPanel; on failure, the message gives the actual class.
        assertTrue(model.getClass().getName(),
                model instanceof com.lordedor.pansy3d.transitions.models.PairPanel.AlphaPanel);
        // Frames keep being drawn until the model stops animating, after which its progress must
        // be 1 within 0.001.
        assertTrue("its frames run it to its end", await(() -> {
            gles.onDrawFrame(null);
            return !model.isAnimating();
        }));
        assertEquals(1f, model.getAnimationProgress(), 0.001f);
        activity.exitSlideShow();
        controller.pause().stop().destroy();
    }
    /** Fling: an upward fling on the slide screen moves to the next slide (vertical page scrolling, portrait). */
    @Test
    public void flingMovesToTheNextSlide() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        final DocumentHolder holder = activity.getShowState().getDocument().holder;
        android.view.View screen = activity.findViewById(R.id.show_ui_screen_scroller);
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 400, moves to 320 and 240, and up at 160: an upward drag of 240 pixels in 30
        // ms of event time on the scroller.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 160, 400, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 160, 320, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 160, 240, 0));
        // the handler takes no fling within 150 ms of the event before it
        Thread.sleep(200);
        // The up keeps its 30 ms event timestamp even though it is sent after the real pause.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 160, 160, 0));
        assertTrue("the second slide is current", await(() -> activity.getCurrentSlide() == holder.getSlide(1)));
        controller.pause().stop().destroy();
    }
    /** Zoom: the zoom menu's 200% scales the slide to twice its fitted scale. */
    @Test
    public void zoomMenuScalesTheSlide() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        // The zoom action shows a dialog listing zoom levels, whose item 2 must read 200%.
        activity.getAction(R.id.show_action_zoom).onClick(null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the zoom menu is shown", dialog);
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(R.id.zoom_menu_list);
        assertEquals("200%", String.valueOf(list.getAdapter().getItem(2)));
        SlideZoomController zoom = activity.getScrollerHelper();
        // The fitted scale is read before the choice. Choosing 200% must double it, so 0.5 becomes
        // 1.0, and must close the dialog.
        float fitted = zoom.getBaseScale();
        // Clicks position 2 with id 2; no item view is passed.
        list.performItemClick(null, 2, 2);
        assertEquals(fitted * 2, zoom.getScale(), 0.001f);
        assertFalse(dialog.isShowing());
        // the chosen zoom stays while the screen lays itself out again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.getScrollerHelper().refresh();
        assertEquals(fitted * 2, zoom.getScale(), 0.001f);
        // a pinch on the slide starts zooming
        assertTrue("a pinch begins", activity.getPresentationHelper().onScaleBegin(
                new android.view.ScaleGestureDetector(activity, new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener())));
        controller.pause().stop().destroy();
    }
    /** Notepad: in the slide show, the pen button shows the ink toolbar, and a second press hides it. */
    @Test
    public void slideShowPenShowsTheInkToolbar() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        activity.startProcessing();
        assertTrue("the slide show screen is shown", await(() -> {
            android.view.View show = activity.findViewById(R.id.show_ui_slide_show);
            return show != null && show.getVisibility() == android.view.View.VISIBLE;
        }));
        // The pen action toggles: the first click shows the notepad toolbar and the second sets it
        // to GONE.
        activity.getAction(R.id.show_action_slideshow_razer).onClick(null);
        com.tf.thinkdroid.show.notepad.NotepadToolbar pad = activity.getNotepadView();
        assertNotNull("the notepad is set up", pad);
        assertEquals(android.view.View.VISIBLE, pad.toolbarView.getVisibility());
        activity.getAction(R.id.show_action_slideshow_razer).onClick(null);
        assertEquals(android.view.View.GONE, pad.toolbarView.getVisibility());
        activity.exitSlideShow();
        controller.pause().stop().destroy();
    }

    /** Laser pointer: a second after release the trail is cleared on the main thread, not from another thread. */
    @Test
    public void laserTrailClearsOnTheMainThread() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        final ShowViewerActivity activity = controller.get();
        activity.startProcessing();
        final com.lordedor.show.animation.SlideShowView view = activity.getSlideShowView();
        assertTrue("the slide show is set up", await(() -> view.renderer != null));
        view.updateLayout();
        // The pen controller comes from the slide show animator; style 5 is the one this test uses
        // for the laser trail.
        final com.tf.thinkdroid.show.notepad.PenController pen = activity.getSlideShowAnimator().getNotepadAnimator();
        pen.setPenStyle(5);
        long t = android.os.SystemClock.uptimeMillis();
        // Four events at 10 ms steps, a down, two moves and an up, each 30 pixels further right
        // inside the pen bounds, at x offsets 20, 50, 80 and 110.
        for (int i = 0; i < 4; i++) {
            pen.gestureHandler.onTouch(view, android.view.MotionEvent.obtain(t, t + 10 * i,
                    i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 3 ? android.view.MotionEvent.ACTION_UP
                            : android.view.MotionEvent.ACTION_MOVE, pen.bounds.left + 20 + 30 * i, pen.bounds.top + 20, 0));
        }
        // The trail must exist right after the up.
        assertFalse("the trail shows", pen.penTemplate.path.isEmpty());
        // Advancing the main looper's clock by one second runs what was posted to it for that
        // time; the trail must then be empty.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue("the trail is cleared", pen.penTemplate.path.isEmpty());
        activity.exitSlideShow();
        controller.pause().stop().destroy();
    }

    /** Preferences: the menu item opens ShowPreferences, whose screen comes up. */
    @Test
    public void preferencesOpen() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        activity.getAction(R.id.show_action_preferences).onClick(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity is started", started);
        assertEquals(ShowPreferences.class.getName(), started.getComponent().getClassName());
        ShowPreferences preferences = Robolectric.buildActivity(ShowPreferences.class, started).setup().get();
        assertTrue("its settings are listed", preferences.getPreferenceScreen().getPreferenceCount() > 0);
        ((android.preference.CheckBoxPreference) preferences.findPreference("show.showHiddenSlides")).setChecked(true);
        // The preference is ticked directly on the preference screen; the viewer only goes through
        // pause and resume, and showHidden must then be true without the document being reopened.
        controller.pause().resume();
        assertTrue("hidden slides show on return, without reopening", activity.getShowState().showHidden);
        controller.pause().stop().destroy();
    }

    /** Print: the first slide drawn on an A4 page leaves its text's pixels on the page. */
    @Test
    public void printDrawsTheSlideOnThePage() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        // A4 at 72 dpi with no margins, so one page unit is one point.
        android.print.PrintAttributes a4 = new android.print.PrintAttributes.Builder()
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new android.print.PrintAttributes.Resolution("r", "r", 72, 72))
                .setMinMargins(android.print.PrintAttributes.Margins.NO_MARGINS).build();
        // the page in points, as the print document's pages are
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(842, 842, android.graphics.Bitmap.Config.ARGB_8888);
        // Draws slide 0 onto the 842 by 842 bitmap, which covers an A4 page of 595 by 842 points
        // in either orientation.
        new com.tf.thinkdroid.show.action.SlidePrintAction(activity, R.id.show_action_print)
                .draw(0, new android.graphics.Canvas(page), a4);
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = page.getPixel(x, y);
                // Counts nearly opaque pixels with red under 100, that is, dark ones; transparent
                // and white pixels are not counted.
                if (android.graphics.Color.alpha(c) > 200 && android.graphics.Color.red(c) < 100) {
                    dark++;
                }
            }
        }
        // More than 20 dark pixels means the slide's text reached the page.
        assertTrue("the slide's text is on the page", dark > 20);
        controller.pause().stop().destroy();
    }

    /** The .pptx with a comment by "Ann" on its first slide, as PowerPoint writes it. */
    private static byte[] pptxWithComment() throws Exception {
        // Copies the borrowed .pptx and adds one comment on slide 1 by author id 0. It adds
        // content type overrides for the two new parts, a relationship from slide1 to the comments
        // part, and one from the presentation to the authors part.
        java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(pptx()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            String pml = " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
            String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null;) {
                // Every entry is read as UTF-8 text and written back re-encoded; only the three
                // named parts are changed.
                String xml = new String(in.readAllBytes(), "UTF-8");
                if (e.getName().equals("[Content_Types].xml")) {
                    xml = xml.replace("</Types>", "<Override PartName=\"/ppt/comments/comment1.xml\" ContentType=\"application/"
                            + "vnd.openxmlformats-officedocument.presentationml.comments+xml\"/><Override PartName=\"/ppt/commentAuthors.xml\""
                            + " ContentType=\"application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml\"/></Types>");
                } else if (e.getName().equals("ppt/slides/_rels/slide1.xml.rels")) {
                    // Both new relationships use rId9, each in its own rels file, so that id must
                    // not already be taken in either.
                    xml = xml.replace("</Relationships>", "<Relationship Id=\"rId9\" Type=\"" + rel
                            + "comments\" Target=\"../comments/comment1.xml\"/></Relationships>");
                } else if (e.getName().equals("ppt/_rels/presentation.xml.rels")) {
                    xml = xml.replace("</Relationships>", "<Relationship Id=\"rId9\" Type=\"" + rel
                            + "commentAuthors\" Target=\"commentAuthors.xml\"/></Relationships>");
                }
                zip.putNextEntry(new java.util.zip.ZipEntry(e.getName()));
                zip.write(xml.getBytes("UTF-8"));
            }
            // The authors part names author 0, and the comment's authorId of 0 points at it; the
            // panel shows that name as the author.
            zip.putNextEntry(new java.util.zip.ZipEntry("ppt/commentAuthors.xml"));
            zip.write(("<p:cmAuthorLst" + pml + "><p:cmAuthor id=\"0\" name=\"Ann\" initials=\"A\" lastIdx=\"1\" clrIdx=\"0\"/>"
                    + "</p:cmAuthorLst>").getBytes("UTF-8"));
            zip.putNextEntry(new java.util.zip.ZipEntry("ppt/comments/comment1.xml"));
            // One comment with index 1, matching the author's lastIdx, placed at 10,10 with the
            // text Check this.
            zip.write(("<p:cmLst" + pml + "><p:cm authorId=\"0\" dt=\"2024-05-01T10:00:00.000\" idx=\"1\">"
                    + "<p:pos x=\"10\" y=\"10\"/><p:text>Check this</p:text></p:cm></p:cmLst>").getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    /** Comments: the slide's comment, picked on the slide view, shows in the comment panel. */
    @Test
    public void slideCommentShowsInTheCommentsView() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer("deck.pptx", pptxWithComment(),
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        final ShowViewerActivity activity = controller.get();
        com.tf.show.doc.Slide first = activity.getCurrentSlide();
        // The loaded slide must hold exactly the one added comment.
        assertEquals(1, first.commentList.size());
        android.view.ViewGroup screen = (android.view.ViewGroup) activity.findViewById(R.id.show_ui_screen);
        // The slide view's tracker 1 is set up after the view appears, so both are polled.
        assertTrue("the slide view has its trackers", await(() -> screen.getChildAt(0) instanceof
                com.tf.thinkdroid.show.widget.SlideView && ((com.tf.thinkdroid.show.widget.SlideView) screen.getChildAt(0)).getTracker(1) != null));
        // the comment tracker picks the comment as a tap on its marker does
        ((com.tf.thinkdroid.show.widget.SlideView) screen.getChildAt(0)).getTracker(1).notifyChanged(null, first.commentList.get(0));
        // After the tracker is notified with a null first argument and the comment, the panel's
        // content and author fields must show its text and Ann.
        assertEquals("Check this", String.valueOf(
                ((android.widget.TextView) activity.findViewById(R.id.show_comment_content)).getText()).trim());
        assertEquals("Ann", String.valueOf(
                ((android.widget.TextView) activity.findViewById(R.id.show_comment_author)).getText()).trim());
        controller.pause().stop().destroy();
    }

    /** An effect of the given preset class whose set node names the shape with the given id. */
    private static com.tf.show.doc.anim.CTTLTimeNodeParallel setEffect(
            com.tf.show.doc.anim.STTLTimeNodePresetClassType presetClass, long shapeId) {
        // Builds the timing nodes from the innermost outward. A shape target with the id goes in a
        // target element, which goes in behaviour data with its own time node, which goes in a
        // set. The set goes into the child list of a time node carrying the preset class, held by
        // a parallel node. Each constructor takes the element's tag name.
        com.tf.show.doc.anim.CTTLShapeTargetElement shape = new com.tf.show.doc.anim.CTTLShapeTargetElement("spTgt");
        shape.setShapeID(shapeId);
        com.tf.show.doc.anim.CTTLTimeTargetElement target = new com.tf.show.doc.anim.CTTLTimeTargetElement("tgtEl");
        target.setShapeTarget(shape);
        com.tf.show.doc.anim.CTTLCommonBehaviorData behavior = new com.tf.show.doc.anim.CTTLCommonBehaviorData("cBhvr");
        behavior.setTimeNodeData(new com.tf.show.doc.anim.CTTLCommonTimeNodeData("cTn"));
        behavior.setTargetElement(target);
        com.tf.show.doc.anim.CTTLSetBehavior set = new com.tf.show.doc.anim.CTTLSetBehavior("set");
        set.setBehaviorData(behavior);
        com.tf.show.doc.anim.CTTLCommonTimeNodeData cTn = new com.tf.show.doc.anim.CTTLCommonTimeNodeData("cTn");
        cTn.setPresetClass(presetClass);
        cTn.setChildTimeNodeList(new com.tf.show.doc.anim.CTTimeNodeList("childTnLst"));
        cTn.getChildTimeNodeList().add(set);
        com.tf.show.doc.anim.CTTLTimeNodeParallel par = new com.tf.show.doc.anim.CTTLTimeNodeParallel("par");
        par.setTimeNodeData(cTn);
        return par;
    }

    /**
     * The slide show's picture of a slide before its builds: an entrance on a shape the slide does
     * not hold, then an emphasis on the slide's text box, leaves the text box drawn.
     */
    @Test
    public void slideBeforeBuildsKeepsTheShapeOfALaterEmphasis() throws Exception {
        ActivityController<ShowViewerActivity> controller = openViewer();
        ShowViewerActivity activity = controller.get();
        com.tf.show.doc.Slide first = activity.getShowState().getDocument().holder.getSlide(0);
        com.tf.show.doc.anim.CTTLCommonTimeNodeData rootTn = new com.tf.show.doc.anim.CTTLCommonTimeNodeData("cTn");
        rootTn.setChildTimeNodeList(new com.tf.show.doc.anim.CTTimeNodeList("childTnLst"));
        // The entrance names shape id 9999 and comes first; the emphasis names the first shape's
        // real id and comes second.
        rootTn.getChildTimeNodeList().add(setEffect(com.tf.show.doc.anim.STTLTimeNodePresetClassType.ENTRANCE, 9999));
        rootTn.getChildTimeNodeList().add(setEffect(com.tf.show.doc.anim.STTLTimeNodePresetClassType.EMPHASIS,
                first.getShapeContainer().getShapeByOrder(0).getShapeID()));
        // A root parallel node holds both effects and is the only node in the timing's list, which
        // replaces the slide's timing.
        com.tf.show.doc.anim.CTTLTimeNodeParallel root = new com.tf.show.doc.anim.CTTLTimeNodeParallel("par");
        root.setTimeNodeData(rootTn);
        com.tf.show.doc.anim.CTSlideTiming timing = new com.tf.show.doc.anim.CTSlideTiming("timing");
        timing.setTimeNodeList(new com.tf.show.doc.anim.CTTimeNodeList("tnLst"));
        timing.getTimeNodeList().add(root);
        first.timing = new com.tf.show.doc.SlideTiming();
        first.timing.element = timing;

        // A fresh renderer draws the slide as the show presents it before any build.
        android.graphics.Bitmap bitmap = new com.lordedor.show.animation.AnimationRenderer2(activity).renderSlide(activity, first, 16);
        // the text box lies between 50 and 100 of the slide's 540 points
        int drawn = 0;
        // Scans rows from height*50/540 up to height*100/540 across the whole width: for a bitmap
        // 1080 pixels high, rows 100 to 199.
        for (int y = bitmap.getHeight() * 50 / 540; y < bitmap.getHeight() * 100 / 540; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Counts pixels with any alpha; more than 10 means the text box was drawn.
                drawn += android.graphics.Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue("the text box is drawn", drawn > 10);
        controller.pause().stop().destroy();
    }
}

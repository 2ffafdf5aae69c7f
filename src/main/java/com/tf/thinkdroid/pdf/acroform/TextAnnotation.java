/*
 * Implements the sticky-note text annotation, drawn as a speech-bubble outline with three bars.
 * The same outline exists twice: as PDF operators in iconContent, written into the saved Form
 * XObject with the fill color substituted, and as command and point tables that buildPath turns
 * into Android paths for on-screen drawing. A static cache keyed by ARGB color shares one
 * appearance form among all notes of the same color: constructors record the form read from the
 * file, getAppearanceBytes records a newly built one, and writeTo, setState and the appearance-ref
 * methods consult the cache instead of resolving pages. Screen bounds are a fixed 83 by 75 icon
 * placed from the page rectangle.
 */
package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class TextAnnotation extends MarkupAnnotation {
    /**
     * From /Name, or "Comment" for a note created in the app; written back only when non-empty.
     */
    protected String iconName;

    /**
     * True only when /Open is the string "true".
     */
    protected boolean open;

    /**
     * Twelve commands consuming 20 points (40 floats in iconPoints); the same outline as the first
     * path in iconContent.
     */
    protected static final int[] iconCommands = {1, 3, 2, 2, 2, 2, 3, 2, 3, 2, 3, 2};

    protected static final float[] iconPoints = {19.62f, 7.52f, 19.62f, 5.72f, 18.12f, 4.26f, 16.28f, 4.26f, 9.07f,
                                                 4.25f, 4.93f, 0.32f, 6.03f, 4.26f, 3.7f, 4.26f, 1.86f, 4.26f,
                                                 0.36f, 5.72f, 0.36f, 7.52f, 0.36f, 14.37f, 0.36f, 16.17f, 1.86f,
                                                 17.63f, 3.7f, 17.63f, 16.28f, 17.63f, 18.12f, 17.63f, 19.62f,
                                                 16.17f, 19.62f, 14.37f, 19.62f, 7.52f};

    /**
     * %1 is replaced by the color string in getContent to become the fill color operand of rg.
     */
    protected static String iconContent = "0 G\n" + "%1 rg\n" + "0 i\n" + "0.60 w\n" + "4 M\n" + "1 j\n" +
            "0 J\n" + "[] 0 d\n" + "19.62 7.52 m\n" + "19.62 5.72 18.12 4.26 16.28 4.26 c\n" +
            "9.07 4.25 l\n" + "4.93 0.32 l\n" + "6.03 4.26 l\n" + "3.70 4.26 l\n" + "1.86 4.26 0.36 5.72 0.36 7.52 c\n" +
            "0.36 14.37 l\n" + "0.36 16.17 1.86 17.63 3.70 17.63 c\n" + "16.28 17.63 l\n" +
            "18.12 17.63 19.62 16.17 19.62 14.37 c\n" + "19.62 7.52 l\n" + "h\n" + "B\n" + "0 g\n" +
            "3.87 14.41 m\n" + "3.70 14.41 3.57 14.28 3.57 14.11 c\n" + "3.57 13.95 3.70 13.81 3.87 13.81 c\n" +
            "16.10 13.81 l\n" + "16.27 13.81 16.41 13.95 16.41 14.11 c\n" + "16.41 14.28 16.27 14.41 16.10 14.41 c\n" +
            "3.87 14.41 l\n" + "h\n" + "f\n" + "3.87 11.23 m\n" + "3.70 11.23 3.57 11.10 3.57 10.93 c\n" +
            "3.57 10.76 3.70 10.63 3.87 10.63 c\n" + "16.10 10.63 l\n" + "16.27 10.63 16.41 10.76 16.41 10.93 c\n" +
            "16.41 11.10 16.27 11.23 16.10 11.23 c\n" + "3.87 11.23 l\n" + "h\n" + "f\n" +
            "3.87 8.05 m\n" + "3.70 8.05 3.57 7.91 3.57 7.75 c\n" + "3.57 7.58 3.70 7.45 3.87 7.45 c\n" +
            "12.84 7.45 l\n" + "13.01 7.45 13.15 7.58 13.15 7.75 c\n" + "13.15 7.91 13.01 8.05 12.84 8.05 c\n" +
            "3.87 8.05 l\n" + "h\n" + "f";

    /**
     * Seven commands consuming 15 points, so each lineNPoints table holds 30 floats; they match
     * the three bar paths in iconContent.
     */
    protected static final int[] lineCommands = {1, 3, 3, 2, 3, 3, 2};

    protected static final float[] line1Points = {3.87f, 14.41f, 3.70f, 14.41f, 3.57f, 14.28f, 3.57f, 14.11f, 3.57f,
                                                  13.95f, 3.70f, 13.81f, 3.87f, 13.81f, 16.10f, 13.81f, 16.27f, 13.81f,
                                                  16.41f, 13.95f, 16.41f, 14.11f, 16.41f, 14.28f, 16.27f, 14.41f,
                                                  16.10f, 14.41f, 3.87f, 14.41f,};

    protected static final float[] line2Points = {3.87f, 11.23f, 3.7f, 11.23f, 3.57f, 11.1f, 3.57f, 10.93f, 3.57f,
                                                  10.76f, 3.7f, 10.63f, 3.87f, 10.63f, 16.1f, 10.63f, 16.27f, 10.63f,
                                                  16.41f, 10.76f, 16.41f, 10.93f, 16.41f, 11.1f, 16.27f, 11.23f,
                                                  16.1f, 11.23f, 3.87f, 11.23f,};

    protected static final float[] line3Points = {3.87f, 8.05f, 3.7f, 8.05f, 3.57f, 7.91f, 3.57f, 7.75f, 3.57f, 7.58f,
                                                  3.7f, 7.45f, 3.87f, 7.45f, 12.84f, 7.45f, 13.01f, 7.45f, 13.15f,
                                                  7.58f, 13.15f, 7.75f, 13.15f, 7.91f, 13.01f, 8.05f, 12.84f, 8.05f,
                                                  3.87f, 8.05f,};

    /**
     * Shared across all text annotations, keyed by Integer ARGB color, with AppearanceCacheEntry
     * values.
     */
    protected static Hashtable appearanceCache = new Hashtable();

    protected TextAnnotation(int pageIndex, PDFDict dict, PdfRef annotRef, int color, int opacity,
                             AnnotationManager manager) {
        super(pageIndex, dict, annotRef, color, opacity, manager);

        this.category = 1;

        Object o = dict.lookup("/Name");

        if(o instanceof PDFString) {
            this.iconName = ((PDFString) o).value;
        }

        o = dict.lookup("/Open");

        if(o instanceof String) {
            String flag = (String) o;

            this.open = flag.equals("true");
        }

        // Only the first note of each color creates an entry, and its formRef may be null when the
        // dictionary had no usable /AP. this.appearance is non-null here because isResizable
        // returns true.
        Integer key = new Integer(this.color.toArgb());

        if(!appearanceCache.containsKey(key)) {
            appearanceCache.put(key, new AppearanceCacheEntry(this, this.appearance.streamRef, 1));
        }
    }

    @Override
    public final boolean hitTest(int px, int py, boolean smartHit) {
        // Smart hits test the first child rectangle, so children must be set and start with an
        // XYRect; other hits test the icon bounds.
        return smartHit ? ((XYRect) super.getChildren().elementAt(0)).contains(px, py) :
                this.getBounds().contains(px, py);
    }

    @Override
    public final XYRect getBounds() {
        if(!this.hasBounds()) {
            // Without a page matrix an empty rectangle is returned without storing bounds, so a
            // later call tries again.
            if(this.manager.document.pageStore.getMatrix(this.pageIndex) == null) {
                return new XYRect();
            }

            this.setBounds(this.toIconBounds(this.rect));
        }

        return super.getBounds();
    }

    @Override
    protected final XYRect toIconBounds(XYRect b) {
        // Anchors the icon at the rectangle's corner with the larger y; 75 equals 18 × 4.1666665,
        // the flip offset times the scale used by translatePoints.
        MutablePoint p = this.manager.document.toDevicePoint(b.x, b.y + b.height, this.pageIndex);
        int iconWidth = 83;
        int iconHeight = 75;

        return new XYRect(p.x, p.y, iconWidth, iconHeight);
    }

    @Override
    protected final XYRect toPopupBounds(XYRect iconBounds) {
        MutablePoint p = this.manager.document.toPagePoint(iconBounds.x, iconBounds.y, this.pageIndex);
        int popupWidth = 2000;
        int popupHeight = 1800;

        // Subtracting the height places the 2000 by 1800 popup below the icon corner in page
        // coordinates.
        return new XYRect(p.x, p.y - popupHeight, popupWidth, popupHeight);
    }

    @Override
    public final byte[] getAppearanceBytes(int index) throws IOException {
        byte[] content;

        if(index == 0) {
            // Index 0 uses a fixed 2000 by 1800 box and replaces this color's cache entry with
            // state 2, so later notes of the same color reuse this form; other indexes give an
            // empty array.
            content = this.buildAppearanceStream(new XYRect(0, 0, 2000, 1800));
            appearanceCache.put(new Integer(this.color.toArgb()),
                                new AppearanceCacheEntry(this, this.appearance.streamRef, 2));
        } else {
            content = new byte[0];
        }

        return content;
    }

    @Override
    protected final void writeTo(DataOutputStream dos) throws IOException {
        // Borrowing the cached form must precede super.writeTo, which writes /AP from streamRef.
        if(this.appearance.streamRef == null) {
            Integer key = new Integer(this.color.toArgb());

            if(appearanceCache.containsKey(key)) {
                this.appearance.streamRef = ((AppearanceCacheEntry) appearanceCache.get(key)).formRef;
            }
        }

        super.writeTo(dos);

        if((this.iconName != null) && (this.iconName.length() > 0)) {
            dos.writeBytes("/Name");
            this.writer.writeString(this.iconName, dos);
        }

        if(this.open) {
            dos.writeBytes("/Open true");
        }
    }

    protected TextAnnotation(int pageIndex, String subject,
                             Vector shapes,  int color, int opacity, String name, int replyType,
                             float lineWidth, AnnotationManager manager) {
        // Passes 0 as the opacity argument of the superclass constructor.
        super(pageIndex, subject, shapes, color, opacity, name, replyType, 0, manager);
        this.subtype = 1;
        this.kind = 28;
        this.iconName = "Comment";
    }

    public static void clearCache() {
        // Iterator.remove on the values view removes the entry from the Hashtable; state 1 entries
        // survive.
        if(appearanceCache != null) {
            Iterator entries = appearanceCache.values().iterator();

            while(entries.hasNext()) {
                AppearanceCacheEntry entry = (AppearanceCacheEntry) entries.next();

                if(entry.state == 2) {
                    entries.remove();
                }
            }
        }
    }

    // Commands: 1 = move, 2 = line, 3 = cubic curve.
    private static Path buildPath(int ops[], PointF p[]) {
        // j advances by one point per move or line and three per curve, so the point array must
        // hold exactly what the commands consume; unknown codes consume nothing.
        Path path = new Path();
        int j = 0;
        int count = ops.length;

        for(int i = 0; i < count; ++i) {
            if(ops[i] == 1) {
                path.moveTo(p[j].x, p[j].y);
                ++j;
            } else if(ops[i] == 2) {
                path.lineTo(p[j].x, p[j].y);
                ++j;
            } else if(ops[i] == 3) {
                path.cubicTo(p[j].x, p[j].y, p[j + 1].x, p[j + 1].y, p[j + 2].x, p[j + 2].y);
                j += 3;
            }
        }

        path.close();

        return path;
    }

    // Flips the icon vertically, scales it and moves it by delta.
    private static void translatePoints(PointF p[], PointF delta) {
        // Example: (0.36, 17.63) with zero delta maps to about (1.5, 1.54); the zero terms make
        // the matrix diagonal. Points are changed in place.
        float yOffset = 18f;
        float scale = 4.1666665f;
        int count = p.length;

        for(int i = 0; i < count; ++i) {
            float px = p[i].x;
            float py = yOffset - p[i].y;

            p[i].x = (px * scale) + (py * 0f) + delta.x;
            p[i].y = (px * 0f) + (py * scale) + delta.y;
        }
    }

    private static PointF[] toPointArray(float[] p) {
        // Pairs consecutive floats; an odd trailing value is dropped.
        int count = p.length / 2;
        PointF[] path = new PointF[count];
        int i = 0;

        for(int j = 0; j < count; ++j) {
            path[j] = new PointF(p[i++], p[i++]);
        }

        return path;
    }

    @Override
    public final int getAppearanceRefCount() {
        // A cached color means the shared form is used, so no refs are reported.
        return appearanceCache.containsKey(new Integer(this.color.toArgb())) ? 0 : this.appearance.getPageCount();
    }

    @Override
    public final PdfRef[] getAppearanceRefs() {
        // Returns null for a cached color so callers use the shared form instead.
        return appearanceCache.containsKey(new Integer(this.color.toArgb())) ? null : super.getAppearanceRefs();
    }

    @Override
    protected final void applyZoom() {
        int icon = 0;
        int size = renderObjects.size();

        if(size > 0) {
            ((RenderObject) renderObjects.elementAt(icon)).color = this.color.toArgb();

            double opacity = this.opacity / 100.0;

            for(int i = 0; i < size; ++i) {
                ((RenderObject) renderObjects.elementAt(i)).setOpacity(opacity);
            }
        }
    }

    @Override
    protected final String getContent() {
        return PdfUtils.replaceLiteral(iconContent, "%1", this.color.toString());
    }

    @Override
    protected final boolean shouldResolvePages() {
        // Keeps MarkupAnnotation.setState from walking forms; this class's setState takes pages
        // from the cache instead.
        return false;
    }

    public final Path buildIconPath() {
        // Zero delta applies only the flip and scale.
        PointF[] points = toPointArray(iconPoints);

        translatePoints(points, new PointF(0f, 0f));

        return buildPath(iconCommands, points);
    }

    @Override
    protected final int getCategory(int pageIndex) {
        return 1;
    }

    @Override
    protected final XYRect computeBounds(Vector shapes, float zoom) {
        XYRect base = this.toDeviceRect((XYRect) shapes.elementAt(0));
        int iconWidth = 83;
        int iconHeight = 75;
        int py;
        int px;
        XYRect b;

        // A real rectangle puts the icon just right of it, raised by 75 from a quarter down: base
        // (100, 200, 40, 80) gives (140, 145). A degenerate one centers the icon: base (100, 200,
        // 0, 0) gives (59, 163).
        if((base.width > 1) && (base.height > 1)) {
            px = base.x + base.width;
            py = (base.y + (base.height / 4)) - iconHeight;
            b = new XYRect(px, py, iconWidth, iconHeight);
        } else {
            px = (base.x + (base.width / 2)) - (iconWidth / 2);
            py = (base.y + (base.height / 2)) - (iconHeight / 2);
            b = new XYRect(px, py, iconWidth, iconHeight);
        }

        return b;
    }

    @Override
    public final Vector getAppearance(XYRect b, int context, boolean exporting) {
        Vector shapes = new Vector();
        float animGraphLineWidth = 2.5f;
        float iconLineWidth = 1.25f;

        PointF[] p = toPointArray(iconPoints);
        PointF delta = new PointF(b.x, b.y);

        translatePoints(p, delta);

        Path path = buildPath(iconCommands, p);
        RectF r = new RectF();

        // All five shapes share one rectangle taken from the outline's bounds, with the 1.25 width
        // passed to computeRect.
        path.computeBounds(r, true);

        XYRect bounds = this.computeRect(r.left, r.top, r.right, r.bottom, iconLineWidth);

        // The outline is added twice, in the annotation color and in dark gray, with different int
        // arguments; the bars follow in dark gray.
        shapes.addElement(new PathObject(bounds, this.color.toArgb(), animGraphLineWidth, path, 1, p.length,
                                         null, null, null));
        shapes.addElement(new PathObject(bounds, Color.DKGRAY, animGraphLineWidth, path, 2, p.length,
                                         null, null, null));

        p = toPointArray(line1Points);

        translatePoints(p, delta);

        path = buildPath(lineCommands, p);

        shapes.addElement(new PathObject(bounds, Color.DKGRAY, animGraphLineWidth, path, 1, p.length,
                                         null, null, null));

        p = toPointArray(line2Points);

        translatePoints(p, delta);

        path = buildPath(lineCommands, p);

        shapes.addElement(new PathObject(bounds, Color.DKGRAY, animGraphLineWidth, path, 1, p.length,
                                         null, null, null));

        p = toPointArray(line3Points);

        translatePoints(p, delta);

        path = buildPath(lineCommands, p);

        shapes.addElement(new PathObject(bounds, Color.DKGRAY, animGraphLineWidth, path, 1, p.length,
                                         null, null, null));

        // At opacity 100 the shapes keep their default opacity.
        if(this.opacity != 100) {
            int count = shapes.size();
            double opacity = this.opacity / 100.0;

            for(int i = 0; i < count; ++i) {
                ((PathObject) shapes.elementAt(i)).setOpacity(opacity);
            }
        }

        DebugRectangleShape.addDebugRectangle(shapes, bounds);

        return shapes;
    }

    @Override
    public final boolean isResizable() {
        return true;
    }

    @Override
    public final void setState(int state) {
        super.setState(state);

        Integer key = new Integer(this.color.toArgb());

        if(appearanceCache.containsKey(key)) {
            // The cached formRef becomes the single page, so setPages also makes it streamRef and
            // getPageCount returns 0; with no entry both are cleared.
            PdfRef pages[] = {((AppearanceCacheEntry) appearanceCache.get(key)).formRef};

            this.appearance.setPages(pages);
        } else {
            this.appearance.setPages((PdfRef[]) null);
        }
    }

    @Override
    protected final int getSubtypeFlags(int pageIndex) {
        return 1;
    }

    @Override
    protected final String getSubtypeName() {
        return "Text";
    }

    @Override
    public final MutablePoint getAnchorPoint() {
        // Returns the rectangle corner with the larger y, the same corner toIconBounds anchors on.
        XYRect r = this.getRect();
        int x = r.x;
        int y = r.y;

        return new MutablePoint(x, y + r.height);
    }
}

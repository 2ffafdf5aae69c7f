package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.util.AppInitializer;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A workbook opened in the spreadsheet viewer: its chart is drawn in the sheet view, and the
 * export renders a page of the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IbScratchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void initApplication() {
        AppInitializer.ensureInit(RuntimeEnvironment.getApplication());
    }

    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String PKG = "http://schemas.openxmlformats.org/package/2006/relationships";
    private static final String CT = "application/vnd.openxmlformats-officedocument.";

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String rel(String type, String target) {
        return "<Relationships xmlns=\"" + PKG + "\"><Relationship Id=\"rId1\" Type=\"" + REL + "/" + type
                + "\" Target=\"" + target + "\"/></Relationships>";
    }

    /** One sheet: A1 = 7, A2 = 2, L1 = 5 and a chart, red columns of A1:A2 anchored over C2:H16. */
    private File workbook() throws Exception {
        File file = tmp.newFile("book.xlsx");
        String c = "http://schemas.openxmlformats.org/drawingml/2006/chart";
        String a = "http://schemas.openxmlformats.org/drawingml/2006/main";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"" + CT + "spreadsheetml.sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"" + CT + "spreadsheetml.chartsheet+xml\"/>"
                    + "<Override PartName=\"/xl/drawings/drawing1.xml\" ContentType=\"" + CT + "drawing+xml\"/>"
                    + "<Override PartName=\"/xl/charts/chart1.xml\" ContentType=\"" + CT + "drawingml.chart+xml\"/></Types>");
            put(zip, "_rels/.rels", rel("officeDocument", "xl/workbook.xml"));
            put(zip, "xl/workbook.xml", "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\""
                    + REL + "\"><sheets><sheet name=\"Data\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", rel("chartsheet", "worksheets/sheet1.xml"));
            put(zip, "xl/worksheets/sheet1.xml", "<chartsheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"" + REL + "\"><drawing r:id=\"rId1\"/></chartsheet>");
            put(zip, "xl/worksheets/_rels/sheet1.xml.rels", rel("drawing", "../drawings/drawing1.xml"));
            put(zip, "xl/drawings/_rels/drawing1.xml.rels", rel("chart", "../charts/chart1.xml"));
            put(zip, "xl/drawings/drawing1.xml", "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\""
                    + " xmlns:a=\"" + a + "\"><xdr:absoluteAnchor><xdr:pos x=\"0\" y=\"0\"/><xdr:ext cx=\"8666049\" cy=\"6293304\"/>"
                    + "<xdr:graphicFrame macro=\"\"><xdr:nvGraphicFramePr><xdr:cNvPr id=\"2\" name=\"Chart 1\"/>"
                    + "<xdr:cNvGraphicFramePr/></xdr:nvGraphicFramePr><xdr:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"0\" cy=\"0\"/></xdr:xfrm>"
                    + "<a:graphic><a:graphicData uri=\"" + c + "\"><c:chart xmlns:c=\"" + c + "\" xmlns:r=\"" + REL + "\" r:id=\"rId1\"/>"
                    + "</a:graphicData></a:graphic></xdr:graphicFrame><xdr:clientData/></xdr:absoluteAnchor></xdr:wsDr>");
            put(zip, "xl/charts/chart1.xml", "<c:chartSpace xmlns:c=\"" + c + "\" xmlns:a=\"" + a + "\"><c:chart><c:plotArea><c:layout/>"
                    + "<c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/><c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>"
                    + "<c:spPr><a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill></c:spPr><c:val><c:numRef><c:f>Data!$A$1:$A$2</c:f>"
                    + "<c:numCache><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>7</c:v></c:pt><c:pt idx=\"1\"><c:v>2</c:v></c:pt></c:numCache>"
                    + "</c:numRef></c:val></c:ser><c:axId val=\"10\"/><c:axId val=\"20\"/></c:barChart>"
                    + "<c:catAx><c:axId val=\"10\"/><c:scaling/><c:axPos val=\"b\"/><c:crossAx val=\"20\"/></c:catAx>"
                    + "<c:valAx><c:axId val=\"20\"/><c:scaling/><c:axPos val=\"l\"/><c:crossAx val=\"10\"/></c:valAx>"
                    + "</c:plotArea></c:chart></c:chartSpace>");
        }
        return file;
    }

    /** Starts the viewer on the file as the launcher does and waits until its sheet view is bound. */
    private CalcViewerActivity open(File file) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        intent.setClassName(RuntimeEnvironment.getApplication(), CalcViewerActivity.class.getName());
        CalcViewerActivity activity = Robolectric.buildActivity(CalcViewerActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && !(activity.fullyLoaded && activity.getCurrentBookView() != null
                && activity.getCurrentBookView().sheet != null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scratch() throws Exception {
        CalcViewerActivity activity = open(workbook());
        com.tf.cvcalc.doc.CVSheet sh = activity.getDocument().getActiveSheet2();
        System.out.println("DBGS type=" + sh.getType() + " chartObject=" + sh.chartObject + " shapes=" + sh.getShapeContainer().size() + (sh.getShapeContainer().size() > 0 ? " " + sh.getShapeContainer().getShape(0) : ""));
        SurfaceBookView surface = (SurfaceBookView) activity.findViewById(R.id.calc_main_view);
        surface.surfaceChanged(surface.getHolder(), 0, 800, 600);
        surface.processEvents();
        Bitmap frame = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        surface.getBookView().draw(new Canvas(frame));
        try (FileOutputStream o = new FileOutputStream("/tmp/ib-cs.png")) { frame.compress(Bitmap.CompressFormat.PNG, 0, o); }
    }
}

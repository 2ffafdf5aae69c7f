package com.tf.thinkdroid.drawing.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.tf.drawing.AutoShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCoDump {
    @Test
    public void dump() throws Exception {
        PresetShapeDrawingTest.installToolkit();
        String only = System.getProperty("co.types", "16,22,53,54,65,84,96,97,98,102,103,104,105,107,108,189,190,191,192,193,194,195,196,197,198,199,200");
        String[] ts = only.split(",");
        Bitmap sheet = Bitmap.createBitmap(200 * 6, 120 * ((ts.length + 5) / 6), Bitmap.Config.ARGB_8888);
        sheet.eraseColor(0xFFFFFFFF);
        Canvas sc = new Canvas(sheet);
        int k = 0;
        for (String t : ts) {
            int type = Integer.parseInt(t.trim());
            try {
                AutoShape s = PresetShapeDrawingTest.shape(type);
                LineFormat line = new LineFormat();
                line.setVisible(true);
                line.setLineColor(new MSOColor(java.awt.Color.BLACK));
                s.setLineFormat(line);
                Bitmap b = PresetShapeDrawingTest.draw(s);
                sc.drawBitmap(b, 200 * (k % 6), 120 * (k / 6), null);
                System.out.println("CO OK " + type);
            } catch (Throwable e) {
                System.out.println("CO FAIL " + type + " " + e);
                StackTraceElement[] st = e.getStackTrace();
                for (int i = 0; i < Math.min(6, st.length); i++) System.out.println("CO    at " + st[i]);
            }
            k++;
        }
        try (FileOutputStream out = new FileOutputStream("/tmp/co/png/sheet.png")) {
            sheet.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

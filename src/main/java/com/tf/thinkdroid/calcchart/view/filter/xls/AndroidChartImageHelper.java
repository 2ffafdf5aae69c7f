/*
 * Produces PNG bytes of a chart for the spreadsheet layer. It draws a fresh ChartView into an ARGB
 * bitmap of the requested size, with the worksheet's zoom switched to the requested factor during
 * drawing. The zoom is then restored, and the bitmap is compressed, copied out and recycled.
 */
package com.tf.thinkdroid.calcchart.view.filter.xls;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.spreadsheet.dex.ChartImageMaker;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.thinkdroid.calcchart.view.chart.ChartView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AndroidChartImageHelper implements ChartImageMaker {
    
    /**
     * Created lazily by getInstance; the class keeps no other state.
     */
    private static AndroidChartImageHelper INSTANCE;
    
    public static AndroidChartImageHelper getInstance() {
        synchronized (AndroidChartImageHelper.class) {
            if (INSTANCE == null) {
                INSTANCE = new AndroidChartImageHelper();
            }
        }
        return INSTANCE;
    }

    @Override
    public byte[] makeByteArrayOfChartImage(ChartDocument chartDocument, Worksheet worksheet, int width, int height) {
        // The interface form always renders at zoom 1.0.
        return this.makeByteArrayOfChartImage(chartDocument, worksheet, width, height, 1.0f);
    }
    
    
    public byte[] makeByteArrayOfChartImage(ChartDocument chartDocument, Worksheet worksheet, int width, int height, float zoomFactor) {
        byte[] result = null;
        
        // Bitmap allocation, drawing and compression all happen under one lock on Bitmap.class.
        // Concurrent callers therefore render one at a time.
        synchronized (Bitmap.class) {
            // Bitmap.createBitmap throws IllegalArgumentException when width or height is zero or
            // negative.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            
            float currZoom = worksheet.getZoomFactor();
            // The chart reads its zoom from the worksheet, so the requested factor is swapped in
            // here and the previous value restored after drawing.
            worksheet.setZoomFactor(zoomFactor);
            
            synchronized (ChartView.class) {
                
                ChartView chartView = new ChartView(chartDocument, worksheet, worksheet);
                // refresh runs before drawChart so the view's layout exists for the first draw.
                chartView.refresh();
                chartView.drawChart(canvas, 0, 0, width, height);
            }
            
            worksheet.setZoomFactor(currZoom);
            
            
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            
            result = stream.toByteArray();
            // The bitmap is recycled only after its PNG bytes have been copied into result.
            bitmap.recycle();
            
            try {
                stream.close();
            } catch (IOException e) {
                // A close failure is only logged; result already holds the bytes.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        
        return result;
    }
}

package com.tf.thinkdroid.write.ni.action;

import android.graphics.Canvas;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.tf.thinkdroid.common.action.PrintAction;
import com.tf.thinkdroid.write.ni.R$string;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Print action for the framework print path that supplies pages as a PDF exported by the native
 * layer instead of drawing them on a canvas.
 */
class WriteViewerActionManager$WriteKitkatPrintAction extends PrintAction {
    final WriteViewerActionManager manager;

    public WriteViewerActionManager$WriteKitkatPrintAction(WriteViewerActionManager manager, AbstractWriteActivity activity, int actionId) {
        super(activity, 0);
        this.manager = manager;
    }

    @Override
    protected boolean canExportPdf() {
        return true;
    }

    @Override
    protected void exportPdfFile(TreeSet pages, String path, CancellationSignal signal) {
        // The save-for-print flag brackets the export; it is not reset if savePDFPages throws.
        this.manager.mWriteActivity.setSaveForPrint(true);
        Iterator iterator = pages.iterator();
        int index = 0;

        int[] pageIndices;
        // The TreeSet yields pages in ascending order, so the native call always receives sorted,
        // duplicate-free indices.
        for(pageIndices = new int[pages.size()]; iterator.hasNext(); ++index) {
            Integer page = (Integer)iterator.next();
            pageIndices[index] = page.intValue();
        }

        int result = this.manager.mNativeInterface.savePDFPages(this.manager.mWriteActivity.getDocType(), this.manager.mWriteActivity.getDocId(), path, pageIndices, false, signal);
        // Result code 12 is surfaced as a low storage space message; other results are not
        // reported.
        if(result == 12) {
            this.manager.mWriteActivity.getWriteUIManager().showToastMessage(this.manager.mWriteActivity.getString(R$string.msg_not_enough_sdcard_space));
        }

        this.manager.mWriteActivity.setSaveForPrint(false);
    }

    @Override
    protected PrintAttributes.MediaSize getPreparedMediaSize() {
        // Returning null leaves the media size choice to the base class.
        return null;
    }

    @Override
    protected int getTotalPage(PrintAttributes.MediaSize mediaSize) {
        return this.manager.mWriteActivity.getTotalPageCount();
    }

    @Override
    protected boolean isSameDirectionWithMedia(int palPage, boolean isPortrait) {
        return false;
    }

    /**
     * Left empty because canExportPdf returns true and pages come from exportPdfFile.
     */
    @Override
    protected void draw(int pageIndex, Canvas canvas, PrintAttributes attributes) {

    }
}

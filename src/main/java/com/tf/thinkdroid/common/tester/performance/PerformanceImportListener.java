/*
 * Times a document open by driving the shared PerformanceMonitor singleton from import callbacks:
 * onBeforeImport starts the clock, and the error, first-shown and model-load events each record a
 * lap before passing on to the superclass. An import error also ends the measurement, and
 * shownFlags collects one bit per display event seen by this listener.
 */
package com.tf.thinkdroid.common.tester.performance;

import android.content.Context;

import com.tf.common.api.Resettable;
import com.tf.thinkdroid.common.app.DocumentExportListener;

/**
 * 문서 열기 프로파일링을 위한 리스너 클래스.
 */
public final class PerformanceImportListener extends DocumentExportListener {
    PerformanceMonitor monitor = null;

    /** 열린 문서의 초기 표시 상태 플래그 */
    private static final int PI_FIRSTSHOWN     = 0x00000001;
    private static final int PI_MODELLOADED    = 0x00000002;
    private byte shownFlags = 0;

    /**
     * @param context the context to set
     */
    public PerformanceImportListener(Context context) {
        super(context);
        // getInstance resets a running measurement, so creating a listener discards any timing
        // already in progress.
        this.monitor = PerformanceMonitor.getInstance();
    }

    @Override
    public final void onBeforeImport(Resettable document) {
        monitor.start("onBeforeImport");
        super.onBeforeImport(document);
    }

    @Override
    public final void onImportError(Resettable document, String parser, int result, Throwable exception) {
        monitor.recordLap("ImportError");
        // finish disables the monitor, so laps reported after an error are dropped.
        monitor.finish();
        super.onImportError(document, parser, result, exception);
    }

    @Override
    public final void onFirstShown(Resettable document) {
        monitor.recordLap("onFirstShown");
        // The cast is needed because OR on a byte and an int yields an int.
        this.shownFlags = (byte)(this.shownFlags | PerformanceImportListener.PI_FIRSTSHOWN);
        if (this.shownFlags == 7) {
            monitor.finish();
        }
        super.onFirstShown(document);
    }

    @Override
    public final void onModelLoadCompleted(Resettable document) {
        monitor.recordLap("onModelLoadCompleted");
        this.shownFlags = (byte)(this.shownFlags | PerformanceImportListener.PI_MODELLOADED);
        if (this.shownFlags == 7) {
            monitor.finish();
        }
        super.onModelLoadCompleted(document);
    }
}

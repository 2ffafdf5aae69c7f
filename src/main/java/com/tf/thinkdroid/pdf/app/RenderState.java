/*
 * Mutable holder for one open document's viewer state, with public fields and no methods.
 * RenderView, RenderScreen's listeners and the tools read and write the fields directly. The final
 * fields keep the options the state was built with, and every other field may change while the
 * document is shown. Pages are numbered from 1, as currentPage's start value and
 * RightButtonClickListener's bounds check show.
 */
package com.tf.thinkdroid.pdf.app;

import java.io.File;

import android.net.Uri;

import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PdfPageRenderer;

/**
 * The viewer's state of one open document: the document and its page layout, the position,
 * zoom and the display options that RenderView and its tools share.
 */
public final class RenderState {
    // the document and where it came from
    public PageRenderer pdfDocument;
    public PdfPageRenderer pageLayout;
    public RenderHandler displaySettings;
    public PdfScrollView pdfScrollView;
    public File file;
    public Uri uri;
    public File tempFile;
    public String documentPath;
    public String password;
    public String documentName;
    public String filePath;
    public String fileName;

    // position and zoom
    public int currentPage = 1;
    public int pendingPage;
    public int lastTouch;
    public MutablePoint scroll = new MutablePoint();
    public int scrollPosition;
    /** The configuration orientation the layout was last made for; 0 before the first draw. */
    public int orientation;
    public int viewMode;
    public int zoomIndex;
    public int defaultZoom;
    public int fitHeight;
    public int minZoomIndex;
    // zoom values in hundredths of a percent (10000 = 100%), as RenderView's zoom
    public int[] zoomLevels = {2500, 5000, 7500, 10000, 12500, 15000, 20000, 30000, 40000};
    /**
     * zoomLevelsAll adds 10% below and 800% above the ordinary levels. Its last entry, 80000, is
     * the upper bound ScaleListener gives a pinch.
     */
    public int[] zoomLevelsAll = {1000, 2500, 5000, 7500, 10000, 12500, 15000, 20000, 30000, 40000, 80000};
    /**
     * Four levels from 50% to 400%, each double the one before.
     */
    public int[] zoomSteps = {5000, 10000, 20000, 40000};
    public LocationRequest pageBlocker = new LocationRequest();

    // flags
    public boolean dirty;
    /**
     * All flags here start false except visible, scrollable, touchEnabled, selectable and
     * searchable, which start true.
     */
    public boolean doubleTapZoom;
    public boolean pickedMode;
    public boolean autoRotate;
    public boolean smoothZoom;
    public boolean nightMode;
    public boolean locked;
    public boolean isEncrypted;
    public boolean hasText;
    public boolean visible = true;
    public boolean showThumbnails;
    public boolean readingMode;
    public boolean keepScreenOn;
    public boolean hasOutline;
    public boolean fullScreenMode;
    public boolean showProgress;
    public boolean showBusyIndicator;
    public boolean embeddedProgress;
    public boolean scrollable = true;
    public boolean ready;
    public boolean zoomFitHidden;
    public boolean ttsEnabled;
    public boolean touchEnabled = true;
    public boolean textLoaded;
    public boolean selectable = true;
    public boolean searchable = true;
    public boolean loaded;
    public boolean loadComplete;
    public boolean continuousMode;
    public boolean busy;
    /** An encrypted document asks for its password (PasswordDialog2); nothing turns it off. */
    public boolean askPassword = true;
    public boolean bookMode;

    // the options the viewer was opened with
    public final int imageQuality;
    public final boolean upsideDown;
    public final boolean changeMarginBtween;
    public final boolean canSwipe;
    public final boolean canEncrypt;
    /**
     * The autoRotate option initView is given (RenderScreen passes its keepScrollPosition). The
     * field autoRotate is another thing: the document is open (openDocument sets it), and the view
     * draws pages only then.
     */
    public final boolean autoRotateOption;

    /**
     * The autoRotate argument fills only autoRotateOption, so the mutable autoRotate field starts
     * false. smoothZoom and viewMode are the only values set here that later code can change,
     * since their fields are not final.
     */
    public RenderState(int imageQuality, boolean upsideDown, boolean autoRotate, boolean smoothZoom,
            boolean changeMarginBtween, boolean canSwipe, boolean canEncrypt) {
        this.imageQuality = imageQuality;
        // initView's imageQuality is the page layout mode: RenderScreen passes 131073
        // (continuous), 65538 (horizontal) or 131074 (page by page), openDocument 65538.
        this.viewMode = imageQuality;
        this.upsideDown = upsideDown;
        this.autoRotateOption = autoRotate;
        this.smoothZoom = smoothZoom;
        this.changeMarginBtween = changeMarginBtween;
        this.canSwipe = canSwipe;
        this.canEncrypt = canEncrypt;
    }
}

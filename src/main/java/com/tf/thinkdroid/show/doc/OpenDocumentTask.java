/*
 * Loads a presentation on a worker thread into the ShowDoc held by a DocumentHolder. It either
 * builds a blank document from template masters and layouts, or reads an existing file through a
 * DocumentSession. doInBackground hands its parameters to openDocument, which picks the path and
 * reports each stage through publishProgress as FilterEvents. Any failure becomes either a
 * load-error call on the activity or a progress event, and the result is then null. When the
 * default reader rejects a file with certain error codes, openSession retries after readWithFilter
 * decrypts it, which can block the worker thread on a password dialog shown on the UI thread until
 * its dismiss listener notifies the task. The password and cancelled fields are shared between the
 * worker thread and those dialog callbacks.
 */
package com.tf.thinkdroid.show.doc;

import android.content.Context;
import android.content.DialogInterface;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderFactory;
import com.tf.show.filter.ShowTemplateFactory;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterListener;
import com.tf.show.util.SlideCloner;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.concurrent.ListenableTask;
import com.tf.thinkdroid.common.dialog.TextInputDialog;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;

/**
 * Task that loads document.
 * 
 */
public class OpenDocumentTask extends ListenableTask {

    /**
     * Document being created or read. It is always taken from docHolder.document, so the holder and
     * this task share one instance.
     */
    private ShowDoc doc;

    /**
     * Activity the task reports to, taken from the fifth parameter; it is cast to both TFActivity
     * and ShowActivity, so it must be a ShowActivity.
     */
    Context context;
    /**
     * Supplies the ShowDoc instance that both load paths fill in, so the holder's caller sees the
     * loaded document.
     */
    DocumentHolder docHolder;
    /**
     * Written by readWithFilter and by the dialog's dismiss listener on the UI thread; when it is
     * non-null, a filter error other than 1012 is reported as 1006.
     */
    String password;
    /**
     * Set by OpenCancelListener; once true, the dismiss listener neither reads the input nor
     * notifies the waiting worker.
     */
    boolean cancelled;

    /**
     * Runs on the worker thread; the result is the loaded ShowDoc, or null after a failure has
     * already been reported.
     */
    @Override
    protected Object doInBackground(Object... params) {
        Object ret = null;
        ret = openDocument(params);
        return ret;
    }
    /**
     * The holder must already carry a document, since both load paths read docHolder.document.
     */
    OpenDocumentTask(DocumentHolder holder) {
        docHolder = holder;
    }

    /**
     * Expects params in this order: session (any other type counts as null), file path, create-new
     * flag, show-layout flag and context. A new document without layout display is built in place,
     * and every other combination goes to openSession.
     */
    private ShowDoc openDocument(Object... params) {
        Object ret;
        try {
            DocumentSession session = null;
            String path = null;
            boolean createNew = false;
            boolean showLayout = false;
    
            // With fewer arguments, the defaults below hold: no session and not a new document, so
            // openSession gets a null session and its NullPointerException is reported as a
            // progress event.
            if (params.length >= 3) {
                session = (params[0] instanceof DocumentSession) ? (DocumentSession) params[0] : null;
                path = (String)params[1];
                createNew = (Boolean)params[2];
                showLayout = (Boolean)params[3];
                context = (Context) params[4];
            }

            // A new document with showLayout set still goes through openSession, which marks the
            // context as new and as a template.
            if (createNew && !showLayout) {
                
                doc = docHolder.document;
                
                if(DebugLog.isDebugEnabled()) {
                    TimeChecker.log("INIT_OPEN", OpenDocumentTask.class.getName() + ".loadDefaultMasterAndLayout-start");
                }
                
                // Template setup initialises the document, then adds one master and one title
                // layout, each renumbered before it is added.
                ShowTemplateFactory.initDocument(doc);
                Master master = ShowTemplateFactory.createMaster(doc);
                master.renumberAll();
                doc.addSlide(master);
                
                Layout layout = ShowTemplateFactory.createLayout(SlideLayoutType.TITLE, master);
                layout.renumberAll();
                doc.addSlide(layout);
                
                if(DebugLog.isDebugEnabled()) {
                    TimeChecker.log("INIT_OPEN", OpenDocumentTask.class.getName() + ".loadDefaultMasterAndLayout-end");
                }
                
                ((TFActivity) context).errorHandler.onBeforeImport(doc);
                // Publishes the events a reader would: event 1 with the document, then event 2
                // with a total of 1, then event 3 once the first slide is added.
                this.publishProgress(new FilterEvent[]{new FilterEvent(1, doc)});
                FilterEvent fe = new FilterEvent(2, doc);
                fe.total = 1;
                this.publishProgress(new FilterEvent[]{fe});
                ShowDoc doc = this.doc;
                Slide slide = null;
                // The first slide is cloned from the master's first layout; a layout source yields
                // a plain Slide, and any other source yields a Layout.
                Slide src = doc.getFirstLayout(doc.getMaster());
                
                if(src != null){
                    
                    if(src.isLayout()){
                        slide = new Slide();
                    }else{
                        slide = new Layout();
                    }                    
                    SlideCloner.initSlide(slide, doc, src);
                }
                
                // slide is still null here when the master has no first layout.
                this.doc.addSlide(slide);
                this.publishProgress(new FilterEvent[]{new FilterEvent(3, doc)});
                // Event 5 carries the new slide at index 0, with the current slide count as its
                // total.
                fe = new FilterEvent(5, slide, 0);
                fe.total = this.doc.getSlideCount();
                this.publishProgress(new FilterEvent[]{fe});
                
                // The remaining standard layouts are added after the first slide, so event 6
                // reports the count including them.
                initDefaultLayouts(this.doc);      
                fe = new FilterEvent(6, this.doc);
                fe.total = this.doc.getSlideCount();
                this.publishProgress(new FilterEvent[]{fe});
                // A new document gets fresh, empty properties; a read file takes them from its
                // reader instead.
                this.doc.properties = new DocumentProperties();
                ret = this.doc;
            } else {
                ret = openSession(session, path, createNew);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps every failure, runtime errors included, inside the task so
            // the branches below can report it.
            ret = e;
        }
        // A document result is followed by event 9 with no payload.
        if (ret instanceof ShowDoc) {
            this.publishProgress(new FilterEvent[]{new FilterEvent(9, null)});
    
        } else if (ret instanceof ShowFilterException) {
            // Filter errors go to the activity: code 1012 passes through, any other code becomes
            // 1006 if a password was set, and the rest pass unchanged. For example, a 1004 after a
            // password was entered is reported as 1006.
            if (((ShowFilterException) ret).errorCode == 1012) {
                ((ShowActivity)context).handleLoadError(new FilterEvent((ShowFilterException) ret));
            } else if (password != null) {
                ((ShowFilterException) ret).errorCode = 1006;
                ((ShowActivity)context).handleLoadError(new FilterEvent((ShowFilterException) ret));
            } else {
                ((ShowActivity)context).handleLoadError(new FilterEvent((ShowFilterException) ret));
            }
            // Both error branches end with null, so callers must treat a null result as a failed
            // load.
            ret = null;
        } else if (ret instanceof Throwable) {
            // Other throwables are sent as a progress event rather than through handleLoadError.
            this.publishProgress(new FilterEvent[]{new FilterEvent((Throwable) ret)});
            ret = null;
        }
        return (ShowDoc) ret;
    }
    /**
     * Tries to decrypt the session binary for the given format and returns a stream for the
     * reader, or null when it cannot be opened. PPTX always needs a password, and PPT first tries
     * a built-in password, throwing 1006 when the file has no encryption info. Any other format
     * asks for a password but has no decryptor, so it ends as null.
     */
    private RoBinary readWithFilter(ShowFormat format) throws ShowFilterException {
        EncryptedDocument flt = null;
        RoBinary raf = null;

        boolean needPassword = false;
        DocumentSession session = DocumentContext.getSessionOf(doc);
        DocumentContext context = DocumentContext.get(doc);
        
        // This raw binary is closed whenever it is replaced or given up below.
        raf = session.getBinary();


        if (format == ShowFormat.PPTX) {
            needPassword = true;
            flt = new OleEncryptedDocument(raf, session);
        } else if (format == ShowFormat.PPT) {
            flt = new OleEncryptedDocument(raf,session,true);
            if (!flt.hasEncryptionInfo()) {
                raf.close();
                throw new ShowFilterException(1006);
            }
            // try with default password
            if (flt.load("/01Martin Keller/01")) {
                password = "/01Martin Keller/01";
            } else {
                needPassword = true;
            }
        } else {
            needPassword = true;
        }
        // ask the user for a password and wait for the dialog
        if(needPassword) {
            // A password already stored in the document context is reused without showing the
            // dialog.
            password = context.getPassword();
            final ShowActivity activity = (ShowActivity)this.context;
            if (password == null) {
                // The dialog has to be built on the UI thread, while this worker thread waits on
                // the task's monitor below.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        TextInputDialog input = new TextInputDialog(activity);
                        input.setPasswordMode(true);
                        input.setCancelable(true);
                        input.setOnCancelListener(new OpenCancelListener(OpenDocumentTask.this));
                        input.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                // Cancelling also dismisses the dialog, so this flag keeps a
                                // cancelled dialog from supplying input or waking the worker.
                                if (!cancelled) {
                                    TextInputDialog input = (TextInputDialog) dialog;
                                    password = input.getLastInput();
                                    // notify must hold the task's monitor, which is the same one
                                    // the worker waits on.
                                    synchronized (OpenDocumentTask.this) {
                                        OpenDocumentTask.this.notify();
                                    }
                                }
                            }
                        });
                        input.show();
                    }
                });
            }
            // Checking password inside the lock means a dialog dismissed before the worker arrives
            // skips the wait instead of missing its notify.
            synchronized (OpenDocumentTask.this) {
                try {
                    if (password == null) {
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt stops the wait and carries on with whatever password is set.
                    e.printStackTrace();
                }
            }
        }
        // Storing the password in the document context lets a later attempt skip the dialog
        // through the check above.
        context.setPassword(password);
        
        try {
            // With no decryptor or a rejected password, the result is null, which openSession
            // turns into 1012. Otherwise, when isAgile(2) is false, the binary is swapped for the
            // decrypted package, and when it is true the original binary is kept.
            if (needPassword && (flt == null || !flt.load(password))) {
                raf.close();
                raf = null;
            } else if (!flt.isAgile(2)) {
                RoBinary decrypted = flt.getEncryptedPackage();
                raf.close();
                raf = decrypted;
            }
        } catch (Throwable e) {
            // Any failure while decrypting also ends with the binary closed and null returned.
            raf.close();
            raf = null;
        }
        return raf;
    }
    /**
     * Reads raf into doc with the reader the factory chooses and forwards every reader event as
     * task progress. The listener is removed in finally, so a failed read does not leave it
     * attached; errors propagate to openSession.
     */
    private void readDocument(RoBinary raf) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // to read with default reader
        ShowReader reader = ShowReaderFactory.createReader(raf, DocumentContext.getSessionOf(doc));

        if(DebugLog.isDebugEnabled()) {
            DebugLog.debugTagged("OpenTask", "#reader ::  "+reader);
        }
        FilterListener l = new FilterListener() {
            @Override
            public final void onEvent(FilterEvent evt) {
                OpenDocumentTask.this.publishProgress(new FilterEvent[]{evt});
            }
            @Override
            public final void onUpdate(FilterEvent evt) {
                OpenDocumentTask.this
                        .publishProgress(new FilterEvent[]{evt});
            }
        };
        reader.addListener(l);
        try{
            reader.read(raf, doc);
        }finally {
            reader.removeListener(l);
        }
        
        // set document maintain and summary information
        try {
            // Properties are optional: a failure here is printed, and the loaded slides are kept.
            doc.properties = reader.getDocument();
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the file behind the session into the holder's document and returns it. A missing file
     * records its generated name and path before failing. A read rejected with 1104 or 1004 is
     * retried once as PPTX or PPT after decryption.
     */
    private ShowDoc openSession(DocumentSession session, String fullPath, boolean createNew) throws Exception {
        if (session == null) {
            throw new NullPointerException("DocumentSession is null");
        }
        AutoTestMonitor.startLoadingTimer();
        
        DebugLog.debugTagged("OpenTask", "#open ::  "+fullPath);
        ShowLog.checkTime(" open !!! ");
        // now is used only for the debug log of the total load time.
        long now = System.currentTimeMillis();
        
        this.doc = docHolder.document;
        DocumentContext context = DocumentContext.get(doc);
        
        ((TFActivity)this.context).errorHandler.onBeforeImport(doc);
        
        context.setNewFile(createNew);
        context.setTemplateFile(createNew);
        
        // file does not exist: record its name and path, then fail
        if(!new File(fullPath).exists()){
            docHolder.document = this.doc;
            DocumentNameGenerator nameGen = DocumentNameGenerator.getInstance();
            context.setDocumentName(nameGen.generateName(3, fullPath));
            context.setFilePath(fullPath);
            throw new FileNotFoundException();
        }
        
        RoBinary raf = session.getBinary();
        
        ShowLog.checkTime(" readDocument start !!! ");
        try {
            readDocument(raf);
        } catch(Exception ex) {
            // filtered marks a successful retry; without one, the original exception is rethrown,
            // or 1012 when decryption produced no stream.
            boolean filtered = false;

            // In case of not supported format, re-filter the document.
            if(ex instanceof ShowFilterException) {
                int errorCode = ((ShowFilterException) ex).errorCode;
                ShowFormat fmt = null;

                // Only these two codes trigger a retry; for example, 1104 re-reads through the
                // PPTX decryptor, and any other code is rethrown unchanged.
                if(errorCode == 1104) {
                    fmt = ShowFormat.PPTX;
                } else if (errorCode == 1004) {
                    fmt = ShowFormat.PPT;
                }

                if(fmt != null) {
                    raf = readWithFilter(fmt);

                    if(raf != null) {
                        try {
                            readDocument(raf);
                            filtered = true;
                            // The decrypted stream is stored in the session only after it has been
                            // read successfully.
                            session.setAttribute("session.binary", raf);
                        } catch (Exception e) {
                            // A failed retry is printed, filtered stays false, and the original
                            // exception is rethrown.
                            e.printStackTrace();
                        }
                    } else {
                        // A null stream means decryption failed, and openDocument passes 1012 to
                        // the activity unchanged.
                        ex = new ShowFilterException(1012);
                    }
                }
            }
            if(!filtered) {
                throw ex;
            }
        }
        
        DebugLog.debugTagged("OpenTask", "#taken time to load completely ::  " + (System.currentTimeMillis() - now));
        
        
        // The format code takes the final stream into account, which after a retry is the
        // decrypted one.
        context.setImportFilter(ShowFormat.getFormatCode(fullPath, session, raf));
        context.setClipboardEnabled(true);

        AutoTestMonitor.reportLoadingTime(this.context);
        
        return this.doc;
    }


    /**
     * Adds ten further layouts for the document's master in a fixed order, each renumbered before
     * being added after the slides already present.
     */
    private static void initDefaultLayouts(ShowDoc doc) {
        Master master = doc.getMaster();
        Layout[] layouts = new Layout[]{
            ShowTemplateFactory.createLayout(SlideLayoutType.TITLE_AND_OBJECT, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.SECTION_HEADER, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.TWO_OBJECTS, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.TWO_TEXT_AND_TWO_OBJECTS, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.TITLE_ONLY, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.BLANK, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.TITLE_OBJECT_AND_CAPTION, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.PICTURE_AND_CAPTION, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.VERTICAL_TEXT, master),
            ShowTemplateFactory.createLayout(SlideLayoutType.VERTICAL_TITLE_AND_TEXT, master)};
        
        for(int i=0; i<layouts.length; i++) {
            Layout layout = layouts[i];
            layout.renumberAll();
            doc.addSlide(layout);
        }
    }
}

package com.tf.thinkdroid.common.activity;

import android.net.Uri;
import android.text.format.Formatter;

import com.tf.common.drm.DRMException;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.io.CachedZipFile;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.tf.thinkdroid.common.dex.fastole2.FastOleFsFactoryLoader;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.SimpleTimeZone;


/**
 * Loader Thread to get property of file
 */
final class PropertiesLoaderThread extends Thread {

    private final FilePropertiesActivity activity;

    PropertiesLoaderThread(FilePropertiesActivity _act) {
        this.activity = _act;
    }

    @Override
    public final void run() {
        FilePropertiesActivity act = this.activity;
        act.handler.post(new Runnable() {
            public void run() {
                activity.showProgress();
            }
        });
        // a failed load skips straight to refreshing the list
        load: {
            if (activity.propertyMode == 0) {
                DocumentSession session;
                IOleFileSystem fileSystem;
                StorageEntry root;
                try {
                    Uri uri = activity.getIntent().getData();
                    String tempSessionPath = uri.toString() + File.separator + "tempSession";
                    session = new CachePathHelper(activity, tempSessionPath);
                    session.start();
                    OleFileSystemFactory.setShared(FastOleFsFactoryLoader.resolveClassLoader());
                    fileSystem = OleFileSystemFactory.getShared().openFileSystem(activity.binary, session);
                    root = fileSystem.getRoot();
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break load;
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                    break load;
                }
                catch (IOException e) {
                    e.printStackTrace();
                    activity.loadPropertySource();
                    break load;
                }

                File file = new File(act.fileUri.getPath());
                act.values.put(0, "");
                String apptypeStr = activity.getAppLabel(FileUtils.getFileExtension(file));
                act.values.put(6, apptypeStr);
                if (!activity.isBoardFile) {
                    String location = activity.getLocation(file);
                    act.values.put(1, location);
                }
                PropertySet summaryMap = root.getPropertySet(fileSystem, "\u0005SummaryInformation");
                if (activity.fileUri.getScheme().equals("file")) {
                    File f = new File(activity.fileUri.getPath());
                    act.values.put(2, "" + Formatter.formatFileSize(activity, f.length()));
                }
                else {
                    act.values.put(2, "");
                }

                String fileTime = ScreenUtils.formatDateTime(act, new Date(file.lastModified()));
                act.values.put(3, fileTime);
                act.values.put(4, "");
                act.values.put(5, "");

                if (summaryMap != null) {
                    final Set validIds = FilePropertyNames.getDocumentSummaryIds();
                    String sp;
                    if (validIds.contains(2)) {
                        sp = (String) summaryMap.getProperty(2);

                        act.values.put(0, sp);
                    }
                    if (validIds.contains(4)) {
                        sp = (String) summaryMap.getProperty(4);

                        act.values.put(4, sp);
                    }

                    if (validIds.contains(8)) {
                        sp = (String) summaryMap.getProperty(8);

                        act.values.put(5, sp);
                    }

                }
                root.getPropertySet(fileSystem, "\u0005DocumentSummaryInformation");
                session.close();
            }
            else if (activity.propertyMode == 1) {
                Uri uri = activity.getIntent().getData();
                String tempSessionPath = uri.toString() + File.separator + "tempSession";
                DocumentSession session = new CachePathHelper(activity, tempSessionPath);
                CachedZipFile zf = activity.openTfStream(session);
                if (zf == null) {
                    activity.loadFileProperties();
                }
                else {
                    session.start();
                    OpenXmlPackageReader reader;
                    try {
                        reader = new OpenXmlPackageReader(zf);
                    }
                    catch (IllegalStateException e) {
                        e.printStackTrace();
                        break load;
                    }
                    CoreProperties coreProps = reader.coreProperties;
                    act.values.put(0, coreProps == null ? "" : coreProps.title == null ? "" : coreProps.title);
                    String apptypeStr = activity.getAppLabel(FileUtils.getExtension(zf.impl.getName2()));
                    act.values.put(6, apptypeStr);
                    // if no location, get location property
                    if (!activity.isBoardFile) {
                        String location = activity.getLocation(new File(zf.impl.getName2()));
                        act.values.put(1, location);
                    }

                    if (activity.isAttachment) {
                        File f = activity.tempFile;
                        act.values.put(2, f.length() + "");
                    }
                    else {
                        if (activity.fileUri.getScheme().equals("file")) {
                            File f = new File(activity.fileUri.getPath());

                            act.values.put(2, Formatter.formatFileSize(activity, f.length()));
                        }
                    }
                    String time = coreProps == null ? null : coreProps.modified;
                    if (time == null) {
                        act.values.put(3, "");
                    }
                    else {
                        try {
                            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                            final SimpleTimeZone timeZone = new SimpleTimeZone(0, "GMT");
                            format.setCalendar(Calendar.getInstance(timeZone));

                            final long timemModified = format.parse(time).getTime();

                            String timestring = ScreenUtils.formatDateTime(act, new Date(timemModified));

                            act.values.put(3, timestring);
                        }
                        catch (ParseException e) {

                            File file = new File(act.fileUri.getPath());
                            String fileTime = ScreenUtils.formatDateTime(act, new Date(file.lastModified()));
                            act.values.put(3, fileTime);
                            e.printStackTrace();
                        }

                    }

                    act.values.put(4, coreProps == null ? "" : coreProps.creator == null ? "" : coreProps.creator);
                    act.values.put(5, coreProps == null ? "" : coreProps.lastModifiedBy == null ? "" : coreProps.lastModifiedBy);
                    act.deleteTempFile();

                    session.close();
                }
            }
            else if (activity.propertyMode == 2) {
                activity.loadPropertySource();
            }
            else if (activity.propertyMode == 3) {
                try {
                    activity.loadDrmProperties();
                }
                catch (DRMException e) {
                    e.printStackTrace();
                }
            }
        }
        act = activity;
        act.handler.post(new Runnable() {
            public void run() {
                activity.initData();
            }
        });
        act = activity;
        act.handler.post(new Runnable() {
            public void run() {
                activity.insertList();
            }
        });
    }
}

/*
 * Saves a document in two modes, plain save and save-as, and both write through
 * processSaveDocument, which either copies an unchanged original byte for byte or has the
 * ActionDelegator write the file. For targets that are not HTML, the new content is written to a
 * "~name" temporary. The existing file is then moved to a backup or a "name~" copy, and the
 * temporary is moved onto the target; if that last move fails, the old file is moved back.
 * Optional DRM is applied to the temporary before the swap. Subclasses supply the platform parts:
 * path prompts, splash screens, window titles, notification and file locks. The delegator is
 * cached per helper instance, and isDocCopy is written by processSaveDocument and read by
 * saveAsDocument afterwards, so calls on one instance share that state.
 */
package com.tf.common.framework.commonaction;

import com.tf.base.TFLog;
import com.tf.common.api.ApplicationApi;
import com.tf.common.api.Resettable;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmChecker;
import com.tf.common.drm.DrmManager;
import com.tf.common.framework.context.BaseContext;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TfoContext;
import com.tf.common.util.FileFormatDetector;
import com.tf.common.util.LockSettings;
import com.tf.common.util.ResourceManager;
import com.tf.io.UrlUtils;
import com.tf.io.XFile;
import com.tf.io.XFileUtil;
import com.tf.io.custom.CustomIOException;
import com.seltatec.document.DocumentResult;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This implementation provides helper methods of Save or Save As Action.
 */
public abstract class SaveActionHelper {

    /**
     * Set by each processSaveDocument call to whether it took the plain-copy path. saveAsDocument
     * reads it after that call, so a DRM document copied unchanged is not given the former file's
     * protection again.
     */
    private boolean isDocCopy = false;

    /**
     * Prepended by createBackupFileName. Applying that method to a backup name stacks it, giving
     * names like "Backup of Backup of report" followed by the backup extension.
     */
    private static final String BackupFilePreFix = "Backup of ";

    /**
     * Package-private, so concrete helpers must sit in this package; SaveActionHelperFactory
     * creates them by reflection.
     */
    SaveActionHelper() {
    }

    /**
     * Called with the final result at the normal end of both save paths; the early failure returns
     * do not reach it.
     */
    protected abstract void notifyToApplet(ApplicationApi app, DocumentResult docResult);

    /**
     * Must return {folder, fileName} with the folder ending in its separator, because callers join
     * the two by plain concatenation. Null means no name was chosen, and saveAsDocument then fails
     * with code 1007.
     */
    protected abstract String[] requestFilePath(ApplicationApi app, DocumentContext docCtx,
                                                String compareTarget, boolean isSaveCopyAtOnline);

    /**
     * Called by processSaveDocument before every write, with the same arguments as that write.
     */
    abstract protected void showSplash(ApplicationApi app, String parent, String fileName,
                                       int importFilter, boolean isSaveAs, boolean isAutoRecovery);

    abstract protected void hideSplash(ApplicationApi app, String parent, String fileName,
                                       int importFilter, boolean isSaveAs, boolean isAutoRecovery);

    protected abstract void updateWindowTitle(ApplicationApi context, String title);

    protected abstract void releaseLock(ApplicationApi context, XFile file);

    /**
     * Returns whether the lock was obtained; saveAsDocument makes the document read-only when it
     * was not.
     */
    protected abstract boolean lock(ApplicationApi context, XFile file);

    /**
     * Created lazily by getActionDelegator and kept for the life of the helper.
     */
    private ActionDelegator delegator;

    /**
     * assign a Action Delegator
     * 
     * @param type
     *           the TFO application type
     * @return ActionDelegator an action delegator for implements the real save action.
     */
    protected final ActionDelegator getActionDelegator(int type) {
        // Once set, the cached delegator is returned whatever type is passed later. If reflective
        // creation fails, the field stays null and the next call tries again.
        if (delegator == null) {
            CommonActionType cat = CommonActionType.forAppType(type);
            String className = cat.saveAction;
            try {
                // The class named by saveAction needs a no-argument constructor; an object of any
                // other type than ActionDelegator is dropped without an error.
                Object obj = Class.forName(className).newInstance();
                if (obj instanceof ActionDelegator) {
                    delegator = (ActionDelegator) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return delegator;
    }

    protected final boolean onBeforeSaveAction(ApplicationApi context) {
        // Only fills the delegator cache; the result is true in every case.
        getActionDelegator(context.getType());
        return true;
    }

    private String createTempName(String docName, boolean isOverwritable) {
        // For "a.docx", true gives "~a.docx", the file new content is written to; false gives
        // "a.docx~", where the original is parked when no backup is kept.
        return isOverwritable ? "~" + docName : docName + "~";
    }

    private String createBackupFileName(String docName, int appType) {
        // Strips only the last extension, then adds the application's backup extension and the
        // prefix. For example, "report.v2.docx" becomes "Backup of report.v2" followed by that
        // extension; a name without a dot just gets the extension appended.
        boolean hasExtension = docName.contains(".");

        if (hasExtension) {
            int index = docName.lastIndexOf(".");
            String prefix = docName.substring(0, index);
            docName = prefix + FileFormatDetector.getBackupExtension(appType);
        } else {
            docName = docName + FileFormatDetector.getBackupExtension(appType);
        }

        String backupFileName = BackupFilePreFix + docName;
        return backupFileName;
    }

    /**
     * filePath is {folder, name}, or null to prompt the user. A compareTarget of -1 lets the
     * delegator pick the format from the name. Failures return 1007 when no path is chosen, 1006
     * for an unmet precondition or a backup or replace failure, and 1008 when application type 2
     * keeps backups and the backup cannot be written.
     */
    public final DocumentResult saveAsDocument(ApplicationApi context, String[] filePath,
                                               String outputFileName, int compareTarget,
                                               boolean isCreateBoardFile,
                                               boolean isOverwritableTemp,
                                               boolean isSaveCopyAtOnline) {

        DocumentContext docCtx = DocumentContext.get(context.getStateHolder());
        ActionDelegator delegator = getActionDelegator(context.getType());

        /** request path and document name */
        if (filePath == null) {
            filePath = requestFilePath(context, docCtx, outputFileName, isSaveCopyAtOnline);
        }

        /** there is no document name */
        if (filePath == null) {
            Throwable ex = new NullPointerException("filepath is null.");
            return new DocumentResult(false, context.getStateHolder(), 0, 1007,
                null, null, false, ex);
        }

        /** check pre condition */
        if (checkPreSaveProcess(context, filePath, true) == 6) {
            Throwable ex = new Throwable("invalid pre contidion");
            return new DocumentResult(false, context.getStateHolder(), 0, 1006,
                filePath[0], filePath[1], false, ex);
        }

        DocumentResult result = null;
        boolean isLocked = false;
        boolean isHtml = false;
        String backUpFilePath = null;
        String saveAsTarget = null;
        String nameInPreview = null;
        String formerFileName = null;

        boolean isLockedFormer = false;

        XFile preview = new XFile(filePath[0]); // folder
        // temporary starts as the target itself and is reused below for the backup candidates.
        XFile temporary = new XFile(preview, filePath[1]);
        // an already existing target is locked before it is overwritten
        isLocked = temporary.exists();
        if (isLocked) {
            lock(context, temporary);
        }

        // When the value is -1, the format is derived from outputFileName if one is given,
        // otherwise from the chosen file name.
        compareTarget = (compareTarget == -1) ? delegator.compareNames(filePath[0],
            outputFileName != null ? outputFileName : filePath[1]) : compareTarget;

        // A target counts as HTML if it is a URL, uses filter 52, or has a name containing "htm".
        // Such targets are written in place, with no temporary file and no backup swap.
        isHtml = (UrlUtils.isUrl(filePath[0] + filePath[1]) || compareTarget == 52);

        if (!isHtml) {
            isHtml = (filePath[1].lastIndexOf("htm") != -1);
            if (!isHtml) {
                isHtml = (filePath[1].lastIndexOf("html") != -1);
            }
        }

        // Captured before updateContext can overwrite the path, so the old file can later be
        // released or relocked.
        formerFileName = docCtx.getFilePath();

        boolean isBackup = delegator.isBackupOnSave(context);
        if (!isHtml) {
            backUpFilePath = createBackupFileName(filePath[1], context.getType());
            temporary = new XFile(preview, backUpFilePath);
            boolean existOldFile = temporary.exists();
            boolean canWrite = temporary.canWrite();
            // An existing read-only backup would block the swap. The code then either fails (type
            // 2 with backups on) or looks for another name.
            if (existOldFile && !canWrite) {
                int count = 0;
                if (isBackup && context.getType() == 2) {
                    String backupErrorMessage = ResourceManager.getString("SAVE_ERROR_BACKUP_FILE");
                    Throwable message = new Throwable("message");

                    return new DocumentResult(false, context.getStateHolder(), 0,
                        1008, filePath[0], filePath[1],
                        false, message, backupErrorMessage);
                }
                // Each retry stacks another prefix. Counting the name built above, up to seven
                // names are checked; on the sixth pass the loop fails with 1006 if the seventh
                // name is still read-only.
                backUpFilePath = createBackupFileName(backUpFilePath, context.getType());
                temporary = new XFile(preview, backUpFilePath);
                while (temporary.exists() && !temporary.canWrite()) {
                    if (count++ == 5) {
                        Throwable ex = new Throwable("cann't create backup file");
                        return new DocumentResult(false, context.getStateHolder(), 0,
                            1006, filePath[0], filePath[1],
                            false, ex);
                    } else {
                        backUpFilePath = createBackupFileName(backUpFilePath, context.getType());
                        temporary = new XFile(preview, backUpFilePath);
                    }
                }
            }
        }

        // HTML is written straight to the target; other formats go to "~name" so the original is
        // kept if the write fails.
        if (isHtml) {
            saveAsTarget = filePath[1];
        } else {
            saveAsTarget = createTempName(filePath[1], true);
        }

        // Used only when backups are off, to park the original during the swap.
        nameInPreview = createTempName(filePath[1], false);

        // Set only around the write, to mark it as a save-as for anything that checks this
        // property. processSaveDocument catches its own exceptions, so the clear below is reached.
        System.setProperty("tfo.document.export.saveas", "true");

        result = processSaveDocument(context, filePath[0], saveAsTarget, compareTarget, true, false);

        System.clearProperty("tfo.document.export.saveas");

        boolean isSuccess = result.succeeded;
        // The format actually written comes back in result.count and replaces the requested one.
        // It decides isSupportFormat and is what updateContext stores.
        compareTarget = result.count;
        boolean isSupportFormat = delegator.isSupportedType(compareTarget);
        boolean isReplaced = false;

        if (isSuccess && !isHtml) {
            XFile targetF = new XFile(preview, filePath[1]); // Test File
            XFile backUpF = new XFile(preview, backUpFilePath); // Backup File
            XFile nonDrmF = new XFile(preview, saveAsTarget); // Ready to replace new File
            XFile nonModifiedF = new XFile(preview, nameInPreview); // Original File in preview

            // A rewritten DRM document takes its protection from the former file, whose lock is
            // released for the call and taken again afterwards. A document without DRM gets
            // in-place encryption when DRM is enabled. A DRMException is only logged.
            if (docCtx.isDrmFile() == true && isDocCopy == false) {
                try {
                    XFile formerFile = new XFile(docCtx.getFilePath());
                    releaseLock(context, formerFile);

                    nonDrmF = applyDrmFile(context, docCtx, nonDrmF, formerFile);

                    lock(context, formerFile);
                } catch (DRMException e) {
                    TFLog.error(TFLog.Category.COMMON, "apply drm failed.", e);
                }
            } else if (docCtx.isDrmFile() == false && DrmChecker.isDrmEnabled()) {
                nonDrmF = applyDrmFile(context, docCtx, nonDrmF);
            }

            File testFile = new File(targetF.getAbsolutePath());
            File backupFile = new File(backUpF.getAbsolutePath());
            File nonDrmFile = new File(nonDrmF.getAbsolutePath());
            File nonModifiedFile = new File(nonModifiedF.getAbsolutePath());

            // When the output path normalizes to the former file's path, that file's lock is
            // dropped before the swap. isLockedFormer records this, so the lock release at the end
            // does not hit the file just saved.
            if (docCtx.getFilePath() != null) {
                String oldFilePath = formerFileName;
                String[] formerPath = XFileUtil.splitPath(oldFilePath);
                XFile drmTest = new XFile(new XFile(formerPath[0]), formerPath[1]);
                String standardOfOldFilePath = XFileUtil.normalizePath(drmTest.getAbsolutePath());
                String standardOfOutputFilePath = XFileUtil.normalizePath(testFile.getAbsolutePath());
                if (standardOfOldFilePath.equals(standardOfOutputFilePath)) {
                    isLockedFormer = false;
                    try {
                        XFileUtil.unlock(null, testFile.getAbsolutePath());
                        isLockedFormer = true;
                    } catch (IOException ioe) {
                        TFLog.debug(TFLog.Category.COMMON, "exception on saveAsDocument", ioe);
                    }
                }

                XFile x = new XFile(oldFilePath);
                // The new file is readable by all users only if the former file is readable, and
                // it is made writable by all users.
                boolean iCanRead = new File(x.getAbsolutePath()).canRead();
                nonDrmFile.setReadable(iCanRead, false);
                nonDrmFile.setWritable(true, false);
            }

            // The swap parks the current target as a backup or as "name~", moves the temporary
            // onto the target, then deletes the parked copy or records the backup path.
            if (isBackup) {
                XFileUtil.moveFile(testFile, backupFile);
            } else {
                XFileUtil.moveFile(testFile, nonModifiedFile);
            }

            if (XFileUtil.moveFile(nonDrmFile, testFile)) {
                if (!isBackup) {
                    if (nonModifiedFile.exists())
                        nonModifiedFile.delete();
                } else {
                    docCtx.setBackupFilePath(backupFile.getAbsolutePath());
                }
                isReplaced = true;
            } else {
                // When the replace fails, the parked original is moved back and the temporary is
                // deleted now or at exit.
                if (isBackup) {
                    XFileUtil.moveFile(backupFile, testFile);
                } else {
                    XFileUtil.moveFile(nonModifiedFile, testFile);
                }
                if (!nonDrmFile.delete())
                    nonDrmFile.deleteOnExit();
                result = new DocumentResult(false, context.getStateHolder(), 0,
                    1006, filePath[0], filePath[1], false, new Throwable("cann't replace file"));
            }
        }

        if (result.succeeded) {
            // After a successful save of a recovered document, the backup file FileFormatDetector
            // keeps for it is removed.
            if (docCtx.isRecovery()) {
                FileFormatDetector.deleteBackupFile(docCtx);
            }
        }

        XFile xFile = new XFile(filePath[0] + filePath[1]);

        // Locking runs only for formats the delegator supports. On success the new path is locked,
        // and the former file is released unless it is the same file. On failure the former file
        // is relocked, and a document with no former file counts as locked. Without a lock the
        // document becomes read-only.
        if (isSupportFormat) {
            if (isSuccess && (isReplaced || isHtml)) {
                updateContext(context, docCtx, filePath[0], filePath[1], outputFileName,
                    compareTarget, isCreateBoardFile);
            }

            if (isSuccess && (isReplaced || isHtml)) {
                if (isLocked) {
                    lock(context, xFile);
                    isLocked = true;
                } else {
                    isLocked = lock(context, new XFile(filePath[0] + filePath[1]));
                }

                if (isLocked && formerFileName != null && isLockedFormer == false) {
                    releaseLock(context, new XFile(formerFileName));
                }
            } else if (formerFileName != null) {
                isLocked = lock(context, new XFile(formerFileName));
            } else {
                isLocked = true;
            }

            if (!isLocked) {
                docCtx.setReadOnly(true);
            }
        }

        // A failed write may leave the "~name" temporary behind; it is deleted now or at exit.
        if (!isSuccess && !isHtml) {
            File file = new File(filePath[0] + saveAsTarget);
            if (file.exists()) {
                boolean del = file.delete();
                if (!del)
                    file.deleteOnExit();
            }
        }

        notifyToApplet(context, result);

        return result;
    }

    /**
     * Points the context at the saved file and clears the new, recovery, backup, template and
     * modified flags, then reads DRM status back from the manager. Also stores the path as the
     * module's last file, persists the module, and retitles the window.
     */
    private void updateContext(ApplicationApi context, DocumentContext docCtx, String directory,
                               String availableName, String newName, int compareTarget,
                               boolean isCreateBoardFile) {

        docCtx.setFilePath(directory + availableName);
        docCtx.setBinaryFilePath(directory + availableName);
        if (newName == null) {
            docCtx.setDocumentName(availableName);
        } else {
            docCtx.setDocumentName(newName);
        }
        docCtx.setNewFile(false);
        docCtx.setReadOnly(false);
        docCtx.setRecovery(false);
        docCtx.setBackupFile(false);
        docCtx.setTemplateFile(false);
        docCtx.setBoardFile(isCreateBoardFile);
        docCtx.setImportFilter(compareTarget);
        docCtx.setDrmFile(false);

        DrmManager drmManager = DrmManager.getInstance();
        if (drmManager != null) {
            docCtx.setDrmFile(drmManager.isDrmFile(docCtx.getFilePath()));
        }

        if (context.getType() != 1) {
            docCtx.setPassword(null);
        }

        // An online document saved to a local path becomes a local one.
        if (docCtx.isOnlineFile()) {
            if (FileFormatDetector.isLocalPath(directory + availableName)) {
                docCtx.setOnlineFile(false);
            }
        }

        docCtx.setModified(false);
        String path = directory + availableName;

        TfoContext.getDefault().getModule(context.getType()).setLastFilePath(path);
        TfoContext.getDefault().persistModule(context.getType());

        updateWindowTitle(context, docCtx.getDocumentName());
    }

    /**
     * Saves to the document's current location, or to the auto-recovery location when
     * isAutoRecovery is set and the platform is not Android. Recovery saves and HTML documents are
     * written in place. The file's lock is released for the write and taken again afterwards.
     */
    public final DocumentResult saveDocument(ApplicationApi context, DocumentContext docCtx,
                                             boolean isAutoRecovery) {

        ActionDelegator delegator = getActionDelegator(context.getType());

        boolean needLogicalLock = false;
        String directory;
        String availableName;
        DocumentResult result = null;

        /**
         * file path is forced to auto recovered file directory and documentName.
         */
        if (isAutoRecovery && !LockSettings.isAndroid()) {
            needLogicalLock = true;
            directory = ((BaseContext) docCtx).getString("AutoRecoveryFilePath");
            availableName = ((BaseContext) docCtx).getString("AutoRecoveryFileName");
        } else {
            directory = docCtx.getFilePath();
            availableName = docCtx.getDocumentName();
        }

        boolean useSaveAs = false;
        // Splits the stored full path into folder and name. For "/docs/a.docx" with name "a.docx",
        // index is 6 and directory becomes "/docs/". If the document name is not in the path (for
        // example after a rename to "Report"), the name is taken from the last '/' segment, and
        // compareNames later uses the document name instead.
        int index = directory.lastIndexOf(availableName);

        if (index == -1) {
            useSaveAs = true;
            availableName = docCtx.getFilePath();
            if (availableName.contains("/")) {
                availableName = availableName.substring(availableName.lastIndexOf('/') + 1,
                    availableName.length());
                index = directory.lastIndexOf(availableName);
            }
        }

        directory = directory.substring(0, index);
        int checkPreProcess;

        checkPreProcess = checkPreSaveProcess(context, new String[] { directory, availableName },
            false);

        // Reading the check result, 6 fails with 1006 and 4 turns into a save-as that prompts for
        // a path.
        switch (checkPreProcess) {
            case 6:
                Throwable ex = new Throwable("CONDITION_DISSATISFACTION");
                result = new DocumentResult(false, context.getStateHolder(), 0,
                    1006, directory, availableName,
                    isAutoRecovery, ex);
                break;

            case 4:
                result = saveAsDocument(context, null, null, -1, false, isAutoRecovery, false);
                break;

            default:

                boolean isHtml = false;
                String nameToInput = null;
                String nameInPreview = null;
                String backUpFilePath = null;

                // The lock is released before the write so that the file can be replaced.
                XFile temporary = new XFile(directory + availableName);

                /** release lock */
                releaseLock(context, temporary);

                isHtml = UrlUtils.isUrl(temporary.getAbsolutePath());
                if (!isHtml) {
                    isHtml = availableName.lastIndexOf("htm") != -1;
                    if (!isHtml) {
                        isHtml = availableName.lastIndexOf("html") != -1;
                    }
                }

                int compareTarget = useSaveAs ? delegator.compareNames(directory,
                    docCtx.getDocumentName()) : delegator.compareNames(directory, availableName);

                boolean isBackup = delegator.isBackupOnSave(context);
                // auto recovery and html documents are saved directly, without backup or temp file
                if (!isHtml && !needLogicalLock) {
                    backUpFilePath = createBackupFileName(availableName, context.getType());
                    temporary = new XFile(directory + backUpFilePath);
                    boolean existOldFile = temporary.exists();
                    boolean canWrite = temporary.canWrite();
                    if (existOldFile && !canWrite) {
                        int count = 0;
                        // Type 2 with backups on cannot continue without a writable backup, so the
                        // lock is restored and the break ends the switch with a 1008 result.
                        if (isBackup && context.getType() == 2) {
                            /** acquire lock */
                            lock(context, new XFile(directory + availableName));
                            String backupErrorMessage = ResourceManager.getString("SAVE_ERROR_BACKUP_FILE");
                            Throwable message = new Throwable("message");
                            result = new DocumentResult(false, context.getStateHolder(), 0,
                                1008, directory, availableName,
                                isAutoRecovery, message, backupErrorMessage);
                            break;
                        }
                        // Same retry as in saveAsDocument: up to seven names are checked, then the
                        // save fails with 1006.
                        backUpFilePath = createBackupFileName(backUpFilePath, context.getType());
                        temporary = new XFile(directory + backUpFilePath);
                        while (temporary.exists() && !temporary.canWrite()) {
                            if (count++ == 5) {
                                Throwable ex1 = new Throwable("cann't create backup file");
                                return new DocumentResult(false, context.getStateHolder(), 0,
                                    1006, directory,
                                    availableName, isAutoRecovery, ex1);
                            } else {
                                backUpFilePath = createBackupFileName(backUpFilePath,
                                    context.getType());
                                temporary = new XFile(directory + backUpFilePath);
                            }
                        }
                    }
                }
                nameToInput = createTempName(availableName, true);
                nameInPreview = createTempName(availableName, false);

                // Recovery and HTML saves go straight to the real name; all others go to "~name".
                if (needLogicalLock || isHtml) {
                    result = processSaveDocument(context, directory, availableName, compareTarget,
                        false, isAutoRecovery);
                } else {
                    result = processSaveDocument(context, directory, nameToInput, compareTarget,
                        false, isAutoRecovery);
                }

                boolean isSuccess = result.succeeded;
                // delegator.reset runs right after a successful write, before the swap, and
                // onPrepare runs once the lock is back. A failure in either is only logged at
                // debug level.
                if (isSuccess) {
                    try {
                        delegator.reset();
                    } catch (Exception e1) {
                        TFLog.debug(TFLog.Category.COMMON,
                            "delegator.finish failed." + e1.getMessage());
                    }
                }

                if (isSuccess && !needLogicalLock && !isHtml) {
                    XFile preview = new XFile(directory);
                    XFile targetF = new XFile(preview, availableName); // Target File
                    XFile backUpF = new XFile(preview, backUpFilePath); // Backup File
                    XFile nonDrmF = new XFile(preview, nameToInput); // Ready to replace new File
                    XFile nonModifiedF = new XFile(preview, nameInPreview); // Original File in
                                                                            // preview

                    if (docCtx.isDrmFile() == true) {
                        try {
                            nonDrmF = applyDrmFile(context, docCtx, nonDrmF, targetF);
                        } catch (DRMException e) {
                            TFLog.error(TFLog.Category.COMMON, "apply drm failed.", e);
                        }
                    } else if (DrmChecker.isDrmEnabled()) {
                        nonDrmF = applyDrmFile(context, docCtx, nonDrmF);
                    }

                    File testFile = new File(targetF.getAbsolutePath());
                    File backupFile = new File(backUpF.getAbsolutePath());
                    File nonDrmFile = new File(nonDrmF.getAbsolutePath());
                    File nonModifiedFile = new File(nonModifiedF.getAbsolutePath());

                    // Same swap and rollback as in saveAsDocument.
                    if (isBackup) {
                        XFileUtil.moveFile(testFile, backupFile);
                    } else {
                        /**
                         * targetFile is original file. nonModifiedF is dest for preserve origin.
                         */
                        XFileUtil.moveFile(testFile, nonModifiedFile);
                    }

                    if (XFileUtil.moveFile(nonDrmFile, testFile)) {
                        if (!isBackup) {
                            if (nonModifiedFile.exists())
                                nonModifiedFile.delete();
                        } else {
                            docCtx.setBackupFilePath(backupFile.getAbsolutePath());
                        }
                    } else {
                        if (isBackup) {
                            XFileUtil.moveFile(backupFile, testFile);
                        } else {
                            XFileUtil.moveFile(nonModifiedFile, testFile);
                        }

                        if (!nonDrmFile.delete())
                            nonDrmFile.deleteOnExit();
                        result = new DocumentResult(false, context.getStateHolder(), 0,
                            1006, directory, availableName,
                            isAutoRecovery, new Throwable("cann't replace file"));
                    }
                }

                if (result.succeeded) {
                    // Auto-recovery saves off Android leave the new, modified and template flags
                    // alone, so the document still counts as modified.
                    if (LockSettings.isAndroid() || !isAutoRecovery) {
                        checkPostSaveProcess(docCtx);
                    }
                }

                XFile xFile = new XFile(directory + availableName);

                /** acquire lock */
                lock(context, xFile);

                if (isSuccess) {
                    try {
                        delegator.onPrepare(context);
                    } catch (Exception e1) {
                        TFLog.debug(TFLog.Category.COMMON,
                            "delegator.finish failed." + e1.getMessage());
                    }
                } else {
                    // After a failed write the "~name" temporary is removed; for recovery or HTML
                    // saves that name was never written.
                    File file = new File(directory + nameToInput);
                    if (file.exists()) {
                        boolean del = file.delete();
                        if (!del)
                            file.deleteOnExit();
                    }
                }

                notifyToApplet(context, result);
        }

        return result;
    }

    /**
     * Renames the temporary to its name plus ".nonDrmFile" and has the DRM manager protect it
     * using the original file. Returns the renamed file, or the input unchanged when no manager is
     * available or the rename fails. For example, "~a.docx" becomes "~a.docx.nonDrmFile", which
     * the swap then moves onto "a.docx".
     */
    protected XFile applyDrmFile(ApplicationApi context, DocumentContext docCtx, XFile nonDrmFile,
                                 XFile original) {

        DrmManager drmManager = DrmManager.getInstance();
        if (drmManager != null && drmManager.isAvailable()) {
            File oldDrmFile = new File(original.getAbsolutePath());
            File oldNonDrmFile = new File(nonDrmFile.getAbsolutePath());

            File oldParent = new File(nonDrmFile.getParent());
            File oldNonDrm = new File(oldParent, nonDrmFile.getName() + ".nonDrmFile");

            if (XFileUtil.moveFile(oldNonDrmFile, oldNonDrm)) {
                drmManager.apply(oldNonDrm, oldDrmFile);
                nonDrmFile = new XFile(oldNonDrm.getAbsolutePath());
            }
        }
        return nonDrmFile;
    }

    /**
     * Does the same rename as the other overload but encrypts in place, and it checks only that a
     * manager instance exists, not isAvailable.
     */
    protected XFile applyDrmFile(ApplicationApi context, DocumentContext docCtx, XFile nonDrmFile) {
        DrmManager drmManager = DrmManager.getInstance();
        if (drmManager != null) {
            File oldNonDrmFile = new File(nonDrmFile.getAbsolutePath());
            File oldParent = new File(nonDrmFile.getParent());
            File oldNonDrm = new File(oldParent, nonDrmFile.getName() + ".nonDrmFile");
            if (XFileUtil.moveFile(oldNonDrmFile, oldNonDrm)) {
                drmManager.encryptInPlace(oldNonDrm);
                nonDrmFile = new XFile(oldNonDrm.getAbsolutePath());
            }
        }

        return nonDrmFile;
    }

    /**
     * Clears the flags that a completed save settles; unlike updateContext it leaves the path,
     * name and lock state alone.
     */
    private void checkPostSaveProcess(DocumentContext docCtx) {
        docCtx.setNewFile(false);
        docCtx.setModified(false);
        docCtx.setTemplateFile(false);
    }

    /**
     * Writes the document, or copies the original file when it is an unchanged save-as in the same
     * format. Filters 51 and 52 are not written and yield a failed result, as do failures during
     * auto-recovery.
     */
    private DocumentResult processSaveDocument(ApplicationApi context, String parent,
                                               String fileName, int importFilter,
                                               boolean isSaveAs, boolean isAutoRecovery) {

        int ctxType = context.getType();
        Resettable document = context.getStateHolder();
        DocumentContext docCtx = DocumentContext.get(document);
        ActionDelegator delegator = getActionDelegator(ctxType);
        DocumentResult result = null;
        // The splash is shown before anything else, including the check that rejects filters 51
        // and 52.
        showSplash(context, parent, fileName, importFilter, isSaveAs, isAutoRecovery);
        try {
            // import filters 51 and 52 are not saved here and leave the result unset
            boolean isSupportSaveAs = true;
            if (importFilter == 51) {
                isSupportSaveAs = false;
            } else if (importFilter == 52) {
                isSupportSaveAs = false;
            }

            if (isSupportSaveAs) {
                // A save-as of an unchanged document that is not new, online or a template, in its
                // current format, is done by copying the file instead of writing it again. For
                // example, saving "a.docx" as "b.docx" with the same filter copies the bytes.
                isDocCopy = !docCtx.isNewFile() && !docCtx.isModified() && !docCtx.isOnlineFile()
                    && !docCtx.isTemplateFile() && docCtx.getImportFilter() == importFilter
                    && isSaveAs;

                String oldPath = docCtx.getFilePath();

                if (isDocCopy) {
                    XFile destination = new XFile(new XFile(parent), fileName);
                    XFile origin = null;
                    // If the stored path no longer exists, the binary file path is tried; when
                    // that is missing too, the result becomes a 1006 "file not found".
                    if (oldPath != null) {
                        origin = new XFile(oldPath);
                        if (!origin.exists()) {
                            String binFile = docCtx.getBinaryFilePath();
                            if (binFile != null) {
                                origin = new XFile(binFile);
                                if (!origin.exists()) {
                                    result = new DocumentResult(false, null, importFilter,
                                        1006, parent, fileName,
                                        isAutoRecovery, new Throwable("file not found"), null);
                                }
                            }
                        }
                    }

                    if (result == null) {
                        if (!origin.equals(destination)) {
                            InputStream fis = null;
                            OutputStream fos = null;
                            // A locked origin is unlocked for the copy and relocked in finally,
                            // even if the copy throws. An IOException is logged and rethrown to
                            // the outer handler, which turns it into a 1006 result.
                            boolean resume = XFileUtil.isPathLocked(origin.getAbsolutePath());
                            if (resume) {
                                XFileUtil.unlockSync(context, origin.getAbsolutePath(), false,
                                    true);
                            }
                            try {
                                try {
                                    fis = XFileUtil.openInputStream(origin);
                                    fos = XFileUtil.openOutputStream(destination);
                                    IoUtil.copyStream(fis, fos);
                                } catch (IOException ex) {
                                    TFLog.debug(TFLog.Category.COMMON, ex.getMessage(), ex);
                                    throw ex;
                                }
                            } finally {
                                IoUtil.closeQuietly(fis);
                                IoUtil.closeQuietly(fos);
                                if (resume) {
                                    XFileUtil.lock(context, origin);
                                }
                            }
                        } else {
                            // Saving onto the same file only updates its modification time, and
                            // only for local paths.
                            String destinationPath = destination.getAbsolutePath();
                            long time = System.currentTimeMillis();
                            if (FileFormatDetector.isLocalPath(destinationPath)) {
                                File localFile = new File(destinationPath);
                                boolean res = localFile.setLastModified(time);
                                TFLog.debug(TFLog.Category.COMMON,
                                    "save as to same file when no modified. " + "res=" + res + " time = " + time);
                            }
                        }

                        result = new DocumentResult(true, document, importFilter, 0, parent, fileName,
                            false, null);
                    }
                }

                // When no copy was made, the delegator writes the document.
                if (result == null) {
                    result = delegator.createDocument(context, importFilter, parent, fileName,
                        isAutoRecovery);
                }
            }

            if (result.succeeded) {
                TFLog.info(TFLog.Category.COMMON,
                    "Finished save a file. (" + parent + fileName + ")");
            }
        } catch (CustomIOException cause) {
            // Auto-recovery failures are not logged, so background saves stay
            // silent. The splash is hidden only for saves that are not auto-recovery.
            String msg = cause.getMessage();
            if (!isAutoRecovery) {
                TFLog.error(TFLog.Category.COMMON, msg, cause);
            }
            result = new DocumentResult(false, null, importFilter,
                1006, parent, fileName, isAutoRecovery, cause,
                msg);
        } catch (Exception e) {
            if (!isAutoRecovery) {
                TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
            }
            result = new DocumentResult(false, null, importFilter,
                1006, parent, fileName, isAutoRecovery, e);
        }

        if (!isAutoRecovery) {
            hideSplash(context, parent, fileName, importFilter, isSaveAs, isAutoRecovery);
        }

        return result;
    }

    /**
     * Resolves the delegator and reports 1, which sends saveDocument down its normal branch.
     * Callers act on 6 by failing and on 4 by switching to save-as.
     */
    private int checkPreSaveProcess(ApplicationApi context, String[] filePath, boolean isSaveAs) {
        getActionDelegator(context.getType());
        int result = 1;

        return result;
    }
}

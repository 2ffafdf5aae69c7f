/*
 * Runs a document save request. doIt reads its options from the ActionExtras and the Intent they
 * wrap, checks the document context, then builds a worker thread. The thread chooses how to save
 * (save-as to a chosen path, save-as under a display name, overwrite in place, or save under a new
 * unused name) and then handles what follows success: board service, upload, result intent,
 * file-change notices, thumbnail, callback, and send or exit. saveDocument and saveAsDocument wrap
 * the helper's save with the activity error handler's beginSave and completeSave or cancelSave,
 * and report failures through showSaveError. The static saveCallback, the actionParams field and
 * the ApplicationContext "onSave" flag are shared between the calling thread and the worker.
 */
package com.tf.common.framework.commonaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.branonia.clientlib.IntentReader;
import com.tf.base.DebugLog;
import com.tf.base.StateFlags;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.api.ApplicationApi;
import com.tf.common.api.ApplicationInfo2;
import com.tf.common.api.Resettable;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUpdateNotifier;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.common.util.UploadLauncherTask;
import com.seltatec.document.DocumentResult;

import java.io.File;

public class SaveAction extends ActionItem {
    /** save callback */
    static Object saveCallback;
	/**
	 * Kept so the worker thread and saveAsDocument can read the wrapped Intent after doIt has
	 * returned.
	 */
	ActionExtras actionParams;
    @Override
    protected void doIt(ActionExtras args) {
    	// Assigned first because saveAsDocument later reads actionParams, not the args parameter.
    	this.actionParams = args;
        Object o = args.getExtra("thinkdroid.action.savecallback");
        // A non-Runnable value is dropped. A null result leaves any callback stored by an earlier
        // call in the static field.
        Runnable saveCallbackx = (o == null || !(o instanceof Runnable)) ? null : (Runnable) o;
        if (null != saveCallbackx) {
        	saveCallback = saveCallbackx;
        }

        final ActionFrameWorkActivity c1 = (ActionFrameWorkActivity) getActivity();
        final ApplicationContext c = ApplicationContext.get((ApplicationInfo2) c1);

        Integer resultCode = ActionItem.getExtraResultCode(args);
		// A cancelled result clears the pending exit and send requests, so a later successful save
		// neither finishes the activity nor opens a send chooser.
		if (null != resultCode && resultCode == Activity.RESULT_CANCELED) {
			c.setData("action.save.exit", new ContextData(false));
			c.setData("action.save.send", new ContextData(false));
			return;
		}
		// Each of the next four options comes from the Intent wrapped in args. It falls back to
		// false or null when args or that Intent is absent.
		final boolean overwrite;
		if (args == null) {
			overwrite = false;
		} else {
			Intent argIn = ActionItem.getExtraIntent(args);
			overwrite = (argIn == null) ? false : argIn.getBooleanExtra("overwrited_file", false);
		}
		final String sd;
		if (args == null) {
			sd = null;
		} else {
			Intent argIn = ActionItem.getExtraIntent(args);
			sd = (argIn == null) ? null : argIn.getStringExtra("selected_dir");
		}
		final String newName;
		if (args == null) {
			newName = null;
		} else {
			Intent argIn = ActionItem.getExtraIntent(args);
			newName = (argIn == null) ? null : argIn.getStringExtra("saveas_new_name");
		}
		final boolean saveToBoard;
		if(args == null) {
			saveToBoard = false;
		} else {
			Intent argIn = ActionItem.getExtraIntent(args);
			saveToBoard = (argIn == null) ? false : argIn.getBooleanExtra("is_save_to_board", false);
		}

		// These three flags are read straight from the ActionExtras. A missing key means false,
		// and a present key is cast to Boolean.
		final boolean saveAs = (args == null || !args.hasExtra("action.save.saveas")) ? false : (Boolean) args.getExtra("action.save.saveas");
		final boolean sesameSave = (args == null || !args.hasExtra("action.save.sesamesave")) ? false : (Boolean) args.getExtra("action.save.sesamesave");
		final boolean saveAsOneDrive = (args == null || !args.hasExtra("action.save.saveas.1drive")) ? false : (Boolean) args.getExtra("action.save.saveas.1drive");

		final ApplicationApi app = (ApplicationApi) c1;
		String sdTemp = sd; 
		// In client mode, the target path is taken from IntentReader whenever an extra Intent
		// exists, replacing the selected_dir value.
		if (ActivityUtil.isClientMode(c1)) {
			if (((null != getExtraIntent(args)))) {
				sdTemp = IntentReader.readResultPathExtra(getExtraIntent(args));
			}
		}
		final String targetDir = sdTemp;
        final Resettable h = app.getStateHolder();
        // Without a state holder or document context there is nothing to save, so the request ends
        // without touching the onSave flag.
        if (null == h) {
        	return;
        }
        final DocumentContext documentContext = DocumentContext.get(h);
        if (null == documentContext) {
        	return;
        }
		final String contenturiRealpath = getActivity().getIntent().getStringExtra("local_contenturi_realpath");
		// A real path carried by the activity's Intent replaces the document's path. The extra is
		// then removed so it is applied only once.
		if (null != contenturiRealpath) {
			documentContext.setFilePath(contenturiRealpath);
			getActivity().getIntent().removeExtra("local_contenturi_realpath");
		}
        // The helper can veto the save before any thread is created.
        if (!SaveActionHelperFactory.createHelper().onBeforeSaveAction(app)) {
            return;
        }
        // The exit and send requests are captured now and used by the worker only after a
        // successful save.
        final boolean exitAfterSave = (Boolean) c.getBoolean("action.save.exit");
        final boolean sendAfterSave = (Boolean) c.getBoolean("action.save.send");

        Thread saveThread = new Thread(new Runnable() {
			public final void run() {
				ApplicationContext context = ApplicationContext.get(app);
				// Skips the whole save while another save has the flag set. The finally block at
				// the end of the run resets the flag.
				if ((Boolean) context.getBoolean("onSave")) {
					return;
				}
				context.setOnSave(true);
				try {
		    	
		        // REQUEST_CODE_SAVEAS_NONTEXT (11) marks an overwrite of the current file and
		        // REQUEST_CODE_SAVEAS (12) a save to a new file. The value steers the result
		        // handling below and is passed on to completeSave.
		        int type = SaveAction.REQUEST_CODE_SAVEAS_NONTEXT;
		        // Fetched again on the worker thread rather than captured from doIt.
		        final Resettable h = app.getStateHolder();
		        if (null == h) {
		        	return;
		        }
		    	final DocumentContext documentContext = DocumentContext.get(h);
		    	if (null == documentContext) {
		    		return;
		    	}
		        DocumentResult result = null;
		        // Save-as with no chosen path: the title comes from the activity Intent's
		        // file_display_name extra.
		        if (saveAs && targetDir == null && !sesameSave) {
					type = SaveAction.REQUEST_CODE_SAVEAS;
					// save with title
		        	result = saveDocumentFromIntent(app, saveAsOneDrive);
				} else if (saveAs && (targetDir != null) && !sesameSave) {
					// Splits at the last slash. For "/sdcard/Docs/report.docx" this gives
					// {"/sdcard/Docs/", "report.docx"}. With no slash, lastIndexOf is -1, so the
					// path is "" and the title is the whole string.
					String[] targetFiles = new String[] {
						targetDir.substring(0, targetDir.lastIndexOf('/') + 1),						// path
						targetDir.substring(targetDir.lastIndexOf('/') + 1, targetDir.length()) };	// title
					// newName becomes the display name, and the overwrite flag from the Intent
					// goes along for completeSave.
					result = saveAsDocument(app, targetFiles, newName, -1, overwrite, saveToBoard, false, false);
					type = SaveAction.REQUEST_CODE_SAVEAS;
				} else {
		        	// new, or modified
					final ActionDelegator delegator = SaveActionHelperFactory.createHelper().getActionDelegator(app.getType());
		        	
					boolean isModified = documentContext.isModified();
					boolean isReadOnly = documentContext.isReadOnly();
					boolean isTemplate = documentContext.isTemplateFile();
			    	boolean fromContentFile = ((TFActivity)getActivity()).originalUri.toString().startsWith("content://");
			    	boolean isCacheFile = false;
			    	String currrentDocumentFilePath = documentContext.getFilePath();
			    	// A null path counts as a cache file. Otherwise the check is a substring match
			    	// against the app cache and files directories, and against the FileUtils cache
			    	// root only outside client mode.
			    	if(currrentDocumentFilePath == null) {
			    		isCacheFile = true;
			    	} else {
                        boolean isClientMode = ActivityUtil.isClientMode(c1);
			    		if(currrentDocumentFilePath.indexOf(c1.getCacheDir().getAbsolutePath()) != -1
			    			|| currrentDocumentFilePath.indexOf(c1.getFilesDir().getAbsolutePath()) != -1
			    			|| (currrentDocumentFilePath.indexOf(FileUtils.getCacheRootPath()) != -1 && !isClientMode)) {
			    			isCacheFile = true;
			    		}
			    	}
		        	// An import filter in the listed set marks the document as one that must not
		        	// be written back in place.
		        	int importedType = documentContext.getImportFilter();
		        	// nonExportableFilter
		        	boolean nonExportableFilter = 
		        		importedType == 302
						|| importedType == 305
						|| importedType == 303
						|| importedType == 306
						|| importedType == 202
						|| importedType == 204
						|| importedType == 205
						|| importedType == 206
						|| importedType == 207
						|| importedType == 208
						|| importedType == 211
						|| importedType == 212
						|| importedType == 262
						|| importedType == 263
						|| importedType == 213
						|| importedType == 214;
		        	
		        	// template extensions are treated as non-exportable as well
		    		if (currrentDocumentFilePath != null) {
		    			// When a path is known, the flag is recomputed and a path ending in xlt,
		    			// xltx, pot or potx also sets it. The suffix is matched without a dot.
		    			if (nonExportableFilter 
		    					|| currrentDocumentFilePath.toLowerCase().endsWith("xlt")
		    					|| currrentDocumentFilePath.toLowerCase().endsWith("xltx")
		    					|| currrentDocumentFilePath.toLowerCase().endsWith("pot")
		    					|| currrentDocumentFilePath.toLowerCase().endsWith("potx")) {
		    				nonExportableFilter = true;
		    			} else {
		    				nonExportableFilter = false;
		    			}
		    		}
		    		
		            // Diagnostic dump of every input to the branch choice below, written only when
		            // debug logging is on.
		            if (DebugLog.isDebugEnabled()) {
		                Log.d("TF-AndroidSaveAction", "modified=" + isModified);
		                Log.d("TF-AndroidSaveAction", "readOnly=" + isReadOnly);
		                Log.d("TF-AndroidSaveAction", "templateFile=" + isTemplate);
		                Log.d("TF-AndroidSaveAction", "fromContentFile=" + fromContentFile);
		                Log.d("TF-AndroidSaveAction", "isCacheFile=" + isCacheFile);
		                Log.d("TF-AndroidSaveAction", "nonExportableFilter=" + nonExportableFilter);
		                Log.d("TF-AndroidSaveAction", "currrentDocumentFilePath=" + currrentDocumentFilePath);
		                Log.d("TF-AndroidSaveAction", "FileUtils.getCacheRootDir()=" + FileUtils.getCacheRootPath());
		                Log.d("TF-AndroidSaveAction", "activity.getCacheDir().getAbsolutePath()=" + c1.getCacheDir().getAbsolutePath());
		                Log.d("TF-AndroidSaveAction", "(activity.getFilesDir().getAbsolutePath()=" + c1.getFilesDir().getAbsolutePath());
		                Log.d("TF-AndroidSaveAction", documentContext.toString());
		            }
		        	// Sesame save of a modified document overwrites in place only for an existing,
		        	// writable, non-template, exportable file. Every other case gets a new, unused
		        	// file name.
		        	if (sesameSave && isModified) {
		        		if (!isNewOrMissingFile(documentContext) && !isReadOnly && !isTemplate && !nonExportableFilter) {
		        			// overwrite the existing file
		        			type = SaveAction.REQUEST_CODE_SAVEAS_NONTEXT;
							result = saveDocument(app, documentContext, sesameSave);
	        		    } else {
	                    	// save under a new, unused file name
			                String actionName = delegator.getActionName();
			                String fileName = delegator.getFileName(app, documentContext);
			                int docType = app.getType();
			                int categoryId = -1;
			                // Maps the app type to a category: 1→254, 2→161, 3→304, anything else
			                // -1. The category then picks the extension below, so type 1 gets
			                // .xlsx, type 2 .docx and type 3 .pptx, and other types get none.
			                switch (docType) {
			                    case 1:
			                        categoryId = 254;
			                        break;
			                    case 2:
			                        categoryId = 161;
			                        break;
			                    case 3:
			                        categoryId = 304;
			                        break;
			                    default:
			                        break;
			                }
			                
			                // For a new or missing file, or a non-exportable one, a listed
			                // extension is stripped first. "Budget.xlsx" becomes "Budget", while a
			                // name with an unlisted extension keeps it before ext is added.
			                if (isNewOrMissingFile(documentContext) || nonExportableFilter) {
			                	String lowerName = fileName.toLowerCase();
			                	if (lowerName.endsWith(".docx") || lowerName.endsWith(".csv") || lowerName.endsWith(".txt")
			                			|| lowerName.endsWith(".xlt") || lowerName.endsWith(".xlsx") || lowerName.endsWith(".xltx")
			                			|| lowerName.endsWith(".xlsm") || lowerName.endsWith(".pot") || lowerName.endsWith(".potx")
			                			|| lowerName.endsWith(".pps") || lowerName.endsWith(".ppsx") || lowerName.endsWith(".pptx")) {
			                		fileName = fileName.substring(0, fileName.lastIndexOf("."));
			                	}
			                }
			                
			                String ext;
							if(categoryId == 161) {
								ext = ".docx";
							} else if(categoryId == 254) {
								ext = ".xlsx";
							} else if(categoryId == 304) {
								ext = ".pptx";
							} else {
								ext = "";
							}
			                

			                // A trailing separator is required because saveAsDocument joins path
			                // and title by plain concatenation.
			                if (!actionName.endsWith("/") && !actionName.endsWith("\\")) {
			                    actionName += "/";
			                }
			                
			                // Probes numbered names until one is free. If "Budget.xlsx" and
			                // "Budget1.xlsx" exist, the loop stops at count 2 and "Budget2.xlsx".
			                int count = 0;
			                XFile dstFolder = new XFile(actionName);
			                XFile dstFile = new XFile(dstFolder, fileName + ext);
			                while (dstFile.exists()) {
			                    count++;
			                    dstFile = new XFile(dstFolder, fileName + count + ext);
			                }
			                
			                // Rebuilds the same name the last probe found free.
			                String[] targetFiles = new String[] { actionName, count == 0 ? fileName + ext : fileName + count + ext };	// title
			        		type = SaveAction.REQUEST_CODE_SAVEAS;
							// No display name and no overwrite, because the probed name is known
							// to be unused.
							result = saveAsDocument(app, targetFiles, null, -1, false, saveToBoard, sesameSave, false);
	        		    }
		        	} else {
			        	// new, modified, and etc
	                    if (isReadOnly) {
	                    	// read only
			        		type = SaveAction.REQUEST_CODE_SAVEAS;
							result = saveWithDefaultName(app);
	                    } else if (documentContext.isBackupFile()) {
                        	// Backup open to save title
			        		type = SaveAction.REQUEST_CODE_SAVEAS;
							result = saveWithDefaultName(app);
			        	} else if (documentContext.isRecovery()) {
			        		type = SaveAction.REQUEST_CODE_SAVEAS;
							result = saveWithDefaultName(app);
			        	} else if (isNewOrMissingFile(documentContext)) {
                    		// not allow case for save as
			        		type = SaveAction.REQUEST_CODE_SAVEAS;
							result = saveWithDefaultName(app);
	                    } else if (isTemplate) {
	                    	// template open to save title
			        		type = SaveAction.REQUEST_CODE_SAVEAS;
							result = saveWithDefaultName(app);
	                    } else if (nonExportableFilter) {
			        		type = SaveAction.REQUEST_CODE_SAVEAS;
							result = saveWithDefaultName(app);
	                    } else if (fromContentFile && isCacheFile) {
	                		type = SaveAction.REQUEST_CODE_SAVEAS;
							result = saveWithDefaultName(app);
                    	} else if (isModified) {
                    		type = SaveAction.REQUEST_CODE_SAVEAS_NONTEXT;
			    			result = saveDocument(app, documentContext, false);
	                    } else {
	                    	result = null;
	                    }
		        	}
		            // Only this branch replaces a null result, with a failed result holding an
		            // IllegalStateException, so the code below can always read result fields.
		            if (null == result) {
		                result = new DocumentResult(false, h, -1, 10000,
		                null, null, false, new IllegalStateException("save fail"));
		            }
		        }

				final ApplicationApi c = app;
		        // The context is looked up from result.type, not from the state holder used above.
		        final DocumentContext dc = DocumentContext.get(result.type);
		        final TFActivity activity = (TFActivity) c1;
		        if (result.succeeded) {
					// After a successful save-as, newName (possibly null) becomes the activity's
					// display name. The consumed saveas_new_name extra is removed so a later save
					// does not reuse it.
					if(type == SaveAction.REQUEST_CODE_SAVEAS) {
						activity.getIntent().putExtra("file_display_name", newName);
						if(actionParams != null) {
							Intent argIn = ActionItem.getExtraIntent(actionParams);
							if(null != argIn) {
								argIn.removeExtra("saveas_new_name");
							}
						}
					}
		        	// save to board
		        	boolean isSaveToBoard = false;
		            // The board flag is read again from actionParams, not taken from the
		            // saveToBoard value captured in doIt.
		            Intent argIn = ActionItem.getExtraIntent(actionParams);
		        	if(null != argIn) {
		        		isSaveToBoard = argIn.getBooleanExtra("is_save_to_board", false);
		        		if (isSaveToBoard) {
		        			Intent intent = new Intent();
							// The service Intent is limited to this app's package except in debug
							// builds.
							if (!DebugLog.isDebugEnabled()) {
								intent.setPackage(c1.getPackageName());
							}
		        			intent.setAction("com.tf.intent.action.ADDTO_BOARD");
		        			// Extras from the action Intent go in first, then the activity
		        			// Intent's extras, so matching keys end up with the activity's values.
		        			intent.putExtras(argIn);
							intent.putExtras(activity.getIntent());
		        			activity.startService(intent);
		        		}
		        		// In client mode a broadcast also goes out, and only receivers holding the
		        		// named permission get it.
		        		if (isSaveToBoard && ActivityUtil.isClientMode(c1)) {
		        			Intent sendIntent = new Intent("com.tf.intent.action.SAVED_COLLECTION_FILE");
		        			sendIntent.putExtras(argIn);
		        			activity.sendBroadcast(sendIntent, "com.tf.thinkdroid.permission.THINKDROID_BROADCAST");
		        		}
		        	}
		        	// online upload
                    if(dc.isOnlineFile() && type == SaveAction.REQUEST_CODE_SAVEAS_NONTEXT) {
                    	Activity uploadActivity = getActivity();
                    	Intent uploadIntent = uploadActivity.getIntent();
                    	uploadIntent.putExtra("savedFilePath", dc.getFilePath());
                    	uploadIntent.putExtra("destFileDirForUpload", uploadIntent.getStringExtra("selected_dir"));
                    	Log.i(uploadActivity.getPackageName(), "Uploader.start");
                    	uploadActivity.runOnUiThread(new UploadLauncherTask(uploadIntent, uploadActivity));
                	}
		        	//
					if (type == SaveAction.REQUEST_CODE_SAVEAS) {
						// Save-as reports RESULT_OK with a refresh flag so the caller can reload
						// its file list.
						Intent data = new Intent();
						data.putExtra("file_list_refresh", true);
						activity.setResult(Activity.RESULT_OK, data);
					}
					// Board saves and online files get no change notice here.
					if(type == SaveAction.REQUEST_CODE_SAVEAS && !isSaveToBoard && !dc.isOnlineFile()) {
						String filePath = dc.getFilePath();
						FileUpdateNotifier.notifyFileChanged(c1, filePath);
					}
		        	// A fresh delegate is built by reflection. When it backs up on save, the
		        	// backup file stored under BackupFilePath is announced as changed too.
		        	ActionDelegator actionDelegator = createSaveDelegate(c.getType());
		            if (actionDelegator != null && actionDelegator.isBackupOnSave(c)) {
			            String backupFilePath = dc.getString("BackupFilePath", (String) null); 
		            	if(backupFilePath != null) {
			        		FileUpdateNotifier.notifyFileChanged(c1, backupFilePath);
		            	}
		           }
					
		            // save separately to common module
		    		if (DebugLog.isDebugEnabled()) {
		    			Log.d("AndroidSaveAction", "processDocumentExportResult isNewFile : " + dc.isNewFile());
		    		}

		            SaveAction.this.finishActivity(c);
		            createThumbnail(c);
		        } 
		        // Runs on success and failure alike, except for result index 1007. In that case
		        // the callback stays stored for a later save.
		        if(saveCallback != null && result.index != 1007) {
		            if (DebugLog.isDebugEnabled()) {
		                Log.d("AndroidSaveAction", "SAVECALLBACK action call");
		            }
		            activity.getHandler().post((Runnable) saveCallback);
		            saveCallback = null;
		    	}
		
		        // Send takes precedence over exit. When both are set, the send activity is started
		        // with request code 0x1020 instead of RESULT_OK (-1), and only the send flag is
		        // cleared.
		        if (sendAfterSave && result.succeeded) {
					final TFActivity activitya = (TFActivity) app;
					activitya.getHandler().post(new Runnable() {
						public void run() {
							Activity activity = ((Activity) app);
							// The path is read again on the UI thread, after the save may have
							// changed it.
							String filePath = DocumentContext.get(app.getStateHolder()).getFilePath();
							File file = new File(filePath);
							Uri uri = Uri.fromFile(file);
							String fileName = activity.getString(R.string.app_name) + " - " + file.getName();
							Intent intent = IntentUtils.createSendIntent(getActivity(), uri, fileName);
							IntentUtils.tryStartActivityForResult(activity, intent, exitAfterSave ? 0x1020 : Activity.RESULT_OK);
							ApplicationContext.get((ApplicationInfo2) activity).setData("action.save.send", new ContextData(false));
						}
					});
				} else if (exitAfterSave && result.succeeded) {
					final TFActivity activitya = (TFActivity) app;
					activitya.getHandler().post(new Runnable() {
						public void run() {
							activitya.finish();
						}
					});
				}
		
				} finally {
					// Cleared on every exit path from the try, including the early returns and
					// exceptions.
					context.setOnSave(false);
				}
			}
		}, "Android Save Action Thread");
        
    	// if password set, will save check 
    	if (documentContext.getPassword() != null) {
	        if (saveAs) {
	        	if (targetDir == null) {
	        		showConfirmDialog(saveThread);
	        	} else {
	        		saveThread.start();
	        	}
	        } else {
	    		showConfirmDialog(saveThread);
	        }
    	} else {
    		saveThread.start();
    	}
    }
    
    // true for a new document or one whose file does not exist
    private boolean isNewOrMissingFile(DocumentContext dc) {
        boolean newOrMissing = true;
        if (!dc.isNewFile()) {
            String filePath = dc.getFilePath();
            // A null path also counts as missing, as does a path whose file no longer exists.
            if (filePath != null && new XFile(filePath).exists()) {
                newOrMissing = false;
            }
        }
        return newOrMissing;
    }
    
    /**
     * Internal save kinds, not Android request codes passed to startActivityForResult.
     */
    final static int REQUEST_CODE_SAVEAS_NONTEXT = 11;
    final static int REQUEST_CODE_SAVEAS = 12;

	/**
	 * Looks up the class name for the app type in CommonActionType and instantiates it through its
	 * no-argument constructor. It returns null when loading fails or the object is not an
	 * ActionDelegator, and it makes a new object on every call.
	 */
	protected static ActionDelegator createSaveDelegate(int docType) {
		String saveActionClsName = CommonActionType.forAppType(docType).saveAction;
		try {
			Object saveAction = Class.forName(saveActionClsName).newInstance();
			if (saveAction instanceof ActionDelegator)
				return (ActionDelegator)saveAction;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void showConfirmDialog(final Thread saveThread){ 
		// The positive button starts the prepared thread. The negative button and a back press
		// only dismiss the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setMessage(R.string.msg_lost_password);
	    builder.setCancelable(true);
	    builder.setPositiveButton(R.string.ok,
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                	saveThread.start();
	                }
	            });
	    builder.setNegativeButton(R.string.cancel, null);
	    builder.show();
	}
	
	public void finishActivity(final ApplicationApi c) {
		((TFActivity)c).getUndoManager();
    }
    
    /**
     * No thumbnail is made for online, DRM, new, template or password-protected documents, or when
     * StateFlags.isStateTwo() is set. A RuntimeException from the thumbnail writer is logged, and
     * it is rethrown only when debug logging is on.
     */
    public void createThumbnail(ApplicationApi c) {
		DocumentContext dc = DocumentContext.get(c.getStateHolder());
		if (dc.isOnlineFile() || dc.isDrmFile() || dc.isNewFile() || dc.isTemplateFile() || (dc.getPassword() != null) || StateFlags.isStateTwo()) {
			return;
		}
		TFActivity activity = (TFActivity) c;
		try {
            ThumbnailUtils.saveThumbnail(activity);
        } catch (RuntimeException e) {
        	TFLog.debug(Category.COMMON, "could not create thumbnail image.");
        	TFLog.debug(Category.COMMON, e.getMessage(), e);
            if (DebugLog.isDebugEnabled()) {
                throw e;
            }
        }
	}
    
	/**
	 * The error handler's beginSave gets the state holder context's path, name and board flag
	 * before the helper runs. Path and name are read again afterwards because the save can change
	 * the context, and completeSave is called with the overwrite kind.
	 */
	public final DocumentResult saveDocument(ApplicationApi c, DocumentContext dc, boolean sesameSave) {
		SaveActionHelper helper = SaveActionHelperFactory.createHelper();
        final ApplicationApi c1 = c;
        final TFActivity activity = (TFActivity) c1;
        Resettable resettable = activity.getStateHolder();
        DocumentContext documentContext = DocumentContext.get(resettable);
        String filePath = documentContext.getFilePath();
        boolean isBoardFile = documentContext.isBoardFile();
        String displayName = documentContext.getDocumentName();
        activity.errorHandler.beginSave(resettable, filePath, displayName, isBoardFile);
		// The dc argument goes only to the helper; the error handler uses the state holder's
		// context.
		DocumentResult result = helper.saveDocument(c, dc, sesameSave);
		// The delegator is notified of every result, successful or not, before any error is shown.
		SaveActionHelperFactory.createHelper().getActionDelegator(c.getType()).notifyDocument(c, result);
		if (!result.succeeded) {
			showSaveError(c, result);
            DocumentContext documentContext1 = DocumentContext.get(activity.getStateHolder());
			filePath = documentContext1.getFilePath();
			displayName = documentContext1.getDocumentName();
			activity.errorHandler.cancelSave();
		} else {
            DocumentContext documentContext1 = DocumentContext.get(activity.getStateHolder());
			filePath = documentContext1.getFilePath();
			displayName = documentContext1.getDocumentName();
			isBoardFile = documentContext1.isBoardFile();
			activity.errorHandler.completeSave(documentContext1, filePath, displayName, REQUEST_CODE_SAVEAS_NONTEXT, false, isBoardFile, sesameSave);
		}
		return result;
	}
    
	/**
	 * Same as saveWithDefaultName except that it passes the OneDrive flag through. Both pass no
	 * path, so the helper picks the location and beginSave is skipped.
	 */
	public final DocumentResult saveDocumentFromIntent(ApplicationApi c, boolean saveAsOneDrive) {
    	String displayName = getActivity().getIntent().getStringExtra("file_display_name");
		return saveAsDocument(c, null, displayName, -1, false, false, false, saveAsOneDrive);
	}
    
	public final DocumentResult saveWithDefaultName(ApplicationApi c) {
    	String displayName = getActivity().getIntent().getStringExtra("file_display_name");
		return saveAsDocument(c, null, displayName, -1, false, false, false, false);
	}
	
	/**
	 * beginSave is called only when a path is given, joining path and title by concatenation.
	 */
	public final DocumentResult saveAsDocument(ApplicationApi c, String[] filePath, String displayName, int fileSize, final boolean overwrite, final boolean saveToBoard, final boolean sesameSave, final boolean saveAsOneDrive) {
		SaveActionHelper helper = SaveActionHelperFactory.createHelper();
        final ApplicationApi c1 = c;
        final TFActivity activity = (TFActivity) c1;
		if(filePath != null) {
			Resettable resettable = activity.getStateHolder();
			String fullFilepath = filePath[0] + filePath[1];
            activity.errorHandler.beginSave(resettable, fullFilepath, displayName, saveToBoard);
		}
		// The helper always gets -1 as the file size.
		DocumentResult result = helper.saveAsDocument(c, filePath, displayName, -1, saveToBoard, sesameSave, saveAsOneDrive);
		SaveActionHelperFactory.createHelper().getActionDelegator(c.getType()).notifyDocument(c, result);
		if (!result.succeeded) {
			c.getStateHolder();
			if (filePath != null) {
				String fullFilepath = filePath[0] + filePath[1];
			}
			// A result with index 1007 shows no error and does not call cancelSave.
			if(result.index != 1007) {
				showSaveError(c, result);
				activity.errorHandler.cancelSave();
			}
		} else {
            DocumentContext documentContext1 = DocumentContext.get(activity.getStateHolder());
			String filePath1 = documentContext1.getFilePath();
			String displayName1 = documentContext1.getDocumentName();
            // The board flag passed to completeSave comes from the stored actionParams, not from
            // the saveToBoard argument.
            Intent argIn = ActionItem.getExtraIntent(actionParams);
        	boolean isBoardFile = false;
        	if(null != argIn) {
        		isBoardFile = argIn.getBooleanExtra("is_save_to_board", false);
        	}
			activity.errorHandler.completeSave(documentContext1, filePath1, displayName1, REQUEST_CODE_SAVEAS, overwrite, isBoardFile, sesameSave);
		}
		return result;
	}
	
	/**
	 * Toasts are posted to the activity handler because this runs on the save thread. For app type
	 * 2 with index 1008, the result hint is shown, or the cause's message when the hint is null or
	 * empty, and the cancelled flag is not checked. Otherwise a cancelled result shows nothing,
	 * 1005 and 1006 show the read-only message, and any other code shows the generic failure.
	 */
	private void showSaveError(ApplicationApi c, DocumentResult result) {
		final TFActivity activity = (TFActivity) c;
		boolean isTextType = (c.getType() == 2);
		boolean isPasswordError = (result.index == 1008);
		final String hint;
       	String message = result.hint;
		if (isPasswordError && isTextType) {
        	if (message != null && !message.equals("")) {
    			hint = message;
        	} else {
        		hint = result.cause.getMessage();
        	}
	    	activity.getHandler().post(new Runnable() {
	    		public void run() {
					activity.showToast(hint, false);
	            }
			});
    	} else if (!result.cancelled) {
    		int errorCode = result.index;
    		if(errorCode == 1006 ||
    				errorCode == 1005) {
    	    	activity.getHandler().post(new Runnable() {
    	    		public void run() {
    					activity.showToast("error - readonly", false);
    	            }
    			});
    		} else {
    	    	activity.getHandler().post(new Runnable() {
    	    		public void run() {
    					activity.showToast("error - save failed", false);
    	            }
    			});
    		}
    	}
	}
	
	/**
	 * Sets the save-as flag on the given action args.
	 */
    public static final void setSaveAs(ActionExtras args, boolean isDisplayNameProcess) {
        // Writes the key doIt reads into saveAs, so true selects save-as handling.
        args.putExtra("action.save.saveas", isDisplayNameProcess);
    }

	public static final void setSaveToBoard(ActionExtras args, boolean isDisplayNameProcess) {
	    // Stores the flag on the ActionExtras under "is_save_to_board".
	    args.putExtra("is_save_to_board", isDisplayNameProcess);
	}
	
	public static final void setSesameSave(ActionExtras args, boolean isSesame) {
	    // Writes the key doIt reads into sesameSave.
	    args.putExtra("action.save.sesamesave", isSesame);
	}

    protected SaveAction() {
        // Passes null and 0 to the ActionItem constructor.
        super(null, 0);
    }

}

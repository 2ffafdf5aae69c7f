/*
 * Lists storage volumes on Android M and later by calling StorageManager and its volume objects
 * through reflection, wrapping each one in the app's own StorageVolume. volumes and volumeRootMap
 * are package-level state that StorageRootHelper fills and reads.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import com.tf.thinkdroid.manager.file.StorageVolume;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class VolumeUtils
{
	/**
	 * Null until StorageRootHelper.getRoot loads it; getVolumePaths needs it set.
	 */
	static ArrayList volumes;
	static HashMap volumeRootMap;

	public static ArrayList getVolumePaths () {
		ArrayList paths = new ArrayList();
		for (StorageVolume volume : (ArrayList<StorageVolume>)volumes) {
			// Only volumes flagged primary contribute their path strings.
			if (volume.primary) {
				paths.add(volume.file.toString());
			}
		}
		return paths;
	}

	static ArrayList loadVolumes (Context context) {
		ArrayList volumes = new ArrayList();
		// A null context yields an empty list.
		if (context != null) {
			StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			try {
				Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
				Object MethodGetVolumeList = getVolumeList.invoke(storageManager);
				// Each element is read through five reflected getters. A missing method or failed
				// call ends the loop and logs the message, and the volumes collected so far are
				// returned.
				for (int i = 0; i < Array.getLength(MethodGetVolumeList); ++i) {
					Object storageVolumeObject = Array.get(MethodGetVolumeList, i);

					Method getPath = storageVolumeObject.getClass().getMethod("getPathFile");
					File path = (File)getPath.invoke(storageVolumeObject);

					Method getDescription = storageVolumeObject.getClass().getMethod("getDescription", Context.class);
					String description = (String)getDescription.invoke(storageVolumeObject, context);

					Method isPrimary = storageVolumeObject.getClass().getMethod("isPrimary");
					boolean isPrimaryFlag = (Boolean)isPrimary.invoke(storageVolumeObject);

					Method isRemovable = storageVolumeObject.getClass().getMethod("isRemovable");
					boolean isRemovableFlag = (Boolean)isRemovable.invoke(storageVolumeObject);

					Method isEmulatedMethod = storageVolumeObject.getClass().getMethod("isEmulated");
					boolean isEmulated = (Boolean)isEmulatedMethod.invoke(storageVolumeObject);

                    StorageVolume volume = new StorageVolume(path, description, isPrimaryFlag, isRemovableFlag, isEmulated);

                    volumes.add(volume);
                }
            }
			catch (NoSuchMethodException e) {
				Log.e("STOREAGE", e.getMessage());
			}
			catch (IllegalArgumentException e) {
				Log.e("STOREAGE", e.getMessage());
			}
			catch (IllegalAccessException e) {
				Log.e("STOREAGE", e.getMessage());
			}
			catch (InvocationTargetException e) {
				Log.e("STOREAGE", e.getMessage());
			}
		}
		return volumes;
	}

}

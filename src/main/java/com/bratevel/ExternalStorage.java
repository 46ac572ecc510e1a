package com.bratevel;

import android.os.Environment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The external storage that the lists scan.
 */
public class ExternalStorage {

	/**
	 * The paths of the mounted external storage: the primary one while it is mounted, else none.
	 */
	public static Set<String> getExternalMounts() {
		Set<String> mounts = new LinkedHashSet<String>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mounts.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		return mounts;
	}
}

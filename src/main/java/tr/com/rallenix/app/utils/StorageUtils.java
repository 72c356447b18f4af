/*
 * Lists the mount-root paths of the app's external cache directories that are currently mounted.
 * Returns null rather than an empty list when there are none. Each root is found by climbing from
 * a cache directory while its parent directories report the same total space.
 */
package tr.com.rallenix.app.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageUtils
{
	@TargetApi(11)
	public static List<String> getCacheDirectories(Context context)
	{
		List<String> cacheDirectories;
		File[] cacheFilesArray = ContextCompat.getExternalCacheDirs(context);

		// Entries can be null for unavailable volumes; the loop skips them.
		if (cacheFilesArray != null && cacheFilesArray.length != 0)
		{
			if (cacheFilesArray.length == 1)
			{
				if (cacheFilesArray[0] == null)
					return null;
				if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(cacheFilesArray[0])))
					return null;
			}

			cacheDirectories = new ArrayList<String>();
			for (int i = 0; i < cacheFilesArray.length; i++)
			{
				if (cacheFilesArray[i] == null)
					continue;

				if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(cacheFilesArray[i])))
				{
					cacheDirectories.add(getMountRoot(cacheFilesArray[i]));
				}
			}

			if (cacheDirectories.isEmpty())
				cacheDirectories = null;
		}
		else
			cacheDirectories = null;

		return cacheDirectories;
	}

	private static String getMountRoot(File cacheFile)
	{
		if (cacheFile != null)
		{
			long totalSpace = cacheFile.getTotalSpace();

			File parentFile;
			// Stops at the filesystem root or at the first parent whose total space differs,
			// treating it as another volume, and returns the last directory with the same size.
			while (true)
			{
				parentFile = cacheFile.getParentFile();
				if (parentFile == null)
					break;
				if (parentFile.getTotalSpace() != totalSpace)
					break;
				cacheFile = parentFile;
			}

			return cacheFile.getAbsolutePath();
		}
		else
			return null;
	}
}

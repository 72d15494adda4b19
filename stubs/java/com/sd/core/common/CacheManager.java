// Replaces the app's missing core library: keeps serialized objects in a folder, one file a key.
package com.sd.core.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheManager {

	private static File cacheDir;

	public static void setSysCachePath(String path) {
		cacheDir = new File(path, "objects");
		cacheDir.mkdirs();
	}

	public static void writeObject(Object object, String key) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)))) {
			out.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object readObject(String key) {
		File file = new File(cacheDir, key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void clearAll() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}

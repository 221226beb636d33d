package com.elbefen.mynciclib.lib;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SmartMemoryCache {
	private static final String TAG = "MemoryCache";
	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// Last
																			// argument
																			// true
																			// for
																			// LRU
																			// ordering


	private long size = 0;// current allocated size

	private long limit = 12000000;// max memory in bytes

	/**
	 * Replaces the 12000000 default. A 256 MB heap limit gives about 51 MB.
	 */
	public SmartMemoryCache() {
		//use 20% of available heap size
		setLimit(Runtime.getRuntime().maxMemory() / 5);
	}

	public void setLimit(long new_limit) {
		limit = new_limit;
		Log.e(TAG, "MemoryCache will use up to " + limit / 1024. / 1024.
				+ "MB");
	}

	public Bitmap get(String id) {
		try {
			if (!cache.containsKey(id)) {
				return null;
			}
			return cache.get(id);
		} catch (NullPointerException ex) {
			// do nothing
			return null;
		}
	}

	public void put(String id, Bitmap bitmap) {
		try {
			// An id already holding a non-null bitmap keeps it, and a newer bitmap is dropped. An
			// id mapped to null is replaced; it counted as 0 bytes, so size stays right.
			if (cache.containsKey(id) && cache.get(id) != null) {
				// already cached
				return;
			}
			// put the new object
			cache.put(id, bitmap);
			// For example, a 1000x500 ARGB_8888 bitmap counts 4000 row bytes × 500 = 2,000,000.
			size += getSizeInBytes(bitmap);

			// Eviction starts from the least recently used entry. A bitmap larger than the limit
			// is itself evicted at the end.
			checkSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Method: remove Object From memory <id,bitmap>
	 * 
	 * @param strKey
	 * @return: void
	 */
	public void remove(String strKey) {
		try {
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				String strObjectKey = entry.getKey();

				if (strKey.equals(strObjectKey)) {
					long reducesize = getSizeInBytes(entry.getValue());
					size = size - reducesize;
					iter.remove();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkSize() {
		if (size > limit) {
			// least recently accessed item will be the first one iterated
			Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();

				Bitmap its_bitmap = entry.getValue();
				long reducesize = getSizeInBytes(its_bitmap);
				size = size - reducesize;
				iter.remove();
				Log.e(TAG,
						"remove size=" + size + " MB=" + size / 1024. / 1024.
								+ " length=" + cache.size());
				if (size <= limit) {
					break;
				}
			}

		}
	}

	public void clear() {
		try {
			cache.clear();
			size = 0;
		} catch (Exception ex) {
		}
	}

	/**
	 * return: bytes of this bitmap(unit is byte)
	 */
	long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}

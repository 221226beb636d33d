/*
 * Shows a bitmap in an ImageView by trying a memory cache, then a file in a cache directory, then
 * a download on a background thread. The setImageView variants look up SmartMemoryCache by URL. On
 * a miss they build a file path from a DataDispose.getStringMD5 digest of the URL plus a suffix.
 * If that file exists, loadLocalImage decodes it on the calling thread; otherwise loadBitmap
 * fetches it through DataDispose.loadImageFromUrl. The fetched bitmap is posted to a Handler,
 * whose callback fills the memory cache so later calls skip disk and network.
 */
package com.elbefen.mynciclib.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.elbefen.mynciclib.helper.BitmapDispose;
import com.elbefen.mynciclib.helper.DataDispose;

import java.io.File;

public class BitmapAsyncImageLoader {
	public interface BitmapImageProgressCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl,
				String tag);

		public void imageProgress(int progress);

		public void imageLength(int length);
	}

	public interface BitmapImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl,
				String tag);
	}

	/**
	 * Always returns null; the bitmap arrives only through imageCallback. The no-argument Handler
	 * binds to the calling thread's Looper, so the caller must be on a Looper thread such as the
	 * main thread.
	 */
	public static Bitmap loadBitmap(final String imageUrls,
			final String savePath, final BitmapImageCallback imageCallback,
			final String TAG) {
		final String imageUrl = imageUrls;
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				Bitmap bitmap = null;
				try {
					// message.obj is null when both download attempts failed, and the callback
					// then receives a null bitmap.
					bitmap = (Bitmap) message.obj;
				} catch (Exception e) {
				}
				if (imageCallback != null) {
					imageCallback.imageLoaded(bitmap, imageUrl, TAG);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = DataDispose.loadImageFromUrl(imageUrl, savePath);
					if (bitmap == null) {
						// retry once after a short pause
						Thread.sleep(3000);
						bitmap = DataDispose
								.loadImageFromUrl(imageUrl, savePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				// With a null callback the download still runs and saves to savePath, but nothing
				// is posted.
				if (imageCallback != null) {
					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);
				}
			};
		}.start();
		return null;
	}

	/**
	 * On a memory hit the image is set directly, so a null image throws there and the outer catch
	 * only logs it. A cacheDirPath of "/data/x" gives "/data/x/img/imgcache/<digest>1".
	 */
	public static void setImageView(final String imageUrl,
			final ImageView image, String cacheDirPath,
			final SmartMemoryCache memoryCache) {
		try {
			if (memoryCache != null
					&& memoryCache.get(imageUrl) != null) {
				image.setImageBitmap(memoryCache.get(imageUrl));
			} else {
				final String savePath = cacheDirPath
						+ "/img/imgcache/"
						+ DataDispose.getStringMD5(imageUrl) + "1";
				File file = new File(savePath);
				if (!file.exists()) {
					loadBitmap(imageUrl, savePath, new BitmapImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl,
								String tag) {
							if (bitmap != null) {
								if (memoryCache != null) {
									memoryCache
											.put(imageUrl, bitmap);
								}
							}
							// Runs on the Handler's thread after the download; a failed download
							// leaves the view unchanged and the cache untouched.
							if (image != null && bitmap != null) {
								try {
									image.setImageBitmap(bitmap);
								} catch (Exception e) {
								}
							}
						}
					}, "tag");
				} else {
					loadLocalImage(imageUrl, file, image, memoryCache);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a download this variant hands over the caller's callback, so neither the view nor the
	 * memory cache is updated here. Only memory and disk hits set the image directly.
	 */
	public static void setImageView(final String imageUrl,
			final ImageView image, String cacheDirPath,
			final SmartMemoryCache memoryCache,
			String TAG, BitmapImageCallback imageCallback) {
		try {
			if (memoryCache != null
					&& memoryCache.get(imageUrl) != null) {
				image.setImageBitmap(memoryCache.get(imageUrl));
			} else {
				final String savePath = cacheDirPath
						+ "/img/imgcache/"
						+ DataDispose.getStringMD5(imageUrl) + "1";
				File file = new File(savePath);
				if (!file.exists()) {
					loadBitmap(imageUrl, savePath, imageCallback, TAG);
				} else {
					loadLocalImage(imageUrl, file, image, memoryCache);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * str goes between the digest and "1", so one URL can have separate files, e.g.
	 * "<digest>small1". The memory cache is still keyed by the URL alone, so a memory hit ignores
	 * str.
	 */
	public static void setHashImageView1(final String imageUrl,
			final ImageView image, String cacheDirPath, String str,
			final SmartMemoryCache memoryCache) {
		try {
			if (memoryCache != null
					&& memoryCache.get(imageUrl) != null) {
				image.setImageBitmap(memoryCache.get(imageUrl));
			} else {
				final String savePath = cacheDirPath
						+ "/img/imgcache/"
						+ DataDispose.getStringMD5(imageUrl) + str + "1";
				File file = new File(savePath);
				if (!file.exists()) {
					loadBitmap(imageUrl, savePath, new BitmapImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap,
								String imageUrl, String tag) {
							if (bitmap != null) {
								if (memoryCache != null) {
									memoryCache
											.put(imageUrl, bitmap);
								}
							}
							if (image != null && bitmap != null) {
								try {
									image.setImageBitmap(bitmap);
								} catch (Exception e) {
								}
							}
						}
					}, "tag");
				} else {
					loadLocalImage(imageUrl, file, image, memoryCache);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes on the calling thread. A file that decodes to null is deleted, so the next call
	 * downloads it again. An OutOfMemoryError is swallowed and the view is left as it was.
	 */
	public static void loadLocalImage(String imageUrl, File file,
			ImageView image, SmartMemoryCache memoryCache) {
		try {
			Bitmap bitmap = BitmapDispose.getBitmapfrom_File(file);
			if (bitmap == null) {
				// unreadable cache file
				file.delete();
			} else {
				image.setImageBitmap(bitmap);
				if (memoryCache != null) {
					memoryCache.put(imageUrl, bitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}
	}
}

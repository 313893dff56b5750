/*
 * Loads icon bitmaps from PNG files off the UI thread and keeps them in two caches. On a cache
 * miss, displayImage puts a DownloadedDrawable holding a new BitmapDownloadTask into the ImageView
 * and starts the task. The task calls loadBitmap and stores the result in memoryCache. The
 * placeholder ties each view to its current task, so a recycled view cancels a load for another
 * url. Every displayImage call pushes back a ClearCacheTask, so both caches are emptied ten
 * seconds after the last request.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class AsyncImageLoader {
	/** コンテキスト */
	private Context context;

	/** キャッシュ */
	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
	/**
	 * Access is synchronized on the map itself, both here and in BitmapDownloadTask, which writes
	 * results from the UI thread.
	 */
	final HashMap<String, Bitmap> memoryCache = new BitmapMemoryCache(this);
	/** ハンドラ */
	private final Handler handler = new Handler();
	/** キャッシュクリア */
	private final Runnable clearCacheTask = new ClearCacheTask(this);

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * 画像を表示します。
	 * @param url URL
	 * @param imageView ImageView
	 * @param baseDir ベースディレクトリ
	 */
	public void displayImage(String url, ImageView imageView, String baseDir) {
		// Removing before posting keeps a single pending clear, always ten seconds after the
		// latest call.
		handler.removeCallbacks(clearCacheTask);
		handler.postDelayed(clearCacheTask, 10000);	// 10秒

		// メモリ上にキャッシュしていたらそれを表示
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null) {
			if (url == null) {
				imageView.setImageDrawable(null);
			} else {
				// URIがダウンロードタスク記録と同一かをチェック
				if (cancelPotentialDownload(url, imageView)) {
					BitmapDownloadTask task = new BitmapDownloadTask(this, imageView);
					imageView.setImageDrawable(new DownloadedDrawable(task));
					task.execute(url, baseDir);
				}
			}
		} else {
			// Even on a cache hit, any pending task for the view is cancelled, so a late result
			// cannot replace this bitmap.
			cancelPotentialDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns false only when the view's task was started with the same url. Otherwise any task is
	 * cancelled and true is returned. The task's url is set in doInBackground, so a task that has
	 * not started yet has a null url and is cancelled even for the same url.
	 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		BitmapDownloadTask task = getDownloadTask(imageView);

		if (null != task) {
			String bitmapUrl = task.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				task.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null for a null view, for a drawable that is not a placeholder, or once the weakly
	 * held task has been collected.
	 */
	static BitmapDownloadTask getDownloadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * With no baseDir, the file is url.png in the app's private files directory; otherwise it is
	 * baseDir + url + ".png". A missing file gives the system default app icon.
	 */
	final Bitmap loadBitmap(String url, String baseDir) {
		File file;
		if (baseDir == null) {
			file = context.getFileStreamPath(url + ".png");
		} else {
			file = new File(baseDir + url + ".png");
		}
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return BitmapFactory.decodeResource(context.getResources(), android.R.drawable.sym_def_app_icon);
	}

	private Bitmap getBitmapFromCache(String url) {
		synchronized (memoryCache) {
			Bitmap bitmap = memoryCache.get(url);
			if (bitmap != null) {
				memoryCache.remove(url);
				// The entry is removed and put back, which moves it to the end if the cache keeps
				// insertion order.
				memoryCache.put(url, bitmap);
				return bitmap;
			}
		}
		// The soft cache is a ConcurrentHashMap, which takes no null key.
		SoftReference<Bitmap> bitmapReference = (url == null) ? null : softCache.get(url);
		if (bitmapReference != null) {
			Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			}
			// A cleared soft reference is dropped, so the next miss starts a load.
			softCache.remove(url);
		}
		return null;
	}

	public final void clearCache() {
		memoryCache.clear();
		softCache.clear();
	}
}

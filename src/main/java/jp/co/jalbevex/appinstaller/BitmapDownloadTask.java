/*
 * Decodes one icon bitmap off the UI thread through the loader's loadBitmap. Back on the UI
 * thread, it caches the result and shows it only if the ImageView still points to this task
 * through its placeholder.
 */
package jp.co.jalbevex.appinstaller;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapDownloadTask extends AsyncTask {
	/**
	 * Set in doInBackground, so it is null until the task runs. cancelPotentialDownload compares
	 * it against new requests.
	 */
	String url;
	/**
	 * Held weakly, so a pending task does not keep a discarded view alive.
	 */
	private final WeakReference imageViewRef;
	final AsyncImageLoader loader;

	@Override
	protected final Object doInBackground(Object... params) {
		// Parameters arrive as url then baseDir, the order used by displayImage.
		this.url = (String) params[0];
		final String baseDir = (String) params[1];
		return this.loader.loadBitmap(this.url, baseDir);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		// The result of a cancelled task is neither cached nor shown.
		if (this.isCancelled()) {
			bitmap = null;
		}

		if (bitmap != null) {
			synchronized (this.loader.memoryCache) {
				this.loader.memoryCache.put(this.url, bitmap);
			}
		}

		if (this.imageViewRef != null) {
			final ImageView imageView = (ImageView) this.imageViewRef.get();
			// getDownloadTask returns null for a collected view, so the comparison fails. A view
			// reused for another request also fails it.
			final BitmapDownloadTask bitmapDownloadTask = AsyncImageLoader.getDownloadTask(imageView);
			if (this == bitmapDownloadTask && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	public BitmapDownloadTask(AsyncImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageViewRef = new WeakReference(imageView);
	}
}

/*
 * Placeholder drawable put into an ImageView while its icon loads. It holds the load task weakly
 * so the view can find its task, and getTask returns null once the task is collected.
 */
package jp.co.jalbevex.appinstaller;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class DownloadedDrawable extends ColorDrawable {
	private final WeakReference taskRef;

	public DownloadedDrawable(BitmapDownloadTask task) {
		taskRef = new WeakReference(task);
	}

	public final BitmapDownloadTask getTask() {
		return (BitmapDownloadTask) taskRef.get();
	}
}

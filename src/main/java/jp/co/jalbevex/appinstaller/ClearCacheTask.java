/*
 * Empties both of the loader's caches. displayImage posts it ten seconds ahead and reposts it on
 * every call.
 */
package jp.co.jalbevex.appinstaller;

final class ClearCacheTask implements Runnable {
	final AsyncImageLoader loader;

	ClearCacheTask(AsyncImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		loader.clearCache();
	}
}

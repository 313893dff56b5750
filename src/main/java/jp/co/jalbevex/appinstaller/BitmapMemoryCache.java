/*
 * A LinkedHashMap in access order that keeps at most 10 bitmaps strongly held. Each put that
 * pushes the size past 10 moves the least recently used bitmap into AsyncImageLoader.softCache as
 * a SoftReference, so the GC can reclaim it under memory pressure.
 */
package jp.co.jalbevex.appinstaller;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class BitmapMemoryCache extends LinkedHashMap
{
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		boolean remove = false;

		// move entries beyond the hard cache limit into the soft-reference cache
		if(size() > 10) {
			AsyncImageLoader.softCache.put((String) eldest.getKey(), new SoftReference<Bitmap>((Bitmap) eldest.getValue()));
			remove = true;
		}

		return remove;
	}

	BitmapMemoryCache(AsyncImageLoader loader)
	{
		// Initial capacity 5 and load factor 0.75. The true flag orders entries by access, so
		// "eldest" means least recently used.
		super(5, 0.75F, true);
		this.loader = loader;
	}

	final AsyncImageLoader loader;
}

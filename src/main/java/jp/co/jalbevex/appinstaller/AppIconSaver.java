/*
 * Saves an installed application's icon as a PNG file, shrinking it to 72 by 72 pixels when either
 * side is larger. The icon is fetched from the package manager and written only when it is a
 * BitmapDrawable. The file is named after the package and goes either under the given cache
 * directory or into the app's private files directory.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Provides function to save application icons.
 */
public final class AppIconSaver {
    /**
     * Save the icon of the application specified by the package name.
     * 
     * @param context the context.
     * @param packageName the package name.
     * @param cacheDir the cache directory
     */
    public static void saveAppIcon(Context context, String packageName, String cacheDir) {
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
            // Icons of any other Drawable type are skipped silently, so no file is written for
            // them.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                Bitmap shrinkedBitmap = bitmap;
                if (bitmap.getWidth() > 72 || bitmap.getHeight() > 72) {
                    Matrix matrix = new Matrix();
                    // Each axis is scaled on its own so both sides end at 72, and the aspect ratio
                    // is not kept; a 144x96 icon is scaled by 0.5 and 0.75, giving 72x72.
                    matrix.postScale(72f / bitmap.getWidth(), 72f / bitmap.getHeight());
                    shrinkedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }
                File iconStore = null;
                if (cacheDir != null) {
                    // cacheDir is joined to the file name with no separator, so it must already
                    // end with one.
                    iconStore = new File(cacheDir + packageName + ".png");
                } else {
                    // With no cache directory, getFileStreamPath puts the file in the app's
                    // private files directory.
                    iconStore = context.getFileStreamPath(packageName + ".png");
                }
                try {
					FileOutputStream fos = new FileOutputStream(iconStore);
					shrinkedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	                fos.flush();
	                fos.close();
                } catch (FileNotFoundException e) {
                	// Write failures reach the caller as unchecked RuntimeExceptions.
                	throw new RuntimeException(e);
                } catch (IOException e) {
                	throw new RuntimeException(e);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name only logs the stack trace and writes no file.
            e.printStackTrace();
        } 
    }
}

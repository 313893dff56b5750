/*
 * Holds one package's label, name and icon with a list of entries; packageName is matched against
 * uninstalled apps.
 */
package jp.co.jalbevex.appinstaller;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class ApkEntry {
	public String label;
	public String packageName;
	Drawable icon = null;
	public final List entries = new ArrayList();
}

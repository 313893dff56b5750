/*
 * Keeps app records as CSV lines in the app's private files, one AppInfo per line. Installed lists
 * can be written with icons and searched by package name, first in installedList.csv and then in
 * installedListTEMP.csv. Uninstalled apps are kept in uninstall.csv and are read back sorted by
 * the user's preference, or loaded as a map keyed by package name. Every I/O or parse failure is
 * printed and swallowed, so callers get whatever was read before the failure.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class AppInfoStore {

	/**
	 * MODE_PRIVATE replaces the file, so the list written here is the whole new content. For each
	 * entry whose icon is a BitmapDrawable, a PNG named after the package is also written.
	 */
	public static void saveList(Context context, ArrayList list, String fileName) {
		// ファイル出力ストリーム
		FileOutputStream fos;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			PrintWriter pw = new PrintWriter(osw);
			Iterator it = list.iterator();
			while (it.hasNext()) {
				AppInfo target = (AppInfo) it.next();
				pw.println(target.toCsvLine());
				// アイコンはPNGで保存
				if (target.icon == null) {
					Log.v("AppInfo", "mAppIcon == null");
				} else {
					if (target.icon instanceof BitmapDrawable) {
						Bitmap origBitmap = ((BitmapDrawable)target.icon).getBitmap();
						Bitmap bitmap = origBitmap;
						Matrix matrix = new Matrix();
						// Each axis is scaled to 72 on its own, so any bitmap with a side over 72
						// ends at 72x72. For example, 100x50 gets factors 0.72 and 1.44, and the
						// short side is stretched.
						if (origBitmap.getWidth() > 72 || origBitmap.getHeight() > 72) {
							matrix.postScale(72.0F / origBitmap.getWidth(),72.0F / origBitmap.getHeight());

							bitmap = Bitmap.createBitmap(origBitmap, 0, 0,origBitmap.getWidth(),origBitmap.getHeight(), matrix,true);
						}
						FileOutputStream iconStream;
						File f = context.getFileStreamPath(target.packageName + ".png");
						try {
							iconStream = new FileOutputStream(f);
							// PNG is lossless, so the quality value has no effect here.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,iconStream);
							iconStream.flush();
							iconStream.close();
						} catch (FileNotFoundException e) {
							// An icon that can't be written is skipped, and the list is still written whole.
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Any failure earlier in the loop skips these closes and ends the method without a
			// signal to the caller.
			pw.close();
			osw.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file is created empty, so a first read gives an empty list. A line that fails to
	 * parse stops reading, and the lines parsed before it are still returned.
	 */
	private static ArrayList readList(Context context, String fileName) {
		ArrayList result = new ArrayList();
		FileInputStream fis;
		try {
			File f = context.getFileStreamPath(fileName);
			if (!f.exists()) {
				f.createNewFile();
			}
			fis = context.openFileInput(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String readStr;

			try {
				while ((readStr = br.readLine()) != null) {
					AppInfo info = AppInfo.parseCsvLine(readStr);
					result.add(info);
				}
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads both files whole on each call and returns the first record with the same package name.
	 * It returns null when neither file has one. Throws NullPointerException if packageName is
	 * null.
	 */
	public static AppInfo findAppInfo(Context context, String packageName) {
		ArrayList tempList = readList(context, "installedList.csv");
		AppInfo target = null;

		Iterator it = tempList.iterator();
		while (it.hasNext()) {
			AppInfo info = (AppInfo) it.next();
			if(packageName.equals(info.packageName)){
				target = info;
				break;
			}
		}
		/** 見つからなければ一時リストから探す */
		if(target == null){
			tempList = readList(context, "installedListTEMP.csv");
			it = tempList.iterator();
			while (it.hasNext()) {
				AppInfo info = (AppInfo) it.next();
				if(packageName.equals(info.packageName)){
					target = info;
					break;
				}
			}
		}
		return target;
	}


	/**
	 * Only the values are written; the keys are dropped, and the line order follows HashMap
	 * iteration.
	 */
	public static void saveMap(Context context, HashMap map) {
		ArrayList list = new ArrayList();
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			list.add(map.get(it.next()));
		}
		AppInfoStore.saveUninstalled(context,list);
	}
	/**
	 * If two lines share a package name, the later one in sorted order replaces the earlier one.
	 */
	public static HashMap loadMap(Context context) {
		HashMap map = new HashMap();
		ArrayList list = AppInfoStore.loadUninstalled(context);
		/**
		 * パッケージ名で検索できるようにMapにしてみる
		 */
		Iterator it = list.iterator();
		while (it.hasNext()) {
			AppInfo info = (AppInfo)it.next();
			map.put(info.packageName, info);
		}
		return map;
	}

	/**
	 * Writes only the CSV lines; no icons are saved for uninstalled apps.
	 */
	public static void saveUninstalled(Context context, ArrayList list) {
		try {
			FileOutputStream fos = context.openFileOutput("uninstall.csv",
					Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			PrintWriter pw = new PrintWriter(osw);
			Iterator it = list.iterator();
			while (it.hasNext()) {
				AppInfo target = (AppInfo) it.next();
				pw.println(target.toCsvLine());
			}
			pw.close();
			osw.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads uninstall.csv like readList, then sorts the list. It is ordered by label when the
	 * preference asks for name order, and newest uninstall first otherwise.
	 */
	public static ArrayList loadUninstalled(Context context) {
		ArrayList uninstalledList = new ArrayList();
		FileInputStream fis;
		try {
			File f = context.getFileStreamPath("uninstall.csv");
			if (!f.exists()) {
				f.createNewFile();
			}
			fis = context.openFileInput("uninstall.csv");
			BufferedReader br = new BufferedReader(new InputStreamReader(
					fis));
			String readStr;
			try {
				while ((readStr = br.readLine()) != null) {
					AppInfo info = AppInfo.parseCsvLine(readStr);
					uninstalledList.add(info);
				}
			} finally {
				fis.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(AppPreference.isSortByNameUninstall(context)){
			Collections.sort(uninstalledList,new NameComparator());
		}else{
			Collections.sort(uninstalledList,new TimeComparator());
		}
		return uninstalledList;
	}
}

/*
 * Copies each given app's installed APK into its own folder under the backup directory. The copy
 * is named package_versionName_versionCode.apk, and no copy is made when a file of that name
 * already exists. Packages the package manager cannot resolve are skipped, and unless forced,
 * every package is skipped while the auto-backup preference is off. Before each new copy, older
 * copies are pruned by version code down to the retention count, the app label is written to
 * info.txt, the icon is saved, and dd copies the APK.
 */
package jp.co.jalbevex.appinstaller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.HashMap;

/**
 *
 * これまでバックアップしたことのないアプリのバックアップを行う
 *
 */
public class AppBackup
{
    protected static final String TAG = AppBackup.class.getSimpleName();

    /**
     * The progress dialog may be null. The backup directory string from AppPreference is joined
     * directly with the package name, so it is expected to end with a separator.
     */
    public static void backupApps(Context context, String[] allApps, boolean force, ProgressDialog progress) {

			// プログレスバー設定
    	if (progress != null) {
    		progress.setMax(allApps.length);
    		progress.setProgress(0);
			}

			// アプリIDごとにループ
			int count = 0;
			for (final String aPkg : allApps) {
				// Count is raised before setProgress, so after the last package the bar shows
				// allApps.length, including packages that were skipped.
				count ++;
				// プログレスバー更新
				if (progress != null) {
					progress.setProgress(count);
				}

				ApplicationInfo aInfo = null;
				try {
					// GET_UNINSTALLED_PACKAGES also lets this lookup find packages that are not
					// fully installed. A NameNotFoundException leaves aInfo null, and the package
					// is skipped.
					aInfo = context.getPackageManager().getApplicationInfo(aPkg, PackageManager.GET_UNINSTALLED_PACKAGES);
				} catch (PackageManager.NameNotFoundException e) {
					// パッケージ情報が取得できなかった場合は無視
					e.printStackTrace();
				}

				// パッケージ情報が取得できなかった場合は無視
				if (aInfo == null) continue;

				String version = "";
				int versionCode = 0;
				PackageInfo pInfo = null;
				try {
					pInfo = context.getPackageManager().getPackageInfo(aPkg, PackageManager.GET_META_DATA);
					if (pInfo != null) {
						version = pInfo.versionName;
						versionCode = pInfo.versionCode;
					}
				} catch (PackageManager.NameNotFoundException e) {
					// パッケージ情報が取得できなかった場合は無視
					pInfo = null;
				}

				// パッケージ情報が取得できなかった場合は無視
				if (pInfo == null) continue;

				// 強制バックアップでない場合
				if (!force) {
					// 設定から機能無効にされている場合は無視
					if (!AppPreference.isAutoBackup(context.getApplicationContext())) {
						// The preference is read inside the loop, per package, so with force false
						// and auto backup off, the loop runs through without backing anything up.
						continue;
					}
				}

				// バックアップファイル名を生成
				String backupFileName = aInfo.packageName + "_" + version + "_" + versionCode + ".apk";
				// ベースフォルダ+パッケージ名
				final String backupDirName = AppPreference.getBackupDir(context.getApplicationContext())
						+ aInfo.packageName + "/";
				// ベースフォルダ+パッケージ名+ファイル名
				String backupFullPathName = backupDirName + backupFileName;

				File backupDir = new File(backupDirName);
				// ベースフォルダがなかったら作成
				if (!backupDir.exists()) {
					// The .nomedia file goes in the base backup folder, not the package folder,
					// and is only attempted when a package folder is newly made.
					backupDir.mkdirs();
					// .nomediaファイルを作成
					try {
						File nomediaFile = new File(AppPreference.getBackupDir(context.getApplicationContext()) + ".nomedia");
						nomediaFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 既に存在していた場合は無視
				if (backupDir.exists()) {
					File backupFile = new File(backupFullPathName);
					// An existing file of the same name means this version is already backed up.
					// In that case nothing below runs: no pruning, no info.txt, no icon and no
					// copy.
					if (!backupFile.exists()) {

						// バックアップ保持数を取得
						final int maxCount = AppPreference.getGeneration(context.getApplicationContext());
						// 設定されている場合のみかつ新規追加の場合のみ実行
						if (maxCount > 0) {
							// Only names starting with the package name and ending in a nonzero
							// numeric code after the last underscore are counted. Two files with
							// the same code keep only the last one listed.
							String[] files = backupDir.list();
							HashMap<Integer, String> vers = new HashMap<Integer, String>();
							for (String file : files) {
								// プレフィックスが同じ場合のみ
								if (file.startsWith(aInfo.packageName)) {
									int vCode = BackupFileUtils.parseVersionCode(file);
									if (vCode != 0) {
										vers.put(vCode, file);
									}
								}
							}
							// バージョンコードを収集
							Object[] vCodes = vers.keySet().toArray();
							// バージョンコードでソート
							Arrays.sort(vCodes);
							// 保持数を超えているものから順にファイルを削除
							int index = vCodes.length - 1;
							// Codes are walked from highest to lowest, and the first maxCount are
							// kept. With maxCount 2 and codes 10, 11, 12, file 12 and file 11 stay
							// and file 10 is deleted. The new copy is added afterwards, so the
							// folder then holds maxCount older copies plus the new one.
							int fileCount = 0;
							while (index >= 0) {
								fileCount++;
								if (fileCount > maxCount) {
									File removeFile = new File(backupDirName + vers.get(vCodes[index]));
									try {
										// The boolean result of delete is not checked. A file that
										// fails to delete simply stays.
										removeFile.delete();
									} catch (SecurityException e) {
										// ファイルの削除が出来なかった場合は無視
									}
								}
								index--;
							}
						}

						// アプリ名を取得
						String appName = aInfo.packageName;
						try {
							// The label falls back to the package name if the lookup throws,
							// including a ClassCastException when the label is not a String.
							appName = (String) context.getPackageManager().getApplicationLabel(aInfo);
						} catch (Exception ignore) {}

						// インフォメーションファイルを出力
						try {
							// info.txt is overwritten, not appended, with the app label in UTF-8
							// each time a new version is backed up.
							FileOutputStream fos = new FileOutputStream(backupDirName + "info.txt", false);
							OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
							BufferedWriter writer = new BufferedWriter(osw);

							writer.write(appName);
							writer.flush();
							writer.close();
						} catch (Exception ignore) {}

						// アイコンを保存
						AppIconSaver.saveAppIcon(context, aInfo.packageName, backupDirName);

						final String inputFile = aInfo.sourceDir;
						final String outputFile = backupFullPathName;
						// The APK at sourceDir is copied to the target path with dd, each argument
						// given as a separate array element.
						final String[] cmds = new String[]{
								"dd",
								"if=" + inputFile,
								"of=" + outputFile
						};

						CommandRunner.execute(cmds);
					}
				}
			}
    }
}

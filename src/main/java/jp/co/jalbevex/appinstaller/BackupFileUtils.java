/*
 * Reads the version code and version name back out of backup file names shaped like
 * package_versionName_versionCode.apk, and deletes files or folder trees.
 */
package jp.co.jalbevex.appinstaller;

import java.io.File;

/**
 * バックアップディレクトリ内のファイルやフォルダの処理に関するヘルパーです。
 */
final class BackupFileUtils {

	/** アンセットタグ */
	private static final String UNSET_TAG = null;

	/**
	 * ファイル名からバージョンコードを取得します。
	 *
	 * @param file ファイル名
	 * @return Integer型のバージョンコード
	 */
	static int parseVersionCode(String file) {
		// バージョンコードの抽出
		int lastUnderscorePos = file.lastIndexOf("_");
		// For com.a_1.2_12.apk, the text after the last underscore is 12.apk, which becomes 12.
		// Non-numeric text gives 0, so callers treat 0 as no code.
		String verCode = file.substring(lastUnderscorePos + 1).replace(".apk", "");
		int vCode = 0;
		try {
			vCode = Integer.parseInt(verCode);
		} catch (NumberFormatException ignore) {}
		// A real version code of 0 cannot be told apart from a parse failure.
		return vCode;
	}

	/**
	 *
	 * ファイル名の最後の2つのアンダースコアに挟まれた部分（バージョン名）を取得します。
	 *
	 * @param file ファイル名
	 * @return 抽出した文字列。見つからない場合は null
	 */
	static String parseVersionName(String file) {
		String versionName = null;
		// アンダースコア付近を抽出
		int lastUnderscorePos = file.lastIndexOf("_");
		if (lastUnderscorePos != -1) {
			// For com.a_1.2_12.apk, the prefix is com.a_1.2, and the text after the underscore
			// before it is 1.2. A name with fewer than two underscores gives null, and a version
			// name that contains an underscore is cut short.
			String prefix = file.substring(0, lastUnderscorePos);
			lastUnderscorePos = file.lastIndexOf("_", lastUnderscorePos - 1);
			if (lastUnderscorePos != -1) {
				versionName = prefix.substring(lastUnderscorePos + 1);
			}
		}
		return versionName;
	}

	/**
	 *
	 * 指定したファイルを削除します。
	 * ファイルがDirectoryだった場合には自身の子も含め再帰的に削除します。
	 *
	 * @param fp 削除するファイルもしくはフォルダ
	 */
	static void deleteRecursively(File fp) {
		//対象がファイルもしくはDirectoryの場合再帰処理を繰り返す
		if (fp.exists()) {
			if (fp.isFile()) {
				//ファイルの場合削除
				fp.delete();
			}
			// Children are deleted first, because a directory must be empty before delete can
			// remove it.
			if (fp.isDirectory()) {
				File[] contents = fp.listFiles();
				//Directory内のファイルに対して再帰的に呼び出す
				for (int i = 0; i < contents.length; i++) {
					deleteRecursively(contents[i]);
				}
				//完了したらDirectory自身を削除
				fp.delete();
			}
		}
	}
}

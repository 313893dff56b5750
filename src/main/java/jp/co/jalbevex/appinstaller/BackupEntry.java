package jp.co.jalbevex.appinstaller;

import java.io.File;

/**
 * One backup file found on storage, with its version and the user's selection state.
 */
public final class BackupEntry {
	public String versionName;
	public int versionCode;
	public File file;
	public boolean selected;
}

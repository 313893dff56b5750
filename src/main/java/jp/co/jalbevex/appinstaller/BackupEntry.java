package jp.co.jalbevex.appinstaller;

import java.io.File;

/**
 * One backup file found on storage, with its version and whether that version is installed.
 */
public final class BackupEntry {
	public String versionName;
	public int versionCode;
	public File file;
	public boolean installed;
}

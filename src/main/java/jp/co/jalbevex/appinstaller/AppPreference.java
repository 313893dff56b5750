/*
 * Settings screen, plus static accessors for the same default shared preferences that the rest of
 * the app reads. onCreate loads the preference XML and attaches a click listener to each action
 * entry. The static getters supply defaults when a key is unset, and the setters commit right
 * away, so a later read sees the new value.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;

import jp.co.jalbevex.actionbarcompatlib.ActionBarPreferenceActivity;

public class AppPreference extends ActionBarPreferenceActivity {
	protected static final String simpleName = AppPreference.class.getSimpleName();
	Preference storePreference;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);

		Preference delall = findPreference("delall");
		delall.setOnPreferenceClickListener(new DeleteBackupListener(this));

		Preference delnotexist = findPreference("delnotexist");
		delnotexist.setOnPreferenceClickListener(new DeleteOrphanListener(this));

		storePreference = findPreference("store");
		storePreference.setOnPreferenceClickListener(new FolderPickerListener(this));
		// The summary shows the backup root in effect, which is the default when none has been
		// chosen.
		storePreference.setSummary(getBackupRoot(getApplicationContext()));

		Preference othersoft = findPreference("othersoft");
		othersoft.setOnPreferenceClickListener(new MarketLinkListener(this));

	}

	/**
	 * auto backup on/off
	 */
	public static boolean isAutoBackup(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autobackup", true);
	}

	public static boolean isAutoBackupEnabled(Context context) {
		return isAutoBackup(context);
	}

	/**
	 * get generation setting
	 */
	public static int getGeneration(Context context) {
		// Stored as a string, default "5". A value that is not numeric makes parseInt throw
		// NumberFormatException.
		String genstr = PreferenceManager.getDefaultSharedPreferences(context).getString("generation", "5");
		return Integer.parseInt(genstr);
	}

	/**
	 * get backupApk directory, where backups are written, listed and deleted
	 */
	public static String getBackupDir(Context context) {
		// Assumes the base path ends in a slash, as the default does. For example, "/sdcard/"
		// becomes "/sdcard/backupApk/".
		return getBackupRoot(context) + "backupApk/";
	}

	/**
	 * get backup root chosen by the user
	 */
	static String getBackupRoot(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("backupdir", Environment.getExternalStorageDirectory().toString() + "/");
	}

	/**
	 * Always returns false.
	 */
	public static boolean isNotApplicable() {
		return false;
	}

	public static boolean isGuideShown(Context context) {
		// Defaults to true when the key is unset.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("guide", true);
	}

	public static boolean isSortByNameUninstall(Context context) {

		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.prefkey_sortname_uninstall), false);
	}

	public static void setSortByNameUninstall(Context context, boolean isSortByName) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putBoolean(context.getString(R.string.prefkey_sortname_uninstall), isSortByName).commit();
	}

	public static boolean isSortByName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.prefkey_sortname), true);
	}

	public static void setSortByName(Context context, boolean isSortByName) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putBoolean(context.getString(R.string.prefkey_sortname), isSortByName).commit();
	}

}

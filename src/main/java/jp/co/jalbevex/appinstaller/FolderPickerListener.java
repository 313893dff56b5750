/*
 * Opens a dialog to choose the backup storage root. It offers the primary external storage when it
 * is mounted and writable, and the first writable path from a list of known card mount points.
 * Only the roots that were found get a visible radio button, and the one matching the current
 * backup root is pre-checked. The buttons and both root paths go to FolderSelectedListener, which
 * saves the choice on OK.
 */
package jp.co.jalbevex.appinstaller;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.Preference;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import java.io.File;

final class FolderPickerListener implements
		Preference.OnPreferenceClickListener {
	final AppPreference appPreference;

	FolderPickerListener(
			final AppPreference appPreference) {
		this.appPreference = appPreference;
	}

	@Override
	public final boolean onPreferenceClick(
			Preference preference) {
		// Candidates are tried in this order and the first writable one wins, so a later path is
		// used only when none before it is writable.
		String[] externalPaths = {
				"/mnt/sdcard/external_sd",
				"/mnt/ext_card/",
				"/mnt/extSdCard",
				"/mnt/sdcard-ext/",
				"/mnt/storage/sdcard/",
				"/mnt/sdcard/ext_sd" };
		String internalSd = null;
		String externalSd = null;
		// Both conditions must hold; mounted storage that can't be written is not offered.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& 
				Environment.getExternalStorageDirectory()
				.canWrite()) {
			internalSd = Environment.getExternalStorageDirectory()
					.toString();
		}
		for (String curPath : externalPaths) {
			if (new File(curPath).canWrite()) {
				// Kept as an absolute path, without the trailing slash that some candidates have.
				externalSd = new File(curPath).getAbsolutePath();
				break;
			}
		}
		/**
		 * 両方一緒だったら方方いらなくね
		 */
		if (internalSd != null
				&& 
				internalSd.equals(externalSd)) {
			internalSd = null;
		}

		LayoutInflater inflater = LayoutInflater
				.from(new ContextThemeWrapper(
						this.appPreference,
						android.R.style.Theme));
		View parent = inflater.inflate(R.layout.backupfolder,
				null);
		RadioButton radioSdcard = (RadioButton) parent
				.findViewById(R.id.radioInternalSD);
		RadioButton radioExternal = (RadioButton) parent
				.findViewById(R.id.radioExternalSD);
		/**
		 * どっちもなかったらどうするべ
		 */
		if (internalSd == null) {
			radioSdcard.setVisibility(View.GONE);
		} else {
			radioSdcard.setVisibility(View.VISIBLE);
		}
		if (externalSd == null) {
			radioExternal.setVisibility(View.GONE);
		} else {
			radioExternal.setVisibility(View.VISIBLE);
		}
		/**
		 * ここで状態書き込み
		 */
		String backupdir = AppPreference.getBackupRoot(
				this.appPreference);
		String backupdirPath = null;
		// Compared as an absolute path, so a stored value such as /mnt/extSdCard/ becomes
		// /mnt/extSdCard and matches externalSd. If nothing matches, no button starts checked.
		if (backupdir != null) {
			backupdirPath = new File(backupdir).getAbsolutePath();
			if (backupdirPath.equals(internalSd)) {
				radioSdcard.setChecked(true);
			} else if (backupdirPath
					.equals(externalSd)) {
				radioExternal.setChecked(true);
			}
		}
		new AlertDialog.Builder(
				new ContextThemeWrapper(
						this.appPreference,
						android.R.style.Theme))
		.setTitle(R.string.store_folder)
		.setView(parent)
		.setPositiveButton(
				android.R.string.ok,
				new FolderSelectedListener(
						this,
						radioSdcard,
						internalSd,
						radioExternal,
						externalSd))
						.setNegativeButton(
								android.R.string.cancel,
								new CancelFolderListener(
										this))
										.show();

		// Returning false leaves the click marked as not handled.
		return false;
	}

}

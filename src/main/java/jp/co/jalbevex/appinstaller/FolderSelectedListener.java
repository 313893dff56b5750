/*
 * OK handler of the backup-folder dialog. It saves the root of the checked radio button under the
 * backupdir key, creates the backup folder for it and shows the new root as the preference
 * summary.
 */
package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import java.io.File;

final class FolderSelectedListener implements
		DialogInterface.OnClickListener {
	private final String extSdRoot;
	final FolderPickerListener listener;
	private final String sdcardRoot;
	private final RadioButton externalButton;
	private final RadioButton internalButton;

	FolderSelectedListener(
			final FolderPickerListener listener,
			final RadioButton internalButton,
			final String sdcardRoot,
			final RadioButton externalButton,
			final String extSdRoot) {

		this.listener = listener;
		this.internalButton = internalButton;
		this.sdcardRoot = sdcardRoot;
		this.externalButton = externalButton;
		this.extSdRoot = extSdRoot;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int whichButton) {
		String targetPath = null;
		// The internal button is tested first, so it wins if both read as checked. With neither
		// checked, nothing is saved.
		if (this.internalButton.isChecked()) {
			targetPath = this.sdcardRoot;
		} else if (this.externalButton.isChecked()) {
			targetPath = this.extSdRoot;
		}
		if (targetPath != null) {
			/**
			 * 保存先決定
			 */
			if (!targetPath.endsWith("/")) {
				targetPath = targetPath + "/";
			}
			targetPath = new File(
					targetPath).getPath();
			targetPath = targetPath
					+ "/";

			// commit writes synchronously, so the new value is stored before the folder is created
			// below.
			PreferenceManager
			.getDefaultSharedPreferences(
					this.listener.appPreference.getApplicationContext())
					.edit()
					.putString(
							"backupdir",
							targetPath)
							.commit();
			// Creates the backup folder under the new setting, so it exists before the first
			// backup.
			new File(
					AppPreference.getBackupDir(this.listener.appPreference.getApplicationContext()))
					.mkdirs();

			this.listener.appPreference.storePreference
			.setSummary(AppPreference.getBackupRoot(this.listener.appPreference.getApplicationContext()));
		}
	}
}

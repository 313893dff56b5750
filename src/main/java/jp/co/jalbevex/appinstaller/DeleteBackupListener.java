/*
 * Preference click handler that asks before deleting the whole backup folder. OK leads to
 * ConfirmDeleteBackupListener and Cancel to CancelDeleteBackupListener.
 */
package jp.co.jalbevex.appinstaller;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.ContextThemeWrapper;

final class DeleteBackupListener implements
		Preference.OnPreferenceClickListener {
	final AppPreference appPreference;

	DeleteBackupListener(
			final AppPreference appPreference) {
		this.appPreference = appPreference;
	}

	@Override
	public final boolean onPreferenceClick(
			Preference preference) {
		// The second setTitle replaces the first, so the dialog shows the store_folder title.
		new AlertDialog.Builder(
				new ContextThemeWrapper(
						this.appPreference,
						android.R.style.Theme))
		.setTitle(R.string.notice)
		.setMessage(R.string.delete_backup)
		.setTitle(R.string.store_folder)
		.setPositiveButton(
				android.R.string.ok,
				new ConfirmDeleteBackupListener(
						this))
						.setNegativeButton(
								android.R.string.cancel,
								new CancelDeleteBackupListener(
										this))
										.show();

		// Returning true marks the click as handled.
		return true;
	}
}

/*
 * Preference click handler that asks before deleting backups of apps no longer listed. OK leads to
 * ConfirmDeleteOrphanListener and Cancel to CancelDeleteOrphanListener.
 */
package jp.co.jalbevex.appinstaller;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.ContextThemeWrapper;

final class DeleteOrphanListener implements
		Preference.OnPreferenceClickListener {
	final AppPreference appPreference;

	DeleteOrphanListener(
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
		.setMessage(R.string.delete_notexist_backup)
		.setTitle(R.string.store_folder)
		.setPositiveButton(
				android.R.string.ok,
				new ConfirmDeleteOrphanListener(
						this))
						.setNegativeButton(
								android.R.string.cancel,
								new CancelDeleteOrphanListener(
										this))
										.show();

		// Returning true marks the click as handled.
		return true;
	}
}

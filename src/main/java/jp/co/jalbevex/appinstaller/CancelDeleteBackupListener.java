/*
 * Cancel button of the delete-backup dialog. onClick does nothing, so the dialog just closes and
 * no files change.
 */
package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;

final class CancelDeleteBackupListener implements
		DialogInterface.OnClickListener {
	final DeleteBackupListener listener;

	CancelDeleteBackupListener(
			final DeleteBackupListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
	}
}

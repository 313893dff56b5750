/*
 * Cancel button of the delete-orphan-backups dialog. onClick does nothing, so the dialog closes
 * and nothing is deleted.
 */
package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;

final class CancelDeleteOrphanListener implements
		DialogInterface.OnClickListener {
	final DeleteOrphanListener listener;

	CancelDeleteOrphanListener(
			final DeleteOrphanListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
	}
}

/*
 * Cancel button of the backup-folder dialog. onClick does nothing, so the stored backup folder
 * stays as it was.
 */
package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;

final class CancelFolderListener implements
		DialogInterface.OnClickListener {
	final FolderPickerListener listener;

	CancelFolderListener(
			final FolderPickerListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
	}
}

/*
 * OK handler of the dialog opened by DeleteBackupListener. It acts on the folder that
 * AppPreference.getBackupDir gives for the preference screen's application context.
 */
package jp.co.jalbevex.appinstaller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

/**
 * Deletes the backup folder, recreates it empty, and reports FolderChange with RESULT_OK.
 */
final class ConfirmDeleteBackupListener implements
		DialogInterface.OnClickListener {
	final DeleteBackupListener listener;

	ConfirmDeleteBackupListener(
			final DeleteBackupListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		File f = new File(
				AppPreference.getBackupDir(this.listener.appPreference.getApplicationContext()));
		BackupFileUtils.deleteRecursively(f);
		// Recreating the folder after the recursive delete leaves an empty backup folder in place
		// for later backups.
		f.mkdirs();
		Intent intent = new Intent();
		// The extra tells whoever started the preference screen that the backup folder's contents
		// changed.
		intent.putExtra("FolderChange", true);
		this.listener.appPreference.setResult(Activity.RESULT_OK,
				intent);
	}
}

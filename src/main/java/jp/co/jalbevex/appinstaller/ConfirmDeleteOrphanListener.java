/*
 * OK handler of the dialog opened by DeleteOrphanListener. It deletes each subfolder of the backup
 * folder whose name is not a package in the saved installed lists, and it reports FolderChange
 * only when at least one folder was deleted.
 */
package jp.co.jalbevex.appinstaller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

final class ConfirmDeleteOrphanListener implements
		DialogInterface.OnClickListener {
	final DeleteOrphanListener listener;

	ConfirmDeleteOrphanListener(
			final DeleteOrphanListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		boolean bChanged=false;
		File f = new File(
				AppPreference.getBackupDir(this.listener.appPreference.getApplicationContext()));
		// listFiles returns null when the folder is missing or can't be listed, and then nothing
		// is done.
		File[] files = f.listFiles();
		if(files!=null){
			for(File file:files){
				// Plain files directly in the backup folder are left alone; only folders named
				// after packages are checked.
				if(file.isDirectory()){
					AppInfo info=AppInfoStore.findAppInfo(
							this.listener.appPreference.getApplicationContext(),
							file.getName());
					// A null result means the folder's name was found in neither installedList.csv
					// nor installedListTEMP.csv.
					if(info==null){
						BackupFileUtils.deleteRecursively(file);
						bChanged=true;
					}
				}
			}
		}
		if(bChanged){
			Intent intent = new Intent();
			intent.putExtra("FolderChange", true);
			this.listener.appPreference.setResult(
					Activity.RESULT_OK,
					intent);
		}
	}
}

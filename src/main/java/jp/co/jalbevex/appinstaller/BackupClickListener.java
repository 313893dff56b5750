/*
 * Backs up every checked app when the backup button is clicked: it gathers the entries of the
 * activity's installedApps whose selected flag is set, turns them into package names and hands
 * that list to a BackupTask, which backs them up behind a progress dialog.
 */
package jp.co.jalbevex.appinstaller;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

final class BackupClickListener implements View.OnClickListener {
    final InstalledAppsFragment fragment;

    BackupClickListener(InstalledAppsFragment f) {
        fragment = f;
    }

    public final void onClick(View v) {
        ArrayList selectedItems = new ArrayList();
        for (AppInfo item : (ArrayList<AppInfo>) ((ApkInstaller) fragment.getActivity()).installedApps) {
            if (item.selected) {
                selectedItems.add(item);
            }
        }
        // With nothing checked, no task starts and no progress dialog appears.
        if (selectedItems.size() > 0) {
            ArrayList packageNames = new ArrayList();
            Iterator it = selectedItems.iterator();
            while (it.hasNext()) {
                packageNames.add(((AppInfo) it.next()).packageName);
            }
            new BackupTask(this, packageNames).execute();
        }
    }
}

/*
 * Uninstalls every checked app when the uninstall button is clicked. It first writes the checked
 * entries to installedListTEMP.csv through AppInfoStore. It then opens one system uninstall prompt
 * for each checked package except this app's own, and finally posts message 2 to the activity's
 * handler.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

final class UninstallClickListener implements View.OnClickListener {
    final InstalledAppsFragment fragment;

    UninstallClickListener(InstalledAppsFragment f) {
        fragment = f;
    }

    public final void onClick(View v) {
        ArrayList selectedItems = new ArrayList();
        for (AppInfo appInfo : (ArrayList<AppInfo>) ((ApkInstaller) fragment.getActivity()).installedApps) {
            if (appInfo.selected) {
                selectedItems.add(appInfo);
            }
        }
        if (selectedItems.size() > 0) {
            // The saved list holds every checked entry, including this app itself if it was
            // checked, even though that one is skipped below.
            AppInfoStore.saveList(fragment.getActivity(), selectedItems, "installedListTEMP.csv");
            Iterator it = selectedItems.iterator();
            while (it.hasNext()) {
                AppInfo item = (AppInfo) it.next();
                // This app does not uninstall itself
                if (!item.packageName.equals(((ApkInstaller) fragment.getActivity()).getPackageName())) {
                    Uri packageUri = Uri.fromParts("package", item.packageName, null);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    // startActivity returns at once, so the loop does not wait for any prompt to
                    // be answered, and message 2 is posted before the user has confirmed any
                    // uninstall.
                    fragment.startActivity(uninstallIntent);
                }
            }
            ((ApkInstaller) fragment.getActivity()).handler.sendMessage(((ApkInstaller) fragment.getActivity()).handler.obtainMessage(2));
        }
    }
}

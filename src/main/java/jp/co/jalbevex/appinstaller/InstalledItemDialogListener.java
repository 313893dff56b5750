/*
 * Carries out the action chosen from one app's menu, looking the app up in the activity's
 * installedApps by the row position captured when the menu opened. The dialog id is the index of
 * the chosen item. Id 0 launches the app, 1 opens the system uninstall screen, 2 searches for it
 * in the market, 3 either backs it up or opens activity dialog 1, and 4 sends a recommendation
 * mail. Any other id matches no case and does nothing.
 */
package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

final class InstalledItemDialogListener implements DialogInterface.OnClickListener {
    final InstalledItemClickListener itemListener;

    /**
     * Index into installedApps fixed when the menu was opened; every case reads its app through
     * it.
     */
    private final int position;

    InstalledItemDialogListener(InstalledItemClickListener listener, int p) {
        itemListener = listener;
        position = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (id) {
            case 0: {
                ApkInstaller.launchApp((ApkInstaller) itemListener.fragment.getActivity(), ((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).packageName);
                break;
            }
            case 1: {
                // This app does not uninstall itself
                if (!((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).packageName.equals(((ApkInstaller) itemListener.fragment.getActivity()).getPackageName())) {
                    // A package: URI with ACTION_DELETE asks the system to show its uninstall
                    // prompt; the app is removed only if the user confirms there.
                    Uri packageUri = Uri.fromParts("package", ((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).packageName, null);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    itemListener.fragment.startActivity(uninstallIntent);
                }
                break;
            }
            case 2: {
                ((ApkInstaller) itemListener.fragment.getActivity()).openMarketSearch(((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).packageName);
                break;
            }
            // Index 3 backs up apps without backups in the background, while apps with backups go
            // to activity dialog 1 with their package name and label.
            case 3: {
                if (!((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).marked) {
                    // The task reads the app again by this same position on a worker thread, then
                    // posts message 2 to the activity's handler if the fragment is still attached.
                    new SinglePackageTask(this, position).execute();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("PACKAGE_NAME", ((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).packageName);
                    bundle.putString("APP_NAME", ((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).label);
                    ((ApkInstaller) itemListener.fragment.getActivity()).showDialog(1, bundle);
                }
                break;
            }
            case 4: {
                ((ApkInstaller) itemListener.fragment.getActivity()).sendRecommendMail(((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).label, ((AppInfo) ((ApkInstaller) itemListener.fragment.getActivity()).installedApps.get(position)).packageName);
            }
        }
    }
}

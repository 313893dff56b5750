/*
 * Handles the choice made in the menu for an uninstalled app; position is the app's index in the
 * activity's uninstalledApps list. Choice 0 opens a market search for the package. Choice 1
 * removes the entry, saves uninstall.csv and refreshes the list. Choice 2 opens dialog 1 with the
 * package and app name in a bundle.
 */
package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;
import android.os.Bundle;

final class UninstalledActionListener implements DialogInterface.OnClickListener {

	final UninstalledItemClickListener listener;
	private final int position;

	UninstalledActionListener(UninstalledItemClickListener uninstalledItemClickListener, final int pos) {
		this.listener = uninstalledItemClickListener;
		this.position = pos;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			((ApkInstaller) listener.fragment.getActivity()).openMarketSearch(
					((AppInfo) ((ApkInstaller) listener.fragment.getActivity()).uninstalledApps.get(position)).packageName);
			break;
		case 1:
			((ApkInstaller) listener.fragment.getActivity()).uninstalledApps.remove(position);
			// Saved right away, so uninstall.csv matches the list in memory before the adapter is
			// told to refresh.
			AppInfoStore.saveUninstalled(listener.fragment.getActivity(), ((ApkInstaller) listener.fragment.getActivity()).uninstalledApps);
			((ApkInstaller) listener.fragment.getActivity()).uninstallAdapter.notifyDataSetChanged();
			break;
		case 2:
			Bundle bundle = new Bundle();
			bundle.putString(
					"PACKAGE_NAME",
					((AppInfo) ((ApkInstaller) listener.fragment.getActivity()).uninstalledApps.get(position)).packageName);
			bundle.putString(
					"APP_NAME",
					((AppInfo) ((ApkInstaller) listener.fragment.getActivity()).uninstalledApps.get(position)).label);
			((ApkInstaller) listener.fragment.getActivity()).showDialog(1, bundle);
		// Case 2 has no break and falls through here, which only breaks.
		default:
			break;
		}
	}
}

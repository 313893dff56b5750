/*
 * Select-all checkbox handler. It copies the check state to the activity's selectAll flag and to
 * the selected flag of every installed app, then invalidates the adapter so the list redraws.
 */
package jp.co.jalbevex.appinstaller;

import android.widget.CompoundButton;

final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final InstalledAppsFragment fragment;

	SelectAllListener(final InstalledAppsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(
			CompoundButton buttonView, boolean isChecked) {
		((ApkInstaller) this.fragment.getActivity()).selectAll = isChecked;
		// Each access goes through getActivity, which returns null once the fragment is detached,
		// so this needs an attached fragment.
		for (int i=0;i<((ApkInstaller) this.fragment.getActivity()).installedApps.size();i++) {
			((AppInfo)((ApkInstaller) this.fragment.getActivity()).installedApps.get(i)).selected = 
				((ApkInstaller) this.fragment.getActivity()).selectAll;
		}
		((ApkInstaller) this.fragment.getActivity()).installAdapter.notifyDataSetInvalidated();
	}

}

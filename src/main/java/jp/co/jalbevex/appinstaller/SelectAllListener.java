package jp.co.jalbevex.appinstaller;

import android.widget.CompoundButton;

/**
 * Applies the select-all checkbox to every installed entry, then redraws the list.
 */
final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final InstalledAppsFragment fragment;

	SelectAllListener(final InstalledAppsFragment frame) {
		this.fragment = frame;
	}

	@Override
	public final void onCheckedChanged(
			CompoundButton buttonView, boolean isChecked) {
		((ApkInstaller) this.fragment.c()).selectAll = isChecked;
		// Each entry copies the shared selectAll flag, so all rows match the checkbox.
		for (int i=0;i<((ApkInstaller) this.fragment.c()).installedList.size();i++) {
			((AppInfo)((ApkInstaller) this.fragment.c()).installedList.get(i)).selected = 
				((ApkInstaller) this.fragment.c()).selectAll;
		}
		((ApkInstaller) this.fragment.c()).installedAdapter.notifyDataSetInvalidated();
	}

}

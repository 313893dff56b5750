/*
 * Click handler for the uninstalled-apps list. It checks whether any backup group has the clicked
 * app's package name and opens a menu titled with the app's label. Choosing an item from that menu
 * is handled by UninstalledActionListener.
 */
package jp.co.jalbevex.appinstaller;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

final class UninstalledItemClickListener implements AdapterView.OnItemClickListener {

	final UninstalledFragment fragment;

	UninstalledItemClickListener(final UninstalledFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(
			AdapterView parent, View view, int position, long id) {

		// Clicks at positions past the end of the list are ignored, so get(position) below stays
		// in range.
		if(position<((ApkInstaller) this.fragment.getActivity()).uninstalledApps.size()){
			boolean hasBackup = false;
			int items = R.array.select_delete_items2;

			String packageName = ((AppInfo) ((ApkInstaller) this.fragment.getActivity()).uninstalledApps.get(position)).packageName;
			Iterator it = ((ApkInstaller) this.fragment.getActivity()).backupGroups.iterator();

			// Linear scan that stops at the first backup group with the same package name.
			while (it.hasNext()) {
				ApkEntry entry = (ApkEntry) it.next();
				if(entry.packageName.equals(packageName)){
					hasBackup = true;
					break;
				}
			}

			// When a backup exists, the other item array resource is used; what each index means
			// is then decided in UninstalledActionListener.
			if(hasBackup){
				items = R.array.select_delete_items;
			}

			// The position is captured now, so the list must not shrink before a menu item is
			// chosen.
			new AlertDialog.Builder(new ContextThemeWrapper(this.fragment.getActivity(), R.style.Theme_AbcLib)) 
				.setTitle(((AppInfo) ((ApkInstaller) this.fragment.getActivity()).uninstalledApps.get(position)).label)
				.setItems(items, new UninstalledActionListener(this,position)) 
				.show();
		}

	}
}

/*
 * Writes a row checkbox's state into the selected flag of the AppInfo at a fixed position in the
 * adapter's items. A new listener is bound each time the row is bound.
 */
package jp.co.jalbevex.appinstaller;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AppListAdapter adapter;
	private final int position;

	CheckedChangeListener(AppListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((AppInfo) adapter.items.get(this.position)).selected = isChecked;
	}
}

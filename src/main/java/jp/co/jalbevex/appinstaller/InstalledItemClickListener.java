package jp.co.jalbevex.appinstaller;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens a per-app action menu; the row position indexes the activity's installedApps list.
 */
final class InstalledItemClickListener implements AdapterView.OnItemClickListener {
    final InstalledAppsFragment fragment;

    InstalledItemClickListener(InstalledAppsFragment f) {
        fragment = f;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        int items = R.array.select_installed_items;
        // Apps with backups get a separate item array; its order must match the case numbers in
        // InstalledItemDialogListener.
        if (((AppInfo) ((ApkInstaller) fragment.getActivity()).installedApps.get(position)).marked) {
            items = R.array.select_installed_items2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(), R.style.Theme_AbcLib));
        builder.setTitle(((AppInfo) ((ApkInstaller) fragment.getActivity()).installedApps.get(position)).label)
                .setItems(items, new InstalledItemDialogListener(this, position))
                .show();
    }
}

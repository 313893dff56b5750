/*
 * Builds the installed-apps page: a list showing the activity's installAdapter, row clicks that
 * open a per-app action menu, backup and uninstall buttons that act on checked rows, and a
 * select-all box. Every listener keeps this fragment and reaches shared state such as
 * installedApps, selectAll and handler through getActivity(), so they rely on the fragment still
 * being attached when they run.
 */
package jp.co.jalbevex.appinstaller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

public final class InstalledAppsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed, container, false);

        ListView installedList = (ListView) view.findViewById(R.id.installedlist);
        // The list uses the adapter held by the activity rather than building one, so each new
        // view shows the same data.
        installedList.setAdapter(((ApkInstaller) getActivity()).installAdapter);
        installedList.setOnItemClickListener(new InstalledItemClickListener(this));

        Button backupButton = (Button) view.findViewById(R.id.btn_backup);
        backupButton.setOnClickListener(new BackupClickListener(this));
        Button uninstallButton = (Button) view.findViewById(R.id.btn_uninstall);
        uninstallButton.setOnClickListener(new UninstallClickListener(this));

        CheckBox checkSelectAll = (CheckBox) view.findViewById(R.id.checkSelectAll);
        // The box is checked before its listener is attached, so restoring the activity's
        // selectAll flag does not itself fire SelectAllListener.
        checkSelectAll.setChecked(((ApkInstaller) getActivity()).selectAll);
        checkSelectAll.setOnCheckedChangeListener(new SelectAllListener(this));

        return view;
    }
    
    @Override
    public final void onResume() {
        ((ApkInstaller) getActivity()).updateInstallView(this);
        
        // Updates the page through the activity before calling through to the superclass.
        super.onResume();        
    }
}

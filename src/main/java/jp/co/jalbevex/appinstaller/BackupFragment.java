package jp.co.jalbevex.appinstaller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * Provides the UI elements of the fragment that manages backuped applications.
 */
public final class BackupFragment extends Fragment {

    /**
     * Creates the view holding the list of backups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup, container, false);
        ExpandableListView list = (ExpandableListView)view.findViewById(R.id.backuplist);
        // The adapter belongs to the activity and is shared, so reloads done by the activity show
        // up here.
        list.setAdapter(((ApkInstaller)getActivity()).backupGroupAdapter);
        list.setOnChildClickListener(new BackupChildClickListener(this));
        list.setOnItemLongClickListener(new BackupItemLongClickListener(this));
        return view;
    }

    /**
     * Has the activity bring this page up to date.
     */
    @Override
    public void onResume() {
        ((ApkInstaller)getActivity()).updateBackupView(this);
        // The activity updates this page before the superclass call.
        super.onResume();
    }
}

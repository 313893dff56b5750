package jp.co.jalbevex.appinstaller;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Invoked when a child element in the expandable list view is clicked.
 * 
 */
final class BackupChildClickListener implements ExpandableListView.OnChildClickListener {
    /** The backup fragment. */
    final BackupFragment backupFragment;

    /**
     * Instantiates a new BackupChildClickListener.
     * @param backupFragment 
     */
    BackupChildClickListener(BackupFragment backupFragment) {
        super();
        this.backupFragment = backupFragment;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView, android.view.View, int, int, long)
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
            long id) {
        // The positions must still match the adapter's current data, since a reload may have
        // changed it.
        BackupEntry entry = 
            ((ApkInstaller)backupFragment.getActivity()).backupGroupAdapter.getChildItem(groupPosition, childPosition);
        // Call Package Manager to install the selected application.
        ((ApkInstaller)backupFragment.getActivity()).installApk(entry);
        // Returning false leaves the click unconsumed, so default handling still runs.
        return false;
    }
}

/*
 * Handles long presses on the expandable backup list by opening a dialog of actions for the
 * pressed row. The flat list position is turned into a packed position, which is then split into
 * group index, child index and row type. A group row gets a dialog titled with the group label,
 * handled by BackupGroupDialogListener. A child row gets the label plus the backup's version name,
 * handled by BackupChildDialogListener. Both dialogs take their items from string arrays, and each
 * listener receives the positions it needs to find the chosen entry again.
 */
package jp.co.jalbevex.appinstaller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * Invoked when a list item is long clicked, it will show a dialog
 * to delete group or backup files.
 * 
 */
final class BackupItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /** The backup fragment. */
    final BackupFragment backupFragment;

    /**
     * Instantiates a new BackupItemLongClickListener.
     * 
     * @param backupFragment the backup fragment
     */
    BackupItemLongClickListener(BackupFragment backupFragment) {
        super();
        this.backupFragment = backupFragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The flat position counts group headers and any expanded child rows. If group 0 is
        // expanded with two children, flat position 2 is group 0, child 1, and position 3 is group
        // 1.
        long packedPosition = ((ExpandableListView)parent).getExpandableListPosition(position);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
        // For a group row the child index is -1, and it is not used on that path.
        int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
        int type = ExpandableListView.getPackedPositionType(packedPosition);

        // Rows of any other type open no dialog, but the press is still consumed.
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            new AlertDialog.Builder(backupFragment.getActivity()).setTitle(
                    ((ApkEntry)((ApkInstaller)backupFragment.getActivity()).backupGroups.get(groupPosition)).label).setItems(
                    R.array.select_backup_parent_items, new BackupGroupDialogListener(this, groupPosition))
                    .show();
        } else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            new AlertDialog.Builder(((ApkInstaller)backupFragment.getActivity())).setTitle(
                    ((ApkEntry)((ApkInstaller)backupFragment.getActivity()).backupGroups.get(groupPosition)).label
                            + " "
                            + ((ApkInstaller)backupFragment.getActivity()).backupGroupAdapter.getChildItem(groupPosition,
                                    childPosition).versionName).setItems(R.array.select_backup_child_items,
                    new BackupChildDialogListener(this, groupPosition, childPosition)).show();
        }
        // Returning true consumes the long press, so it is not also handled as a normal click.
        return true;
    }
}

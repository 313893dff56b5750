package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes the selected group.
 * 
 */
final class BackupGroupDialogListener implements DialogInterface.OnClickListener {

    /** The parent listener. */
    final BackupItemLongClickListener parentListener;

    /** The group position. */
    private final int groupPosition;

    /**
     * Instantiates a new BackupGroupDialogListener.
     * 
     * @param parentListener the parent listener
     * @param groupPosition the group position
     */
    BackupGroupDialogListener(BackupItemLongClickListener parentListener, int groupPosition) {
        this.parentListener = parentListener;
        this.groupPosition = groupPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // 削除
        case 0:
            // Item 0 deletes the whole group directory under the backup directory. The path
            // assumes getBackupDir ends with a separator.
            BackupFileUtils.deleteRecursively(new File(AppPreference
                    .getBackupDir(parentListener.backupFragment.getActivity())
                    + ((ApkEntry)((ApkInstaller)parentListener.backupFragment.getActivity()).backupGroups
                            .get(groupPosition)).packageName + "/"));
            ((ApkInstaller)parentListener.backupFragment.getActivity()).handler
                    .sendMessage(((ApkInstaller)parentListener.backupFragment.getActivity()).handler
                            .obtainMessage(2));
            break;
        // Other items do nothing.
        default:
        }
    }
}

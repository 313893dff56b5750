package jp.co.jalbevex.appinstaller;

import android.content.DialogInterface;

import java.io.File;

/**
 * Delete the selected backup file.
 * 
 * 
 */
final class BackupChildDialogListener implements DialogInterface.OnClickListener {
    /** The parent listener. */
    final BackupItemLongClickListener parentListener;

    /** The group position. */
    private final int groupPosition;

    /** The child position. */
    private final int childPosition;

    /**
     * Instantiates a new BackupChildDialogListener.
     * 
     * @param parentListener the parent listener
     * @param groupPosition the group position
     * @param childPosition the child position
     */
    BackupChildDialogListener(BackupItemLongClickListener parentListener, int groupPosition,
            int childPosition) {
        this.parentListener = parentListener;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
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
            // Item 0 deletes just this entry's apk file. The positions are resolved at click time,
            // not when the dialog opened.
            BackupFileUtils.deleteRecursively(new File(((ApkInstaller)parentListener.backupFragment
                    .getActivity()).backupGroupAdapter.getChildItem(groupPosition, childPosition).file.toString()));
            ((ApkInstaller)parentListener.backupFragment.getActivity()).handler
                    .sendMessage(((ApkInstaller)parentListener.backupFragment.getActivity()).handler
                            .obtainMessage(2));
            break;
        default:
        }
    }
}

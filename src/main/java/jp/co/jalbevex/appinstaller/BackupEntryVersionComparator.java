package jp.co.jalbevex.appinstaller;

import java.util.Comparator;

/**
 * Provides compare method for backup entries, which orders them by
 * version code, newest first.
 * 
 */
final class BackupEntryVersionComparator implements Comparator {

    /** The task. */
	final AppListLoadTask task;

    /**
     * Instantiates a new BackupEntryVersionComparator.
     */
    BackupEntryVersionComparator(AppListLoadTask task) {
        this.task = task;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        BackupEntry entry0 = (BackupEntry)arg0;
        BackupEntry entry1 = (BackupEntry)arg1;
        // バージョンコード
        return entry0.versionCode > entry1.versionCode ? -1 : entry0.versionCode < entry1.versionCode ? 1 : 0;
    }
}

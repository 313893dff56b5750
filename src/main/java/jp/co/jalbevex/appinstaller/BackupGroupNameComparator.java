package jp.co.jalbevex.appinstaller;

import java.util.Comparator;

/**
 * The Class provides compare method for backup groups, which compares the
 * titles of the groups.
 * 
 */
final class BackupGroupNameComparator implements Comparator {

    /** The task. */
    final AppListLoadTask task;

    /**
     * Instantiates a new BackupGroupNameComparator.
     * 
     * @param task the task
     */
    BackupGroupNameComparator(AppListLoadTask task) {
        this.task = task;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        ApkEntry entry0 = (ApkEntry)arg0;
        ApkEntry entry1 = (ApkEntry)arg1;
        // The order is case-sensitive. Titles include the count suffix, for example "Foo(2)".
        return entry0.label.compareTo(entry1.label);
    }
}

package jp.co.jalbevex.appinstaller;

import java.util.Comparator;

/**
 * Provides compare method for applications, which compares the
 * date of last modification.
 * 
 * 
 */
final class AppLastModifiedComparator implements Comparator {

    /** The task. */
	final AppListLoadTask task;

    /**
     * Instantiates a new AppLastModifiedComparator.
     * 
     * @param task the task
     */
    AppLastModifiedComparator(AppListLoadTask task) {
        this.task = task;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        // The newest comes first. The long values are subtracted and only the sign is used.
        return (((AppInfo)arg0).installTime - ((AppInfo)arg1).installTime) > 0 ? -1 : (((AppInfo)arg0).installTime - ((AppInfo)arg1).installTime) < 0 ? 1
                : 0;
    }
}

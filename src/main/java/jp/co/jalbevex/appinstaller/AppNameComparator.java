package jp.co.jalbevex.appinstaller;

import java.util.Comparator;

/**
 * Provides compare method for applications, which compares the
 * names of application.
 * 
 * 
 */
final class AppNameComparator implements Comparator {

    /** The task. */
	final AppListLoadTask task;

    /**
     * Instantiates a new application name comparator.
     */
    AppNameComparator(AppListLoadTask task) {
        this.task = task;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        // A null label would throw. Failed lookups give "" instead, and the order is
        // case-sensitive.
        return ((AppInfo)arg0).label.compareTo(((AppInfo)arg1).label);
    }
}

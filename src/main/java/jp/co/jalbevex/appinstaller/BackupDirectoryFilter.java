package jp.co.jalbevex.appinstaller;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts directories except hidden ones.
 * 
 */
final class BackupDirectoryFilter implements FilenameFilter {

    /** The task. */
	final AppListLoadTask task;

    /**
     * Instantiates a new backup directory filter.
     */
    BackupDirectoryFilter(AppListLoadTask task) {
        this.task = task;
    }

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public boolean accept(File dir, String name) {
        // Hidden entries starting with "." and anything that is not a directory are rejected.
        return !new File(name).getName().startsWith(".") && new File(dir + "/" + name).isDirectory();
    }
}
